package dd.hurricane;

import dd.sim.GameRoot;
import dd.sim.Layer;
import dd.sim.Map;
import dd.sim.MapCell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/** Land-use changes on the landuse layer. */
public class LanduseManager {

    /** Each slot of the whole map holding from becomes to with probability prob. */
    public static void convert(GameRoot root, Random r, String from, String to, double prob) {
        convert(root, r, root.getScenario().getMap().getCells(), from, to, prob);
    }

    /** The same, limited to the given cells. */
    public static void convert(GameRoot root, Random r, ArrayList cells, String from, String to, double prob) {
        Layer layer = root.getScenario().getMap().getLayer("landuse");
        Iterator iter = cells.iterator();
        while (iter.hasNext()) {
            ArrayList a = (ArrayList) ((MapCell) iter.next()).getObjectAttribute("luArray", layer);
            for (int i = 0; i < a.size(); i++) {
                if (from.equals(a.get(i)) && r.nextDouble() < prob) {
                    a.set(i, to);
                }
            }
        }
    }

    /** Each "destroyed" slot gets back what the same slot of the named layer holds. */
    public static void rebuild(GameRoot root, String layerName) {
        Map map = root.getScenario().getMap();
        Layer layer = map.getLayer("landuse");
        Layer old = map.getLayer(layerName);
        Iterator iter = map.getCells().iterator();
        while (iter.hasNext()) {
            MapCell cell = (MapCell) iter.next();
            ArrayList a = (ArrayList) cell.getObjectAttribute("luArray", layer);
            ArrayList b = (ArrayList) cell.getObjectAttribute("luArray", old);
            for (int i = 0; i < a.size(); i++) {
                if ("destroyed".equals(a.get(i))) {
                    a.set(i, b.get(i));
                }
            }
        }
    }
}
