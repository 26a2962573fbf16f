/*
 * A turn-3 proposal with base econ cost 3 and social cost 1; once enacted it adds 1 to the
 * problems layer's blackSwanVirus counter.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class MosquitoControl extends Proposal {
    public MosquitoControl() {
        setTitle("Mosquito Control");
        setFamily("MosquitoControl");
        setDescription("Spray to kill mosquitoes");
        setTurn(3);
        setAttribute("tocName", "Mosq");
        setAttribute("baseEconCost", 3.0f);
        setAttribute("baseSocialCost", 1.0f);
        setAttribute("debriefingText",
            "Spraying cuts the number of mosquitoes that carry the virus.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Enacting it twice would add 2, because each call increments the value rather than
        // setting it.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("blackSwanVirus", 1.0f);
    }
}
