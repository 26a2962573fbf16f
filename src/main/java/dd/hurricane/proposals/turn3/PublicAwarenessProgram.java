/*
 * A turn-3 proposal with base econ cost 1 and social cost 2; enacting it adds 1 to blackSwanVirus
 * on the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class PublicAwarenessProgram extends Proposal {
    public PublicAwarenessProgram() {
        setTitle("Public Awareness Program");
        setFamily("PublicAwarenessProgram");
        setDescription("Teach residents to avoid mosquito bites");
        setTurn(3);
        setAttribute("tocName", "Aware");
        setAttribute("baseEconCost", 1.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "People who cover up and use repellent are bitten less often.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Runs after the base step. With BreedingSiteReduction, Monitor3 and MosquitoControl also
        // enacted, this counter rises by 4 in total.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("blackSwanVirus", 1.0f);
    }
}
