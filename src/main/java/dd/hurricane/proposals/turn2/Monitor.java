/*
 * Defines the turn-2 Monitor proposal with econ cost 2 and social cost 2; it has no enact of its
 * own, so Proposal's enact alone decides its effect.
 */
package dd.hurricane.proposals.turn2;

import dd.sim.Proposal;

public class Monitor extends Proposal {
    public Monitor() {
        setTitle("Wetland Monitoring");
        setFamily("Monitor");
        setDescription("Watch the wetlands for contamination and disease");
        setTurn(2);
        setAttribute("tocName", "Mon");
        setAttribute("baseEconCost", 2.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "Regular sampling of the wetlands catches contamination and disease before they spread.");
    }
}
