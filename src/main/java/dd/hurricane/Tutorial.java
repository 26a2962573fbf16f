package dd.hurricane;

import dd.sim.Briefing;
import dd.sim.GameRoot;
import dd.util.StringUtils;

import java.util.Random;

/** The tutorial: one round with the tutorial page, ChooseYourHome and EndTurn. */
public class Tutorial extends Scenario {

    /** Round 1 first; the next call gives the final briefing. */
    public Briefing nextTurn(GameRoot root, Random r) {
        Briefing b = new Briefing();
        String s = root.getTurnSummary();
        incrementAttribute("turn");
        root.nextTurn();
        if (getTurn() == 1) {
            setBudget(11, 9);
            root.addNewProposal("ChooseYourHome");
            root.addNewProposal("EndTurn");
            root.createProposalsPage();
            b.addPage(StringUtils.readFile("/resources/dlug/briefings/tutorial/tutorial.html"), "landuse");
        } else {
            s += "<p>The tutorial is over: you are ready for Hurricane Landfall.</p>";
            b.addPage(s + "</body></html>", "landuse");
            b.setFinal(true);
        }
        b.addGameRoot((GameRoot) root.duplicate());
        return b;
    }
}
