/*
 * Defines the turn-three development plan proposal. Its constructor sets the title, costs of 1
 * economic and 3 social, and the debriefing text, and enact raises three attributes of the map's
 * problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Layer;
import dd.sim.Proposal;

import java.util.Random;

public class DevelopmentPlan extends Proposal {
    public DevelopmentPlan() {
        setTitle("Development Plan");
        setFamily("DevelopmentPlan");
        setDescription("Create a community vision");
        setTurn(3);
        setAttribute("tocName", "Plan");
        setAttribute("baseEconCost", 1.0f);
        setAttribute("baseSocialCost", 3.0f);
        setAttribute("debriefingText", "Developing a community vision takes an enormous amount of effort, but works if done properly.  This is one of the best solutions to problems rooted in landuse imbalance (at least for the purposes of this game).");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // address the landuse-imbalance problems
        Layer problayer = root.getScenario().getMap().getLayer("problems");
        // Each of the three attributes rises by the same fixed 1.0, because this proposal
        // registers no parameters that could vary the amount.
        problayer.incrementAttribute("overcommercialization", 1.0f);
        problayer.incrementAttribute("soaringLandValues", 1.0f);
        problayer.incrementAttribute("weakJobMarket", 1.0f);
    }
}
