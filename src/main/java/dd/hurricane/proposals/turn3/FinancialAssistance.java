/*
 * A turn-3 proposal with base econ cost 3 and social cost 1; enacting it runs the base step and
 * then adds 1 to floodingDowntown.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class FinancialAssistance extends Proposal {
    public FinancialAssistance() {
        setTitle("Financial Assistance");
        setFamily("FinancialAssistance");
        setDescription("Help flooded businesses pay for repairs");
        setTurn(3);
        setAttribute("tocName", "Assist");
        setAttribute("baseEconCost", 3.0f);
        setAttribute("baseSocialCost", 1.0f);
        setAttribute("debriefingText",
            "Aid helps businesses reopen after a flood, but does not keep the water out.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // EOC3, ImproveDrainage, NFIP_CRS and Retrofit3 all target this counter too; each adds a
        // fixed 1, regardless of its current value.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("floodingDowntown", 1.0f);
    }
}
