/*
 * A turn-3 proposal with base econ cost 5 and social cost 2; enacting it runs the base step and
 * then adds 1 to beachLoss.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class UndercurrentStabilizers extends Proposal {
    public UndercurrentStabilizers() {
        setTitle("Undercurrent Stabilizers");
        setFamily("UndercurrentStabilizers");
        setDescription("Install offshore structures that keep sand in place");
        setTurn(3);
        setAttribute("tocName", "UCS");
        setAttribute("baseEconCost", 5.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "Offshore stabilizers calm the currents that carry the sand away.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // BirdWatchingAds and ShorelineArmoring add to the same counter, so all three enacted
        // raise it by 3.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("beachLoss", 1.0f);
    }
}
