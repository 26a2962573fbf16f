/*
 * A turn-3 proposal with base econ cost 1 and social cost 3; enacting it runs the base step and
 * then adds 1 to floodingDowntown.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class NFIP_CRS extends Proposal {
    public NFIP_CRS() {
        setTitle("Join the Community Rating System");
        setFamily("NFIP_CRS");
        setDescription("Earn flood insurance discounts with better floodplain management");
        setTurn(3);
        setAttribute("tocName", "CRS");
        setAttribute("baseEconCost", 1.0f);
        setAttribute("baseSocialCost", 3.0f);
        setAttribute("debriefingText",
            "Better floodplain management lowers both flood losses and insurance premiums.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Shares this counter with EOC3, FinancialAssistance, ImproveDrainage and Retrofit3, so
        // all five enacted raise it by 5.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("floodingDowntown", 1.0f);
    }
}
