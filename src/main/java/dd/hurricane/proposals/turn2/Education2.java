/*
 * Defines the turn-2 hazard-education proposal, costing 5 social and no econ, whose enactment
 * lowers the hurricane's wind and raises the scenario's socialBonus by 2.
 */
package dd.hurricane.proposals.turn2;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class Education2 extends Proposal {
    public Education2() {
        setTitle("Post-Storm Hazard Education");
        setFamily("Education2");
        setDescription("Teach hazard lessons while the storm is fresh in mind");
        setTurn(2);
        setAttribute("tocName", "Edu");
        setAttribute("baseEconCost", 0.0f);
        setAttribute("baseSocialCost", 5.0f);
        setAttribute("debriefingText",
            "People who just lived through a hurricane listen closely. The political work budget in later rounds has been increased.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Every pWind in HurricaneManager scales with wind: from 0.5 to 0.45, a vulnerability of
        // 0.5 gives 0.225 instead of 0.25.
        root.getScenario().getMap().getLayer("hazard").incrementAttribute("wind", -0.05f);
        root.getScenario().incrementAttribute("socialBonus", 2f);
    }
}
