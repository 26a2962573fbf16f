/*
 * A turn-3 proposal with base econ cost 0 and social cost 3; enacting it adds 1 to
 * overcommercialization on the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class RaiseSalesTax extends Proposal {
    public RaiseSalesTax() {
        setTitle("Raise Sales Tax");
        setFamily("RaiseSalesTax");
        setDescription("Tax sales to slow commercial growth");
        setTurn(3);
        setAttribute("tocName", "SalesTax");
        setAttribute("baseEconCost", 0.0f);
        setAttribute("baseSocialCost", 3.0f);
        setAttribute("debriefingText",
            "A higher sales tax slows the growth of new stores.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Center, RelaxHousingRegulations and RestrictPermits add to the same counter, so all four
        // enacted raise it by 4.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("overcommercialization", 1.0f);
    }
}
