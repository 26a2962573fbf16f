package dd.ui;

import dd.hurricane.Main;
import dd.sim.ConfigParameter;
import dd.sim.Proposal;
import dd.sim.SimObject;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/** Panel to handle the two views of a proposal:
 *   non-editing and editing.
 */
public class ProposalView extends JPanel {

  /** Which proposal are we dealing with? */
  private Proposal proposal;

  /** OK and Cancel buttons */
  private JButton okButton, cancelButton;

  /** proposal name */
  private JLabel proposalTitle;
  /** $ cost  */
  private JLabel proposalEconCost;
  /** Social cost */
  private JLabel proposalSocialCost;

  /** name of proposal's owner. */
  private JLabel proposalOwner;

  /** Pointer to userInterface to coordinate with. */
  private GUIEvents dlug;

  /** map from editing components to ConfigParameters. */
  private HashMap configHolder;

  /**
   * Components created disabled while building; makeEditView enables every one of them. Cleared on
   * each rebuild.
   */
  private HashSet componentHolder;

  /** Listeners that can be attached to the components.*/
  private ItemListener update;


  /** Has this panel been built yet? */
  private boolean built = false;

  /** Start a new view. */
  public ProposalView(GUIEvents ui) {
    super(new BorderLayout());
    configHolder = new HashMap();
    componentHolder = new HashSet();
    // Shared by every radio button and check box, so any change in the editor recomputes costs and
    // the OK state.
    update = new ItemListener() {
        public void itemStateChanged(ItemEvent e) {
          update();
        }
      };
    setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
    dlug = ui;

    setDoubleBuffered(false);
  }

  /** Start a new view with the given proposal. */
  public ProposalView(GUIEvents ui, Proposal newProposal) {
    this(ui);
    setProposal(newProposal);
  }

  /** Change the proposal */
  public void setProposal(Proposal newProposal) {
    // A null proposal makes the next makeInterface or makeSummaryView show "No Proposal". Nothing
    // is rebuilt here.
    if (null == newProposal) {
      proposal = null;
      return;
    }
    proposal = newProposal;
  }

  /** Help button clicked. */
  public void doHelpButton() {
    // The help page is chosen by the proposal's family, so a proposal must be set when the help
    // button is clicked.
    dlug.setHelpContent("/resources/dlug/proposals/descriptions/"+
                        proposal.getFamily()+
                        ".html");
  }

  /**
   *  Return a gui component modeling the given configParameter.
   */
  private JComponent makeComponentFor(ConfigParameter c) {
    String type = c.getType();
    if ("choice".equals(type)) {
      // The three lists are walked in step, one entry per choice. The cost lists must be at least
      // as long as the choice list, or next() fails.
      Iterator choices = ((ArrayList)c.getObjectAttribute("choices")).
        iterator();
      Iterator eCosts = ((ArrayList)c.getObjectAttribute("choiceDECost")).
        iterator();
      Iterator sCosts = ((ArrayList)c.getObjectAttribute("choiceDSCost")).
        iterator();
      // The button whose text equals this attribute starts selected. If nothing matches, no button
      // in the group is selected.
      String defChoice = (String)proposal.getObjectAttribute(c.getPropertyName());
      ButtonGroup group = new ButtonGroup();
      Box vBox = Box.createVerticalBox();
      Box hBox = Box.createHorizontalBox();
      JLabel l = new JLabel(c.getName()+":");
      l.setEnabled(false);
      componentHolder.add(l);
      hBox.add(l);
      hBox.add(Box.createHorizontalGlue());
      vBox.add(hBox);
      while (choices.hasNext()) {
        hBox = Box.createHorizontalBox();
        vBox.add(hBox);
        String curChoice = (String)choices.next();
        JRadioButton rb = new JRadioButton(curChoice,
                                           curChoice.equals(defChoice));
        rb.setEnabled(false);
        // Events fired while building, such as group.add, reach update(), which does nothing until
        // built is true.
        rb.addItemListener(update);
        configHolder.put(rb, c);
        componentHolder.add(rb);
        group.add(rb);
        hBox.add(Box.createHorizontalStrut(10));
        hBox.add(rb);
        hBox.add(Box.createHorizontalGlue());
        int cost = ((Integer)eCosts.next()).intValue();
        // Non-negative costs get a plus sign: 5 gives "+5", 0 gives "+0", -3 gives "-3".
        l = new JLabel((cost<0?"":"+")+cost);
        l.setEnabled(false);
        componentHolder.add(l);
        hBox.add(l);
        l = new JLabel(GameSupport.getImage("money-icon.png"));
        l.setEnabled(false);
        componentHolder.add(l);
        hBox.add(l);
        hBox.add(Box.createHorizontalStrut(10));
        cost = ((Integer)sCosts.next()).intValue();
        l = new JLabel((cost<0?"":"+")+cost);
        l.setEnabled(false);
        componentHolder.add(l);
        hBox.add(l);
        l = new JLabel(GameSupport.getImage("work-icon.png"));
        l.setEnabled(false);
        componentHolder.add(l);
        hBox.add(l);
      }
      return vBox;
    }
    if ("boolean".equals(type)) {
      JCheckBox cb = new JCheckBox(c.getName()+"?");
      cb.setEnabled(false);
      // The listener is added before setSelected, so that call fires update(). It has no effect
      // while built is false.
      cb.addItemListener(update);
      configHolder.put(cb, c);
      componentHolder.add(cb);
      // default value:
      cb.setSelected(0 != proposal.getAttribute(c.getPropertyName(), 0F));
      Box hBox = Box.createHorizontalBox();
      hBox.add(cb);
      hBox.add(Box.createHorizontalGlue());
      int cost = (int)c.getAttribute("dEconCost", 0F);
      JLabel l = new JLabel((cost<0?"":"+")+cost);
      l.setEnabled(false);
      componentHolder.add(l);
      hBox.add(l);
      l = new JLabel(GameSupport.getImage("money-icon.png"));
      l.setEnabled(false);
      componentHolder.add(l);
      hBox.add(l);
      hBox.add(Box.createHorizontalStrut(10));
      cost = (int)c.getAttribute("dSocialCost", 0F);
      l = new JLabel((cost<0?"":"+")+cost);
      l.setEnabled(false);
      componentHolder.add(l);
      hBox.add(l);
      l = new JLabel(GameSupport.getImage("work-icon.png"));
      l.setEnabled(false);
      componentHolder.add(l);
      hBox.add(l);

      return hBox;
    }
    // else:
    return new JLabel("Unknown configParameter type: "+type);

  }

  /** Change the display to edit the current proposal. */
  public void makeEditView() {
    // create main form:
    if (!built) makeInterface();
    // add border to maing panel:
    setBorder(BorderFactory.createMatteBorder(4,4,4,4,
                                              dlug.getColor(
                                                            dlug.getCurrentPlayer())));
    // enable all components:
    Iterator iter = componentHolder.iterator();
    // This includes the title and the cost labels as well as the editing widgets.
    while (iter.hasNext()) {
      JComponent c = (JComponent)iter.next();
      c.setEnabled(true);
    }
    // add cancel and ok buttons:
    okButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Must run before makeInterface, which clears configHolder and throws away the widgets
          // holding the user's choices.
          extractInfoFromEditView();  // edit proposal set to config info
          setBorder(null);
          // The rebuild makes new OK and Cancel buttons, which start hidden, and leaves every
          // component disabled, giving a read-only view.
          makeInterface();  // editView now contains a non-editable version
          dlug.editingComplete(proposal);  // configured proposal goes to GUI
        }
      });
    cancelButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          setBorder(null);
          // Only the reference is dropped. The panel keeps showing the old widgets until it is
          // rebuilt.
          setProposal(null);  // nuke it
          dlug.setSelectedProposal(null);
        }
      });

    okButton.setVisible(true);
    cancelButton.setVisible(true);
  }

  /** Find the current configuration in the Edit View
   *  (makeEditView) & update the proposal to reflect it.
   */
  public void extractInfoFromEditView() {
    // for each editing component, record the data and apply
    // it to the associated config parameter.
    Iterator iter = configHolder.keySet().iterator();
    while (iter.hasNext()) {
      Object key = iter.next();
      Object o = configHolder.get(key);
      if (o instanceof ConfigParameter) {
        ConfigParameter c = (ConfigParameter)o;
        String type = c.getType();
        if ("choice".equals(type)) {
          JRadioButton rb = (JRadioButton)key;
          // Only the selected button of each group configures its parameter, so a choice parameter
          // gets exactly one value.
          if (rb.isSelected())
            proposal.configure(c, rb.getText());
        }
        else if ("boolean".equals(type)) {
          JCheckBox cb = (JCheckBox)key;
          proposal.configure(c, cb.isSelected());
        }
      }
    }
  }

  /** Something changed in the editing interface.  Recompute the cost, etc. */
  public void update() {
    // Skips events fired during a build, before okButton and the cost labels exist for the current
    // proposal.
    if (built) {
      setCosts();
      dlug.getMapView().setCurrentVisualizer(ProposalVisualizer.visualize(proposal));
      // ok button disabled if too costly
      if (dlug.getRoot().currentlyTooCostly(proposal))
        okButton.setEnabled(false);
      else okButton.setEnabled(true);
    }
  }

  /** recompute the costs. */
  private void setCosts() {
    // Writes the current widget state into the proposal first, so the totals reflect unsaved
    // edits.
    extractInfoFromEditView();
    proposalEconCost.setText(""+(int)proposal.getEconCost());
    proposalSocialCost.setText(""+(int)proposal.getSocialCost());
  }

  /** Draw a compact summary view of the proposal. */
  public void makeSummaryView() {
    // reset self:
    built = false;
    // built is false after this, so update() ignores events until makeInterface runs again.
    removeAll();
    configHolder.clear();
    componentHolder.clear();

    // start constructing display

    // if no proposal, leave blank.
    if (proposal == null) {
      add(new JLabel("No Proposal"));
      revalidate();repaint();
      return;
    }

    // ok to continue...

    Box vBox = Box.createVerticalBox();
    add(vBox, BorderLayout.WEST);

    // 1st panel: name
    JLabel label = new JLabel("<html><big>" + proposal.getTitle() + "</big></html>");
    label.setForeground(dlug.getColor(proposal));
    label.setAlignmentX(0F);
    vBox.add(label);

    // 2nd panel: config parameters
    Iterator iter = proposal.getConfigParameters().iterator();
    while (iter.hasNext()) {
      ConfigParameter c = (ConfigParameter)iter.next();
      if ("choice".equals(c.getType())) {
        label = new JLabel(c.getName()+": "+
                           proposal.getObjectAttribute(c.getPropertyName()));
        label.setAlignmentX(0F);
        vBox.add(label);
      } else if ("boolean".equals(c.getType())) {
        // Boolean parameters are listed only when switched on. Ones that are off are left out of
        // the summary.
        if (0 != proposal.getAttribute(c.getPropertyName(), 0F)) {
          label = new JLabel(c.getName());
          label.setAlignmentX(0F);
          vBox.add(label);
        }
      }
    }

    // 3rd panel: Costs
    vBox.add(Box.createVerticalStrut(8));
    Box hBox = Box.createHorizontalBox();
    hBox.setAlignmentX(0F);
    vBox.add(hBox);
    hBox.add(new JLabel("Cost:"));
    hBox.add(Box.createHorizontalStrut(20));
    hBox.add(new JLabel(""+(int)proposal.getEconCost()));
    hBox.add(new JLabel(GameSupport.getImage("money-icon.png")));
    hBox.add(Box.createHorizontalStrut(10));
    hBox.add(new JLabel(""+(int)proposal.getSocialCost()));
    hBox.add(new JLabel(GameSupport.getImage("work-icon.png")));

    // ready.
    revalidate(); repaint();
  }

  /** Draw a normal view of the proposal. */
  public void makeInterface() {
    // reset self:
    built = false;
    removeAll();
    configHolder.clear();
    componentHolder.clear();

    setBorder(BorderFactory.createEtchedBorder());


    // start constructing display

    // if no proposal, leave blank.
    if (proposal == null) {
      add(new JLabel("No Proposal"));
      revalidate();repaint();
      return;
    }
    // if it's an info panel, leave blank.
    if (proposal.getStatus().equals("Info")) {
      add(new JLabel(" "));
      revalidate();repaint();
      return;
    }
    // ok, build a full interface.

    Box vBox = Box.createVerticalBox();

    // put a wide spacer before everything else so it
    // forces the component wide.

    vBox.add(Box.createHorizontalStrut(365));  // force wide spacer

    // 1st panel: name
    Box hBox = Box.createHorizontalBox();
    proposalTitle = new JLabel("<html><big>"+proposal.getTitle()+"</big></html>");
    hBox.add(proposalTitle);
    hBox.add(Box.createHorizontalGlue());
    JButton helpButton = new JButton("<html><font color=\"#0000ff\"><u>Help for this Proposal</u></font></html>");
    helpButton.setHorizontalAlignment(SwingConstants.LEFT);
    helpButton.setCursor(new Cursor(Cursor.HAND_CURSOR));
    helpButton.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          doHelpButton();
        }
      });
    componentHolder.add(proposalTitle);
    vBox.add(hBox);
    hBox = Box.createHorizontalBox();
    hBox.add(helpButton);
    vBox.add(hBox);

    // 2nd panel: config params
    if (proposal.getConfigParameters().size() > 0) {
      Iterator iter = proposal.getConfigParameters().iterator();
      while (iter.hasNext()) {
        ConfigParameter config = (ConfigParameter)iter.next();
        JComponent c = makeComponentFor(config);
        vBox.add(c);
      }
    }
    else {
      // Shown disabled like the real editing widgets, and enabled along with them in edit mode.
      JLabel l = new JLabel("This proposal has no variants.");
      l.setEnabled(false);
      componentHolder.add(l);
      hBox = Box.createHorizontalBox();
      hBox.add(l);
      hBox.add(Box.createHorizontalGlue());
      vBox.add(hBox);
    }

    // 3rd panel: Base Costs
    hBox = Box.createHorizontalBox();
    hBox.add(new JLabel("<html><hr>Base Cost: </html>"));
    hBox.add(Box.createHorizontalGlue());
    hBox.add(new JLabel(""+(int)proposal.getAttribute("baseEconCost", 0F)));
    hBox.add(new JLabel(GameSupport.getImage("money-icon.png")));
    hBox.add(Box.createHorizontalStrut(20));
    hBox.add(new JLabel(""+(int)proposal.getAttribute("baseSocialCost", 0F)));
    hBox.add(new JLabel(GameSupport.getImage("work-icon.png")));
    vBox.add(hBox);

    // 4th panel: total costs
    hBox = Box.createHorizontalBox();
    hBox.add(new JLabel("Total Cost:"));
    hBox.add(Box.createHorizontalGlue());
    proposalEconCost = new JLabel();
    proposalSocialCost = new JLabel();
    hBox.add(proposalEconCost);
    hBox.add(new JLabel(GameSupport.getImage("money-icon.png")));
    hBox.add(Box.createHorizontalStrut(20));
    hBox.add(proposalSocialCost);
    hBox.add(new JLabel(GameSupport.getImage("work-icon.png")));
    vBox.add(hBox);

    // 5th panel: padding
    vBox.add(Box.createVerticalStrut(20));

    // 6th panel: OK, Cancel buttons
    hBox = Box.createHorizontalBox();
    vBox.add(hBox);
    hBox.add(Box.createHorizontalGlue());
    okButton = new JButton("OK");
    // Both buttons stay hidden in the normal view. makeEditView shows them.
    okButton.setVisible(false);
    hBox.add(okButton);
    hBox.add(Box.createHorizontalStrut(10));
    cancelButton = new JButton("Cancel");
    cancelButton.setVisible(false);
    hBox.add(cancelButton);
    hBox.add(Box.createHorizontalGlue());


    add(vBox);


    // Set only after okButton and the total-cost labels exist. update() then fills the totals and
    // sets whether OK is enabled.
    built = true;
    update();
    // ready.
    revalidate(); repaint();
  }


  /** Test the proposal View class without the DLUG main. */
  public static void main(String[] args) {
    // read proposal:

    String file = "contrib/dlug/proposals/Retrofit.xml";
    ProposalView me = new ProposalView(new Main());
    JFrame f = new JFrame("Proposal Normal View");
    Proposal p = (Proposal)SimObject.readFromXML(file);
    f.getContentPane().add(me);
    f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    f.setVisible(true);
    f.setLocation(30,30);
    me.setProposal(p);
    me.makeInterface();
    f.pack();
    me = new ProposalView(new Main());
    f = new JFrame("Proposal Edit View");
    p = (Proposal)SimObject.readFromXML(file);
    f.getContentPane().add(me);
    f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    f.setLocation(450, 30);
    f.setVisible(true);
    me.setProposal(p);
    me.makeEditView();
    f.pack();
  }





}
