/*
 * A turn-3 proposal with base econ and social costs of 2 each; unlike the problem-counting
 * proposals, it lowers the hazard layer's wind value when enacted.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class TreeTrimming3 extends Proposal {
    public TreeTrimming3() {
        setTitle("Tree Trimming Program");
        setFamily("TreeTrimming3");
        setDescription("Trim trees near buildings and power lines");
        setTurn(3);
        setAttribute("tocName", "Trees");
        setAttribute("baseEconCost", 2.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "Trimmed trees drop fewer limbs on roofs and power lines, so hurricane winds do somewhat less damage.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Subtracts 0.05 on each call. Education3 makes the identical cut, so enacting both lowers
        // wind by 0.1.
        root.getScenario().getMap().getLayer("hazard").incrementAttribute("wind", -0.05f);
    }
}
