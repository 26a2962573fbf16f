/*
 * Fixed-size frame that puts a MapView beside a BriefingPanel and forwards briefing calls to the
 * panel; closing the frame exits the application.
 */
package dd.ui;

import dd.hurricane.HurricaneHex;
import dd.sim.Briefing;
import dd.sim.Map;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class BriefingWindow extends JFrame {

    private BriefingPanel bPanel;
    private MapView mapView;
    private JPanel pageView;
    private GUIEvents dlugui;

    public BriefingWindow(GUIEvents dlugui) {
	super("Disaster Dynamics Briefing");
	this.dlugui = dlugui;
	setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	setSize(1024,700);
        setResizable(false);

	// Left side
	mapView = new MapView(new Map(10,10), HurricaneHex.class);
			      
	JPanel main = new JPanel(new BorderLayout());
	main.add(mapView, BorderLayout.WEST);

	// Right side
	bPanel = new BriefingPanel(dlugui, mapView);
	JTabbedPane tabs = new JTabbedPane();
	// Four empty tabs are added and then disabled, so only Help at index 4, which holds the
	// briefing panel, can be selected.
	tabs.addTab("Proposals", null);
	tabs.addTab("Info", null);
	tabs.addTab("Chat", null);
	tabs.addTab("Vote", null);
	tabs.addTab("Help", bPanel);
	for (int i=0; i<4; i++)
	    tabs.setEnabledAt(i,false);
	tabs.setSelectedIndex(4);

	main.add(tabs, BorderLayout.CENTER);

	getContentPane().add(main);
    }

    public void done() {
	bPanel.done();
    }

    public void setBriefing(Briefing b) {
	bPanel.setBriefing(b);
	// The title takes the game's name from the briefing after the panel has loaded it.
	setTitle("DD - "+b.getGameRoot().getGameName() + " - Briefing");
    }

    public void prevPage() {
	bPanel.prevPage();
    }

    public void nextPage() {
	bPanel.nextPage();
    }

    public void gameOver() {
	bPanel.gameOver();
    }
}
