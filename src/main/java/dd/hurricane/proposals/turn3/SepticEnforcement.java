/*
 * A turn-3 proposal with base econ cost 1 and social cost 4; enacting it runs the base step and
 * then adds 1 to septicWaterTable.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class SepticEnforcement extends Proposal {
    public SepticEnforcement() {
        setTitle("Septic Enforcement");
        setFamily("SepticEnforcement");
        setDescription("Inspect septic tanks and fine the failing ones");
        setTurn(3);
        setAttribute("tocName", "Septic");
        setAttribute("baseEconCost", 1.0f);
        setAttribute("baseSocialCost", 4.0f);
        setAttribute("debriefingText",
            "Fixing failing septic tanks stops the contamination at its source.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // BoilWaterNotices and WaterPurificationPlant make the same increment, so all three
        // enacted raise the counter by 3.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("septicWaterTable", 1.0f);
    }
}
