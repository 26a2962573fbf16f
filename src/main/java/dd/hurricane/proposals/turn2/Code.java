/*
 * Defines the turn-2 building-code proposal, econ cost 1 and social cost 4, whose enactment makes
 * every land use less vulnerable to wind.
 */
package dd.hurricane.proposals.turn2;

import dd.hurricane.Main;
import dd.sim.GameRoot;
import dd.sim.Layer;
import dd.sim.Proposal;

import java.util.Random;

public class Code extends Proposal {
    public Code() {
        setTitle("Stronger Building Code");
        setFamily("Code");
        setDescription("Require buildings that resist high winds");
        setTurn(2);
        setAttribute("tocName", "Code");
        setAttribute("baseEconCost", 1.0f);
        setAttribute("baseSocialCost", 4.0f);
        setAttribute("debriefingText",
            "Buildings built or rebuilt under the new code stand up better to wind.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        Layer layer = root.getScenario().getMap().getLayer("hazard");
        // Each per-use WindVulnerability on the hazard layer drops by 0.05; if one stood at 0.5
        // with wind 0.5, HurricaneManager's pWind falls from 0.25 to 0.225.
        for (int i=0; i<Main.luNames.length; i++)
            layer.incrementAttribute(Main.luNames[i] + "WindVulnerability", -0.05f);
    }
}
