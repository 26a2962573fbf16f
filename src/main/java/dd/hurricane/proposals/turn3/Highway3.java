/*
 * A turn-3 proposal with the highest base econ cost among these proposals, 6. When enacted it
 * raises two landuse-layer attributes instead of a problems counter.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Layer;
import dd.sim.Proposal;

import java.util.Random;

public class Highway3 extends Proposal {
    public Highway3() {
        setTitle("Highway Upgrade");
        setFamily("Highway3");
        setDescription("Widen and improve the highway");
        setTurn(3);
        setAttribute("tocName", "Hwy");
        setAttribute("baseEconCost", 6.0f);
        setAttribute("baseSocialCost", 1.0f);
        setAttribute("debriefingText",
            "A better highway brings the town closer to the region, which encourages growth.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        Layer layer = root.getScenario().getMap().getLayer("landuse");
        // Adds 0.15 to growth and 0.05 to condo on the landuse layer, so enacting the proposal
        // twice would add 0.3 and 0.1.
        layer.incrementAttribute("growth", 0.15f);
        layer.incrementAttribute("condo", 0.05f);
    }
}
