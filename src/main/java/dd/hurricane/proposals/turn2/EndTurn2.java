/*
 * Turn-2 twin of EndTurn with the same costs and enactment, under the family EndTurn2, which
 * Main.getPropViz still skips through its EndTurn prefix.
 */
package dd.hurricane.proposals.turn2;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class EndTurn2 extends Proposal {
    public EndTurn2() {
        setTitle("End Turn Now");
        setFamily("EndTurn2");
        setDescription("Ends the round right away");
        setTurn(2);
        setAttribute("tocName", "EndTurn");
        setAttribute("baseEconCost", 0.0f);
        setAttribute("baseSocialCost", 0.0f);
        setAttribute("debriefingText",
            "The round was ended early. Half of the unspent budget carries over to the next round.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Runs after Proposal's own enactment.
        root.spendRemainingBudget();
    }
}
