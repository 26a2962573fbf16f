/*
 * A turn-3 proposal whose enactment touches two places: the hazard layer's wind value and the
 * scenario's own socialBonus attribute.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class Education3 extends Proposal {
    public Education3() {
        setTitle("Hazard Education Campaign");
        setFamily("Education3");
        setDescription("Educate the public about natural hazards");
        setTurn(3);
        setAttribute("tocName", "Edu");
        setAttribute("baseEconCost", 0.0f);
        setAttribute("baseSocialCost", 5.0f);
        setAttribute("debriefingText",
            "An informed public is easier to work with on hazard issues. The political work budget for future events has been increased.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Lowers wind by 0.05. TreeTrimming3 makes the same cut, so enacting both lowers it by 0.1
        // in total.
        root.getScenario().getMap().getLayer("hazard").incrementAttribute("wind", -0.05f);
        // Adds 2 to socialBonus on the scenario itself, not on a map layer.
        root.getScenario().incrementAttribute("socialBonus", 2f);
    }
}
