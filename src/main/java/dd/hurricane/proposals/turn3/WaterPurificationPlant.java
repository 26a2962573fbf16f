/*
 * A turn-3 proposal with base econ cost 5 and social cost 1; enacting it adds 1 to
 * septicWaterTable on the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class WaterPurificationPlant extends Proposal {
    public WaterPurificationPlant() {
        setTitle("Water Purification Plant");
        setFamily("WaterPurificationPlant");
        setDescription("Treat the contaminated water supply");
        setTurn(3);
        setAttribute("tocName", "Purify");
        setAttribute("baseEconCost", 5.0f);
        setAttribute("baseSocialCost", 1.0f);
        setAttribute("debriefingText",
            "The plant makes tap water safe again, whatever the septic tanks leak.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // BoilWaterNotices and SepticEnforcement make the same increment, so all three enacted
        // raise the counter by 3.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("septicWaterTable", 1.0f);
    }
}
