/*
 * Runs the hurricane game's client window and passes the player's actions to the server through
 * the TurnClient. The server drives it through the GUIEvents and DLUGUI callbacks: setRoot swaps
 * in a new GameRoot and rebuilds the map's visualizers and the info panel, phase callbacks bring
 * tabs forward, and startBriefing and briefingEnded swap the briefing window and the game frame.
 * makeUI must run before any callback that touches the frame, tabs or panels, and its timer keeps
 * the proposal list in step with root by polling. setRoot and startBriefing replace root outright,
 * so code reads it through the field rather than keeping a reference.
 */
package dd.hurricane;

import dd.net.TurnClient;
import dd.sim.Briefing;
import dd.sim.GameRoot;
import dd.sim.Player;
import dd.sim.Proposal;
import dd.ui.BallotPanel;
import dd.ui.BriefingWindow;
import dd.ui.DLUGUIHelper;
import dd.ui.GUIEvents;
import dd.ui.GameSupport;
import dd.ui.MapView;
import dd.ui.ProposalView;
import dd.ui.ProposalVisualizer;
import dd.util.Chat;
import dd.util.DLUGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** The game client: the game window (map, proposals, info, chat, vote
    and help), the briefing window, and what they send to the server.
    Built silently; makeUI() makes the window, joinedGame() shows it. */
public class Main implements GUIEvents, DLUGUI, Chat {

    /**
     * Index i lines up across luNames, roleNames and luColors, and player number i+1 takes index
     * i; other classes loop over luNames to build attribute names such as
     * "houseWindVulnerability".
     */
    public static String[] luNames = {"house", "condo", "hotel", "store"};
    public static String[] metrics = {"house", "condo", "hotel", "store", "ecology", "hazard"};
    /** The role of player i+1, who stands for land use luNames[i]. */
    static String[] roleNames = {"homeowner", "developer", "hotelier", "merchant"};
    static Color[] luColors = {new Color(204, 153, 0), new Color(230, 100, 0),
			       new Color(170, 0, 170), new Color(200, 0, 0)};
    static Window splash;

    TurnClient netClient;
    private GameRoot root = new GameRoot();
    /**
     * Built on the first root's map; setRoot points it at each new map.
     */
    private MapView mapView = new MapView(root.getScenario().getMap(), HurricaneHex.class);
    /**
     * Kept as a string so "p" + number gives player ids such as "p2" directly.
     */
    private String number = "0";	// the local player's, from setNumber

    private JFrame frame;
    private BriefingWindow briefingWindow;
    private JTabbedPane tabs;
    private DefaultListModel listModel = new DefaultListModel();
    private JList list;
    /**
     * Parallel to listModel: row i shows shown.get(i), which is how selectedProposal maps a list
     * index back to a Proposal.
     */
    private List shown = new ArrayList();	// the proposals in the list
    /**
     * True while pollProposals refills the list, so the selection listener ignores the clear and
     * reselect that the refill causes.
     */
    private boolean refreshing;
    /**
     * The last signature pollProposals built; a poll that builds the same string changes nothing.
     */
    private String proposalsSeen = "";
    private ProposalView view;
    private JButton configureButton, callButton, withdrawButton;
    private JLabel info;
    private JTextArea messages, chatLines;
    private BallotPanel ballot;
    private JEditorPane help;

    /** Shows a small splash window until the launcher hides it. */
    static void splash() {
	JWindow w = new JWindow();
	JLabel l = new JLabel("Disaster Dynamics", createImageIcon("dd-logo.png"), SwingConstants.CENTER);
	l.setVerticalTextPosition(SwingConstants.BOTTOM);
	l.setHorizontalTextPosition(SwingConstants.CENTER);
	l.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
	w.getContentPane().add(l);
	w.pack();
	GameSupport.centerWindow(w);
	w.setVisible(true);
	splash = w;
    }

    static ImageIcon createImageIcon(String name) {
	return GameSupport.getImage(name);
    }

    /** Uses tc from now on; its calls reach this Main on the Swing thread. */
    public void setNetClient(TurnClient tc) {
	netClient = tc;
	// UI callbacks go through a DLUGUIHelper wrapper, but chat goes straight to this object, so
	// gotChatMessage moves to the Swing thread itself.
	tc.setUI(new DLUGUIHelper(this));
	tc.setChatClient(this);
    }

    public void makeUI() {
	frame = new JFrame("Disaster Dynamics");
	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	frame.setSize(1024, 700);
	frame.getContentPane().add(mapView, BorderLayout.WEST);
	// The order the tabs are added fixes the indexes other methods select: 0 Proposals, 1 Info, 2
	// Chat, 3 Vote, 4 Help.
	tabs = new JTabbedPane();
	tabs.addTab("Proposals", makeProposalsTab());

	info = new JLabel(" ");
	messages = new JTextArea();
	messages.setEditable(false);
	JPanel p = new JPanel(new BorderLayout());
	p.add(info, BorderLayout.NORTH);
	p.add(new JScrollPane(messages), BorderLayout.CENTER);
	tabs.addTab("Info", p);

	chatLines = new JTextArea();
	chatLines.setEditable(false);
	final JTextField chatField = new JTextField();
	chatField.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    sendChatMessage(getCurrentPlayer().getName(), chatField.getText());
		    chatField.setText("");
		}
	    });
	p = new JPanel(new BorderLayout());
	p.add(new JScrollPane(chatLines), BorderLayout.CENTER);
	p.add(chatField, BorderLayout.SOUTH);
	tabs.addTab("Chat", p);

	ballot = new BallotPanel(this);
	tabs.addTab("Vote", ballot);
	help = new JEditorPane();
	help.setEditable(false);
	tabs.addTab("Help", new JScrollPane(help));
	frame.getContentPane().add(tabs, BorderLayout.CENTER);

	// No call tells of a proposal that arrived or was withdrawn: look each second.
	new Timer(1000, new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // Swing's Timer fires on the event thread, so the poll can rebuild the list directly.
		    pollProposals();
		}
	    }).start();
    }

    private JPanel makeProposalsTab() {
	list = new JList(listModel);
	list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	list.addListSelectionListener(new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent e) {
		    // getValueIsAdjusting filters out the in-between events of a mouse drag, so the view
		    // is rebuilt once for each settled choice.
		    if (!refreshing && !e.getValueIsAdjusting())
			setSelectedProposal(selectedProposal());
		}
	    });
	// All three buttons act on selectedProposal(); updateButtons disables them whenever it is
	// null.
	configureButton = new JButton("Configure");
	configureButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    // The view is given a duplicate() of the proposal rather than the object held in
		    // root's list.
		    view.setProposal((Proposal)selectedProposal().duplicate());
		    view.makeInterface();
		    view.makeEditView();
		}
	    });
	callButton = new JButton("Call Vote");
	callButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    netClient.callForVote(selectedProposal().getProposalID());
		}
	    });
	withdrawButton = new JButton("Withdraw");
	withdrawButton.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent e) {
		    netClient.withdraw(selectedProposal().getProposalID());
		}
	    });
	view = new ProposalView(this);
	JPanel buttons = new JPanel();
	buttons.add(configureButton);
	buttons.add(callButton);
	buttons.add(withdrawButton);
	JScrollPane listPane = new JScrollPane(list);
	listPane.setPreferredSize(new Dimension(100, 150));
	JPanel top = new JPanel(new BorderLayout());	// keeps the view compact
	top.add(view, BorderLayout.NORTH);
	JPanel p = new JPanel(new BorderLayout());
	p.add(listPane, BorderLayout.NORTH);
	p.add(new JScrollPane(top), BorderLayout.CENTER);
	p.add(buttons, BorderLayout.SOUTH);
	// Sets the starting disabled state, because nothing is selected yet.
	updateButtons();
	return p;
    }

    private Proposal selectedProposal() {
	// An index of -1 means no selection and gives null.
	int i = list.getSelectedIndex();
	return i < 0 ? null : (Proposal)shown.get(i);
    }

    /** Refills the list when the proposals, their states or the phase changed. */
    private void pollProposals() {
	// Builds the phase plus each proposal's id and status, e.g. phase "negotiate" with proposal
	// "7" in status New gives "negotiate 7New"; an arrival, a withdrawal, a status change or a
	// phase change alters it.
	StringBuffer seen = new StringBuffer(root.getPhase());
	Iterator iter = root.getProposals().iterator();
	while (iter.hasNext()) {
	    Proposal p = (Proposal)iter.next();
	    seen.append(' ').append(p.getProposalID()).append(p.getStatus());
	}
	if (seen.toString().equals(proposalsSeen)) return;
	proposalsSeen = seen.toString();

	// The selection is remembered by id, because after the refill the old row index may point at a
	// different proposal.
	Proposal selected = selectedProposal();
	refreshing = true;
	listModel.clear();
	shown = root.getCurrentProposals();
	int keep = -1;
	for (int i = 0; i < shown.size(); i++) {
	    Proposal p = (Proposal)shown.get(i);
	    listModel.addElement(p.getTitle() + "  (" + p.getStatus() + ")");
	    if (selected != null && p.getProposalID().equals(selected.getProposalID())) keep = i;
	}
	if (keep >= 0) list.setSelectedIndex(keep);
	refreshing = false;
	// The selected proposal has left the list, so the view and the map's visualizer are cleared.
	if (selected != null && keep < 0) setSelectedProposal(null);
	updateButtons();
    }

    /** A New proposal may be configured, one's own Played one called or withdrawn. */
    private void updateButtons() {
	Proposal p = selectedProposal();
	boolean negotiate = "negotiate".equals(root.getPhase());
	// A proposal is owned when its owner id equals "p" + number, e.g. number "2" owns proposals
	// whose owner id is "p2".
	boolean mine = p != null && "Played".equals(p.getStatus()) && ("p" + number).equals(p.getOwnerID());
	configureButton.setEnabled(negotiate && p != null && "New".equals(p.getStatus()));
	callButton.setEnabled(negotiate && mine);
	withdrawButton.setEnabled(negotiate && mine);
    }

    private void refreshInfo() {
	Scenario s = root.getScenario();
	// Budgets are cast to int, which truncates: 7.9 shows as 7.
	String text = "<html><h3>Round " + s.getTurn() + "</h3>"
	    + "Money: " + (int)s.getCurrentEconBudget() + " of " + (int)s.getBaseEconBudget()
	    + "<br>Work: " + (int)s.getCurrentSocialBudget() + " of " + (int)s.getBaseSocialBudget()
	    + "<br>Your favors: " + getCurrentPlayer().getFavors() + "<h3>Players</h3>";
	// Four seats, players p1 to p4, one for each role.
	for (int i = 1; i <= 4; i++) {
	    Player p = getPlayer(i);
	    text += root.roleForPlayer(i) + ": " + p.getName() + (p.isConnected() ? "" : " (not connected)")
		+ " - " + root.getPlayerStatus(p.getPlayerID()) + "<br>";
	}
	info.setText(text + "</html>");
    }

    /** A message in a dialog that does not wait for its OK. */
    private void showMessage(String message, int type) {
	JDialog d = new JOptionPane(message, type).createDialog(frame, "Disaster Dynamics");
	// Non-modal, so setVisible returns at once and the caller, often a server callback, carries
	// on.
	d.setModal(false);
	d.setVisible(true);
    }

    // GUIEvents

    public void castVote(Proposal p, int vote) {
	// Only the vote value goes to the server; the proposal argument is not used here.
	netClient.vote(vote);
    }

    public Player getPlayer(int playerNumber) {
	return root.player("p" + playerNumber);
    }

    /** The colour of the player's role; grey for nobody. */
    public Color getColor(Player p) {
	// Takes the digits after the "p": "p3" gives 3 and the hotel's purple at luColors[2], while
	// "p0" or "p5" gives grey; an id whose tail is not a number makes parseInt throw.
	int n = Integer.parseInt(p.getPlayerID().substring(1));
	return n >= 1 && n <= 4 ? luColors[n - 1] : Color.gray;
    }

    public Color getColor(Proposal p) {
	return getColor(root.getOwner(p));
    }

    public void votingTimerExpired() {
	netClient.votingTimerExpired();
    }

    /** The local player; Player.nobody() before setNumber. */
    public Player getCurrentPlayer() {
	return root.player("p" + number);
    }

    public void briefingEnded() {
	// The server is told first, then the briefing is hidden and the game frame shown.
	netClient.endBriefing();
	briefingWindow.setVisible(false);
	frame.setVisible(true);
    }

    /** Visualizers of the passed proposals, by id; EndTurn ones are left out. */
    public HashMap getPropViz() {
	HashMap result = new HashMap();
	Iterator iter = root.getPassedProposals().iterator();
	while (iter.hasNext()) {
	    Proposal p = (Proposal)iter.next();
	    // The prefix test skips both the EndTurn and the EndTurn2 families.
	    if (!p.getFamily().startsWith("EndTurn"))
		result.put(p.getProposalID(), ProposalVisualizer.visualize(p));
	}
	return result;
    }

    public void setHelpContent(String resourcePath) {
	try {
	    // A missing resource gives a null URL, which setPage also reports as an IOException, so
	    // both cases end in the message below.
	    help.setPage(getClass().getResource(resourcePath));
	} catch (IOException e) {
	    help.setText("No help found at " + resourcePath);
	}
	// Index 4 is the Help tab, brought forward whether or not the page loaded.
	tabs.setSelectedIndex(4);
    }

    public void editingComplete(Proposal p) {
	netClient.amend(p);
    }

    /** Shows p in the Proposals tab; null clears the selection. */
    public void setSelectedProposal(Proposal p) {
	view.setProposal(p);
	view.makeInterface();
	if (p == null) {
	    // Only a null proposal clears the map visualizer and the list selection; a non-null one
	    // leaves the map as it is.
	    mapView.setCurrentVisualizer(null);
	    list.clearSelection();
	}
	updateButtons();
    }

    public MapView getMapView() {
	return mapView;
    }

    public GameRoot getRoot() {
	return root;
    }

    // DLUGUI

    public void lostServer() {
	errorMessage("The connection to the server was lost.");
    }

    public void disableUI() {
	frame.setEnabled(false);
    }

    public void enableUI() {
	frame.setEnabled(true);
    }

    /** The launcher reads the game list from the TurnClient itself. */
    public void availableGames(String[] games) {
    }

    public void joinedGame() {
	frame.setVisible(true);
    }

    public void setNumber(String playerNumber) {
	number = playerNumber;
    }

    public void setRoot(GameRoot r) {
	root = r;
	// The map view is pointed at the new map and its visualizers rebuilt from the new root's
	// passed proposals, so the map matches root after each update.
	mapView.setMap(r.getScenario().getMap());
	mapView.clearVisualizers();
	Iterator iter = getPropViz().values().iterator();
	while (iter.hasNext())
	    mapView.add((ProposalVisualizer)iter.next());
	mapView.makeTableOfContents();
	refreshInfo();
    }

    /** Shows the briefing in place of the game window. */
    public void startBriefing(Briefing b) {
	root = b.getGameRoot();	// the briefing's map shows its passed proposals
	// Created on the first briefing and reused for every later one.
	if (briefingWindow == null) briefingWindow = new BriefingWindow(this);
	briefingWindow.setBriefing(b);
	frame.setVisible(false);
	briefingWindow.setVisible(true);
    }

    public void unpauseUI() {
	enableUI();
    }

    public void notifyUser(String message) {
	showMessage(message, JOptionPane.INFORMATION_MESSAGE);
    }

    public void gameMessage(String message) {
	messages.append(message + "\n");
    }

    public void errorMessage(String message) {
	showMessage(message, JOptionPane.ERROR_MESSAGE);
    }

    public void doneNotify(Player p) {
	refreshInfo();
    }

    public void startVotingTimer() {
	ballot.startVotingTimer();
    }

    public void endVote() {
	// Null clears the ballot, and the Proposals tab (index 0) comes back to the front.
	ballot.prepareForVotingOn(null);
	ballot.revalidate();
	ballot.repaint();
	tabs.setSelectedIndex(0);
    }

    /** The game starts with its first briefing. */
    public void beginSetupPhase() {
    }

    public void beginNegotiationPhase() {
	refreshInfo();
	tabs.setSelectedIndex(0);
    }

    public void prepareForVotingOn(Proposal p) {
	ballot.prepareForVotingOn(p);
	ballot.revalidate();
    }

    public void startVote() {
	refreshInfo();
	// Index 3 is the Vote tab.
	tabs.setSelectedIndex(3);
    }

    public void gameEnded() {
	// Needs startBriefing to have run, since briefingWindow is created there.
	briefingWindow.gameOver();
    }

    // Chat

    /** Called on the network thread. */
    public void gotChatMessage(final String user, final String message) {
	// Swing components may only be touched on the event thread, so the append is queued there.
	SwingUtilities.invokeLater(new Runnable() {
		public void run() {
		    chatLines.append(user + ":" + message + "\n");
		}
	    });
    }

    public void sendChatMessage(String user, String message) {
	netClient.sendChatMessage(user, message);
    }
}
