/*
 * A turn-3 proposal whose costs and texts are set once in the constructor; enacting it bumps one
 * counter on the map's problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class BirdWatchingAds extends Proposal {
    public BirdWatchingAds() {
        setTitle("Bird Watching Ads");
        setFamily("BirdWatchingAds");
        setDescription("Advertise the coast to bird watchers");
        setTurn(3);
        setAttribute("tocName", "Birds");
        setAttribute("baseEconCost", 1.0f);
        setAttribute("baseSocialCost", 1.0f);
        setAttribute("debriefingText",
            "Bird watchers come for the marshes, not the beach, which softens the loss of beach visitors.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Adds 1 to beachLoss after the base step. With ShorelineArmoring and
        // UndercurrentStabilizers also enacted, the counter rises by 3.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("beachLoss", 1.0f);
    }
}
