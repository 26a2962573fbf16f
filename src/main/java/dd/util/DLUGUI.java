/*
 * Lists the game events a TurnClient reports to its user interface, on top of those of UI;
 * DLUGUIHelper implements it by forwarding each call to Main on the Swing event thread, in order.
 */
package dd.util;

import dd.sim.Briefing;
import dd.sim.GameRoot;
import dd.sim.Player;
import dd.sim.Proposal;

/** The game events that a TurnClient passes on to its user interface. */
public interface DLUGUI extends UI {
    public void availableGames(String[] games);
    public void joinedGame();
    public void setNumber(String playerNumber);
    public void setRoot(GameRoot root);
    public void startBriefing(Briefing b);
    public void unpauseUI();
    public void notifyUser(String message);
    public void gameMessage(String message);
    public void errorMessage(String message);
    public void doneNotify(Player p);
    public void startVotingTimer();
    public void endVote();
    public void beginSetupPhase();
    public void beginNegotiationPhase();
    public void prepareForVotingOn(Proposal p);
    public void startVote();
    public void gameEnded();
}
