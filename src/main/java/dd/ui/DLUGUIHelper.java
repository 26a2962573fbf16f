/*
 * Implements DLUGUI by queuing each call as a Runnable with SwingUtilities.invokeLater, so the
 * caller returns at once and Main's method of the same name later runs on the Swing event thread.
 * That thread runs the runnables in the order they were posted, so Main handles the events in the
 * order they came. Arguments are captured as final references, so Main sees each object as it is
 * when the runnable runs, not as it was at the call.
 */
package dd.ui;

import dd.hurricane.Main;
import dd.sim.Briefing;
import dd.sim.GameRoot;
import dd.sim.Player;
import dd.sim.Proposal;
import dd.util.DLUGUI;

import javax.swing.SwingUtilities;

/** Passes every call of the TurnClient's network thread to the Main on
    the Swing event thread, in order. */
public class DLUGUIHelper implements DLUGUI {

    /**
     * Every forwarded call ends in this Main, set once by the constructor.
     */
    private Main main;

    public DLUGUIHelper(Main m) {
	main = m;
    }

    /**
     * Never waits for the runnable, so the calling thread is not held up by the UI.
     */
    private void later(Runnable r) {
	SwingUtilities.invokeLater(r);
    }

    public void lostServer() {
	later(new Runnable() { public void run() { main.lostServer(); } });
    }

    public void disableUI() {
	later(new Runnable() { public void run() { main.disableUI(); } });
    }

    public void enableUI() {
	later(new Runnable() { public void run() { main.enableUI(); } });
    }

    public void availableGames(final String[] games) {
	later(new Runnable() { public void run() { main.availableGames(games); } });
    }

    public void joinedGame() {
	later(new Runnable() { public void run() { main.joinedGame(); } });
    }

    public void setNumber(final String playerNumber) {
	later(new Runnable() { public void run() { main.setNumber(playerNumber); } });
    }

    public void setRoot(final GameRoot root) {
	later(new Runnable() { public void run() { main.setRoot(root); } });
    }

    public void startBriefing(final Briefing b) {
	later(new Runnable() { public void run() { main.startBriefing(b); } });
    }

    public void unpauseUI() {
	later(new Runnable() { public void run() { main.unpauseUI(); } });
    }

    public void notifyUser(final String message) {
	later(new Runnable() { public void run() { main.notifyUser(message); } });
    }

    public void gameMessage(final String message) {
	later(new Runnable() { public void run() { main.gameMessage(message); } });
    }

    public void errorMessage(final String message) {
	later(new Runnable() { public void run() { main.errorMessage(message); } });
    }

    public void doneNotify(final Player p) {
	later(new Runnable() { public void run() { main.doneNotify(p); } });
    }

    /**
     * Only queues the request: the timer starts when the event thread reaches it, after anything
     * posted before.
     */
    public void startVotingTimer() {
	later(new Runnable() { public void run() { main.startVotingTimer(); } });
    }

    public void endVote() {
	later(new Runnable() { public void run() { main.endVote(); } });
    }

    public void beginSetupPhase() {
	later(new Runnable() { public void run() { main.beginSetupPhase(); } });
    }

    public void beginNegotiationPhase() {
	later(new Runnable() { public void run() { main.beginNegotiationPhase(); } });
    }

    public void prepareForVotingOn(final Proposal p) {
	later(new Runnable() { public void run() { main.prepareForVotingOn(p); } });
    }

    public void startVote() {
	later(new Runnable() { public void run() { main.startVote(); } });
    }

    public void gameEnded() {
	later(new Runnable() { public void run() { main.gameEnded(); } });
    }
}
