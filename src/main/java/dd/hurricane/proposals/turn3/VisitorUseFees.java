/*
 * A turn-3 proposal with base econ cost 1 and social cost 2; enacting it adds 1 to
 * soaringLandValues on the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class VisitorUseFees extends Proposal {
    public VisitorUseFees() {
        setTitle("Visitor Use Fees");
        setFamily("VisitorUseFees");
        setDescription("Charge visitors to fund local housing");
        setTurn(3);
        setAttribute("tocName", "VUF");
        setAttribute("baseEconCost", 1.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "Fees fund housing for locals, though some visitors stay away.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // The increment is a fixed 1, the same amount that LowerHousingStandards,
        // ZoneAffordableHousing and Center add.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("soaringLandValues", 1.0f);
    }
}
