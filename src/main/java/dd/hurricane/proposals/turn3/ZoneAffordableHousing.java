/*
 * A turn-3 proposal with base econ cost 2 and social cost 3; enacting it runs the base step and
 * then adds 1 to soaringLandValues.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class ZoneAffordableHousing extends Proposal {
    public ZoneAffordableHousing() {
        setTitle("Zone for Affordable Housing");
        setFamily("ZoneAffordableHousing");
        setDescription("Set aside land for homes locals can afford");
        setTurn(3);
        setAttribute("tocName", "Zone");
        setAttribute("baseEconCost", 2.0f);
        setAttribute("baseSocialCost", 3.0f);
        setAttribute("debriefingText",
            "Zoning keeps land for homes that working families can afford.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // With Center, LowerHousingStandards and VisitorUseFees also enacted, this counter rises
        // by 4 in total.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("soaringLandValues", 1.0f);
    }
}
