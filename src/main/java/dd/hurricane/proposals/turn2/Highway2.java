/*
 * Defines the turn-2 highway proposal, econ cost 6 and social cost 1, whose enactment raises two
 * attributes of the landuse layer.
 */
package dd.hurricane.proposals.turn2;

import dd.sim.GameRoot;
import dd.sim.Layer;
import dd.sim.Proposal;

import java.util.Random;

public class Highway2 extends Proposal {
    public Highway2() {
        setTitle("Rebuild the Highway");
        setFamily("Highway2");
        setDescription("Rebuild the damaged highway to a higher standard");
        setTurn(2);
        setAttribute("tocName", "Hwy");
        setAttribute("baseEconCost", 6.0f);
        setAttribute("baseSocialCost", 1.0f);
        setAttribute("debriefingText",
            "A better highway brings the town closer to the region, which encourages growth.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        Layer layer = root.getScenario().getMap().getLayer("landuse");
        // After Proposal's own enactment, growth rises by 0.15 and condo by 0.05.
        layer.incrementAttribute("growth", 0.15f);
        layer.incrementAttribute("condo", 0.05f);
    }
}
