/*
 * Scans the Scenario source for each literal addNewProposal("Family") call and checks that
 * family's data. Its XML must load to the class of its turn's package, with the same costs as a
 * fresh instance. Some configuration must fit its round's budget. Its HTML help page must carry
 * its title and the second line of its text source. It reads files by relative path, so it must
 * run from the project root.
 */
package dd.hurricane.proposals;

import dd.hurricane.Scenario;
import dd.sim.CostTable;
import dd.sim.GameRoot;
import dd.sim.Proposal;
import dd.util.StringUtils;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The generated data of every family that Scenario offers: XML, cost table, help page. */
public class ProposalDataTest {

    @Test
    public void everyOfferedFamilyLoadsIsAffordableInItsRoundAndHasItsHelpPage() throws Exception {
        String src = new String(Files.readAllBytes(Paths.get("src/main/java/dd/hurricane/Scenario.java")));
        // Only names made of word characters are matched; for example addNewProposal("EOC3") gives
        // EOC3.
        Matcher m = Pattern.compile("addNewProposal\\(\"(\\w+)\"\\)").matcher(src);
        CostTable ct = GameRoot.getCostTable();
        // Row turn - 1 holds the two values passed to anyAffordable, so a turn-2 family is checked
        // against 12 and 10.
        float[][] budget = {{11, 9}, {12, 10}, {7, 7}};
        int n = 0;
        while (m.find()) {
            String f = m.group(1);
            Proposal p = Scenario.readProposal(f + ".xml");
            assertEquals("dd.hurricane.proposals.turn" + p.getTurn() + "." + f, p.getClass().getName());
            assertEquals(f, p.getFamily());
            // The fresh instance comes from the no-argument constructor, so equal costs mean
            // loading from XML leaves the costs unchanged.
            Proposal fresh = (Proposal)p.getClass().getConstructor().newInstance();
            assertEquals(fresh.getEconCost(), p.getEconCost(), f);
            assertEquals(fresh.getSocialCost(), p.getSocialCost(), f);
            assertTrue(ct.anyAffordable(f, budget[p.getTurn() - 1][0], budget[p.getTurn() - 1][1]), f);

            String html = StringUtils.readFile("/resources/dlug/proposals/descriptions/" + f + ".html");
            List txt = Files.readAllLines(Paths.get("contrib/dlug/proposals/descriptions/" + f + ".txt"));
            assertTrue(html.contains("<title>" + p.getTitle() + "</title>"), f);
            // The title must appear as an h3 heading directly followed, after one newline, by the
            // second line of the matching .txt file.
            assertTrue(html.contains("<h3>" + p.getTitle() + "</h3>\n" + txt.get(1)), f);
            n++;
        }
        // This pins the number of offered families, so it must change whenever a family is added
        // to or removed from Scenario.
        assertEquals(56, n);
        // Retrofit's cheapest configuration is base 2/2 plus "Wind" 1/1
        assertTrue(ct.anyAffordable("Retrofit", 3, 3));
        // With 2 as the first budget value, no configuration fits, however large the second value.
        assertFalse(ct.anyAffordable("Retrofit", 2, 9));
    }
}
