/*
 * A turn-3 proposal with base econ cost 4 and social cost 2; enacting it adds 1 to
 * floodingDowntown on the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class EOC3 extends Proposal {
    public EOC3() {
        setTitle("Flood Response Center");
        setFamily("EOC3");
        setDescription("Build a center to coordinate flood response");
        setTurn(3);
        setAttribute("tocName", "EOC");
        setAttribute("baseEconCost", 4.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "A coordinated response cuts the losses of each flood downtown.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // FinancialAssistance, ImproveDrainage, NFIP_CRS and Retrofit3 add to the same counter, so
        // all five enacted raise it by 5.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("floodingDowntown", 1.0f);
    }
}
