/*
 * A turn-3 proposal with base econ and social costs of 2 each; enacting it adds 1 to
 * blackSwanVirus on the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class Monitor3 extends Proposal {
    public Monitor3() {
        setTitle("Disease Monitoring");
        setFamily("Monitor3");
        setDescription("Track the virus in birds and mosquitoes");
        setTurn(3);
        setAttribute("tocName", "Mon");
        setAttribute("baseEconCost", 2.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "Monitoring finds outbreaks early, so they can be fought where they start.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // The increment follows the base step and is the same fixed 1 that BreedingSiteReduction,
        // MosquitoControl and PublicAwarenessProgram add.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("blackSwanVirus", 1.0f);
    }
}
