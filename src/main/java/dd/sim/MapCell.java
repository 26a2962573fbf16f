/*
 * Names one cell of a map by its x and y but keeps none of its values: each get or set passes the
 * cell's id to a Layer, so one cell holds different values in different layers.
 */
package dd.sim;

/** The cell "<x,y>" of a map.  Its values are kept in each layer. */
public class MapCell extends SimObject {

    public MapCell() {
    }

    public MapCell(int x, int y) {
	setAttribute("x", x);
	setAttribute("y", y);
    }

    public int getX() {
	return (int)getAttribute("x");
    }

    public int getY() {
	return (int)getAttribute("y");
    }

    /**
     * The id, such as <3,7> for x 3 and y 7, is the key in every layer, and Map.getCells(String[])
     * parses this same form back.
     */
    public String getID() {
	return "<" + getX() + "," + getY() + ">";
    }

    /**
     * A missing value gives dflt; a stored one must be a Number.
     */
    public float getAttribute(String name, Layer l, float dflt) {
	Object value = l.getCellValue(getID(), name);
	return value == null ? dflt : ((Number)value).floatValue();
    }

    public Object getObjectAttribute(String name, Layer l) {
	return l.getCellValue(getID(), name);
    }

    /**
     * Stored boxed as a Float, so getObjectAttribute returns a Float.
     */
    public void setAttribute(String name, Layer l, float value) {
	l.setCellValue(getID(), name, Float.valueOf(value));
    }

    public void setAttribute(String name, Layer l, Object value) {
	l.setCellValue(getID(), name, value);
    }
}
