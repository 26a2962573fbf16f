/*
 * A turn-3 proposal defined only by attributes: title, family, costs of 2 economic and 1 social,
 * and debriefing text; it overrides no enactment.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.Proposal;

public class PromoteTourism extends Proposal {
    public PromoteTourism() {
        setTitle("Promote Tourism");
        setFamily("PromoteTourism");
        setDescription("Advertise that the town is safe to visit");
        setTurn(3);
        setAttribute("tocName", "Promo");
        setAttribute("baseEconCost", 2.0f);
        setAttribute("baseSocialCost", 1.0f);
        setAttribute("debriefingText",
            "Advertising brings some visitors back, but it does not clean the water.");
    }
}
