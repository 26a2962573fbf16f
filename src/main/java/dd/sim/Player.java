package dd.sim;

/** A player of a game: its id ("p1".."p4"), name, role, the votes it
    has on the proposal up for vote, and its favors, each of which buys
    one extra vote. */
public class Player extends SimObject {

    private static Player nobody = new Player("p0", "Nobody", "--");

    public Player() {
    }

    public Player(String id, String name, String role) {
	setAttribute("playerID", id);
	setAttribute("name", name);
	setAttribute("role", role);
	setAttribute("votes", 0);
	setAttribute("favors", 2);
	setConnected(false);
    }

    /** The placeholder for an unknown owner, and player p0. */
    public static Player nobody() {
	return nobody;
    }

    public String getPlayerID() {
	return (String)getObjectAttribute("playerID");
    }

    public String getName() {
	return (String)getObjectAttribute("name");
    }

    public void setName(String name) {
	setAttribute("name", name);
    }

    public String getRole() {
	return (String)getObjectAttribute("role");
    }

    public boolean isConnected() {
	return isSet("connected");
    }

    public void setConnected(boolean connected) {
	setAttribute("connected", connected);
    }

    public int getVotes() {
	return (int)getAttribute("votes");
    }

    public void setVotes(int votes) {
	setAttribute("votes", votes);
    }

    public int getFavors() {
	return (int)getAttribute("favors");
    }

    /** Spends n votes: first the player's votes, then a favor for each
	vote beyond them. */
    public void spendVotes(int n) {
	int votes = getVotes();
	if (n > votes) {
	    incrementAttribute("favors", votes - n);
	    n = votes;
	}
	setVotes(votes - n);
    }

    public void reset() {
	setVotes(0);
    }
}
