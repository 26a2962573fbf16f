/*
 * Defines the round-one hazard education proposal. The constructor sets its title, base costs (0
 * economic, 6 social) and debriefing text, and adds one boolean option, increaseBudget, whose
 * economic cost delta is 2. getLegendIcons and enact both read that option: it picks the extra
 * icon and a larger social bonus. enact also lowers the hazard layer's wind attribute and the
 * landuse layer's house attribute by 0.05 each.
 */
package dd.hurricane.proposals.turn1;

import dd.sim.ConfigParameter;
import dd.sim.GameRoot;
import dd.sim.Layer;
import dd.sim.Proposal;

import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class Education extends Proposal {
    
    public Education () {
        setTitle("Hazard Education Program");
        setFamily("Education");
        setDescription("Educate the public about natural hazards");
        setTurn(1);
        setAttribute("tocName", "Edu");
        
        setAttribute("baseEconCost", 0f);
        setAttribute("baseSocialCost", 6f);
        setAttribute("debriefingText",
            "An informed public is easier to work with on hazard issues. As a result, the political work budget in subsequent turns has been increased.  Increased awareness of hazard has a small dampening effect on the housing market.");
               
        // The option is bound to the proposal attribute increaseBudget, which starts out false
        // below.
        ConfigParameter c = new ConfigParameter("Increase Budget", "boolean", "extra", "increaseBudget");
        c.setAttribute("legendIconDefault", "education.png");
        c.setAttribute("legendIcon", "education-extra.png");
        c.setAttribute("dEconCost", 2f);
        setAttribute("increaseBudget", false);
        addConfigParameter(c);
    }

    /**
     * Returns a set with exactly one icon name: the extra variant when increaseBudget reads as
     * nonzero, otherwise the plain one.
     */
    public Set getLegendIcons() {
        HashSet s = new HashSet();
		if (getAttribute("increaseBudget",0f) != 0f)
            s.add("education-extra.png");
        else
            s.add("education.png");
        return s;
	}

    public void enact(GameRoot root, Random rng) {
        super.enact(root);

        Layer hazard = root.getScenario().getMap().getLayer("hazard");
        hazard.incrementAttribute("wind", -0.05f);
        Layer layer = root.getScenario().getMap().getLayer("landuse");
        layer.incrementAttribute("house", -0.05f);

		
		// With the option on, socialBonus rises by 3 instead of 2, so the extra budget is worth
		// one more point each time this is enacted.
		if (getAttribute ("increaseBudget", 0f) > 0f) {
	        root.getScenario().incrementAttribute("socialBonus", 3f);
		}
		else {
			root.getScenario().incrementAttribute("socialBonus", 2f);
		}

    }
}
