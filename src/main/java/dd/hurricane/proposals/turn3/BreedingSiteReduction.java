/*
 * A turn-3 proposal with base econ cost 1 and social cost 3; enacting it runs the base step and
 * then adds 1 to blackSwanVirus on the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class BreedingSiteReduction extends Proposal {
    public BreedingSiteReduction() {
        setTitle("Breeding Site Reduction");
        setFamily("BreedingSiteReduction");
        setDescription("Drain the standing water where mosquitoes breed");
        setTurn(3);
        setAttribute("tocName", "Breed");
        setAttribute("baseEconCost", 1.0f);
        setAttribute("baseSocialCost", 3.0f);
        setAttribute("debriefingText",
            "Fewer breeding sites help only together with other measures; alone they make no difference.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Monitor3, MosquitoControl and PublicAwarenessProgram add to this same counter, so
        // enacting all four raises it by 4.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("blackSwanVirus", 1.0f);
    }
}
