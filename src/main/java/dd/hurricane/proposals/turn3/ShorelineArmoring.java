/*
 * A turn-3 proposal with base econ cost 5 and social cost 2; enacting it adds 1 to beachLoss on
 * the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class ShorelineArmoring extends Proposal {
    public ShorelineArmoring() {
        setTitle("Shoreline Armoring");
        setFamily("ShorelineArmoring");
        setDescription("Protect the beach with rock revetments");
        setTurn(3);
        setAttribute("tocName", "Armor");
        setAttribute("baseEconCost", 5.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "Rock revetments hold the shoreline in place.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Runs after the base step and adds the same fixed 1 as BirdWatchingAds and
        // UndercurrentStabilizers.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("beachLoss", 1.0f);
    }
}
