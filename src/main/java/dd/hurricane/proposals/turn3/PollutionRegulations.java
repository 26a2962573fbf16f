/*
 * A turn-3 proposal with base econ cost 1 and social cost 4; enacting it adds 1 to
 * industrialRunoff on the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class PollutionRegulations extends Proposal {
    public PollutionRegulations() {
        setTitle("Pollution Regulations");
        setFamily("PollutionRegulations");
        setDescription("Set and enforce limits on industrial runoff");
        setTurn(3);
        setAttribute("tocName", "Regs");
        setAttribute("baseEconCost", 1.0f);
        setAttribute("baseSocialCost", 4.0f);
        setAttribute("debriefingText",
            "Enforced limits force industry to cut its runoff.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // RemediationAssistance and TaxBreaks add to the same counter, so enacting all three
        // raises it by 3.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("industrialRunoff", 1.0f);
    }
}
