/*
 * A turn-3 proposal whose enactment both counts toward overcommercialization on the problems layer
 * and raises a flag on the proposals layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class RestrictPermits extends Proposal {
    public RestrictPermits() {
        setTitle("Restrict Permits");
        setFamily("RestrictPermits");
        setDescription("Limit new and existing commercial permits");
        setTurn(3);
        setAttribute("tocName", "Permits");
        setAttribute("baseEconCost", 0.0f);
        setAttribute("baseSocialCost", 4.0f);
        setAttribute("debriefingText",
            "Fewer permits slow commercial growth, but closing existing shops hurts the local economy a little.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Adds 1, as Center, RaiseSalesTax and RelaxHousingRegulations also do.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("overcommercialization", 1.0f);
        // Sets the value rather than incrementing it, so the flag stays true however many times
        // the proposal is enacted.
        root.getScenario().getMap().getLayer("proposals").setAttribute("RestrictExistingPermits", true);
    }
}
