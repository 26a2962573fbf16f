package dd.sim;

import dd.hurricane.Main;
import dd.util.Registry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/** A grid of width x height cells, with layers of values by name. */
public class Map extends SimObject {

    public Map() {
	setAttribute("layers", new Registry());
    }

    public Map(int width, int height) {
	this();
	setAttribute("width", width);
	setAttribute("height", height);
    }

    public int getWidth() {
	return (int)getAttribute("width");
    }

    public int getHeight() {
	return (int)getAttribute("height");
    }

    private Registry layers() {
	return (Registry)getObjectAttribute("layers");
    }

    public Layer createLayer(String name) {
	Layer l = new Layer();
	layers().put(name, l);
	return l;
    }

    public Layer getLayer(String name) {
	return (Layer)layers().get(name);
    }

    /** Makes layer to a deep copy of layer from, cell values included. */
    public void copyLayer(String from, String to) {
	layers().put(to, getLayer(from).duplicate());
    }

    /** All cells, row by row. */
    public ArrayList getCells() {
	ArrayList cells = new ArrayList();
	for (int y=0; y<getHeight(); y++)
	    for (int x=0; x<getWidth(); x++)
		cells.add(new MapCell(x, y));
	return cells;
    }

    /** The cells with the given ids, such as "<4,8>". */
    public ArrayList getCells(String[] ids) {
	ArrayList cells = new ArrayList();
	for (int i=0; i<ids.length; i++) {
	    String[] xy = ids[i].substring(1, ids[i].length() - 1).split(",");
	    cells.add(cellAt(Integer.parseInt(xy[0]), Integer.parseInt(xy[1])));
	}
	return cells;
    }

    public MapCell cellAt(int x, int y) {
	return new MapCell(x, y);
    }

    public int luCount(String lu) {
	return luCount(lu, getLayer("landuse"));
    }

    public int luCount(String lu, Layer l) {
	return luCount(lu, getCells(), l);
    }

    public int luCount(String lu, MapCell cell) {
	ArrayList cells = new ArrayList();
	cells.add(cell);
	return luCount(lu, cells);
    }

    public int luCount(String lu, Collection cells) {
	return luCount(lu, cells, getLayer("landuse"));
    }

    /** Counts the slots of the given land use in the cells; "all"
	counts the buildings of every land use in Main.luNames. */
    private int luCount(String lu, Collection cells, Layer l) {
	List names = "all".equals(lu) ? Arrays.asList(Main.luNames) : Arrays.asList(new String[] {lu});
	int n = 0;
	Iterator iter = cells.iterator();
	while (iter.hasNext()) {
	    ArrayList slots = (ArrayList)((MapCell)iter.next()).getObjectAttribute("luArray", l);
	    for (int i=0; i<slots.size(); i++)
		if (names.contains(slots.get(i)))
		    n++;
	}
	return n;
    }
}
