/*
 * A turn-3 proposal with base econ cost 5 and social cost 2; it changes no map layer itself and
 * leaves enactment to Proposal.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.Proposal;

public class Lab extends Proposal {
    public Lab() {
        setTitle("Research Lab");
        setFamily("Lab");
        setDescription("Attract a research laboratory to town");
        setTurn(3);
        setAttribute("tocName", "Lab");
        setAttribute("baseEconCost", 5.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "The lab brings steady jobs and visitors, which cushions both the local economy and tourism.");
    }
}
