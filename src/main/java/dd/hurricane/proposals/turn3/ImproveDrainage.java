/*
 * A turn-3 proposal with base econ cost 4 and social cost 1; enacting it adds 1 to the problems
 * layer's floodingDowntown counter.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class ImproveDrainage extends Proposal {
    public ImproveDrainage() {
        setTitle("Improve Drainage");
        setFamily("ImproveDrainage");
        setDescription("Enlarge the storm drains downtown");
        setTurn(3);
        setAttribute("tocName", "Drain");
        setAttribute("baseEconCost", 4.0f);
        setAttribute("baseSocialCost", 1.0f);
        setAttribute("debriefingText",
            "Bigger drains carry storm water out of downtown faster.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // The base step runs first. The increment is a fixed 1 and does not depend on the
        // counter's current value.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("floodingDowntown", 1.0f);
    }
}
