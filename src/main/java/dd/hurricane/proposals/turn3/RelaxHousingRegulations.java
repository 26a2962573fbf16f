/*
 * A turn-3 proposal with base econ cost 1 and social cost 2; enacting it adds 1 to
 * overcommercialization on the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class RelaxHousingRegulations extends Proposal {
    public RelaxHousingRegulations() {
        setTitle("Relax Housing Regulations");
        setFamily("RelaxHousingRegulations");
        setDescription("Make it easier to build homes");
        setTurn(3);
        setAttribute("tocName", "Housing");
        setAttribute("baseEconCost", 1.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "More homes bring more residents to shop in the town's stores.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Runs after the base step. Enacting the proposal twice would raise the counter by 2,
        // because each call increments it.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("overcommercialization", 1.0f);
    }
}
