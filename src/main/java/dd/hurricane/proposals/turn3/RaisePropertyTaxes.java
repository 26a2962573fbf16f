/*
 * A turn-3 proposal with base econ cost 0 and social cost 4; enacting it adds 1 to weakJobMarket
 * on the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class RaisePropertyTaxes extends Proposal {
    public RaisePropertyTaxes() {
        setTitle("Raise Property Taxes");
        setFamily("RaisePropertyTaxes");
        setDescription("Tax homes more to fund business incentives");
        setTurn(3);
        setAttribute("tocName", "PropTax");
        setAttribute("baseEconCost", 0.0f);
        setAttribute("baseSocialCost", 4.0f);
        setAttribute("debriefingText",
            "Higher taxes on homes pay for incentives that bring jobs to town.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Center, ReduceLicensingFees and SolicitIndustry also add 1 here, so all four enacted
        // raise weakJobMarket by 4.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("weakJobMarket", 1.0f);
    }
}
