package dd.sim;

import dd.hurricane.Main;
import dd.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/** Grows the town: each land use gets GROWTH buildings per unit of its
    raw score (its landuse-layer attribute plus "growth"). */
public class GrowthManager {

    /** Buildings added per unit of a land use's raw score. */
    private static final float GROWTH = 100f;

    private GameRoot root;
    private Random rng;
    private int[] added = new int[Main.luNames.length];

    public GrowthManager(GameRoot root, Random rng) {
        this.root = root;
        this.rng = rng;
    }

    /** Fills random free "none" slots. A cell's free slots count for the
        cell its "relocate" names, if any; no building goes into a noSewer cell. */
    public void go() {
        Map map = root.getScenario().getMap();
        Layer layer = map.getLayer("landuse");
        ArrayList free = new ArrayList();
        Iterator iter = map.getCells().iterator();
        while (iter.hasNext()) {
            MapCell cell = (MapCell) iter.next();
            MapCell dest = cell;
            String to = (String) cell.getObjectAttribute("relocate", layer);
            if (to != null) {
                dest = (MapCell) map.getCells(new String[] { to }).get(0);
            }
            if (dest.getAttribute("noSewer", layer, 0f) > 0f) {
                continue;
            }
            ArrayList a = (ArrayList) cell.getObjectAttribute("luArray", layer);
            for (int i = 0; i < a.size(); i++) {
                if ("none".equals(a.get(i))) {
                    free.add(dest);
                }
            }
        }
        String[] lu = Main.luNames;
        for (int i = 0; i < lu.length; i++) {
            int n = Math.round(root.getRawScore(lu[i]) * GROWTH);
            for (int k = 0; k < n && free.size() > 0; k++) {
                MapCell cell = (MapCell) free.remove(rng.nextInt(free.size()));
                ArrayList a = (ArrayList) cell.getObjectAttribute("luArray", layer);
                int slot = a.indexOf("none");
                if (slot >= 0) {
                    a.set(slot, lu[i]);
                    added[i]++;
                }
            }
        }
    }

    /** A short HTML list of the buildings added per land use. */
    public String getSummary() {
        String s = "<ul>";
        for (int i = 0; i < added.length; i++) {
            s += "<li>" + StringUtils.capitalize(Main.luNames[i]) + ": " + added[i] + "</li>";
        }
        return s + "</ul>";
    }
}
