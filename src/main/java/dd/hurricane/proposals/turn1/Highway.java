/*
 * Defines the round-one highway proposal, with a base cost of 6 economic and 1 social, and one
 * boolean option, buildBridge, whose economic cost delta is 4. enact reads that option and takes
 * one of two paths. With the bridge it flags Bridge on the proposals layer, shows the bridge
 * transit image, and adds 0.25 growth and 0.1 condo to the landuse layer. Without it, it shows the
 * plain highway image and adds 0.15 and 0.05.
 */
package dd.hurricane.proposals.turn1;

import dd.sim.ConfigParameter;
import dd.sim.GameRoot;
import dd.sim.Layer;
import dd.sim.Proposal;

import java.util.Random;

public class Highway extends Proposal {

    public Highway () {
        setTitle("Highway Improvements");
        setFamily("Highway");
        setDescription("Widen and improve the highway");
        setTurn(1);
        setAttribute("tocName", "Hwy");
        setAttribute("mapIcon", "highway-improvement.png");

        setAttribute("baseEconCost", 6f);
        setAttribute("baseSocialCost", 1f);
        setAttribute("debriefingStart",
            "Since highway improvements reduce traffic, people can travel further in the same amount of time, encouraging growth, especially along the highway."
            );
        setAttribute("debriefingEnd", " ");

        ConfigParameter c = new ConfigParameter("Build Bridge", "boolean", "bridge", "buildBridge");
        c.setAttribute("mapIcon", "bridge.png");
        setAttribute("buildBridge", false);
        c.setAttribute("dEconCost", 4f);
        // This text is attached to the option, not to the proposal, so it sits alongside the
        // bridge choice.
        c.setAttribute("debriefingText",
            "A bridge to the mainland makes this effect even stronger.");

        addConfigParameter(c);
    }

    public void enact(GameRoot root, Random rng){

        super.enact(root);

        // The proposals layer is only written when the bridge is built; the plain upgrade sets no
        // flag there.
        Layer proplayer = root.getScenario().getMap().getLayer("proposals");

        Layer layer = root.getScenario().getMap().getLayer("landuse");
        // The bridge path gives 0.1 more growth and 0.05 more condo than the plain upgrade (0.25
        // against 0.15, and 0.1 against 0.05).
        if (getAttribute("buildBridge", 0f) > 0f) {
            proplayer.setAttribute("Bridge", true);
            root.getScenario().getMap().setAttribute("transitImage", 
                "highway-bridge.png");
            layer.incrementAttribute("growth", 0.25f);
            layer.incrementAttribute("condo", 0.1f);
        }
        else {
            root.getScenario().getMap().setAttribute("transitImage", 
                "highway-improvement.png");
            layer.incrementAttribute("growth", 0.15f);
            layer.incrementAttribute("condo", 0.05f);
        }
        
    }
}
