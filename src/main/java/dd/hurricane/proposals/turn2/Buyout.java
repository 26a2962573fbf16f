/*
 * Defines the turn-2 Buyout proposal with econ cost 5 and social cost 3; it has no enact of its
 * own, so Proposal's enact alone decides its effect.
 */
package dd.hurricane.proposals.turn2;

import dd.sim.Proposal;

public class Buyout extends Proposal {
    public Buyout() {
        setTitle("Buy Out Flooded Properties");
        setFamily("Buyout");
        setDescription("Buy flood-damaged downtown lots and leave them empty");
        setTurn(2);
        setAttribute("tocName", "Buyout");
        setAttribute("baseEconCost", 5.0f);
        setAttribute("baseSocialCost", 3.0f);
        setAttribute("debriefingText",
            "Bought-out lots stay empty, so the next flood finds fewer buildings in its way.");
    }
}
