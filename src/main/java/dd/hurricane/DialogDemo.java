/*
 * Builds and drives a Swing startup wizard that lets a user find and join a networked game, host
 * one, or start a solo game. The constructor builds three tabs, each holding a CardLayout deck
 * (basiccards, advcards, helpcards) with cards named "First" through "Sixth". gotoStep maps a step
 * name to one card name, and switchLayout flips all three decks to it, so the Advanced Features
 * and Help tabs follow the current startup step. The find-a-game card discovers venues, connects a
 * TurnClient and fills GLOBALgames and the players labels; the choose-role card then reads those
 * to join or rejoin. The host and solo cards start a TurnServer themselves and then hide the
 * dialog frame.
 */
package dd.hurricane;

import dd.net.TurnClient;
import dd.net.TurnServer;
import dd.net.Venue;
import dd.ui.DLUGUIHelper;
import dd.ui.FilteringJList;
import dd.ui.GameSupport;
import dd.ui.StartupHelpPanel;
import dd.util.StringUtils;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Content pane for the startup window; it keeps the frame it sits in so that steps which launch a
 * game can hide it.
 */
public class DialogDemo extends JPanel {
  JLabel label;
  JFrame frame;
  /**
   * Network client created when a venue is chosen or solo mode starts; the role card's Start
   * button calls it, so it must be set before that card is reachable.
   */
  TurnClient tcc;
  /**
   * 1-based index of the chosen role (1 to 4), matching the player slots of GLOBALgames; it stays
   * 0 until a role radio button is clicked.
   */
  int currentroleselected;

  /**
   * Set by the solo card's Start button and passed to TurnServer.startServer; it also picks
   * between the two join paths there.
   */
  boolean singlePlayerMode = false;
  /**
   * While false, a successful venue connection jumps straight to the role card.
   */
  boolean multiplegames = false;
  /**
   * True only while the "action" step is showing; gotoStep clears it for every other step, and
   * some panels read it when they are built.
   */
  boolean onFirstPage = true;
  JTabbedPane tabbedPane;
  private JList list;
  /**
   * Null until a venue is picked; afterwards it holds the matching venue's address, or the
   * selected list text itself when no discovered venue has that name.
   */
  String serverName = null;
  private DefaultListModel listModel;
  /**
   * Shared search mode for the game list: true after "Search by Name" is clicked, false after
   * "Search by Substring"; it is passed into FilteringJList.
   */
  public static boolean FilterRadioButtonCheck=true;

  /**
   * The three decks use the same card names, so one card name selects the matching card in each
   * tab.
   */
  JPanel basiccards = new JPanel(new CardLayout());
  JPanel advcards = new JPanel(new CardLayout());
  JPanel helpcards = new JPanel(new CardLayout());
  /**
   * One label per role, filled from GLOBALgames after connecting, showing who holds each seat.
   */
  JLabel[] players;
  JTextField nameField;
  /**
   * Game list from the server: index 0 is the game name, and indexes 1 to 4 are the seats of roles
   * 1 to 4.
   */
  String[] GLOBALgames;
  boolean havegametext;
  boolean havevenuetext;
  JTextField Game = new JTextField("", 5), venueField;
  
  /**
   * Chosen on the advanced card: logDir is a directory for saved games and logFile is a debug log
   * file; each is null when cleared or never chosen.
   */
  File logDir;
  File logFile;
  
	/**
	 * Action command of the search radio button clicked most recently.
	 */
	String filtercommand;

  /**
   * Builds the startup dialog with its Startup, Advanced Features and Help tabs.
   */
  public DialogDemo(JFrame inframe) {
    super(new BorderLayout());
    frame = inframe;
    // put the tabs in the middle section
    JPanel firstTabPanel = new JPanel();
    JPanel centerPanel = chooseRolePanel();
    JPanel advancedPanel = new JPanel();
    // put the label on the bottom
    label = new JLabel("Click the \"Next\" button to continue.",
        SwingConstants.CENTER);
    JPanel helpPanel = new JPanel();

    // addComponentToPane builds every startup card and calls chooseRolePanel again. That call
    // reassigns nameField and players, so the fields end up pointing at the components on the role
    // card that is actually shown. It also runs venue discovery through chooseGamePanel while the
    // window is being constructed.
    addComponentToPane(firstTabPanel);
    addAdvancedComponentToPane(advancedPanel);
    // One padding border instance is shared by three panels; borders hold no per-component state,
    // so sharing is fine.
    Border padding = BorderFactory.createEmptyBorder(70, 70, 0, 70);
    centerPanel.setBorder(padding);
    firstTabPanel.setBorder(padding);
    advancedPanel.setBorder(padding);
    addHelpComponentToPane(helpPanel);

    // build the tabbed pane here.
    tabbedPane = new JTabbedPane();
    // Tab index 0 is the one gotoStep retitles and selects on every step change.
    tabbedPane.addTab("Startup", null, firstTabPanel);
    tabbedPane.addTab("Advanced Features", null, advancedPanel);
    tabbedPane.addTab("Help", null, helpPanel);
    add(tabbedPane, BorderLayout.CENTER);

    // The status label sits under the tabs and is rewritten by setLabel and by the "connecting"
    // step.
    add(label, BorderLayout.PAGE_END);
    label.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
  }

  /*
   * sets the text of the status label at the bottom.
   */
  void setLabel(String newText) {
    label.setText(newText);
  }
  
  /*
   * panel to allow you to start a new game. 
   */
  private JPanel startNewGamePanel() {

    final int numButtons = 4;
    // Four seat mixes, one per radio button; the action command of each encodes how many of the
    // four seats are human.
    JRadioButton[] radioButtons = new JRadioButton[numButtons];
    final ButtonGroup group = new ButtonGroup();

    JButton prevButton = null;

    final String hRradio1 = "4H0R";
    final String hRradio2 = "3H1R";
    final String hRradio3 = "2H2R";
    final String hRradio4 = "1H3R";
    JLabel venuelabel = new JLabel("Venue: ");
    JLabel gamelabel = new JLabel("Team: ");

    radioButtons[0] = new JRadioButton("4 Humans / 0 Robots");
    radioButtons[0].setActionCommand(hRradio1);
    radioButtons[1] = new JRadioButton("3 Humans / 1 Robot");
    radioButtons[1].setActionCommand(hRradio2);
    radioButtons[2] = new JRadioButton("2 Humans / 2 Robots");
    radioButtons[2].setActionCommand(hRradio3);
    radioButtons[3] = new JRadioButton("1 Humans / 3 Robots");
    radioButtons[3].setActionCommand(hRradio4);

    for (int i = 0; i < numButtons; i++) {
      group.add(radioButtons[i]);
    }
    // Defaults to four humans, so getSelection is never null when Start is pressed.
    radioButtons[0].setSelected(true);

    
    prevButton = new JButton("< Prev");
    prevButton.addActionListener(new ActionListener(){ //side effect: go to previous step
          public void actionPerformed(ActionEvent e){
            String command = group.getSelection().getActionCommand();
            gotoStep("action");
          }
    });
    
    
    // Created here and read by the Start listener; the text typed into it becomes both the
    // server's venue name and the label shown in the server window.
    venueField = new JTextField();
    
    String empty="";
 
    final JButton nextButton = new JButton("Start");
    nextButton.setEnabled(true);
    
    nextButton.addActionListener(new ActionListener() { // side effect: start a
                                                        // server and create the game.
          public void actionPerformed(ActionEvent e) {
            //field for game name
    			String gameName = venueField.getText();
              
    			//field for number of humans
    			String command = group.getSelection().getActionCommand();
                // Rejects an empty name before the pattern check, so no server is started without
                // a name.
                if (gameName == null || "".equals(gameName)) {
	        		JOptionPane.showMessageDialog(null,"You must name your game.");
	        	} else if (!gameName.matches("[A-Za-z0-9 ]{1,15}")) {
	        		JOptionPane.showMessageDialog(null,
	        				"Illegal venue name; see 'Help' for details.");
	        		venueField.setText(null);
                } else {
					// Starts the server under the venue name and then creates one game, "Team 1",
					// whose human seat count comes from the chosen radio button.
					TurnServer ts = TurnServer.startServer(false,gameName);
					// The action command is compared by reference; it matches because it is the
					// same compile-time constant string passed to setActionCommand. For example,
					// "2H2R" creates the team with 2 human seats.
					if (command == "4H0R")
						ts.createGame("Team 1",4,null);
					if (command == "3H1R")
						ts.createGame("Team 1",3,null);
					if (command == "2H2R")
						ts.createGame("Team 1",2,null);
					if (command == "1H3R")
						ts.createGame("Team 1",1,null);

                    // Opens the separate server status window and hides the wizard, so the host's
                    // own window no longer shows the dialog.
                    showRunningServerFrame(gameName);
                    frame.setVisible(false);
	        	}
            }
            }  );
    if(!onFirstPage){prevButton.setEnabled(true);}
    
            // Calls the eight-argument layout overload, which needs all four radio buttons.
            return createPane("Enter Game Name:", prevButton, nextButton,
                venueField, Game, venuelabel, gamelabel, radioButtons);

        }
  
  /**
   * Shows a small window naming the running game with a Stop Server button; both that button and
   * closing the window end the whole JVM.
   */
  public void showRunningServerFrame(String gameName) {
	    JFrame f = new JFrame("DD Server");
	    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    JPanel box = new JPanel();
	    box.setLayout(new BoxLayout(box, BoxLayout.PAGE_AXIS));
	    
	    Box vBox = Box.createVerticalBox();
	    vBox.add(new JLabel("DD Game Server Running Game: "+gameName));
	    vBox.add(new JLabel(" "));
	    
	    JButton kill = new JButton("Stop Server");
	    kill.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// System.exit ends the entire JVM, not just this window.
				System.exit(0);
			}
	    	  
		});
	    vBox.add(kill);
	    
	    vBox.add(new JLabel(" "));
	    vBox.add(new JLabel("Closing this window will kill the"));
	    vBox.add(new JLabel("server."));
	    vBox.add(new JLabel("  "));
	    vBox.add(new JLabel("To connect to this server, rerun"));
	    vBox.add(new JLabel("the client application and choose"));
	    vBox.add(new JLabel("\"Find a Game option\"."));
	    box.add(vBox);
	    box.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	    f.getContentPane().add(box);
	    f.pack();
	    f.setVisible(true);
	  }
  
    /*
     * method which sets up the stage to choose a role.
     */
    private JPanel chooseRolePanel() {
        JButton prevButton = null;

        
        // nameField is a shared field because the Start listener reads it later; a second call to
        // this method replaces it.
        nameField = new JTextField("", 15);
        JLabel nameLabel = new JLabel("Your name:");
        
        prevButton = new JButton("< Prev");
        prevButton.setEnabled(false);
        final JButton nextButton = new JButton("Start");
        // Start stays disabled until a role is picked, so currentroleselected is 1 to 4 whenever
        // GLOBALgames is indexed with it below.
        nextButton.setEnabled(false);

        final int numButtons = 4;
        JRadioButton[] radioButtons = new JRadioButton[numButtons];
        final ButtonGroup group = new ButtonGroup();

        // players is rebuilt on each call; the labels created by the last call are the ones that
        // get filled after connecting.
        players = new JLabel[4];
        for (int i = 0; i < 4; i++) {
            players[i] = new JLabel();
            // Labels, colours and action commands all come from Main's parallel role arrays at the
            // same index i.
            radioButtons[i] = new JRadioButton(StringUtils.capitalize(Main.roleNames[i]));
            radioButtons[i].setForeground(Main.luColors[i]);
            radioButtons[i].setActionCommand(Main.roleNames[i]);
            group.add(radioButtons[i]);
            radioButtons[i].addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    nextButton.setEnabled(true);
                    String s = e.getActionCommand();
                    // Maps the clicked command back to its position, stored 1-based: a command
                    // equal to Main.roleNames[2] sets currentroleselected to 3.
                    for (int i = 0; i < 4; i++) {
                        if (Main.roleNames[i].equals(s))
                            currentroleselected = i + 1;
                    }
                }
            });
        }
        
        // this listener is only called for the next button, not the previous button. 
        nextButton.addActionListener(new ActionListener(){ // side effect: join or rejoin the game and go to next step.
                public void actionPerformed(ActionEvent e){
                    //  NB: a full game's name carries " (...)"; disconnected players are marked with '*'. 
                        boolean reconnecting = false;
                        // Slot 0 holds the game name, which may carry a " (...)" suffix when the
                        // game is full.
                        String gameName = GLOBALgames[0];
                        // A '*' anywhere in the chosen role's seat entry marks that seat as
                        // disconnected, so this press rejoins instead of joining.
                        reconnecting = (GLOBALgames[currentroleselected].indexOf('*') >= 0);
                        boolean gameFull = (gameName.indexOf('(') >= 0);
                        
                        if(reconnecting) {
                            if (gameFull) {
                                // Strips the suffix together with the space before it: for "Game A
                                // (full)", '(' is at index 7, so substring(0, 6) gives "Game A".
                                gameName = gameName.substring(0,gameName.indexOf('(')-1);
                            }
                        // A rejoin passes only the game name and role number; the name field is
                        // not read on this path.
                        tcc.rejoinGame(gameName, currentroleselected);
                        gotoStep("connecting"); 	
                                            }
                        else if (gameFull) {
                            JOptionPane.showMessageDialog(null,
                                "This Game is full. You can only reconnect to a user that has been disconnected. Disconnected users are marked by an (*) ");	
                        } else {
                        String userName = nameField.getText();
                        if (userName == null || "".equals(userName)) {
                            JOptionPane.showMessageDialog(null,"Please enter a name.");
                        } else {
                        	// Square brackets become spaces and the name is cut to 15 characters:
                        	// "[Bob]" becomes " Bob ", and a 20-character name keeps its first 15.
                        	userName = userName.replace('[',' ');
                        	userName = userName.replace(']',' ');
                        	if (userName.length() > 15) {
                        		userName = userName.substring(0, 15);
                        	}
                            int roleRequest = currentroleselected;
                            
                            tcc.joinGame(gameName, roleRequest, userName); 
                            gotoStep("connecting"); 
                        }
                        }
                }
        });
            
        prevButton.addActionListener(new ActionListener(){
                public void actionPerformed(ActionEvent e){
                    // Prev goes back to the venue list rather than to the first card.
                    gotoStep("pickServer");
                }
        });
        prevButton.setEnabled(true);
        
        // Builds the layout with one grid row per role; the players array must be at least as long
        // as radioButtons.
        return createRolePane("Choose a role:", prevButton, nextButton, radioButtons, players, nameLabel, nameField);
    }

  /*
   * method to set up the first stage of the startup sequence.
   */
  private JPanel gameStartupPanel() {
    final int numButtons = 3;
    JRadioButton[] radioButtons = new JRadioButton[numButtons];
    final ButtonGroup group = new ButtonGroup();

    JButton prevButton = null;
    JButton nextButton = null;

    // These constants are both the button labels and the action commands the Next listener
    // compares against.
    final String joinExistingGame = "Find A Game";
    final String startNewGame = "Host A Game";
    final String startSoloGame = "Solo Mode";

    radioButtons[0] = new JRadioButton("Find A Game");
    radioButtons[0].setActionCommand(joinExistingGame);
    radioButtons[1] = new JRadioButton("Host A Game");
    radioButtons[1].setActionCommand(startNewGame);
    radioButtons[2] = new JRadioButton("Solo Mode");
    radioButtons[2].setActionCommand(startSoloGame);

    for (int i = 0; i < numButtons; i++) {
      group.add(radioButtons[i]);
    }
    // Preselecting the first option keeps getSelection non-null when Next is pressed.
    radioButtons[0].setSelected(true);

    prevButton = new JButton("< Prev");
    prevButton.setEnabled(false);
    nextButton = new JButton("Next >");
    
    nextButton.addActionListener(new ActionListener() { //side effect: go to next step
      public void actionPerformed(ActionEvent e) {
        String command = group.getSelection().getActionCommand();
        // The comparisons are by reference and succeed because the command is the same constant
        // passed to setActionCommand; each option leads to one step name handled by gotoStep.
        if (command == joinExistingGame) {
          gotoStep("pickServer");
        }
        if (command == startNewGame) {
          gotoStep("startServer");
        }
        if (command == startSoloGame) {
          gotoStep("soloGame");
        }
      }
    });
    
    // This panel is built during construction while onFirstPage is still true, so Prev stays
    // disabled on the first card.
    if(!onFirstPage){prevButton.setEnabled(true);}
    
    return createPane("Startup Actions:", radioButtons, prevButton, nextButton);
  }


  	/**
  	 * Layout for the host card: description, venue field, a spacer line, a prompt and four radio
  	 * buttons stacked at the top, with the Prev and Next buttons in a row at the bottom.
  	 */
  	private JPanel createPane(String description, JButton prevButton,
	    JButton nextButton, JTextField venueField, JTextField Game, JLabel venuelabel,
	    JLabel gamelabel, JRadioButton[] radioButtons){
	    	
	    boolean shouldFill = true;
	    String[] users = { "4 Humans / 0 Robots", "3 Humans / 1 Robot",
	        "2 Humans / 2 Robots", "1 Human / 3 Robots" };

	    JComboBox<String> cb = new JComboBox<String>(users);
	    
	    JPanel box = new JPanel();
	   
	    box.setLayout(new BoxLayout(box, BoxLayout.PAGE_AXIS));

	    JLabel desc = new JLabel(description);
	    box.add(desc);
	    // add the name of the venue for the new game you are creating. 
	    venuelabel.setLabelFor(venueField);
	    box.add(venueField);
	    
	    JLabel otheremptylabel0 = new JLabel("  ");
	    
	    JLabel otheremptyline = new JLabel("  ");
	    box.add(otheremptyline);
	 
	    
	    JLabel desca = new JLabel("Choose Number of Players:");
	    box.add(desca);

	    // Indexes 0 to 3 are read directly, so radioButtons must have at least four entries.
	    box.add(radioButtons[0]);
	    box.add(radioButtons[1]);
	    box.add(radioButtons[2]);
	    box.add(radioButtons[3]);
	    
	    
	    

	    Border padding = BorderFactory.createEmptyBorder(10, 10, 10, 10);
	    JPanel pane = new JPanel(new BorderLayout());

	    // The 100-pixel top gap pushes the button row down, away from the stacked controls.
	    Border otherpadding = BorderFactory.createEmptyBorder(100, 0, 0, 10);

	    pane.add(box, BorderLayout.PAGE_START);
	    pane.setBorder(padding);

	    JPanel newpane = new JPanel(new FlowLayout());
	    newpane.setBorder(otherpadding);
	    newpane.add(prevButton);
	    newpane.add(nextButton);

	    pane.add(newpane, BorderLayout.PAGE_END);

	    return pane;
    }

  	
  /**
   * Stacks the description, field, list and the first two radio buttons; the loop reads indexes 0
   * and 1, so the array needs at least two entries.
   */
  private JPanel createPane(String description, JScrollPane listScrollPane,
      JButton prevButton, JButton nextButton, JTextField venueField, JRadioButton[] radioButtons) {
    JPanel box = new JPanel();
    JLabel label = new JLabel(description);
    JLabel label2 = new JLabel("Filter Mechanism :");
    JLabel paddinglabel = new JLabel(" ");
    JLabel nextbuttonadjust = new JLabel("  enable \"Next\" button:");
    
    
    box.setLayout(new BoxLayout(box, BoxLayout.PAGE_AXIS));
    Border padding = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    box.add(label);
    box.add(venueField);
    
    box.add(listScrollPane);
   
    box.add(paddinglabel);
    for (int i = 0; i < 2; i++)
      box.add(radioButtons[i]);
    
    JPanel pane = new JPanel(new BorderLayout());

    Border otherpadding = BorderFactory.createEmptyBorder(100, 0, 0, 10);

    pane.add(box, BorderLayout.PAGE_START);
    pane.setBorder(padding);

    JPanel newpane = new JPanel(new FlowLayout());
    newpane.setBorder(otherpadding);
    newpane.add(prevButton);
    newpane.add(nextButton);

    pane.add(newpane, BorderLayout.PAGE_END);

    return pane;
  }

  /**
   * Role table layout: a "Role"/"Player" header, then one row per role pairing its radio button
   * with its player label, then the name field row, with Prev and Next at the bottom.
   */
  private JPanel createRolePane(String description, JButton prevButton,
          JButton nextButton, JRadioButton[] radioButtons, JLabel[] players, JLabel nameLabel, JTextField nameField) {
      JPanel box = new JPanel();
      JLabel label = new JLabel(description);
      JLabel paddinglabel = new JLabel(" ");

      box.setLayout(new BoxLayout(box, BoxLayout.PAGE_AXIS));

      Border padding = BorderFactory.createEmptyBorder(10, 10, 10, 10);
      box.add(label);
      box.add(paddinglabel);
    
      // Zero rows means rows are added as needed in two columns; four roles give a header plus
      // four rows, five rows in all.
      GridLayout gl = new GridLayout(0,2);
      gl.setHgap(15);
      JPanel gridBox = new JPanel(gl);
      gridBox.add(new JLabel("Role"));
      gridBox.add(new JLabel("Player"));

      for (int i = 0; i < radioButtons.length; i++) {
          gridBox.add(radioButtons[i]);
          gridBox.add(players[i]);
      }
      box.add(gridBox);
      box.add(new JLabel(" "));
      
      Box hBox = Box.createHorizontalBox();
      hBox.add(nameLabel);
      hBox.add(Box.createHorizontalStrut(10));
      hBox.add(nameField);
      box.add(hBox);

      JPanel pane = new JPanel(new BorderLayout());

      Border otherpadding = BorderFactory.createEmptyBorder(100, 0, 0, 10);

      pane.add(box, BorderLayout.PAGE_START);
      pane.setBorder(padding);

      JPanel newpane = new JPanel(new FlowLayout());
      newpane.setBorder(otherpadding);
      newpane.add(prevButton);
      newpane.add(nextButton);

      pane.add(newpane, BorderLayout.PAGE_END);

      return pane;
  }

  
  /**
   * Stacks only the description, the list and a spacer above the button row; this is the overload
   * used by the venue list card.
   */
  private JPanel createPane(String description, JScrollPane listScrollPane,
	      JButton prevButton, JButton nextButton, JTextField venueField) {
	    JPanel box = new JPanel();
	    JLabel label = new JLabel(description);
	    JLabel label2 = new JLabel("Filter Mechanism :");
	    JLabel paddinglabel = new JLabel(" ");
	    
	    box.setLayout(new BoxLayout(box, BoxLayout.PAGE_AXIS));
	    Border padding = BorderFactory.createEmptyBorder(10, 10, 10, 10);
	    box.add(label);
	    
	    box.add(listScrollPane);
	   
	    box.add(paddinglabel);
	    
	    JPanel pane = new JPanel(new BorderLayout());

	    Border otherpadding = BorderFactory.createEmptyBorder(100, 0, 0, 10);

	    pane.add(box, BorderLayout.PAGE_START);
	    pane.setBorder(padding);

	    JPanel newpane = new JPanel(new FlowLayout());
	    newpane.setBorder(otherpadding);
	    newpane.add(prevButton);
	    newpane.add(nextButton);

	    pane.add(newpane, BorderLayout.PAGE_END);

	    return pane;
	  }
  
  

  /**
   * Builds the five startup panels and the logo card and files them under the card names that
   * gotoStep uses.
   */
  public void addComponentToPane(Container pane) {

    JPanel gameStartupPanelVar = gameStartupPanel();
    JPanel chooseGamePanelVar = chooseGamePanel();
    JPanel chooseRolePanelVar = chooseRolePanel();
    JPanel startNewGamePanelVar = startNewGamePanel();
    JPanel soloModePanelVar = soloModePanel();    
    
    JPanel card1 = new JPanel();
    JPanel card2 = new JPanel();
    JPanel card3 = new JPanel();
    JPanel card4 = new JPanel();
    JPanel card5 = new JPanel();
    JPanel card6 = new JPanel();

    
    
    
    card1.add(gameStartupPanelVar);
    card2.add(chooseGamePanelVar);
    card3.add(chooseRolePanelVar);
    card4.add(startNewGamePanelVar);
    card5.add(soloModePanelVar);
    // The sixth card shows only the logo; it is the one displayed during the "connecting" step.
    card6.add(new JLabel(Main.createImageIcon("dd-logo.png")));
    
    
    // Card names must match, spelling included, the strings switchLayout receives from gotoStep;
    // "Forth" is the name used for the host card.
    basiccards.add(card1, "First");
    basiccards.add(card2, "Second");
    basiccards.add(card3, "Third");
    basiccards.add(card4, "Forth");
    basiccards.add(card5, "Fifth");
    basiccards.add(card6, "Sixth");
    

    pane.add(basiccards, BorderLayout.CENTER);
  }

  
  public void addHelpComponentToPane(Container pane) {
  	
  	JPanel card1 = new JPanel();
  	JPanel card2 = new JPanel();
  	JPanel card3 = new JPanel();
  	JPanel card4 = new JPanel();
  	JPanel card5 = new JPanel();
  	

  	// Each help page sits under the same card name as its startup step, so switchLayout shows the
  	// help for the current step.
  	card1.add(new StartupHelpPanel("action-temp.html"));
  	card2.add(new StartupHelpPanel("selectServer.html"));
  	card3.add(new StartupHelpPanel("roleName.html"));
  	card4.add(new StartupHelpPanel("serverSetup.html"));
  	card5.add(new StartupHelpPanel("solo.html"));
  	//card6 is handled below

  	
  	JPanel card6= new JPanel();
  	card6.add(new JLabel(Main.createImageIcon("dd-logo.png")));
  	
  	helpcards.add(card1, "First");
  	helpcards.add(card2, "Second");
  	helpcards.add(card3, "Third");
  	helpcards.add(card4, "Forth");
  	helpcards.add(card5, "Fifth");
  	helpcards.add(card6, "Sixth");
  	pane.add(helpcards, BorderLayout.CENTER);
  }
  
  /**
   * Fills the advanced deck: real panels under "First" and "Forth", a notice under "Second",
   * "Third" and "Fifth", and the logo under "Sixth".
   */
  public void addAdvancedComponentToPane(Container pane) {

      JPanel card1 = new JPanel();
      JPanel card2 = new JPanel();
      JPanel card3 = new JPanel();
      JPanel card4 = new JPanel();
      JPanel card5 = new JPanel();
      JPanel card6 = new JPanel();

      String msg = "Advanced features are not yet implemented.";
      card1.add(createAdvancedComponentsJoinNewGameStep1Panel());
      card4.add(createAdvancedComponentStartGame());

      // Container.add returns the component it was given, so the label itself, not the temporary
      // panel, ends up in the card.
      card2.add(new JPanel().add(new JLabel(msg)));
      card3.add(new JPanel().add(new JLabel(msg)));
      card5.add(new JPanel().add(new JLabel(msg)));
      card6.add(new JLabel(Main.createImageIcon("dd-logo.png")));

      advcards.add(card1, "First");
      advcards.add(card2, "Second");
      advcards.add(card3, "Third");
      advcards.add(card4, "Forth");
      advcards.add(card5, "Fifth");
      advcards.add(card6, "Sixth");

      pane.add(advcards, BorderLayout.CENTER);
  }

  /**
   * Generic layout that stacks the description and every radio button in the array above the
   * Prev/Next row.
   */
  private JPanel createPane(String description, JRadioButton[] radioButtons, JButton prevButton, JButton nextButton) {
    int numChoices = radioButtons.length;
    JPanel box = new JPanel();
    JLabel label = new JLabel(description);

    box.setLayout(new BoxLayout(box, BoxLayout.PAGE_AXIS));
    box.add(label);

    for (int i = 0; i < numChoices; i++) {
      box.add(radioButtons[i]);
    }
    JPanel pane = new JPanel(new BorderLayout());
    Border padding = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    Border otherpadding = BorderFactory.createEmptyBorder(100, 0, 0, 10);

    pane.add(box, BorderLayout.PAGE_START);
    pane.setBorder(padding);

    JPanel newpane = new JPanel(new FlowLayout());
    newpane.setBorder(otherpadding);
    newpane.add(prevButton);
    newpane.add(nextButton);

    pane.add(newpane, BorderLayout.PAGE_END);

    return pane;
  }


  /**
   * Stacks the description, an empty two-column grid and radio buttons 0 to 3 in one column; the
   * loop is fixed at four entries, so the array needs at least four.
   */
  private JPanel create2ColPane(String description, 
      JRadioButton [] radioButtons,
      JButton prevButton,
      JButton nextButton) {
    JLabel label = new JLabel(description); 

    Border padding = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    Border otherpadding = BorderFactory.createEmptyBorder(76, 0, 0, 10);

    int numPerColumn = radioButtons.length;
    JPanel grid = new JPanel(new GridLayout(0,2));
    JPanel box = new JPanel();
    box.setLayout(new BoxLayout(box, BoxLayout.PAGE_AXIS));
    box.add(label);
    grid.setAlignmentX(Component.LEFT_ALIGNMENT);
    box.add(grid);
    for (int i = 0; i < 4; i++) {
      box.add(radioButtons[i]);
    }
    // Prev is disabled here for every caller of this layout.
    prevButton.setEnabled(false);

    JPanel pane = new JPanel(new BorderLayout());
    pane.setBorder(padding);

    pane.add(box, BorderLayout.PAGE_START);

    JPanel newpane = new JPanel(new FlowLayout());
    newpane.setBorder(otherpadding);
    newpane.add(prevButton);
    newpane.add(nextButton);

    pane.add(newpane, BorderLayout.PAGE_END);
    return pane;
  }

  /**
   * Puts vbox above hbox in one vertical panel with no borders; the description is not placed in
   * the panel.
   */
  private JPanel createPane(String description, Box hbox, Box vbox) {
    JLabel label = new JLabel(description);

    Border padding = BorderFactory.createEmptyBorder(10, 10, 10, 10);
    Border otherpadding = BorderFactory.createEmptyBorder(76, 0, 0, 10);

    JPanel box = new JPanel();
    box.setLayout(new BoxLayout(box, BoxLayout.PAGE_AXIS));
    box.add(vbox);
    box.add(hbox);

    JPanel pane = new JPanel(new BorderLayout());
    pane.add(box);
    return pane;
  }

  /**
   * Adds one horizontal row made of a text label followed by the component.
   */
  private void addRow(Box box, String label, JComponent c) {
    Box hBox = Box.createHorizontalBox();
    hBox.add(new JLabel(label));
    hBox.add(c);
    box.add(hBox);
  }

  private JPanel createAdvancedComponentStartGame() {
    Box hBox = Box.createHorizontalBox();
    Box vBox = Box.createVerticalBox();
    // hBox is first wrapped in a row here and then added to vBox again below; a Swing component
    // has only one parent, so the later add moves it out of this row.
    addRow(vBox, "", hBox);

    final JButton saveButton = new JButton("Choose");
    final JLabel saveDirLoc = new JLabel("");
    saveButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e ) {
        JFileChooser chooser = new JFileChooser();
        // Only directories can be picked, since logDir names a folder.
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int returnVal = chooser.showOpenDialog(DialogDemo.this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
          logDir = chooser.getSelectedFile();
          saveDirLoc.setText(logDir.getPath());
          // Repacks the enclosing window so the label can grow to fit the chosen path.
          SwingUtilities.windowForComponent(DialogDemo.this).pack();
        }
      }
    });
    JButton clearButton1 = new JButton("Clear");
    clearButton1.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e ) {
        // Clearing runs later on the event thread; it empties the label, drops logDir and repacks
        // the window to the shorter text.
        SwingUtilities.invokeLater( new Runnable() {
          public void run() {
            saveDirLoc.setText("");
            logDir = null;
            SwingUtilities.windowForComponent(DialogDemo.this).pack();
          }
        });
      }
    });

    hBox.add(new JLabel("Save games to:"));
    hBox.add(Box.createHorizontalGlue());
    hBox.add(saveButton);
    hBox.add(clearButton1);
    vBox.add(hBox);
    vBox.add(saveDirLoc);

    JButton debugButton = new JButton("Save");
    final JLabel logFileLoc = new JLabel("");
    debugButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e ) {
        JFileChooser chooser = new JFileChooser();
        // A save dialog lets the user name a file that may not exist yet.
        int returnVal = chooser.showSaveDialog(DialogDemo.this);
        if (returnVal == JFileChooser.APPROVE_OPTION) {
          logFile = chooser.getSelectedFile();
          logFileLoc.setText(logFile.getPath());
          SwingUtilities.windowForComponent(DialogDemo.this).pack();
        }
      }
    });
    JButton clearButton2 = new JButton("Clear");
    clearButton2.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e ) {
        SwingUtilities.invokeLater( new Runnable() {
          public void run() {
            logFileLoc.setText("");
            logFile = null;
            SwingUtilities.windowForComponent(DialogDemo.this).pack();
          }
        });
      }
    });

    // The second row reuses the hBox variable; after it is added to vBox and then passed to
    // createPane, it is moved again, below vBox.
    hBox = Box.createHorizontalBox();
    hBox.add(new JLabel("Save debug log to:"));
    hBox.add(Box.createHorizontalGlue());
    hBox.add(debugButton);
    hBox.add(clearButton2);
    vBox.add(hBox);
    vBox.add(logFileLoc);

    return createPane("FOO", hBox, vBox);
  }


  /*
   * method making the top-level buttons (e.g. "Review Game"), etc. 
   */
  private JPanel createAdvancedComponentsJoinNewGameStep1Panel() {

    JButton prevButton = null;
    JButton nextButton = null;
    // All four options and the Next button are disabled, so this card displays the options without
    // acting on any of them.
    final int numButtons = 4;
    JRadioButton[] radioButtons = new JRadioButton[numButtons];
    final ButtonGroup group = new ButtonGroup();

    final String plainCommand = "plain";
    final String infoCommand = "info";
    final String questionCommand = "question";
    final String errorCommand = "error";
    final String warningCommand = "warning";
    final String customCommand = "custom";

    radioButtons[0] = new JRadioButton("Review Finished Game");
    radioButtons[0].setActionCommand(plainCommand);
    radioButtons[0].setEnabled(false);
    radioButtons[1] = new JRadioButton("Observe Existing Game");
    radioButtons[1].setActionCommand(infoCommand);
    radioButtons[1].setEnabled(false);
    radioButtons[2] = new JRadioButton("Multigame Server");
    radioButtons[2].setActionCommand(questionCommand);
    radioButtons[2].setEnabled(false);
    radioButtons[3] = new JRadioButton("Game Restart From Save");
    radioButtons[3].setActionCommand(questionCommand);
    radioButtons[3].setEnabled(false);

    // set up the various buttons
    for (int i = 0; i < numButtons; i++) {
      group.add(radioButtons[i]);
    }
    // A radio button must be selected even though all are disabled, which keeps the group in a
    // defined state.
    radioButtons[0].setSelected(true);
    prevButton = new JButton("< Prev");
    prevButton.setEnabled(false);
    nextButton = new JButton("Next >");
    nextButton.setEnabled(false);

    return create2ColPane("Advanced Options:", radioButtons, prevButton,
        nextButton);

  }
  
  /*
   * panel for finding a game on a discovered venue.
   */
  private JPanel chooseGamePanel() {
	  
	final int numButtons = 2;
    JRadioButton[] radioButtons = new JRadioButton[numButtons];
    final ButtonGroup group = new ButtonGroup();

    JButton prevButton = null;
    JList listBox = null;
    
    // Names of the venues found by discovery; the search radio listeners iterate over it later.
    ArrayList listModel = new ArrayList();
    
    // One StartlessMain instance is captured by the Next listener and becomes the client's owner
    // when a venue is chosen.
    StartlessMain me = new StartlessMain();
    boolean startedOwnServer = false;
    

    // Discovery runs only while no server is known, which is always the case the first time this
    // panel is built.
    if(serverName == null){
      List venues = TurnClient.discoverVenues();
      if(venues.size() == 0){
        serverName = null;
      } else {
        String[] venueNames = new String[venues.size()]; 
        for(int i=0;i<venues.size();i++){
          venueNames[i]=((Venue)venues.get(i)).getName();
          listModel.add(venueNames[i]);
        }   
      }
    }
    
 
    
    // The list is created with the current search mode, and each venue name is added under that
    // same mode.
    FilteringJList list = new FilteringJList(FilterRadioButtonCheck);
    JScrollPane listScrollPane = new JScrollPane(list);

    
    
    for (Iterator i = listModel.iterator(); i.hasNext(); ) {
        String element = (String) i.next();
        list.addElement(element,FilterRadioButtonCheck);
    }  
    // Fixed preferred size so the list does not stretch the card as names are added.
    listScrollPane.setPreferredSize(new Dimension(100, 93));
    
    
    
    final String searchByNameCmd = "searchByName";
    final String searchBySubStringCmd = "searchBySubString";

    radioButtons[0] = new JRadioButton("Search by Name");
    radioButtons[0].setActionCommand(searchByNameCmd);
    radioButtons[1] = new JRadioButton("Search by Substring");
    radioButtons[1].setActionCommand(searchBySubStringCmd);
    
    for (int i = 0; i < numButtons; i++) {
        group.add(radioButtons[i]);
      }
      radioButtons[0].setSelected(true);
     
      radioButtons[0].addActionListener( new ActionListener() { 
    	  public void actionPerformed (ActionEvent e) {
    		  // Records the mode, then calls donotaddElement once per known venue name with the
    		  // new flag; for three venues that is three calls.
    		  filtercommand = group.getSelection().getActionCommand();
    		  FilterRadioButtonCheck=true;
    		  for (Iterator i = listModel.iterator(); i.hasNext(); ) {
				        String element = (String) i.next();
				        System.out.println(element);
				        list.donotaddElement(FilterRadioButtonCheck);}
    		  
    		  
    	  } 
      	} ); 
      
      radioButtons[1].addActionListener( new ActionListener() { 
    	  public void actionPerformed (ActionEvent e) {
    		 filtercommand = group.getSelection().getActionCommand();   
    		 // Same as the name-search listener but with the flag set to false.
    		 FilterRadioButtonCheck=false;
    		 
    		 
    		 for (Iterator i = listModel.iterator(); i.hasNext(); ) {
    				        String element = (String) i.next();
    				        System.out.println(element);
    				        list.donotaddElement(FilterRadioButtonCheck);}
    		 
    		 
    	  } 
      	} );
    

    
    
    // Prev returns to the first startup card.
    prevButton = new JButton("< Prev");   
    final JButton nextButton = new JButton("Next >");
    nextButton.setEnabled(false);

    prevButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        gotoStep("action");
      }
    });

   

      // Next is enabled only while a list item is selected; events marked as still adjusting are
      // ignored, so the check runs once per settled change.
      list.addListSelectionListener(new ListSelectionListener(){
        public void valueChanged(ListSelectionEvent e){
          if(!e.getValueIsAdjusting()){
            if(list.getSelectedIndex() == -1){
              nextButton.setEnabled(false);
            } else {
              nextButton.setEnabled(true);
            }
          }
       }
      });

    nextButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Shown while the connection and the game list request are in progress.
        setLabel("Waiting for server to respond...");
        // look up the address of the venue selected in the list.
        int indexoflistitem = list.getSelectedIndex();
        list.setSelectedIndex(indexoflistitem);
        list.ensureIndexIsVisible(indexoflistitem);
        // Venues are discovered again so the address comes from a fresh lookup and not from the
        // list built at construction.
        List venues = TurnClient.discoverVenues();
        if(venues.size() == 0){
          serverName = null;
        } else {
          String[] venueNames = new String[venues.size()]; 
          for(int i=0;i<venues.size();i++){
            venueNames[i]=((Venue)venues.get(i)).getName();
          }
          // Starts from the selected name and replaces it with the address of the venue whose name
          // matches. If none matches, the name itself is used as the server; if discovery found
          // nothing, the server is null.
          serverName = (String)list.getSelectedValue();
          for(int i=0;i<venues.size();i++){
            if(venueNames[i].equals(serverName)){
            serverName = ((Venue)venues.get(i)).getAddress();
            }
          }
        }

        
        // The client is wired to the StartlessMain both ways and its UI is built before the game
        // list is requested.
        try {
          tcc = new TurnClient(me, serverName);
          me.setNetClient(tcc);
          me.makeUI();
          basiccards.validate();

          tcc.listGames();
          // Spins until the game list is no longer marked dirty, so GLOBALgames is read only after
          // the list has arrived.
          while (tcc.gameListDirty())
          ;
          
          GLOBALgames = tcc.getGameList();
          
          basiccards.validate();
          
        } catch (Exception ex) {
          // Any failure while connecting or listing prints the trace and ends the JVM with status
          // 1.
          ex.printStackTrace();
          System.exit(1);
        }
        // Seats 1 to 4 feed player labels 0 to 3. A null seat becomes " ", and each label shows
        // the entry after its first three characters, so an entry of three characters or fewer
        // shows blank.
        for(int i = 1;i<5;i++){
          if(GLOBALgames[i] == null)
            GLOBALgames[i] = " ";
          players[i-1].setText(GLOBALgames[i].length() > 3 ? GLOBALgames[i].substring(3) : "");
        }
        // With multiplegames false this always moves to the role card.
        if(!multiplegames) {
          gotoStep("chooseRole");  
        }
        // Resets the status text once the role card is showing.
        setLabel("Click the \"Next\" button to continue.");

        }
    });  
   
    return createPane("Choose a game:", listScrollPane,
        prevButton, nextButton, venueField);
  }

  /**
   * Create the GUI and show it.
   */
  private static void createAndShowGUI() {
      // Create and set up the window.
	  Main.splash();
      JFrame frame = new JFrame("Disaster Dynamics");
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.setResizable(false);
      // pack below resizes the frame to its preferred size, replacing this 400 by 450 size.
      frame.setSize(400,450);
      GameSupport.centerWindow(frame);

      // Create and set up the content pane.
      DialogDemo newContentPane = new DialogDemo(frame);
      // The frame is handed to the content pane so later steps can hide it.
      frame.setContentPane(newContentPane);

      // Display the window.
      frame.pack();
      frame.setVisible(true);
      // The splash is hidden only after the main window is visible.
      Main.splash.setVisible(false);
  }

  private JPanel soloModePanel() {

    final int numButtons = 2;
    JRadioButton[] radioButtons = new JRadioButton[numButtons];
    final ButtonGroup group = new ButtonGroup();

    JButton prevButton = null;
    JButton nextButton = null;

    final String spmCommand = "Single-Player Mode";
    final String bots3Command = "1 Human / 3 Robots";

    radioButtons[0] = new JRadioButton("Single-Player Mode");
    radioButtons[0].setActionCommand(spmCommand);
    radioButtons[1] = new JRadioButton("1 Human / 3 Robots");
    radioButtons[1].setActionCommand(bots3Command);
    // The robots option is disabled, so Start always runs with the first option selected.
    radioButtons[1].setEnabled(false);

    for (int i = 0; i < numButtons; i++) {
      group.add(radioButtons[i]);
    }
    radioButtons[0].setSelected(true);
    prevButton = new JButton("< Prev");
    prevButton.setEnabled(true);
    prevButton.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent e){
        gotoStep("action");
      }
    });

    nextButton = new JButton("Start");
    nextButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        String command = group.getSelection().getActionCommand();
        if (command == spmCommand) {
          singlePlayerMode = true;
        }
        if (command == bots3Command) {
          singlePlayerMode = false;
        }

        StartlessMain me = new StartlessMain();
        // The server is started before the client, which then connects to the default server
        // address.
        TurnServer.startServer(singlePlayerMode);
	      try{        
	         tcc = new TurnClient(me, TurnClient.DEFAULT_SERVER);
	        } catch( Exception ex ) {
	            ex.printStackTrace();
	            System.exit(1);
	         }

        // The UI helper is set on the client before makeUI builds the interface.
        tcc.setUI(new DLUGUIHelper(me));
	      me.setNetClient(tcc);
        me.makeUI();

        if(singlePlayerMode) {
	      	     // Single-player joins the game "nobody" as role 5 without creating a game first.
	      	     me.netClient.joinGame("nobody", 5);
               frame.setVisible(false);
        } else {
						  // Otherwise the game "Game 1" is created and then joined as role 1 under
						  // the name "Human"; in both paths the wizard is hidden afterwards.
						  me.netClient.createNewGame("Game 1");
              me.netClient.joinGame("Game 1", 1, "Human"); 
              frame.setVisible(false);
        }
      }
    });

    return createPane("Solo Mode:", radioButtons, prevButton, nextButton);
  }

  /**
   * Maps a step name to its card and its tab title and always selects tab 0. An unknown step
   * changes no card but still clears onFirstPage.
   */
  public void gotoStep(String step){
    onFirstPage = false;
    if(step.equals("action")){
      // Only the "action" step sets onFirstPage back to true.
      onFirstPage = true;
      switchLayout("First");
      tabbedPane.setTitleAt(0, "Startup");
      tabbedPane.setSelectedIndex(0);
    }
    if(step.equals("pickServer")){
      switchLayout("Second");
      tabbedPane.setTitleAt(0, "Find Game");
      tabbedPane.setSelectedIndex(0);
    }
    if(step.equals("chooseRole")){
        switchLayout("Third");
        tabbedPane.setTitleAt(0, "Choose Role");
        tabbedPane.setSelectedIndex(0);
    }
    if(step.equals("startServer")){
        switchLayout("Forth");
        tabbedPane.setTitleAt(0, "Server Setup");
        tabbedPane.setSelectedIndex(0);
    }
    if(step.equals("soloGame")){
        switchLayout("Fifth");
        tabbedPane.setTitleAt(0, "Solo Mode");
        tabbedPane.setSelectedIndex(0);
    }
    if(step.equals("connecting")){
        switchLayout("Sixth");
        tabbedPane.setTitleAt(0, "Connecting");
        tabbedPane.setSelectedIndex(0);
        setLabel("Waiting for other players to connect...");
        // The wizard hides itself once joining starts, leaving the status message on the hidden
        // window.
        frame.setVisible(false);
    }
  }
  
  /**
   * Shows the same card name in all three decks so the Startup, Advanced Features and Help tabs
   * stay on the same step.
   */
  public void switchLayout(String cardname) {
      CardLayout cl = (CardLayout)(basiccards.getLayout());
      cl.show(basiccards, cardname);
      cl = (CardLayout)(advcards.getLayout());
      cl.show(advcards, cardname);
      cl = (CardLayout)(helpcards.getLayout());
      cl.show(helpcards, cardname);
  }

  /**
   * Entry point that only builds and shows the window.
   */
  public static void main(String[] args) {
      createAndShowGUI();
  }
}
