/*
 * Defines a zero-cost turn-three proposal whose enact runs the base enact and then asks the game
 * root to spend whatever budget remains.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class EndTurn3 extends Proposal  {

	public EndTurn3 () {
		setTitle("End Turn Now");
		setFamily("EndTurn3");
		setDescription("Ends the round right away");
		setTurn(3);
		setAttribute("tocName", "EndTurn");
		setAttribute("baseEconCost", 0.0f);
		setAttribute("baseSocialCost", 0.0f);
	}

	public void enact(GameRoot root, Random rng) {
		super.enact(root);
		root.spendRemainingBudget();
	}
}
