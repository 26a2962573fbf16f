/*
 * Defines the turn-2 Seawall proposal with econ cost 7 and social cost 2; it has no enact of its
 * own, so Proposal's enact alone decides its effect.
 */
package dd.hurricane.proposals.turn2;

import dd.sim.Proposal;

public class Seawall extends Proposal {
    public Seawall() {
        setTitle("Build a Seawall");
        setFamily("Seawall");
        setDescription("Wall off the shore against storm surge");
        setTurn(2);
        setAttribute("tocName", "Wall");
        setAttribute("baseEconCost", 7.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "The seawall holds back storm surge from downtown. Walls also reflect waves, which can strip the beach in front of them.");
    }
}
