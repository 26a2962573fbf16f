/*
 * A turn-3 proposal with base econ cost 3 and social cost 1; enacting it adds 1 to
 * industrialRunoff on the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class TaxBreaks extends Proposal {
    public TaxBreaks() {
        setTitle("Tax Breaks for Cleanup");
        setFamily("TaxBreaks");
        setDescription("Give industry tax breaks to stop its runoff");
        setTurn(3);
        setAttribute("tocName", "TaxBrk");
        setAttribute("baseEconCost", 3.0f);
        setAttribute("baseSocialCost", 1.0f);
        setAttribute("debriefingText",
            "Tax breaks pay industry to clean up its runoff.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Runs after the base step. PollutionRegulations and RemediationAssistance add 1 to the
        // same counter, so all three enacted raise it by 3.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("industrialRunoff", 1.0f);
    }
}
