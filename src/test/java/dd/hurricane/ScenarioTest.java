/*
 * Plays the hurricane scenario round by round on a GameRoot with a seeded Random, with no network
 * or UI, and checks each round's briefing pages and map layers. play passes the chosen families
 * between the third and fourth nextTurn, so the final briefing reports on them. The tutorial is
 * played the same way for its one round.
 */
package dd.hurricane;

import static org.junit.jupiter.api.Assertions.*;

import dd.sim.Briefing;
import dd.sim.GameRoot;
import dd.sim.Map;
import dd.sim.Proposal;
import dd.util.StringUtils;

import java.util.Iterator;
import java.util.Random;

import org.junit.jupiter.api.Test;

public class ScenarioTest {

    /**
     * getText returns its pages uncast, so each page is cast to String here.
     */
    static String page(Briefing b, int i) {
        return (String) b.getText().get(i);
    }

    /**
     * Each new proposal of the family is enacted with the caller's Random and marked Passed; if no
     * new proposal has that family, nothing changes.
     */
    static void pass(GameRoot root, String family, Random r) {
        Iterator iter = root.getNewProposals().iterator();
        while (iter.hasNext()) {
            Proposal p = (Proposal) iter.next();
            if (p.getFamily().equals(family)) {
                p.enact(root, r);
                p.setStatus("Passed");
            }
        }
    }

    /** Plays four rounds; in round 3 passes the given proposals. */
    static Briefing play(String[] round3) {
        GameRoot root = new GameRoot();
        Scenario s = root.getScenario();
        Map m = s.getMap();
        // The fixed seed makes every run draw the same random values, so growth and hurricane
        // damage repeat from run to run.
        Random r = new Random(3);
        Briefing b = s.nextTurn(root, r);
        assertEquals(4, b.getCount());
        assertTrue(page(b, 3).startsWith("<html><body>") && page(b, 3).endsWith("</ul></body></html>"));
        b = s.nextTurn(root, r);
        // round 2: growth, then the hurricane, on the landuse layer and its copies
        assertTrue(m.luCount("all", m.getLayer("landusePreHurricane")) > m.luCount("all", m.getLayer("landuseTurn1")));
        assertEquals(0, m.luCount("destroyed", m.getLayer("landusePreHurricane")));
        assertTrue(m.luCount("destroyed") > 0);
        assertEquals(m.luCount("destroyed"), m.luCount("destroyed", m.getLayer("landusePostHurricane")));
        // The round-2 briefing's fourth page must state the destroyed count, for example "12
        // buildings" when 12 destroyed cells remain.
        assertTrue(page(b, 3).contains(m.luCount("destroyed") + " buildings"));
        b = s.nextTurn(root, r);
        // By round 3 no destroyed cells remain on the current landuse layer.
        assertEquals(0, m.luCount("destroyed"));
        assertTrue(page(b, 3).contains(StringUtils.readFile("/resources/dlug/briefings/turn3/flooding-downtown.html")));
        for (int i = 0; i < round3.length; i++) {
            pass(root, round3[i], r);
        }
        b = s.nextTurn(root, r);
        assertTrue(b.getFinal());
        return b;
    }

    @Test
    public void fourRoundsAndMitigation() {
        String path = "/resources/dlug/briefings/turn4/";
        // With nothing passed, the final briefing's second page carries the unsolved flooding
        // text; with NFIP_CRS and Retrofit3 passed it carries the solved text, and
        // floodingDowntown reads 2, one for each.
        assertTrue(page(play(new String[0]), 1).contains(StringUtils.readFile(path + "fd-unsolved.html")));
        Briefing b = play(new String[] {"NFIP_CRS", "Retrofit3"});
        assertTrue(page(b, 1).contains(StringUtils.readFile(path + "fd-solved.html")));
        assertEquals(2f, b.getGameRoot().getScenario().getMap().getLayer("problems").getAttribute("floodingDowntown"));
    }

    @Test
    public void tutorialPlaysOneRound() {
        // The tutorial's first turn offers exactly two proposals, ChooseYourHome then EndTurn;
        // once only the first is passed, the next turn is final and lists it by its title.
        GameRoot root = GameRoot.tutorial();
        Scenario t = root.getScenario();
        Briefing b = t.nextTurn(root, new Random(1));
        assertFalse(b.getFinal());
        String tutorial = StringUtils.readFile("/resources/dlug/briefings/tutorial/tutorial.html");
        assertTrue(tutorial.contains("Tutorial"));
        assertEquals(tutorial, page(b, 0));
        assertEquals(2, root.getNewProposals().size());
        assertEquals("ChooseYourHome", ((Proposal) root.getNewProposals().get(0)).getFamily());
        assertEquals("EndTurn", ((Proposal) root.getNewProposals().get(1)).getFamily());
        pass(root, "ChooseYourHome", new Random(1));
        b = t.nextTurn(root, new Random(1));
        assertTrue(b.getFinal());
        assertTrue(page(b, 0).contains("<li>Choose Your Home</li>"), page(b, 0));
    }
}
