package dd.sim;

import dd.util.Registry;

/** One layer of a map: its own attributes, and the values of each of
    its cells, kept by cell id. */
public class Layer extends SimObject {

    public Layer() {
	setAttribute("cells", new Registry());
    }

    Object getCellValue(String id, String name) {
	Registry values = (Registry)((Registry)getObjectAttribute("cells")).get(id);
	return values == null ? null : values.get(name);
    }

    void setCellValue(String id, String name, Object value) {
	Registry cells = (Registry)getObjectAttribute("cells");
	Registry values = (Registry)cells.get(id);
	if (values == null) {
	    values = new Registry();
	    cells.put(id, values);
	}
	values.put(name, value);
    }
}
