/*
 * Builds the tutorial's turn-1 proposal, with no econ or social cost and one choice parameter,
 * "Home", whose options are Main.luNames in order.
 */
package dd.hurricane.proposals.turn0;

import dd.hurricane.Main;
import dd.sim.ConfigParameter;
import dd.sim.Proposal;

import java.util.ArrayList;

/** The tutorial's practice proposal: each player picks a land use to live in. */
public class ChooseYourHome extends Proposal {
    public ChooseYourHome() {
        setTitle("Choose Your Home");
        setFamily("ChooseYourHome");
        setDescription("Pick the kind of building you live in");
        setTurn(1);
        setAttribute("tocName", "Home");
        setAttribute("baseEconCost", 0.0f);
        setAttribute("baseSocialCost", 0.0f);
        setAttribute("debriefingText", "You have chosen your home. Your vote made it so.");

        ConfigParameter c = new ConfigParameter("Home", "choice", "[description]", "home");
        ArrayList choices = new ArrayList();
        ArrayList costs = new ArrayList();
        // Each option gets a zero cost at the same index; a single costs list serves as both the
        // econ and the social cost list.
        for (int i=0; i<Main.luNames.length; i++) {
            choices.add(Main.luNames[i]);
            costs.add(new Integer(0));
        }
        // The home starts as the first land use, "house".
        setAttribute("home", Main.luNames[0]);
        c.setAttribute("choices", choices);
        c.setAttribute("choiceDECost", costs);
        c.setAttribute("choiceDSCost", costs);
        addConfigParameter(c);
    }
}
