/*
 * Defines the turn-2 Downtown proposal with econ cost 6 and social cost 3; it has no enact of its
 * own, so Proposal's enact alone decides its effect.
 */
package dd.hurricane.proposals.turn2;

import dd.sim.Proposal;

public class Downtown extends Proposal {
    public Downtown() {
        setTitle("Downtown Flood Control");
        setFamily("Downtown");
        setDescription("Raise and floodproof the downtown district");
        setTurn(2);
        setAttribute("tocName", "Dtown");
        setAttribute("baseEconCost", 6.0f);
        setAttribute("baseSocialCost", 3.0f);
        setAttribute("debriefingText",
            "A raised, floodproofed downtown keeps its businesses open when the water comes.");
    }
}
