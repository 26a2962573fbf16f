/*
 * A turn-3 proposal with base econ cost 2 and social cost 1; enacting it runs the base step and
 * then adds 1 to weakJobMarket.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class ReduceLicensingFees extends Proposal {
    public ReduceLicensingFees() {
        setTitle("Reduce Licensing Fees");
        setFamily("ReduceLicensingFees");
        setDescription("Make it cheaper to open a business");
        setTurn(3);
        setAttribute("tocName", "Fees");
        setAttribute("baseEconCost", 2.0f);
        setAttribute("baseSocialCost", 1.0f);
        setAttribute("debriefingText",
            "Cheaper licenses lead to more local businesses and more local jobs.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // The added 1 is fixed; RaisePropertyTaxes, SolicitIndustry and Center make the same
        // increment to this counter.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("weakJobMarket", 1.0f);
    }
}
