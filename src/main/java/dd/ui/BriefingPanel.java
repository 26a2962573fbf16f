/*
 * Pages through a briefing's HTML text in a scrolling pane while a shared MapView shows the
 * matching layer for each page. setBriefing resets state, rewrites marked image paths into
 * resource URLs, loads proposal visualizers and the map, and then shows the first page. prevPage
 * and nextPage move one page at a time and keep the buttons consistent with the position. On the
 * last page of a non-final briefing the Done button is offered until done reports the end to the
 * GUIEvents object, and gameOver later reveals Save and Quit.
 */
package dd.ui;

import dd.sim.Briefing;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

public class BriefingPanel extends JPanel {
    private MapView mapView;
    private JTextPane textPane;
    private JLabel instructionLabel;
    private JLabel pageLabel;
    private Briefing briefing;	// the debriefing to be displayed
    private GUIEvents dlugui;
    /**
     * Zero-based index into the briefing's text and layers lists; it is -1 just before setBriefing
     * shows the first page.
     */
    private int page;//number of current page
    private boolean done;	// "Done" button has already been pressed for this briefing.
    private JButton nextButton;
    private JButton prevButton;
    private JButton doneButton;
    private JButton quitButton;
    private JButton saveButton;

    public BriefingPanel(GUIEvents dlugui, MapView mapView) {
	setLayout(new BorderLayout());
	this.dlugui = dlugui;
	this.mapView = mapView;
	this.textPane = new JTextPane();
	textPane.setEditable(false);

	JScrollPane scrollPane = new JScrollPane(textPane);
	scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	add(scrollPane, BorderLayout.CENTER);

	Box hBox = Box.createHorizontalBox();
	add(hBox, BorderLayout.SOUTH);

	prevButton = new JButton("<");
	hBox.add(prevButton);
	prevButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    prevPage();
		}
	    });
	prevButton.setEnabled(false);
	hBox.add(Box.createHorizontalStrut(5));
	pageLabel = new JLabel(" ");
	hBox.add(pageLabel);
	hBox.add(Box.createHorizontalStrut(5));

	nextButton = new JButton(">");
	hBox.add(nextButton);
	nextButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    nextPage();
		}
	    });

	doneButton = new JButton("Done");
	hBox.add(doneButton);
	doneButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    done();
		}
	    });
	doneButton.setEnabled(false);
	hBox.add(Box.createHorizontalStrut(10));
	instructionLabel = new JLabel(" ");
	hBox.add(instructionLabel);

	hBox.add(Box.createHorizontalGlue());
	saveButton = new JButton("Save");
	hBox.add(saveButton);
	saveButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    saveBriefing();
		}
	    });
	saveButton.setEnabled(false);
	// Save and Quit stay hidden until gameOver shows them.
	saveButton.setVisible(false);

	quitButton = new JButton("Quit");
	hBox.add(quitButton);
	quitButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    System.exit(0);
		}
	    });
	quitButton.setEnabled(false);
	quitButton.setVisible(false);
    }

    public void done() {
	doneButton.setEnabled(false);
	// The flag keeps nextPage from offering Done again if the player leaves and returns to the
	// last page.
	done = true;
	instructionLabel.setText("Waiting for other players...");
	dlugui.briefingEnded();
    }
	
    public void clear() {
	page = 0;
	prevButton.setEnabled(false);
	nextButton.setEnabled(false);
	doneButton.setEnabled(false);
	instructionLabel.setText("");
	pageLabel.setText("");
	// Only the view returns to a waiting message; the current briefing reference is kept.
	textPane.setContentType("text/html");
	textPane.setText("Waiting for server...");
	textPane.setCaretPosition(0);
    }

    public void setBriefing(Briefing b) {
	// Starting at -1 lets the closing nextPage call land on page 0 and run the usual last-page
	// checks, so a one-page briefing enables Done at once.
	page = -1;
	done = false;
	briefing = b;

	prevButton.setEnabled(false);
	nextButton.setEnabled(true);
	doneButton.setEnabled(false);
	instructionLabel.setText("");
	if(briefing.getFinal())
	    doneButton.setVisible(false); //FINAL briefing: no DONE

	// Fix image sources
	Pattern p = Pattern.compile("___ZZZ([^!]*)!!!");
	ArrayList text = b.getText();
	for(int i=0; i<text.size(); i++) {
	    String s = (String)text.get(i);
	    Matcher m = p.matcher(s);
	    while(m.find()) {
		String url = m.group(1);
		String transformedUrl = getClass().getResource(url).toString();
		s = m.replaceFirst(transformedUrl);
		m = p.matcher(s);
	    }
	    text.set(i,s);
	}

	mapView.clearVisualizers();
	HashMap propViz = dlugui.getPropViz();
	Iterator iter = propViz.values().iterator();
	while(iter.hasNext()) {
	    ProposalVisualizer pv = (ProposalVisualizer)iter.next();
	    //don't display EndTurn proposals
	    if(!pv.proposal.getFamily().startsWith("EndTurn")) {
		mapView.add(pv);
	    }
	}

	// The table of contents is built after the visualizers are added, and the placeholder map is
	// replaced with the briefing scenario's map.
	mapView.makeTableOfContents();
	mapView.setMap(b.getGameRoot().getScenario().getMap());

	nextPage();
    }

    public void prevPage() {
	// On page 0 this does nothing. The label is one-based: stepping back to index 1 of five pages
	// shows 2/5.
	if(page<1) return;
	page--;
	pageLabel.setText(""+(page+1)+"/"+briefing.getText().size());
	nextButton.setEnabled(true);
	if(page==0) prevButton.setEnabled(false);
	textPane.setContentType("text/html");
	textPane.setText((String)(briefing.getText().get(page)));
	mapView.setCurrentLayer((String)briefing.getLayers().get(page));
	textPane.setCaretPosition(0);
    }

    public void nextPage() {
	// Callers must not step past the last page; the > button is disabled once the index equals
	// size minus one, such as index 3 of four pages.
	page++;
	pageLabel.setText(""+(page+1)+"/"+briefing.getText().size());
	if(page>0) prevButton.setEnabled(true);
	if(page==briefing.getText().size()-1) {
	    // Done is offered only for non-final briefings that have not already been finished.
	    if(!briefing.getFinal() && !done) {
		instructionLabel.setText("Click \"Done\" to begin turn");
		doneButton.setEnabled(true);
	    }
	    nextButton.setEnabled(false);
	}
	// Content type is set before the text so it renders as HTML; the layers list is read at the
	// same index as the text, and the caret reset scrolls the pane back to the top.
	textPane.setContentType("text/html");
	textPane.setText((String)(briefing.getText().get(page)));
	mapView.setCurrentLayer((String)briefing.getLayers().get(page));
	textPane.setCaretPosition(0);
    }

    public void saveBriefing() {
	JFileChooser chooser = new JFileChooser();
	chooser.setSelectedFile(new File("debriefing.xml"));
        int returnVal = chooser.showSaveDialog(BriefingPanel.this);
    	if (returnVal == JFileChooser.APPROVE_OPTION) {
	    String filename = chooser.getSelectedFile().getPath();
	    // Cancelling the dialog writes nothing.
	    briefing.writeXML(filename);
	}
    }

    public void gameOver() {
	// Quit ends the whole JVM through System.exit, so it is revealed only at game end, alongside
	// Save.
	quitButton.setEnabled(true);
	quitButton.setVisible(true);
	saveButton.setEnabled(true);
	saveButton.setVisible(true);
    }
}
