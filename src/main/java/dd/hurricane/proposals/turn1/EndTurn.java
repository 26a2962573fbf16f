/*
 * Defines the turn-1 EndTurn proposal, free in econ and social cost, whose enactment spends the
 * remaining budget; Main.getPropViz leaves this family off the map.
 */
package dd.hurricane.proposals.turn1;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class EndTurn extends Proposal {
    public EndTurn() {
        setTitle("End Turn Now");
        setFamily("EndTurn");
        setDescription("Ends the round right away");
        setTurn(1);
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
