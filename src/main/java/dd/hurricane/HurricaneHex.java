/*
 * Paints a map cell as a hexagon and, when a layer is given, overlays the cell's luArray slots as
 * small squares coloured by land use. colorOf turns a slot's name into a colour, trying Main's
 * land-use palette first, then its own palette, then white.
 */
package dd.hurricane;

import dd.sim.Layer;
import dd.sim.MapCell;
import dd.ui.MapView;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;
import java.util.ArrayList;

/** Paints one hex cell of the map: its 16 land-use slots as a 4 x 4
    block of coloured squares, a destroyed slot as a black X. */
public class HurricaneHex implements MapView.CellPainter {

    static String[] otherNames = {"none", "openspace", "water", "road"};
    static Color[] otherColors = {new Color(225, 215, 170), new Color(60, 160, 60),
				  new Color(80, 130, 230), Color.gray};

    public void paint(Graphics g, MapCell cell, Layer layer, int cx, int cy, int r) {
	Polygon hex = new Polygon();
	for (int i = 0; i < 6; i++) {
	    // Corners sit at 30, 90, ... 330 degrees; with y growing downward, one corner is straight
	    // below the centre and one straight above.
	    double a = Math.PI / 6 + i * Math.PI / 3;
	    hex.addPoint(cx + (int)Math.round(r * Math.cos(a)), cy + (int)Math.round(r * Math.sin(a)));
	}
	g.setColor(new Color(245, 240, 225));
	g.fillPolygon(hex);
	g.setColor(Color.darkGray);
	g.drawPolygon(hex);
	if (layer == null) return;
	ArrayList slots = (ArrayList)cell.getObjectAttribute("luArray", layer);
	// With r = 40, s = 12 and the block spans 48 pixels from 24 left of and above the centre; slot
	// 5 lands in column 1, row 1, and each square is drawn one pixel short to leave a gap.
	int s = r * 3 / 10;	// 4 slots fit across the hex
	for (int i = 0; i < slots.size(); i++) {
	    int x = cx - 2 * s + (i % 4) * s;
	    int y = cy - 2 * s + (i / 4) * s;
	    String lu = (String)slots.get(i);
	    if ("destroyed".equals(lu)) {
		g.setColor(Color.black);
		g.drawLine(x, y, x + s - 1, y + s - 1);
		g.drawLine(x + s - 1, y, x, y + s - 1);
	    } else {
		g.setColor(colorOf(lu));
		g.fillRect(x, y, s - 1, s - 1);
	    }
	}
    }

    static Color colorOf(String lu) {
	for (int i = 0; i < Main.luNames.length; i++)
	    if (Main.luNames[i].equals(lu)) return Main.luColors[i];
	for (int i = 0; i < otherNames.length; i++)
	    if (otherNames[i].equals(lu)) return otherColors[i];
	return Color.white;
    }
}
