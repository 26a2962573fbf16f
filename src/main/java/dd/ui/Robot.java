package dd.ui;

import dd.net.TurnClient;
import dd.sim.Briefing;
import dd.sim.GameRoot;
import dd.sim.Player;
import dd.sim.Proposal;
import dd.util.DLUGUI;
import dd.util.Logger;

/** A computer player: it reads every briefing, votes for every proposal
 * put to the vote, and does nothing else.
 */
public class Robot implements DLUGUI {

  protected TurnClient tc;
  protected Logger log = Logger.getDefaultLog();

  public Robot() {
    serverStartup();
  }

  /** Connect to the server on this machine. */
  public void serverStartup() {
    try {
      // A failed connection exits the whole JVM, including a server that started this robot.
      tc = new TurnClient(this, TurnClient.DEFAULT_SERVER);
    } catch (Exception ex) {
      ex.printStackTrace();
      System.exit(1);
    }
  }

  /** Join the game in the first free role (null: as the single player). */
  public void run(String name) {
    // Role 5 is outside 1..4, so the server seats the robot in the first free role.
    tc.joinGame(name == null ? "nobody" : name, 5);
  }

  public void startBriefing(Briefing b) {
    tc.endBriefing();
  }

  public void startVote() {
    // The robot votes once for and then ends its vote at once, so the vote never waits on it.
    tc.vote(1);
    tc.votingTimerExpired();
  }

  public void lostServer() {}
  public void disableUI() {}
  public void enableUI() {}
  public void availableGames(String[] games) {}
  public void joinedGame() {}
  public void setNumber(String playerNumber) {}
  public void setRoot(GameRoot root) {}
  public void unpauseUI() {}
  public void notifyUser(String message) {}
  public void gameMessage(String message) {}
  public void errorMessage(String message) {}
  public void doneNotify(Player p) {}
  public void startVotingTimer() {}
  public void endVote() {}
  public void beginSetupPhase() {}
  public void beginNegotiationPhase() {}
  public void prepareForVotingOn(Proposal p) {}
  public void gameEnded() {}
}
