/*
 * A turn-3 proposal with base econ cost 0 and social cost 2; enacting it adds 1 to
 * soaringLandValues on the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class LowerHousingStandards extends Proposal {
    public LowerHousingStandards() {
        setTitle("Lower Housing Standards");
        setFamily("LowerHousingStandards");
        setDescription("Allow smaller, cheaper homes");
        setTurn(3);
        setAttribute("tocName", "LHS");
        setAttribute("baseEconCost", 0.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "Cheaper homes let locals stay, but alone they lower the quality of the town.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Center, VisitorUseFees and ZoneAffordableHousing also add 1 here, so enacting all four
        // raises the counter by 4.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("soaringLandValues", 1.0f);
    }
}
