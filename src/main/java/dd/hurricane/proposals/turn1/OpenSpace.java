/*
 * Defines the round-one open-space proposal. The constructor builds a three-way terrainFocus
 * choice with per-choice cost deltas, plus TDR and required boolean options. enact first lowers
 * landuse condo by 0.05. It then gathers target cells from the shore and/or wetland key lists
 * according to the focus and picks a probability of 0.9 when required is on, or 0.5 otherwise.
 * With TDR it marks each target with a relocate value. Finally it passes the targets, the names
 * none and openspace, and that probability to LanduseManager.convert. Each option taken is also
 * flagged on the proposals layer.
 */
package dd.hurricane.proposals.turn1;

import dd.hurricane.LanduseManager;
import dd.sim.ConfigParameter;
import dd.sim.GameRoot;
import dd.sim.Layer;
import dd.sim.Map;
import dd.sim.MapCell;
import dd.sim.Proposal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class OpenSpace extends Proposal {

    /**
     * Six cell keys, all ending in 8, in the angle-bracket form that map.getCells accepts.
     */
    public static final String[] shoreSites = {"<4,8>", "<5,8>", "<6,8>", "<7,8>", "<8,8>", "<9,8>"};

    /**
     * Eight cell keys; none of them appears in shoreSites, so the Both focus never yields a
     * duplicate target.
     */
    public static final String[] wetlandSites = {"<4,3>", "<4,4>",
        "<3,5>", "<4,5>", "<5,5>", "<6,5>",
        "<7,4>", "<8,4>"
        };

    public OpenSpace () {
        setTitle("Acquire Open Space");
        setFamily("OpenSpace");
        setDescription("Preserve undeveloped land");
        setTurn(1);
        setAttribute("tocName", "OpnSpc");

        setAttribute("baseEconCost", 3f);
        setAttribute("baseSocialCost", 1f);
        setAttribute("debriefingStart",
            "Protecting undeveloped land is good for the local ecology. Open space can also indirectly reduce hazard by keeping development out of hazardous areas.");

        // The lists below are filled in the same order, so index i of each list describes choice
        // i: Shore, then Wetlands, then Both.
        ConfigParameter c = new ConfigParameter("Terrain Focus", "choice", "[description]", "terrainFocus");
        ArrayList choices = new ArrayList();
        ArrayList choiceIcons = new ArrayList();
        ArrayList choiceEconCost = new ArrayList();
        ArrayList choiceSocialCost = new ArrayList();
        ArrayList choiceDebriefTexts = new ArrayList();

        // Shore is the default focus and has zero cost deltas. Wetlands has -1 economic and +1
        // social, and Both has +2 and +2.
        setAttribute("terrainFocus", "Shore");
        choices.add("Shore");
        choiceIcons.add("openspace-coast.png");
        choiceEconCost.add(new Integer(0));
        choiceSocialCost.add(new Integer(0));
        choices.add("Wetlands");
        choiceIcons.add("openspace-wetland.png");
        choiceEconCost.add(new Integer(-1));
        choiceSocialCost.add(new Integer(1));
        choices.add("Both");
        choiceIcons.add("openspace-both.png");
        choiceEconCost.add(new Integer(2));
        choiceSocialCost.add(new Integer(2));

        c.setAttribute("choices", choices);
        c.setAttribute("choiceMapIcons", choiceIcons);
        c.setAttribute("choiceDECost", choiceEconCost);
        c.setAttribute("choiceDSCost", choiceSocialCost);
        addConfigParameter(c);

        // TDR trades cost: an economic delta of -2 and a social delta of +1.
        c = new ConfigParameter("TDR", "boolean", "TDR","TDR");
        setAttribute("TDR", false);
        c.setAttribute("legendIcon", "tdr.png");
        c.setAttribute("dEconCost",-2f);
        c.setAttribute("dSocialCost", 1f);
        addConfigParameter(c);
        
        // Making preservation required costs 2 social and nothing economic; in enact it raises the
        // conversion probability from 0.5 to 0.9.
        c = new ConfigParameter("Required", "boolean", "req'd","required");
        setAttribute("required", false);
        c.setAttribute("dEconCost",0f);
        c.setAttribute("dSocialCost", 2f);
        c.setAttribute("debriefingText", " ");
        addConfigParameter(c);

        setAttribute("debriefingEnd", " ");
    }

    public void enact(GameRoot root, Random rng){

        super.enact(root);

        Map map = root.getScenario().getMap();
        Layer layer = map.getLayer("landuse");
        Layer proplayer = map.getLayer("proposals");
        ArrayList targets = new ArrayList();

        layer.incrementAttribute("condo", -0.05f);

        String focus = (String)getObjectAttribute("terrainFocus");
        // Both matches this test and the next one, so targets ends up holding all 14 cells, shore
        // cells first.
        if ("Shore".equals(focus) || "Both".equals(focus)) {
            proplayer.setAttribute("ShoreOS", true);
            targets.addAll(map.getCells(shoreSites));
        }
        if ("Wetlands".equals(focus) || "Both".equals(focus)) {
            proplayer.setAttribute("WetlandOS", true);
             targets.addAll(map.getCells(wetlandSites));
        }

        double prob;
        if (getAttribute("required", 0f) > 0f) {
            proplayer.setAttribute("RequiredOS", true);
            prob = 0.9;
        }
        else
            prob = 0.5;
        
        // The relocate mark is set on every target before the conversion runs, so it is in place
        // whether or not a cell ends up converted.
        if (isSet("TDR")) {
            proplayer.setAttribute("TDR", true);
            Iterator iter = targets.iterator();
            while (iter.hasNext()) {
                MapCell cell = (MapCell)iter.next();
                cell.setAttribute("relocate", layer, "<2,7>");
            }
        }

        // An empty target list reaches here only if terrainFocus holds none of the three choice
        // names.
        LanduseManager.convert(root, rng, targets, "none", "openspace", prob);
    }
}
