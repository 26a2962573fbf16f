/*
 * Defines the turn-3 beach renourishment proposal, econ cost 4 and social cost 1, whose enactment
 * marks an attribute of the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class BeachRenourishment extends Proposal {
    public BeachRenourishment() {
        setTitle("Beach Renourishment");
        setFamily("BeachRenourishment");
        setDescription("Pump sand back onto the beach");
        setTurn(3);
        setAttribute("tocName", "Sand");
        setAttribute("baseEconCost", 4.0f);
        setAttribute("baseSocialCost", 1.0f);
        setAttribute("debriefingText",
            "New sand restores the beach for a while, until the waves take it again.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // After Proposal's own enactment, adds 1 to the problems layer's beachLoss attribute, so
        // each enactment raises it by one more.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("beachLoss", 1.0f);
    }
}
