/*
 * Plays a single-player game over a raw socket: the test joins, readies through the briefing, then
 * puts three proposals to the vote. It checks that a passed proposal takes its econ cost from the
 * budget and sets its flag on the map, and that a failed one leaves the budget alone. It also
 * checks that a passed EndTurn starts round 2 and withdraws the proposals still open. The root
 * captured from the first briefing serves only for looking up proposals by family; every later
 * check reads a fresh GameRoot sent by the server. The family helper is also used by the host
 * test.
 */
package dd.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dd.sim.Briefing;
import dd.sim.GameRoot;
import dd.sim.Proposal;
import dd.hurricane.Scenario;

import java.util.Iterator;

import org.junit.jupiter.api.Test;

class TurnServerSoloTest {

  /**
   * Scans the root's new proposals in iteration order and returns the first whose family matches,
   * or null when none does.
   */
  static Proposal family(GameRoot root, String family) {
    Iterator iter = root.getNewProposals().iterator();
    while (iter.hasNext()) {
      Proposal p = (Proposal) iter.next();
      if (p.getFamily().equals(family)) {
        return p;
      }
    }
    return null;
  }

  /** Votes on p's amendment (single player: it is put to the vote at once). */
  static String vote(RawClient c, Proposal p, int n) throws Exception {
    // With one player the amendment goes straight to a vote on p1, so the next Phase line names
    // its id and seat.
    String id = c.amend(p);
    assertEquals("Phase vote|" + id + "|p1", c.until("Phase"));
    c.send("Vote p1|" + 4 * n);  // more than 1 vote and 2 favors: not counted
    c.send("Vote p2|" + n);  // not this client's seat: not counted
    // This is the only vote that should count: for n = 1 it sends "Vote p1|1", against the
    // rejected "Vote p1|4" sent before it.
    c.send("Vote p1|" + n);
    c.send("VotingTimerExpired p1");
    // The first Vote line echoed back must be the valid one, which shows the two earlier votes
    // were dropped.
    assertEquals("Vote p1|" + n, c.until("Vote"));
    // Returns the id, a space, then the outcome line, so callers recover the id by cutting at the
    // first space.
    return id + " " + c.until("Outcome");
  }

  @Test
  void soloGameJoinsVotesAndEndsTheRound() throws Exception {
    // The true argument starts the solo setup, whose single seat the next join takes.
    TurnServer.startServer(true);
    RawClient c = new RawClient();
    c.send("JoinGame 5|nobody");
    assertEquals("YouArePlayer 1|p1", c.until("YouArePlayer"));
    c.until("JoinedGame");
    assertEquals("Phase setup", c.until("Phase"));
    c.until("Briefing");
    // Reads the serialized briefing up to its delimiter line and keeps its root for proposal
    // lookups.
    GameRoot root = ((Briefing) c.read("**briefingDone**")).getGameRoot();
    c.send("Ready p1");
    assertEquals("Done p1", c.until("Done"));
    assertEquals("Phase negotiate", c.until("Phase"));

    // passes: paid for, flagged, the new root follows
    Proposal p = family(root, "Education");
    float money = root.getScenario().getCurrentEconBudget();
    String out = vote(c, p, 1);
    String id = out.substring(0, out.indexOf(' '));
    assertTrue(out.startsWith(id + " Outcome " + id + "|Passed|"), out);
    c.until("GameRoot");
    GameRoot r = (GameRoot) c.read("**gamerootDone**");
    Scenario s = r.getScenario();
    // The floats are compared exactly, so the budget must fall by precisely the proposal's econ
    // cost.
    assertEquals(money - p.getEconCost(), s.getCurrentEconBudget());
    assertTrue(s.getMap().getLayer("proposals").isSet("Education"));
    assertEquals("Passed", r.proposal(id).getStatus());
    assertEquals("Phase negotiate", c.until("Phase"));

    // fails, with 2 favors spent
    out = vote(c, family(root, "Highway"), -3);
    assertTrue(out.indexOf("|Failed|") > 0, out);
    c.until("GameRoot");
    // The failed vote is compared with the budget after Education passed, not with the starting
    // budget.
    assertEquals(s.getCurrentEconBudget(),
                 ((GameRoot) c.read("**gamerootDone**")).getScenario().getCurrentEconBudget());

    // EndTurn ends the round: open proposals are withdrawn, round 2 begins
    out = vote(c, family(root, "EndTurn"), 1);
    assertTrue(out.indexOf("|Passed|") > 0, out);
    c.until("Briefing");
    r = ((Briefing) c.read("**briefingDone**")).getGameRoot();
    assertEquals(2, r.getScenario().getTurn());
    // Sewers was never voted on; its id comes from the first-round root, and in the new round it
    // reads Withdrawn.
    assertEquals("Withdrawn", r.proposal(family(root, "Sewers").getProposalID()).getStatus());
  }
}
