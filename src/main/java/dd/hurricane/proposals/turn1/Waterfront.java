/*
 * Defines the turn-1 Waterfront proposal with econ cost 4 and social cost 2; it has no enact of
 * its own, so Proposal's enact alone decides its effect.
 */
package dd.hurricane.proposals.turn1;

import dd.sim.Proposal;

public class Waterfront extends Proposal {
    public Waterfront() {
        setTitle("Waterfront Flood Protection");
        setFamily("Waterfront");
        setDescription("Floodproof the downtown waterfront");
        setTurn(1);
        setAttribute("tocName", "Wfront");
        setAttribute("baseEconCost", 4.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "Floodproofing the waterfront keeps storm water out of the downtown businesses.");
    }
}
