/*
 * Builds a two-cell map with hand-written land-use lists and checks how luCount tallies uses for
 * one cell, a list of cells, a layer, and the whole map. It also checks that copyLayer makes an
 * independent deep copy of the lists and attributes, and that duplicating the map carries the
 * copied layer along.
 */
package dd.sim;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class MapTest {

    /**
     * Cell (0,0) holds house, house, condo, none, water; cell (1,0) holds store, destroyed,
     * openspace, road.
     */
    private Map twoCells() {
	Map m = new Map(2, 1);
	Layer l = m.createLayer("landuse");
	m.cellAt(0, 0).setAttribute("luArray", l,
	    new ArrayList(Arrays.asList(new String[] {"house", "house", "condo", "none", "water"})));
	m.cellAt(1, 0).setAttribute("luArray", l,
	    new ArrayList(Arrays.asList(new String[] {"store", "destroyed", "openspace", "road"})));
	return m;
    }

    @Test
    void landUsesAreCountedByCellListAndMap() {
	Map m = twoCells();
	assertEquals(2, m.luCount("house", m.cellAt(0, 0)));
	assertEquals(1, m.luCount("destroyed", m.cellAt(1, 0)));
	// "all" counts only some uses: house, house and condo in (0,0) plus store in (1,0) give 4,
	// while none, water, destroyed, openspace and road are not counted.
	assertEquals(4, m.luCount("all", m.getCells(new String[] {"<0,0>", "<1,0>"})));
	assertEquals(3, m.luCount("all", m.getCells(new String[] {"<0,0>"})));
	assertEquals(4, m.luCount("all"));
	assertEquals(1, m.luCount("store", m.getLayer("landuse")));
	// getCells() returns cells in an order where index 1 is the cell at x = 1, with IDs written as
	// "<x,y>".
	assertEquals("<1,0>", ((MapCell)m.getCells().get(1)).getID());
    }

    @Test
    void aCopiedLayerIsADeepCopy() {
	Map m = twoCells();
	Layer l = m.getLayer("landuse");
	l.setAttribute("growth", 0.1f);
	m.copyLayer("landuse", "landuseTurn1");
	Layer copy = m.getLayer("landuseTurn1");
	((ArrayList)m.cellAt(0, 0).getObjectAttribute("luArray", copy)).set(0, "destroyed");
	copy.incrementAttribute("growth", 1f);
	m.cellAt(1, 0).setAttribute("noSewer", copy, 1f);

	// The original still has both houses, while the copy has one house, with "destroyed" in the
	// first slot.
	assertEquals(2, m.luCount("house"));
	assertEquals(1, m.luCount("house", copy));
	assertEquals(0.1f, l.getAttribute("growth", 0f));
	assertEquals(0f, m.cellAt(1, 0).getAttribute("noSewer", l, 0f));
	assertEquals(1f, m.cellAt(1, 0).getAttribute("noSewer", copy, 0f));

	// The duplicated map keeps the edited copy layer (one house) and its width of 2.
	Map read = (Map)m.duplicate();
	assertEquals(1, read.luCount("house", read.getLayer("landuseTurn1")));
	assertEquals(2, read.getWidth());
    }
}
