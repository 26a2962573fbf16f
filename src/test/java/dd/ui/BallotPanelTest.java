/*
 * Builds a ballot for a Retrofit proposal in a four-player game and casts 2 votes for from p1 and
 * 1 against from p3 through the root. The test then lets Swing catch up and checks the labels:
 * PASS, the counts, the player names, and one yes or no icon per vote.
 */
package dd.ui;

import static org.junit.jupiter.api.Assertions.*;

import dd.hurricane.Main;
import dd.hurricane.proposals.turn1.Retrofit;
import dd.sim.GameRoot;
import dd.sim.Player;
import dd.sim.Proposal;

import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class BallotPanelTest {

    @Test
    void ballotShowsTheTallyAfterVotesArrive() throws Exception {
	Main m = new Main();
	GameRoot root = m.getRoot();
	// Four seats are added so the ballot lists every player, voters and non-voters alike.
	for (int i = 1; i <= 4; i++)
	    root.getPlayers().put("p" + i, new Player("p" + i, "Name" + i, "role"));
	Proposal p = new Retrofit();
	BallotPanel b = new BallotPanel(m);
	b.prepareForVotingOn(p);
	root.castVote(root.player("p1"), p, 2);
	root.castVote(root.player("p3"), p, -1);
	// The empty invokeAndWait waits for every Swing event queued before it, so updates posted by
	// the votes are on screen before the panel is read.
	SwingUtilities.invokeAndWait(new Runnable() { public void run() { } });

	List t = SwingFind.texts(b);
	assertTrue(t.containsAll(List.of("PASS", "2", "1", "Name1", "Name4")), t.toString());
	// p1's two votes for show as two yes icons, and p3's single vote against as one no icon.
	assertEquals(2, icons(b, "yes.png"));
	assertEquals(1, icons(b, "no.png"));
    }

    /** The vote icons shown, without the vote buttons. */
    private int icons(BallotPanel b, String name) {
	// Matches icons by the end of their toString, so it only counts icons whose string form ends
	// in the image file name.
	int n = 0;
	List l = SwingFind.all(b, JLabel.class);
	for (int i = 0; i < l.size(); i++) {
	    Object icon = ((JLabel)l.get(i)).getIcon();
	    if (icon != null && icon.toString().endsWith(name)) n++;
	}
	return n;
    }
}
