/*
 * Runs growth once on the default game map with a fixed seed, after raising the growth attribute
 * above the number of free slots. The test snapshots the land-use lists of a relocating cell, a
 * cell flagged noSewer, and cell (9,8), and expects none of them to change. It also expects cells
 * (2,7) and (0,0) to end with no free slots.
 */
package dd.sim;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Random;

import org.junit.jupiter.api.Test;

public class GrowthManagerTest {

    @Test
    public void skipsNoSewerCellsAndFollowsRelocate() {
        GameRoot root = new GameRoot();
        Map m = root.getScenario().getMap();
        Layer lu = m.getLayer("landuse");
        lu.setAttribute("growth", 5f); // more than every free slot
        // Growth aimed at (3,2) is sent to cell <2,7>, so (3,2) keeps its list and (2,7) fills up
        // instead.
        m.cellAt(3, 2).setAttribute("relocate", lu, "<2,7>");
        m.cellAt(1, 1).setAttribute("noSewer", lu, 1f);
        // The lists are compared through their string form, taken before growth, to catch any
        // change of order or content.
        String relocated = m.cellAt(3, 2).getObjectAttribute("luArray", lu).toString();
        String noSewer = m.cellAt(1, 1).getObjectAttribute("luArray", lu).toString();
        String mapNoSewer = m.cellAt(9, 8).getObjectAttribute("luArray", lu).toString();
        // The seeded Random makes the growth run repeatable.
        new GrowthManager(root, new Random(1)).go();
        assertEquals(relocated, m.cellAt(3, 2).getObjectAttribute("luArray", lu).toString());
        assertEquals(noSewer, m.cellAt(1, 1).getObjectAttribute("luArray", lu).toString());
        assertEquals(mapNoSewer, m.cellAt(9, 8).getObjectAttribute("luArray", lu).toString());
        assertEquals(0, m.luCount("none", m.cellAt(2, 7)));
        assertEquals(0, m.luCount("none", m.cellAt(0, 0)));
    }
}
