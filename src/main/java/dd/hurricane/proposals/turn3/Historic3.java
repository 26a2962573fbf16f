/*
 * A turn-3 proposal with base econ and social costs of 3 each; it has no enact method of its own,
 * so enacting it runs only what Proposal provides.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.Proposal;

public class Historic3 extends Proposal {
    public Historic3() {
        setTitle("Historic District");
        setFamily("Historic3");
        setDescription("Designate and restore a historic district");
        setTurn(3);
        setAttribute("tocName", "Hist");
        setAttribute("baseEconCost", 3.0f);
        setAttribute("baseSocialCost", 3.0f);
        setAttribute("debriefingText",
            "A historic district keeps the old mix of homes and shops in the town center.");
    }
}
