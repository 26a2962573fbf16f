/*
 * A turn-3 proposal with base econ cost 3 and social cost 2; enacting it adds 1 to
 * floodingDowntown on the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class Retrofit3 extends Proposal {
    public Retrofit3() {
        setTitle("Floodproof Downtown Buildings");
        setFamily("Retrofit3");
        setDescription("Retrofit downtown buildings against flooding");
        setTurn(3);
        setAttribute("tocName", "Retro");
        setAttribute("baseEconCost", 3.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "Floodproofed buildings suffer less when the water rises downtown.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // With EOC3, FinancialAssistance, ImproveDrainage and NFIP_CRS also enacted, this counter
        // rises by 5 in total.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("floodingDowntown", 1.0f);
    }
}
