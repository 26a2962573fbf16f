/*
 * Defines the turn-2 EOC proposal with econ cost 4 and social cost 2; it has no enact of its own,
 * so Proposal's enact alone decides its effect.
 */
package dd.hurricane.proposals.turn2;

import dd.sim.Proposal;

public class EOC extends Proposal {
    public EOC() {
        setTitle("Emergency Operations Center");
        setFamily("EOC");
        setDescription("Build a center to coordinate emergency response");
        setTurn(2);
        setAttribute("tocName", "EOC");
        setAttribute("baseEconCost", 4.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "With an operations center in place, the town responds faster and better to the next emergency.");
    }
}
