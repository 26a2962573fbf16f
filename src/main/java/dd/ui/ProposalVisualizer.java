package dd.ui;

import dd.sim.ConfigParameter;
import dd.sim.Proposal;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

/** Draws a proposal in its current configuration: its map icons over
    the map, and its tocName with its legend icons in the legend. */
public class ProposalVisualizer implements Comparable {

    public Proposal proposal;
    private ArrayList mapIcons = new ArrayList();
    private TreeSet legendIcons;

    /** Collects the map icons of the proposal, of its set booleans and
	of its chosen choices; the legend icons are getLegendIcons(). */
    public ProposalVisualizer(Proposal p) {
	proposal = p;
	addMapIcon(p.getObjectAttribute("mapIcon"));
	Iterator iter = p.getConfigParameters().iterator();
	while (iter.hasNext()) {
	    ConfigParameter c = (ConfigParameter)iter.next();
	    ArrayList icons = (ArrayList)c.getObjectAttribute("choiceMapIcons");
	    if ("boolean".equals(c.getType()) && p.isSet(c.getPropertyName()))
		addMapIcon(c.getObjectAttribute("mapIcon"));
	    else if (icons != null)
		mapIcons.add(icons.get(((ArrayList)c.getObjectAttribute("choices"))
				       .indexOf(p.getObjectAttribute(c.getPropertyName()))));
	}
	legendIcons = new TreeSet(p.getLegendIcons());
    }

    public static ProposalVisualizer visualize(Proposal p) {
	return new ProposalVisualizer(p);
    }

    private void addMapIcon(Object name) {
	if (name != null) mapIcons.add(name);
    }

    /** Draws the map icons stretched over the map's bounds. */
    public void paintMap(Graphics g, Rectangle bounds) {
	Iterator iter = mapIcons.iterator();
	while (iter.hasNext())
	    g.drawImage(GameSupport.getImage((String)iter.next()).getImage(),
			bounds.x, bounds.y, bounds.width, bounds.height, null);
    }

    /** Draws the tocName at x, baseline y, then the legend icons. */
    public void paintLegend(Graphics g, int x, int y) {
	String name = (String)proposal.getObjectAttribute("tocName");
	g.setColor(Color.black);
	g.drawString(name, x, y);
	x += g.getFontMetrics().stringWidth(name) + 4;
	Iterator iter = legendIcons.iterator();
	while (iter.hasNext()) {
	    g.drawImage(GameSupport.getImage((String)iter.next()).getImage(), x, y - 13, 16, 16, null);
	    x += 18;
	}
    }

    /** By proposal title, the order of the legend. */
    public int compareTo(Object o) {
	return proposal.compareTo(((ProposalVisualizer)o).proposal);
    }
}
