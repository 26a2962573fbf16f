package dd.ui;

import dd.sim.Layer;
import dd.sim.Map;
import dd.sim.MapCell;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import javax.swing.JPanel;

/** Draws one layer of a map as rows of hex cells, the proposal
    visualizers over it, and below it a legend of their tocNames. */
public class MapView extends JPanel {

    /** Paints one cell of a layer (null if the map lacks it) as a hex
	of radius r around cx,cy: the cell class given to MapView. */
    public interface CellPainter {
	public void paint(Graphics g, MapCell cell, Layer layer, int cx, int cy, int r);
    }

    private static final double SQRT3 = Math.sqrt(3);

    private Map map;
    private CellPainter cellPainter;
    private String currentLayer = "landuse";
    private ArrayList visualizers = new ArrayList();
    private ProposalVisualizer currentVisualizer;

    public MapView(Map map, Class hexClass) {
	this.map = map;
	try {
	    cellPainter = (CellPainter)hexClass.getDeclaredConstructor().newInstance();
	} catch (ReflectiveOperationException e) {
	    throw new IllegalArgumentException("No cell painter: " + e);
	}
	setPreferredSize(new Dimension(500, 640));
	setBackground(Color.white);
    }

    public void clearVisualizers() {
	visualizers.clear();
	repaint();
    }

    public void add(ProposalVisualizer pv) {
	visualizers.add(pv);
    }

    /** Orders the legend by proposal title and shows it. */
    public void makeTableOfContents() {
	Collections.sort(visualizers);
	repaint();
    }

    public void setMap(Map map) {
	this.map = map;
	repaint();
    }

    public void setCurrentLayer(String layerName) {
	currentLayer = layerName;
	repaint();
    }

    /** The proposal being configured, drawn after the others. */
    public void setCurrentVisualizer(ProposalVisualizer pv) {
	currentVisualizer = pv;
	repaint();
    }

    protected void paintComponent(Graphics g) {
	super.paintComponent(g);
	ArrayList shown = new ArrayList(visualizers);
	if (currentVisualizer != null) shown.add(currentVisualizer);
	int w = map.getWidth();
	int h = map.getHeight();
	int legendHeight = 20 * ((shown.size() + 2) / 3) + 10;
	int r = (int)Math.min((getWidth() - 10) / (SQRT3 * (w + 0.5)),
			      (getHeight() - legendHeight - 10) / (1.5 * h + 0.5));
	Rectangle bounds = new Rectangle(5, 5, (int)(SQRT3 * r * (w + 0.5)), (int)(r * (1.5 * h + 0.5)));
	Layer layer = map.getLayer(currentLayer);
	Iterator iter = map.getCells().iterator();
	while (iter.hasNext()) {
	    MapCell c = (MapCell)iter.next();
	    // odd rows are shifted half a cell to the right
	    int cx = bounds.x + (int)(SQRT3 * r * (c.getX() + 0.5 + (c.getY() % 2) / 2.0));
	    int cy = bounds.y + r + (int)(1.5 * r * c.getY());
	    cellPainter.paint(g, c, layer, cx, cy, r);
	}
	for (int i = 0; i < shown.size(); i++) {
	    ProposalVisualizer pv = (ProposalVisualizer)shown.get(i);
	    pv.paintMap(g, bounds);
	    pv.paintLegend(g, 5 + (i % 3) * (getWidth() / 3), bounds.y + bounds.height + 25 + 20 * (i / 3));
	}
    }
}
