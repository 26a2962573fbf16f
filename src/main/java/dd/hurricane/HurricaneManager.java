/*
 * Runs the hurricane over the whole map. go() walks every cell and, for each land use in
 * Main.luNames, combines the hazard layer's wind, the cell's water and per-use vulnerabilities
 * into a destruction chance, then turns matching luArray slots into "destroyed". Counts per use
 * sit in destroyed, indexed like Main.luNames, and add up over every go() on the same instance;
 * getTotal sums them and getSummary lists them as HTML.
 */
package dd.hurricane;

import dd.sim.GameRoot;
import dd.sim.Layer;
import dd.sim.Map;
import dd.sim.MapCell;
import dd.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/** The hurricane: each building of the landuse layer becomes "destroyed"
    with the damage probability that GameRoot.getRawScore("hazard") uses. */
public class HurricaneManager {

    private GameRoot root;
    private Random rng;
    private int[] destroyed = new int[Main.luNames.length];

    public HurricaneManager(GameRoot root, Random rng) {
        this.root = root;
        this.rng = rng;
    }

    public void go() {
        Map map = root.getScenario().getMap();
        Layer land = map.getLayer("landuse");
        Layer haz = map.getLayer("hazard");
        float wind = haz.getAttribute("wind", .5f);
        float bonus = haz.getAttribute("waterExposureBonus", 0f);
        String[] lu = Main.luNames;
        Iterator iter = map.getCells().iterator();
        while (iter.hasNext()) {
            MapCell cell = (MapCell) iter.next();
            // Clamped below at zero, so a negative waterExposureBonus cannot give a negative water
            // term.
            float water = Math.max(0f, cell.getAttribute("water", haz, 0f) + bonus);
            ArrayList a = (ArrayList) cell.getObjectAttribute("luArray", land);
            for (int i = 0; i < lu.length; i++) {
                float pWind = haz.getAttribute(lu[i] + "WindVulnerability", .5f) * wind;
                float pWater = haz.getAttribute(lu[i] + "WaterVulnerability", .5f) * water;
                // Chance of a hit by wind, water or both, taken as independent: defaults give
                // pWind = 0.5 * 0.5 = 0.25; with water 0.4, pWater = 0.2 and p = 0.25 + 0.2 - 0.05
                // = 0.4.
                float p = pWind + pWater - pWind * pWater;
                for (int j = 0; j < a.size(); j++) {
                    if (lu[i].equals(a.get(j)) && rng.nextFloat() < p) {
                        a.set(j, "destroyed");
                        destroyed[i]++;
                    }
                }
            }
        }
    }

    /** The number of buildings destroyed. */
    public int getTotal() {
        int n = 0;
        for (int i = 0; i < destroyed.length; i++) {
            n += destroyed[i];
        }
        return n;
    }

    /** A short HTML list of the buildings destroyed per land use. */
    public String getSummary() {
        String s = "<ul>";
        for (int i = 0; i < destroyed.length; i++) {
            s += "<li>" + StringUtils.capitalize(Main.luNames[i]) + ": " + destroyed[i] + "</li>";
        }
        return s + "</ul>";
    }
}
