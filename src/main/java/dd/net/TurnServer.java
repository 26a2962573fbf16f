package dd.net;

import dd.sim.Briefing;
import dd.sim.GameRoot;
import dd.sim.Player;
import dd.sim.Proposal;
import dd.sim.SimObject;
import dd.ui.Robot;
import dd.util.DelimReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.StringTokenizer;

/**
 * The game server: one game of four seats, played in rounds of a briefing,
 * then proposals and votes. Robots take the seats no human takes.
 * All game messages are handled and sent under this object's lock, so the
 * lines of two payloads never interleave.
 */
public class TurnServer extends NetServer implements GameServer {

  /**
   * Shared by every server in the process and changed only through the synchronized nextID, so
   * proposal ids never repeat within a run.
   */
  private static int lastID = 0;

  private boolean single;
  private GameRoot root;
  private Random rng = new Random();
  /** Seated connections: Client to player id. */
  private HashMap seats = new HashMap();
  /** Players done with the briefing (Ready) or the vote (VotingTimerExpired). */
  private HashSet done = new HashSet();
  /** The current phase as sent: setup, negotiate, vote|id|pid or done. */
  private String phase = "setup";
  /** The XML of the current briefing; null before the game starts. */
  private String briefing;

  private TurnServer(boolean single) throws IOException {
    super("127.0.0.1");
    setGame(this);
    this.single = single;
  }

  /** Starts a server on DEFAULT_PORT; in single-player mode its game at once. */
  public static TurnServer startServer(boolean single) {
    return startServer(single, null);
  }

  /** Starts a server and registers it as the named venue. */
  public static TurnServer startServer(boolean single, String venue) {
    TurnServer ts;
    try {
      ts = new TurnServer(single);
    } catch (IOException e) {
      throw new RuntimeException("Cannot start the game server: " + e);
    }
    // In single-player mode the game exists before anyone connects, with one human seat.
    if (single) {
      ts.createGame("Solo", 1, null);
    }
    if (venue != null) {
      try {
        ts.registerVenue(venue);
      } catch (IOException e) {
        ts.log.error("Cannot register the venue " + venue + ": " + e);
      }
    }
    return ts;
  }

  /** Sets up the one game of this server, from a saved root if given. */
  public synchronized void createGame(String name, int humans, GameRoot saved) {
    root = (saved == null) ? new GameRoot() : saved;
    root.setGameName(name);
    root.setHumanPlayers(humans);
    // All four players always exist. An empty name marks a free seat, which is what seated()
    // counts.
    for (int i = 1; i <= 4; i++) {
      root.getPlayers().put("p" + i, new Player("p" + i, "", root.roleForPlayer(i)));
    }
  }

  /** Seeds the one Random of the game. */
  public synchronized void setRNGSeed(int seed) {
    rng = new Random(seed);
  }

  /** A new proposal id, unique in this process. */
  public static synchronized String nextID() {
    return String.valueOf(++lastID);
  }

  /** A new connection waits for its JoinGame. */
  public void addPlayer(Client c) {
  }

  /** Marks the client's player disconnected; the others need not wait for it. */
  public synchronized void lostClient(Client c) {
    String pid = (String) seats.remove(c);
    if (pid != null) {
      root.player(pid).setConnected(false);
      checkDone();
    }
  }

  /**
   * Handles one raw line of a client: the command word, then its payload.
   * An amendment's XML is read from the client before the lock is taken.
   */
  public void handleMessage(String line, Client c) {
    // The amendment's XML is read up to its delimiter line outside the lock, so a client slow to
    // send it cannot hold up every other client's messages.
    Proposal amended = !line.equals("Amendment") ? null : (Proposal) SimObject.readFromXML(
      new DelimReader(c.getReader(), "**proposalDone**"));
    synchronized (this) {
      if (line.startsWith("[")) {
        return;  // [ignore], [none], [yes]
      }
      // The command word ends at the first space. Without a space the payload is "".
      int i = line.indexOf(' ');
      String cmd = (i < 0) ? line : line.substring(0, i);
      String msg = (i < 0) ? "" : line.substring(i + 1);
      StringTokenizer st = new StringTokenizer(msg, "|");
      String pid = (String) seats.get(c);

      if (cmd.equals("register")) {
        handleRegister(cmd, msg, c);
      } else if (cmd.equals("ListGames")) {
        c.sendMessage("GameList " + gameList());
      } else if (cmd.equals("CreateNewGame")) {
        createGame(msg, 1, null);
      } else if (cmd.equals("JoinGame") && msg.indexOf('|') < 0) {
        c.sendMessage("JoinedGame");
      } else if (cmd.equals("JoinGame")) {
        join(c, Integer.parseInt(st.nextToken()), st.nextToken(), false);
      } else if (cmd.equals("ReJoinGame")) {
        join(c, Integer.parseInt(st.nextToken()), null, true);
      } else if (cmd.equals("Ready")) {
        // The payload must name the sender's own seat, so one client cannot mark another done.
        // Ready counts only during setup, after a briefing has been sent.
        if (briefing != null && phase.equals("setup") && msg.equals(pid)) {
          sendAll("Done " + msg);
          done.add(msg);
          checkDone();
        }
      } else if (amended != null) {
        amendment(amended, pid);
      } else if (cmd.equals("Call") && st.nextToken().equals(pid)) {
        call(pid, st.nextToken());
      } else if (cmd.equals("Vote") && st.nextToken().equals(pid)) {
        vote(pid, Integer.parseInt(st.nextToken()));
      } else if (cmd.equals("VotingTimerExpired")) {
        if (phase.startsWith("vote") && msg.equals(pid)) {
          sendAll("Done " + msg);
          done.add(msg);
          checkDone();
        }
      } else if (cmd.equals("Withdraw")) {
        Proposal p = root.proposal(msg);
        // Only the proposal's owner can withdraw it.
        if (p != null && pid != null && pid.equals(p.getOwnerID())) {
          p.setStatus("Withdrawn");
          sendAll("Outcome " + msg + "|Withdrawn|#");
        }
      } else if (cmd.equals("RandomProposal")) {
        Proposal p = randomProposal();
        // The random proposal goes only to the asking client, not to the table.
        send(c, "RandomProposal", p.writeXML(), "**proposalDone**");
      } else if (cmd.equals("Opinion") || cmd.equals("chat")) {
        // Opinions and chat are relayed verbatim to every seated client, the sender included.
        sendAll(line);
      }
    }
  }

  /** GameList payload: 5|<game>[ (full)]|p1:<name>[*]|...|p4:<name>[*]. */
  private String gameList() {
    if (root == null) {
      return "0";
    }
    String s = "5|" + root.getGameName();
    // The game shows as full once the seats taken reach the number of humans, although robots may
    // still join.
    if (seated() >= root.getHumanPlayers()) {
      s += " (full)";
    }
    for (int i = 1; i <= 4; i++) {
      Player p = root.player("p" + i);
      s += "|p" + i + ":" + p.getName();
      // A star marks a taken seat whose player has disconnected and can be rejoined.
      if (p.getName().length() > 0 && !p.isConnected()) {
        s += "*";
      }
    }
    return s;
  }

  /** The number of seats taken (a disconnected player keeps its seat). */
  private int seated() {
    int n = 0;
    for (int i = 1; i <= 4; i++) {
      if (root.player("p" + i).getName().length() > 0) {
        n++;
      }
    }
    return n;
  }

  /**
   * Seats the client: in the asked role if free, else in the first free one;
   * on a rejoin, only in a disconnected role. When the human seats are filled
   * the robots start; when every seat is filled the first round starts.
   */
  private void join(Client c, int role, String name, boolean rejoin) {
    // A role outside 1..4 (Robot asks for 5) leaves p null, so the first free seat is taken.
    Player p = (role >= 1 && role <= 4) ? root.player("p" + role) : null;
    if (rejoin) {
      if (p == null || p.isConnected() || p.getName().length() == 0) {
        c.sendMessage("ErrorMessage That player cannot be rejoined");
        return;
      }
    } else {
      // Single-player games seat one client. Others seat four, robots included.
      if (seated() >= (single ? 1 : 4)) {
        c.sendMessage("ErrorMessage The game is full");
        return;
      }
      // This always ends on a free seat, because fewer seats are taken than the limit just
      // checked.
      for (int i = 1; p == null || p.getName().length() > 0; i++) {
        p = root.player("p" + i);  // the asked role is taken: the first free one
      }
      p.setName(name);
    }
    p.setConnected(true);
    seats.put(c, p.getPlayerID());
    c.sendMessage("YouArePlayer " + p.getPlayerID().substring(1) + "|" + p.getPlayerID());
    c.sendMessage("JoinedGame");
    // "Phase setup" is always sent first. A rejoining client then gets the real phase, or during
    // setup the current briefing.
    c.sendMessage("Phase setup");
    send(c, "GameRoot", root.writeXML(), "**gamerootDone**");
    // A rejoin never starts robots or a round, since both already happened when the seat was first
    // filled.
    if (rejoin) {
      if (!phase.equals("setup")) {
        c.sendMessage("Phase " + phase);
      } else if (briefing != null) {
        send(c, "Briefing", briefing, "**briefingDone**");
      }
      return;
    }
    int n = seated();
    // Robots start exactly when the last human is seated. Their own joins then raise the count to
    // four and start the first round.
    if (!single && n == root.getHumanPlayers()) {
      startRobots(4 - n);
    }
    if (n == (single ? 1 : 4)) {
      nextRound();
    }
  }

  /** Starts n robots in this process, on their own thread. */
  private void startRobots(final int n) {
    // Robots run on their own thread, so the caller, which holds this server's lock, does not wait
    // on their connections.
    new Thread(new Runnable() {
      public void run() {
        for (int i = 0; i < n; i++) {
          new Robot().run("Robot");
        }
      }
    }).start();
  }

  /** Puts an amendment, read on the client's thread, on the table. */
  private void amendment(Proposal p, String pid) {
    // An amendment always gets a new id, is Played, and is owned by the sender, whatever its XML
    // says.
    p.setProposalID(nextID());
    p.setStatus("Played");
    p.setOwnerID(pid);
    root.getProposalRegistry().put(p.getProposalID(), p);
    sendAll("Proposal " + p.getProposalID(), p.writeXML(), "**proposalDone**");
    // With no one else to call it, a single player's amendment goes to the vote at once.
    if (single) {
      call(pid, p.getProposalID());
    }
  }

  /** Puts a proposal to the vote. */
  private void call(String pid, String id) {
    Proposal p = root.proposal(id);
    // Only an active proposal can be called, and only during negotiation.
    if (p == null || !p.isActive() || !phase.equals("negotiate")) {
      return;
    }
    root.setUpForVote(p);
    done.clear();
    // The phase names the proposal and its caller, as "vote|12|p3".
    setPhase("vote|" + id + "|" + pid);
    sendAll("ResetVotingTimer");
  }

  /** Counts a vote while the player has votes, or favors for extra ones. */
  private void vote(String pid, int n) {
    Player pl = root.player(pid);
    Proposal p = root.getUpForVote();
    // A negative n votes against. The size of n may not exceed votes plus favors: with 2 votes and
    // 1 favor, -3 is allowed and 4 is not.
    if (p == null || pl == null || Math.abs(n) > pl.getVotes() + pl.getFavors()) {
      return;
    }
    root.castVote(pl, p, n);
    sendAll("Vote " + pid + "|" + n);
  }

  /** Moves on once every connected player is done with the briefing or vote. */
  private void checkDone() {
    // Disconnected players are not waited for. With no one connected the set is empty and the
    // phase moves on.
    if (briefing == null || !done.containsAll(root.getConnectedPlayers().keySet())) {
      return;
    }
    if (phase.equals("setup")) {
      done.clear();
      setPhase("negotiate");
    } else if (phase.startsWith("vote")) {
      endVote();
    }
  }

  /**
   * Ends the vote: a positive tally that is still affordable passes and is
   * enacted. Then the new root, and the next phase or round.
   */
  private void endVote() {
    Proposal p = root.getUpForVote();
    int tally = p.getVoteTally();
    // A tie fails. Affordability is checked again at the end, so a proposal can win the vote and
    // still fail.
    boolean pass = tally > 0 && !root.currentlyTooCostly(p);
    root.setUpForVote(null);
    String text = "Passed with a tally of " + tally;
    if (pass) {
      p.setStatus("Passed");
      p.enact(root, rng);
      // Passed is not active, so this withdraws only the other open proposals of the same family.
      withdraw(p.getFamily());
    } else {
      p.setStatus("Failed");
      // The text reads, for example, "Failed with a tally of 3, too costly".
      text = "Failed with a tally of " + tally + (tally > 0 ? ", too costly" : "");
    }
    sendAll("Outcome " + p.getProposalID() + "|" + p.getStatus() + "|" + text);
    sendAll("GameRoot", root.writeXML(), "**gamerootDone**");
    done.clear();
    // Only a passed EndTurn-family proposal ends the round.
    if (pass && p.getFamily().startsWith("EndTurn")) {
      nextRound();
    } else {
      setPhase("negotiate");
    }
  }

  /** Withdraws the New or Played proposals of the family (null: of all). */
  private void withdraw(String family) {
    Iterator iter = root.getProposals().iterator();
    while (iter.hasNext()) {
      Proposal p = (Proposal) iter.next();
      if (p.isActive() && (family == null || family.equals(p.getFamily()))) {
        p.setStatus("Withdrawn");
      }
    }
  }

  /** Ends the round and sends the next briefing; the final one ends the game. */
  private void nextRound() {
    // Every open proposal of the ending round is withdrawn before the next briefing.
    withdraw(null);
    Briefing b = root.getScenario().nextTurn(root, rng);
    briefing = b.writeXML();
    done.clear();
    // No Phase message is sent here. Clients learn of the new round from the Briefing.
    phase = "setup";
    sendAll("Briefing", briefing, "**briefingDone**");
    // After the final briefing the phase becomes done, and Ready no longer counts.
    if (b.getFinal()) {
      setPhase("done");
    }
  }

  /**
   * A random New proposal of the round that has an affordable configuration,
   * in a random one of those (the round's EndTurn when none is affordable).
   */
  private Proposal randomProposal() {
    ArrayList choices = new ArrayList();
    Proposal endTurn = null;
    Iterator iter = root.getNewProposals().iterator();
    while (iter.hasNext()) {
      Proposal p = (Proposal) iter.next();
      // The last EndTurn-family proposal seen is kept as the fallback. It is null if the round
      // offers none.
      if (p.getFamily().startsWith("EndTurn")) {
        endTurn = p;
      }
      ArrayList ok = new ArrayList();
      Iterator configs = p.enumerateConfigurations().iterator();
      while (configs.hasNext()) {
        Proposal q = (Proposal) configs.next();
        if (!root.currentlyTooCostly(q)) {
          ok.add(q);
        }
      }
      if (!ok.isEmpty()) {
        choices.add(ok);
      }
    }
    if (choices.isEmpty()) {
      return endTurn;
    }
    // A proposal is drawn first, then one of its configurations, so a proposal with many
    // affordable configurations is not favored.
    List ok = (List) choices.get(rng.nextInt(choices.size()));
    return (Proposal) ok.get(rng.nextInt(ok.size()));
  }

  private void setPhase(String ph) {
    phase = ph;
    sendAll("Phase " + ph);
  }

  /** Sends a line to every seated client. */
  private void sendAll(String line) {
    // Connections that have not been seated receive nothing.
    Iterator iter = seats.keySet().iterator();
    while (iter.hasNext()) {
      ((Client) iter.next()).sendMessage(line);
    }
  }

  /** Sends a command, its XML and its delimiter line to every seated client. */
  private void sendAll(String cmd, String xml, String delim) {
    Iterator iter = seats.keySet().iterator();
    while (iter.hasNext()) {
      send((Client) iter.next(), cmd, xml, delim);
    }
  }

  /**
   * The three lines go in order. Every caller holds this server's lock, so another payload cannot
   * come between them.
   */
  private void send(Client c, String cmd, String xml, String delim) {
    c.sendMessage(cmd);
    c.sendMessage(xml);
    c.sendMessage(delim);
  }
}
