/*
 * Shows one proposal's vote in a Swing panel. prepareForVotingOn rebuilds the whole layout and
 * subscribes to the proposal. The FOR and AGAINST buttons hand votes to the GUIEvents object, and
 * propertyChange redraws totals, standing and per-player vote icons whenever the proposal reports
 * a change. The voted and unlock flags are reset for each proposal and decide, through
 * updateButtons, whether voting stays open and whether spending favors for extra votes is offered.
 * The countdown is built per proposal but is started separately by startVotingTimer, and the Done
 * button ends voting early through votingTimerExpired.
 */
package dd.ui;

import dd.sim.Player;
import dd.sim.Proposal;
import dd.util.TimedAction;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class BallotPanel extends JPanel implements PropertyChangeListener {

    /**
     * One horizontal box per player slot, indexed 0 to 3 for players 1 to 4; propertyChange
     * empties and refills them with one icon per vote.
     */
    private Box[] forVotes;
    private Box[] againstVotes;
    GUIEvents dlug;
    /**
     * Set by either vote button; together with unlock it decides in updateButtons whether the vote
     * buttons stay enabled.
     */
    private boolean voted;
    /**
     * Set once the favors button is pressed and kept until the next prepareForVotingOn, so both
     * vote buttons stay enabled for the rest of this ballot.
     */
    private boolean unlock;

    private JLabel votesFor;
    private JLabel votesAgainst;
    private JLabel currentStanding;
    JLabel timeLeft;
    private Proposal proposal;
    JButton voteForButton;
    JButton voteAgainstButton;
    JButton unlockButton;

    TimedAction voteCountdown;

    public BallotPanel(GUIEvents dlugui) {
        dlug = dlugui;
        forVotes = new Box[4];
        againstVotes = new Box[4];
        voted = false;
        unlock = false;
    }

    public void prepareForVotingOn(Proposal p) {
        Box vBox = Box.createVerticalBox();
        // Clearing and the flag resets come before the null check, so a null proposal leaves an
        // empty panel with no listener added.
        this.removeAll();
        voted = false;
        unlock = false;
        if( p==null )
            return;
        // A fresh countdown is made for each non-null proposal; startVotingTimer relies on it
        // existing.
        voteCountdown = new BallotPanelClosure(this, "Vote Countdown", 120);
        proposal = p;
        // Registering here is what makes propertyChange run as votes arrive on this proposal.
        proposal.addPropertyChangeListener(this);

        // Setup panel with proposal information 
        ProposalView pView = new ProposalView(dlug);
        pView.setProposal(proposal);
        pView.makeSummaryView();
        pView.setBorder(BorderFactory.createTitledBorder("Proposal"));
        vBox.add(pView);

        // Voting and vote display panel
        JPanel votePanel = new JPanel(new GridBagLayout());
        votePanel.setBorder(BorderFactory.createTitledBorder("Vote"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = new Insets(0,3,0,3);

        // Title row
        gbc.gridx = 0;
        gbc.gridy = 0;
        votePanel.add(new JLabel("FOR"), gbc);
        gbc.gridx = 2;
        gbc.gridy = 0;
        votePanel.add(new JLabel("AGAINST"), gbc);

        // Vote buttons & total votes
        // Row 1
        voteForButton = new JButton(GameSupport.getImage("yes.png"));
        voteForButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dlug.castVote(proposal, 1);
                // Setting the flag disables nothing by itself; the buttons change state on the
                // next updateButtons call, which propertyChange makes.
                voted = true;
            }
        });
        gbc.gridx = 0;
        gbc.gridy = 1;
        votePanel.add(voteForButton, gbc);
        voteAgainstButton = new JButton(GameSupport.getImage("no.png"));
        voteAgainstButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                dlug.castVote(proposal, -1);
                voted = true;
            }
        });
        gbc.gridx = 2;
        gbc.gridy = 1;
        votePanel.add(voteAgainstButton, gbc);
        // Row 2
        votesFor = new JLabel("0");
        gbc.gridx = 0;
        gbc.gridy = 2;
        votePanel.add(votesFor, gbc);
        votesAgainst = new JLabel("0");
        gbc.gridx = 2;
        gbc.gridy = 2;
        votePanel.add(votesAgainst, gbc);
        // Who is winning?
        currentStanding = new JLabel("FAIL");

        gbc.gridx = 1;
        gbc.gridy = 2;
        votePanel.add(currentStanding, gbc);
        gbc.gridx = 1;
        gbc.gridy = 3;
        votePanel.add(new JLabel(" "), gbc);
        // Individual votes
        for (int i=0; i<4; i++) {
            gbc.gridy = 4+i;

            Player player = dlug.getPlayer(i + 1);
            JLabel name = new JLabel(player.getName());
            name.setForeground(dlug.getColor(player));
            gbc.gridx = 1;
            votePanel.add(name, gbc);

            // Only the vote boxes stretch across their cell; fill goes back to NONE so the name
            // labels in later rows keep their natural size.
            gbc.fill = GridBagConstraints.HORIZONTAL;
            forVotes[i] = Box.createHorizontalBox();
            gbc.gridx = 0;
            votePanel.add(forVotes[i], gbc);
            againstVotes[i] = Box.createHorizontalBox();
            gbc.gridx = 2;
            votePanel.add(againstVotes[i], gbc);
            gbc.fill = GridBagConstraints.NONE;
        }
        vBox.add(votePanel);
        vBox.add(Box.createVerticalStrut(5));

        // Favor button
        unlockButton = new JButton("Extra Votes");
        unlockButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // With unlock set, updateButtons re-enables both vote buttons and disables this
                // one.
                unlock = true;
                updateButtons();
            }
        });
        unlockButton.setEnabled(false);
        Box hBox = Box.createHorizontalBox();
        hBox.add( new JLabel("Use favors:  "));
        hBox.add(unlockButton);
        vBox.add(hBox);
        vBox.add(Box.createVerticalStrut(10));

        // Dismiss
        hBox = Box.createHorizontalBox();
        hBox.add(new JLabel("Time Left: "));
        timeLeft = new JLabel(" ");
        hBox.add(timeLeft);
        hBox.add(Box.createHorizontalGlue());
        JButton dismissButton = new JButton("Done");
        dismissButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Done ends voting early: the countdown is paused and its label set to 0 before
                // votingTimerExpired is called.
                if( voteCountdown != null ) {
                    voteCountdown.pause();
                    timeLeft.setText("0");
                }
                dlug.votingTimerExpired();
            }
        });
        hBox.add(dismissButton);
        vBox.add(hBox);

        add(vBox);
    }

    /**
     * voteCountdown is created only by prepareForVotingOn with a non-null proposal, so that call
     * must come first; reset precedes start so each ballot begins from a reset countdown.
     */
    public void startVotingTimer() {
        voteCountdown.reset();
        voteCountdown.start();
    }

    /**
     * Vote buttons lock only after a vote without unlock. The favors button is offered only in
     * that locked state and only while the current player has more than zero favors: voted, not
     * unlocked and 2 favors enables it, while 0 favors leaves it disabled.
     */
    private void updateButtons() {
        if ( voted && !unlock ) {
            voteForButton.setEnabled(false);
            voteAgainstButton.setEnabled(false);
        } else {
            voteForButton.setEnabled(true);
            voteAgainstButton.setEnabled(true);
        }
        
        if ( voted && !unlock && dlug.getCurrentPlayer().getFavors() > 0 ) {
            unlockButton.setEnabled(true);
        } else {
            unlockButton.setEnabled(false);
        }
    }

    public void propertyChange(PropertyChangeEvent e) {
        // The redraw is queued with invokeLater so Swing components are changed only on the event
        // dispatch thread, whichever thread fired the event.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Toolkit.getDefaultToolkit().beep();
                updateButtons();
                // The standing follows the sign of the tally: 2 gives PASS, -1 gives FAIL and 0
                // gives TIED.
                if (proposal.getVoteTally()>0) {
                    currentStanding.setText("PASS");
                } else if (proposal.getVoteTally()<0) {
                    currentStanding.setText("FAIL");
                } else {
                    currentStanding.setText("TIED");
                }
                votesFor.setText(""+proposal.getVotesFor());
                votesAgainst.setText(""+proposal.getVotesAgainst());
                for (int i=0; i<4; i++) {
                    Player p = dlug.getPlayer(i+1);
                    // Each box is rebuilt from the proposal's per-player counts, with glue on both
                    // ends to center the icons; a player with 3 votes for gets three yes icons.
                    forVotes[i].removeAll();
                    forVotes[i].add(Box.createHorizontalGlue());
                    for (int j=0; j<proposal.getPlayerVotesFor(p); j++) {
                        forVotes[i].add(new JLabel(GameSupport.getImage("yes.png")));
                    }
                    forVotes[i].add(Box.createHorizontalGlue());
                    againstVotes[i].removeAll();
                    againstVotes[i].add(Box.createHorizontalGlue());
                    for (int j=0; j<proposal.getPlayerVotesAgainst(p); j++) {
                        againstVotes[i].add(new JLabel(GameSupport.getImage("no.png")));
                    }
                    againstVotes[i].add(Box.createHorizontalGlue());
                }
            }

        });
    }

}
