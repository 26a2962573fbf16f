/*
 * Defines the turn-one sewer proposal. The constructor registers its costs, debriefing texts and
 * three configurable parameters: two boolean switches and a three-way provisioning choice. enact
 * applies the chosen settings to map layers. It always lowers hazard water exposure and raises
 * landuse ecology, then branches on the parameters in a fixed order: facility improvements, then
 * provisioning, then the septic restriction. That order matters because the septic step reads the
 * noSewer values that the provisioning step has just written.
 */
package dd.hurricane.proposals.turn1;

import dd.sim.ConfigParameter;
import dd.sim.GameRoot;
import dd.sim.Layer;
import dd.sim.Map;
import dd.sim.MapCell;
import dd.sim.Proposal;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class Sewers extends Proposal {
    public Sewers() {
        setTitle("Municipal Sewer Reform");
        setFamily("Sewers");
        setDescription("Revise and update water and sewer policies");
        setTurn(1);
        setAttribute("tocName", "Sewers");
        setAttribute("baseEconCost", 0.0f);
        setAttribute("baseSocialCost", 2.0f);
        setAttribute("debriefingStart", "Sewer reform affects growth in a very indirect way, by discouraging development outside the provisioning area.");
        setAttribute("debriefingEnd", " ");
            
        // param 1: boolean: build sewage treatment facilities?
        ConfigParameter param = new ConfigParameter("Improve Facilities", "boolean", "plant", "improveFacilities");
        // Each parameter's default is stored on the proposal under the same key given as the
        // parameter's fourth constructor argument, and enact reads its settings back through these
        // keys.
        setAttribute("improveFacilities", false);
        param.setAttribute("mapIcon", "ws-facilities.png");
        param.setAttribute("dEconCost", 3.0f);
        param.setAttribute("debriefingText", "Improved facilities make the city more appealing to potential residents.");
        addConfigParameter(param);

            // param 2: boolean: restrict septic tanks?
        param = new ConfigParameter("Restrict Septic Tanks", "boolean", "septic", "restrictSeptic");
        setAttribute("restrictSeptic", false);
        param.setAttribute("legendIcon", "no-septic.png");
        param.setAttribute("dSocialCost", 2.0f);
        param.setAttribute("debriefingText", "Restricting septic tanks enhances the limiting effects of provisioning.");
        addConfigParameter(param);
            
            // param 3: choice: provisioning level
        param = new ConfigParameter("Provisioning", "choice", "[description]", "provisioning");
        // These five lists are parallel: index 0 describes Liberal, index 1 Status Quo and index 2
        // Restrictive, so a new choice must be added to every list at the same position. For
        // example, Restrictive pairs icon ws-restrictive.png with an economic delta of 0 and a
        // social delta of 3.
        ArrayList choices = new ArrayList();
        ArrayList choiceIcons = new ArrayList();
        ArrayList choiceEconCost = new ArrayList();
        ArrayList choiceSocialCost = new ArrayList();
        ArrayList debriefingTexts = new ArrayList();
        // The default must equal one of the strings added to choices, because enact matches the
        // value with exact equals and does nothing for an unmatched string.
        setAttribute("provisioning", "Status Quo");
        choices.add("Liberal");
        choiceIcons.add("ws-liberal.png");
        choiceEconCost.add(new Integer(1));
        choiceSocialCost.add(new Integer(1));
        debriefingTexts.add("Liberal provisioning contributes to sprawl and commits the city to large future support costs.");
        choices.add("Status Quo");
        choiceIcons.add("ws-statusquo.png");
        choiceEconCost.add(new Integer(0));
        choiceSocialCost.add(new Integer(0));
        debriefingTexts.add(" ");
        choices.add("Restrictive");
        choiceIcons.add("ws-restrictive.png");
        choiceEconCost.add(new Integer(0));
        choiceSocialCost.add(new Integer(3));
        debriefingTexts.add("Restrictive provisioning encourages urban infill.");
        param.setAttribute("choices", choices);
        param.setAttribute("choiceMapIcons", choiceIcons);
        param.setAttribute("choiceDECost", choiceEconCost);
        param.setAttribute("choiceDSCost", choiceSocialCost);
        param.setAttribute("debriefingTexts", debriefingTexts);
        addConfigParameter(param);
        setAttribute("debriefingEnd", " ");
    }

    /**
     * Applies the proposal's current attribute values to the scenario map; the hazard and landuse
     * bonuses just below apply whatever the parameters are set to.
     */
    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        Map map = root.getScenario().getMap();
        Layer hazard = map.getLayer("hazard");
        // decrement "flooding/stormwater risk" to all land by 10%
        hazard.incrementAttribute("waterExposureBonus", -0.1f);

        Layer landuse = map.getLayer("landuse");
        // increment the base ecology of all cells by 10%
        landuse.incrementAttribute("ecologyBonus", 0.1f);

        Layer proposalLayer = map.getLayer("proposals");
        // when built, the new sewage treatment plant will increase the possibility of developing
        // residential areas.

        if (this.getAttribute("improveFacilities", 0.0f) > 0.0f) {
                proposalLayer.setAttribute("SewagePlant", true);
                // new sewer hookups increase the base chance of building housing.
                landuse.incrementAttribute("condo", 0.1f);
                landuse.incrementAttribute("house", 0.1f);
                // when sewer hookups are made, they are assumed to go "under the road" so roads get built
                // here, too.
                MapCell cell = map.cellAt(3, 5);
                ArrayList landuseArray = (ArrayList)cell.getObjectAttribute("luArray", landuse);
                landuseArray.set(10, "road");
                landuseArray.set(11, "road");
                landuseArray.set(15, "road");
        }

        // The cast requires the attribute to hold a String; a null or unmatched value falls
        // through all three branches and changes no cells.
        String zone = (String)getObjectAttribute("provisioning");

        if ("Status Quo".equals(zone)) {
                // no-op: the current map attributes already represent the current policy.
        }
        if ("Liberal".equals(zone)) {
                // Liberal also lowers the scenario-wide econBonus by 2, on top of clearing noSewer
                // on the listed cells.
                root.getScenario().incrementAttribute("econBonus", -2.0f);
                // open these cells up to sewer service
                ArrayList targets = map.getCells(new String[]{"<4,2>", "<7,4>", "<8,4>", "<7,5>", "<8,5>", "<9,5>",  "<8,6>", "<9,6>", "<9,7>", "<8,8>", "<9,8>"});
                Iterator iter = targets.iterator();
                while (iter.hasNext()) {
                        MapCell cell = (MapCell)iter.next();
                        cell.setAttribute("noSewer", landuse, 0.0f);
                }
        }
        if ("Restrictive".equals(zone)) {
                // exclude these cells from sewer service
                ArrayList targets = map.getCells(new String[]{"<3,3>", "<6,5>", "<6,6>", "<7,6>", "<6,7>",  "<7,7>", "<8,7>", "<6,8>", "<7,8>"});
                Iterator iter = targets.iterator();
                while (iter.hasNext()) {
                        MapCell cell = (MapCell)iter.next();
                        cell.setAttribute("noSewer", landuse, 1.0f);
                }
        }
        // if the septic restriction is on, flag it in the "proposals" layer.
        if (this.getAttribute("restrictSeptic", 0.0f) > 0.0f) {
                proposalLayer.setAttribute("RestrictSeptic", true);
                // every cell without sewer service gets a relocation target.
                ArrayList landCells = map.getCells();
                Iterator iter = landCells.iterator();
                while (iter.hasNext()) {
                        MapCell cell = (MapCell)iter.next();
                        if (cell.getAttribute("noSewer", landuse, 0.0f) > 0.0f) cell.setAttribute("relocate", landuse, "<2,7>");
                }
        }
    }
}
