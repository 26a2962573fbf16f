/*
 * A turn-3 proposal with base econ cost 4 and social cost 2; enacting it adds 1 to
 * industrialRunoff on the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class RemediationAssistance extends Proposal {
    public RemediationAssistance() {
        setTitle("Remediation Assistance");
        setFamily("RemediationAssistance");
        setDescription("Help pay to clean up polluted sites");
        setTurn(3);
        setAttribute("tocName", "Remed");
        setAttribute("baseEconCost", 4.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "Cleanup money removes the pollution already in the ground.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Shares this counter with PollutionRegulations and TaxBreaks, which each add the same 1,
        // for a rise of 3 if all are enacted.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("industrialRunoff", 1.0f);
    }
}
