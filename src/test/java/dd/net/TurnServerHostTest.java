/*
 * Starts a multi-player turn server holding one game and drives it over raw sockets with two
 * clients. Client a joins seat 2 of "Team 1", and robots take the other three seats, so the
 * briefing arrives and the game starts. A second client is refused while every seat is taken. Once
 * a's socket closes, the listing marks seat 2 with an asterisk, and client b takes that seat back
 * with ReJoinGame.
 */
package dd.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dd.sim.GameRoot;

import org.junit.jupiter.api.Test;

class TurnServerHostTest {

  @Test
  void robotsFillTheGameAndPlayersRejoin() throws Exception {
    TurnServer.startServer(false).createGame("Team 1", 1, null);
    RawClient a = new RawClient();
    a.send("ListGames");
    assertEquals("GameList 5|Team 1|p1:|p2:|p3:|p4:", a.until("GameList"));
    a.send("JoinGame Team 1");
    a.until("JoinedGame");
    // The client picks its seat by number; the server answers with that seat's player id.
    a.send("JoinGame 2|Ann");
    assertEquals("YouArePlayer 2|p2", a.until("YouArePlayer"));
    a.until("GameRoot");  // the window's chat knows the player before the game starts
    assertEquals("Ann", ((GameRoot) a.read("**gamerootDone**")).player("p2").getName());
    a.until("Briefing");  // three robots joined: the game started
    a.send("Ready p2");
    a.until("Phase negotiate");

    RawClient b = new RawClient();
    b.send("JoinGame 5|Eve");
    assertEquals("ErrorMessage The game is full", b.until("ErrorMessage"));
    // Closing a's socket is what leaves seat 2 free for b to reclaim.
    a.socket.close();
    String list;
    // The disconnect only shows up in the listing some time after the close, so the test keeps
    // polling until the asterisk appears.
    do {
      b.send("ListGames");
      list = b.until("GameList");
    } while (list.indexOf('*') < 0);
    assertEquals("GameList 5|Team 1 (full)|p1:Robot|p2:Ann*|p3:Robot|p4:Robot", list);

    b.send("ReJoinGame 2|Team 1");
    assertEquals("YouArePlayer 2|p2", b.until("YouArePlayer"));
    b.until("GameRoot");
    GameRoot root = (GameRoot) b.read("**gamerootDone**");
    assertEquals("Phase negotiate", b.until("Phase"));

    // the robots vote for it
    String id = b.amend(TurnServerSoloTest.family(root, "Education"));
    b.send("Call p2|" + id);
    b.send("VotingTimerExpired p2");
    // p2 never votes, so the tally of 3 comes from the robots alone.
    assertEquals("Outcome " + id + "|Passed|Passed with a tally of 3", b.until("Outcome"));
  }
}
