/*
 * A turn-3 proposal that, once enacted, adds 1 to each of three problems-layer counters rather
 * than to just one.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Layer;
import dd.sim.Proposal;

import java.util.Random;

public class Center extends Proposal {
    public Center() {
        setTitle("Convention Center");
        setFamily("Center");
        setDescription("Build a center for visitors and local events");
        setTurn(3);
        setAttribute("tocName", "Center");
        setAttribute("baseEconCost", 4.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "A convention center helps a lopsided economy only together with other measures; alone it makes no difference.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Fetches the problems layer once and reuses it for all three increments; each adds
        // exactly 1, whatever the others did.
        Layer problayer = root.getScenario().getMap().getLayer("problems");
        // These counters are shared with other proposals: RaiseSalesTax, RelaxHousingRegulations
        // and RestrictPermits also add to overcommercialization.
        problayer.incrementAttribute("overcommercialization", 1.0f);
        problayer.incrementAttribute("soaringLandValues", 1.0f);
        problayer.incrementAttribute("weakJobMarket", 1.0f);
    }
}
