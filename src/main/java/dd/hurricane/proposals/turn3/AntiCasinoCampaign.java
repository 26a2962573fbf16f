/*
 * Defines the turn-3 anti-casino proposal, econ cost 1 and social cost 4, whose enactment marks an
 * attribute of the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class AntiCasinoCampaign extends Proposal {
    public AntiCasinoCampaign() {
        setTitle("Anti-Casino Campaign");
        setFamily("AntiCasinoCampaign");
        setDescription("Organize the town against the proposed casino");
        setTurn(3);
        setAttribute("tocName", "NoCasino");
        setAttribute("baseEconCost", 1.0f);
        setAttribute("baseSocialCost", 4.0f);
        setAttribute("debriefingText",
            "A united town can keep the casino out.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // After Proposal's own enactment, adds 1 to the problems layer's casino attribute, so each
        // enactment raises it by one more.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("casino", 1.0f);
    }
}
