/*
 * Defines the turn-2 Historic proposal with econ cost 3 and social cost 4; it has no enact of its
 * own, so Proposal's enact alone decides its effect.
 */
package dd.hurricane.proposals.turn2;

import dd.sim.Proposal;

public class Historic extends Proposal {
    public Historic() {
        setTitle("Historic Preservation");
        setFamily("Historic");
        setDescription("Protect and restore the historic town center");
        setTurn(2);
        setAttribute("tocName", "Hist");
        setAttribute("baseEconCost", 3.0f);
        setAttribute("baseSocialCost", 4.0f);
        setAttribute("debriefingText",
            "Preserving the historic center keeps the mix of homes and shops that gives the town its character.");
    }
}
