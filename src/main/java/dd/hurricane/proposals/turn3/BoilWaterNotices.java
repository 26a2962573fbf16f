/*
 * A turn-3 proposal with base econ cost 0 and social cost 2; enacting it adds 1 to the problems
 * layer's septicWaterTable counter.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class BoilWaterNotices extends Proposal {
    public BoilWaterNotices() {
        setTitle("Boil Water Notices");
        setFamily("BoilWaterNotices");
        setDescription("Warn residents to boil their tap water");
        setTurn(3);
        setAttribute("tocName", "Boil");
        setAttribute("baseEconCost", 0.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingText",
            "Notices protect residents' health but tell every visitor that the water is bad.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Runs after the base step. SepticEnforcement and WaterPurificationPlant add 1 to the same
        // counter, so all three together raise it by 3.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("septicWaterTable", 1.0f);
    }
}
