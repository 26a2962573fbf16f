/*
 * Defines the round-one retrofit proposal, which lowers per-land-use vulnerability attributes on
 * the hazard layer instead of changing land use. The constructor adds three boolean targets
 * (houses, stores, hotels), a Wind/Water/Both hazard choice and a low-income grants option, each
 * with its own cost deltas. enact first flags every chosen option on the proposals layer. Then,
 * for each selected hazard, it walks Main.luNames and lowers each name's WindVulnerability or
 * WaterVulnerability. The cut is 0.05 as a base, plus 0.05 if that land use is targeted, plus 0.05
 * with grants.
 */
package dd.hurricane.proposals.turn1;

import dd.hurricane.Main;
import dd.sim.ConfigParameter;
import dd.sim.GameRoot;
import dd.sim.Layer;
import dd.sim.Proposal;
import dd.util.StringUtils;

import java.util.ArrayList;
import java.util.Random;

public class Retrofit extends Proposal {
    
    public Retrofit () {
        setTitle("Retrofit Buildings");
        setFamily("Retrofit");
        setDescription("Reduce hazard vulnerability of older structures");
        setTurn(1);
        setAttribute("tocName", "Retro");
        setAttribute("legendIcon", "retrofit.png");
        
        setAttribute("baseEconCost", 2f);
        setAttribute("baseSocialCost", 2f);
        setAttribute("debriefingText",
            "Unlike other proposals, retrofitting reduces hazard directly, by making building less vulnerable.");
               
        // Each target option costs 1 economic and 1 social; enact finds it again by a name built
        // from a land-use name.
        ConfigParameter c = new ConfigParameter("Target Houses", "boolean", "house", "targetHouses");
        setAttribute("targetHouses", false);
        c.setAttribute("legendIcon", "retro-residential.png");
        c.setAttribute("dEconCost", 1f);
        c.setAttribute("dSocialCost", 1f);
        addConfigParameter(c);

        c = new ConfigParameter("Target Stores", "boolean", "store", "targetStores");
        setAttribute("targetStores",false);
        c.setAttribute("legendIcon", "retro-commercial.png");
        c.setAttribute("dEconCost", 1f);
        c.setAttribute("dSocialCost", 1f);
        addConfigParameter(c);

        c = new ConfigParameter("Target Hotels", "boolean", "hotel", "targetHotels");
        setAttribute("targetHotels",false);
        c.setAttribute("legendIcon", "retro-hotel.png");
        c.setAttribute("dEconCost", 1f);
        c.setAttribute("dSocialCost", 1f);
        addConfigParameter(c);

        // Hazard choices cost Wind 1/1, Water 2/2 and Both 3/3 (economic/social), in list order;
        // the default is Wind.
        c = new ConfigParameter("Mitigated Hazard", "choice", "[description]", "mitigatedHazard");
        ArrayList choices = new ArrayList();
        ArrayList choiceIcons = new ArrayList();
        ArrayList choiceEconCost = new ArrayList();
        ArrayList choiceSocialCost = new ArrayList();
        ArrayList choiceDebriefTexts = new ArrayList();

        setAttribute("mitigatedHazard", "Wind");
        choices.add("Wind");
        choiceIcons.add("retro-wind.png");
        choiceEconCost.add(new Integer(1));
        choiceSocialCost.add(new Integer(1));
        choices.add("Water");
        choiceIcons.add("retro-water-gremlin.png");
        choiceEconCost.add(new Integer(2));
        choiceSocialCost.add(new Integer(2));
        choices.add("Both");
        choiceIcons.add("retro-both.png");
        choiceEconCost.add(new Integer(3));
        choiceSocialCost.add(new Integer(3));

        c.setAttribute("choices", choices);
        c.setAttribute("choiceLegendIcons", choiceIcons);
        c.setAttribute("choiceDECost", choiceEconCost);
        c.setAttribute("choiceDSCost", choiceSocialCost);
        addConfigParameter(c);

        // Grants add an economic delta of 2 and no social delta, yet they deepen the cut for every
        // land use, not just the targeted ones.
        c = new ConfigParameter("Low-Income Grants", "boolean", "grants", "lowIncomeGrants");
        setAttribute("lowIncomeGrants", false);
        c.setAttribute("legendIcon","retro-grants.png");
        c.setAttribute("dEconCost", 2f);
        addConfigParameter(c);
    }

    public void enact(GameRoot root, Random rng){

        super.enact(root);

        Layer proplayer = root.getScenario().getMap().getLayer("proposals");
        Layer layer = root.getScenario().getMap().getLayer("hazard");

        // Both matches both of the hazard tests below, so the two vulnerability families are each
        // lowered independently.
        String hazard = (String)getObjectAttribute("mitigatedHazard");
        String[] lu = Main.luNames;

        if (isSet("targetHouses")) {
            proplayer.setAttribute("RetroHouse", true);
        }
        if (isSet("targetHotels")) {
            proplayer.setAttribute("RetroHotel", true);
        }
        if (isSet("targetStores")) {
            proplayer.setAttribute("RetroStore", true);
        }
        if (isSet("lowIncomeGrants")) {
            proplayer.setAttribute("RetroGrants", true);
        }
        if ("Wind".equals(hazard) || "Both".equals(hazard)) {
            proplayer.setAttribute("RetroWind", true);
            for (int i=0; i<lu.length; i++) {
                String attribute = lu[i] + "WindVulnerability";
                layer.incrementAttribute(attribute, -0.05f);
                // The option name is rebuilt from the land-use name: for house this gives
                // targetHouses. A name with no matching option reads the default 0 and gets only
                // the base and grant cuts.
                if (getAttribute("target" + StringUtils.capitalize(lu[i]) + "s", 0f) > 0f)
                    layer.incrementAttribute(attribute, -0.05f);
                if (isSet("lowIncomeGrants"))
                    layer.incrementAttribute(attribute, -0.05f);
            }
        }
        // Example: with Both selected, targetHouses on and grants on, houseWindVulnerability and
        // houseWaterVulnerability each drop 0.05 + 0.05 + 0.05 = 0.15.
        if ("Water".equals(hazard) || "Both".equals(hazard)) {
            proplayer.setAttribute("RetroWater", true);
            for (int i=0; i<lu.length; i++) {
                String attribute = lu[i] + "WaterVulnerability";
                layer.incrementAttribute(attribute, -0.05f);
                if (getAttribute("target" + StringUtils.capitalize(lu[i]) + "s", 0f) > 0f)
                    layer.incrementAttribute(attribute, -0.05f);
                if (isSet("lowIncomeGrants"))
                    layer.incrementAttribute(attribute, -0.05f);
            }
        }
    }
}
