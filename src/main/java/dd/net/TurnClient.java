package dd.net;

import dd.sim.Briefing;
import dd.sim.GameRoot;
import dd.sim.Player;
import dd.sim.Proposal;
import dd.sim.SimObject;
import dd.util.DLUGUI;
import dd.util.DelimReader;
import dd.util.UI;

import java.util.StringTokenizer;

/**
 * A type of client responsible for client-server operation during the game.
 *
 * A client that handles turn-based game operations. The server and turn client
 * generally swap roles of "ask" and "resquest" providers. The server responds
 * to requests of various sorts (a ListGames request):
 *
 * [TURN PLAYER: ListGames ] -> SERVER [ TurnClient --> GameList ]
 */
public class TurnClient extends NetClient
{
	/**
	 * Null until YouArePlayer arrives. It is embedded in most outgoing messages.
	 */
	protected String myPlayerID;

	private GameRoot root;
	private boolean joinBypass;
	/**
	 * Volatile because the network handler writes it while the UI thread polls it.
	 */
	private volatile boolean gameListDirty;
	private int reqRole;
	private String reqName;

	/**
	 * Null until the first GameList arrives.
	 */
	private String[] games;	// all currently available games

	public GameRoot getRoot() { return root; }

	public TurnClient(UI ui, String serverName) throws Exception
	{
		super(serverName);
		setUI(ui);
		root = new GameRoot();
		joinBypass = false;
	}

	public void setupDefaultActions()
	{
		super.setupDefaultActions();

		// Signals the arrival of a GameList object to present to the user.
		addHandler("GameList", new GameListHandler());

		// Signals that we've been allocated to a certain player role in the
		// current game. JoinedGame signel causes UI to start game interaction.
		addHandler("JoinedGame", new JoinedGameHandler());

		// Signals that this client is a certain player in some game. Sets
		// myPlayerID.
		addHandler("YouArePlayer", new YouArePlayerHandler());

		// Replace locally held GameRoot with new version received from server.
		addHandler("GameRoot", new GameRootHandler());

		// Receive a briefing and the game root it carries
		addHandler("Briefing", new BriefingHandler());

		addHandler("Proposal", new ProposalHandler());

		// make amendment req
		addHandler("RandomProposal", new RandomProposalHandler());

		// attach received opinions to their proposals
		addHandler("Opinion", new OpinionHandler());

		addHandler("NotifyUser", new NotifyUserHandler());
		addHandler("ErrorMessage", new ErrorMessageHandler());
		addHandler("Done", new DoneHandler());

		addHandler("ResetVotingTimer", new ResetVotingTimerHandler());
		addHandler("Vote", new VoteHandler());

		addHandler("Outcome", new OutcomeHandler());
		addHandler("Phase", new PhaseHandler());
	}

	/** Signals the arrival of a GameList object to present to the user. */
	class GameListHandler implements Handler
	{
		public void gotCommand(String command, String message, Client client)
		{
			StringTokenizer stok = new StringTokenizer(message, "|");

			// The first field is the count and the game names follow. The count is clamped to 0
			// and to the number of names actually present, so "3|a|b" yields two games instead of
			// throwing.
			int gameCount = Integer.parseInt(stok.nextToken());
			if(gameCount < 0) gameCount = 0;
			if(gameCount > stok.countTokens()) gameCount = stok.countTokens();

			games = new String[gameCount];

			for(int i = 0; i < gameCount; i++)
			{
				games[i] = stok.nextToken();
			}

			((DLUGUI)uiClient).availableGames(games);

			// Cleared only after games is assigned and the UI is told, so a caller who sees false
			// also sees the new list.
			gameListDirty = false;
		}
	}

	public String[] getGameList()
	{
		return games;
	}

	/** Signals that we've been allocated to a certain player role in the current
     * game. JoinedGame signal causes UI to start game interaction. */
	class JoinedGameHandler implements Handler
	{
		public void gotCommand(String command, String message, Client client)
		{
			// Only the first JoinedGame after the three-argument joinGame is taken over. The flag
			// is cleared before the role request is sent, so the server's next JoinedGame reaches
			// the UI.
			if(joinBypass)
			{
				joinBypass = false;
				joinGame(reqName, reqRole);
			}
			else
			{
				((DLUGUI)uiClient).joinedGame();
			}
		}
	}

	/** Signals that this client is a certain player in some game. Passes the
     * player number to the UI and sets myPlayerID. */
    class YouArePlayerHandler implements Handler
	{
		public void gotCommand(String command, String message, Client client)
		{
			StringTokenizer stok = new StringTokenizer(message, "|");

			((DLUGUI)uiClient).setNumber(stok.nextToken());
			// The message is "number|playerID".
			myPlayerID = stok.nextToken();
		}
	}

    /** Replace locally held GameRoot with new version received from server. */
	class GameRootHandler implements Handler
	{
		public void gotCommand(String command, String message, Client client)
		{
			// The XML follows the command on the same stream and is read up to this marker. The
			// server must end the object with exactly this text.
			DelimReader r = new DelimReader(client.getReader(), "**gamerootDone**");
			root = (GameRoot)SimObject.readFromXML(r);

			((DLUGUI)uiClient).setRoot(root);
		}
	}

	//-----------------------------------------------------------------------------
	// Briefing protocol handler
	//-----------------------------------------------------------------------------

	/** Receive a briefing and the game root it carries. */
	class BriefingHandler implements Handler
	{
		public void gotCommand(String command, String message, Client client)
		{
			// Read the briefing from the stream
			DelimReader r = new DelimReader(client.getReader(), "**briefingDone**");
			Briefing b = (Briefing)SimObject.readFromXML(r);

			// Use briefing.gameroot to replace ours
			root = b.getGameRoot();

			// Start the briefing, then hand the new game root to the UI
			((DLUGUI)uiClient).startBriefing(b);
			((DLUGUI)uiClient).setRoot(root);
		}
	}

	/** Signal that "I" am done with the briefing period. Send Ready Message*/
	public void endBriefing()
	{
		sendMessage("Ready " + myPlayerID);
	}

	//-----------------------------------------------------------------------------
	// Proposal protocol handlers
	//-----------------------------------------------------------------------------

	class ProposalHandler implements Handler
	{
		public void gotCommand(String command, String message, Client client)
		{
			DelimReader r = new DelimReader(client.getReader(), "**proposalDone**");
			Proposal p = (Proposal)SimObject.readFromXML(r);

			// The message carries the proposal ID, which also keys the registry.
			p.setProposalID(message);

			root.getProposalRegistry().put(message, p);

			// If you wrote the proposal, then declare your support for it.
			if(p.getOwnerID().equals(myPlayerID))
			{
				opinion(message, "I support this proposal");
			}
		}
	}

	public void randomProposal()
	{
		sendMessage("RandomProposal");
	}

	// After getting the random proposal, pass it to amend to
	// amend.
	class RandomProposalHandler implements Handler
	{
		public void gotCommand(String command, String message, Client client)
		{
			DelimReader r = new DelimReader(client.getReader(), "**proposalDone**");
			Proposal p = (Proposal)SimObject.readFromXML(r);

			// Claim ownership and submit it as an amendment.
			p.setOwnerID(myPlayerID);
			amend(p);
		}
	}

	/** Allow the UI to determine whether a ListGames request is still waiting
	 * for its answer, and thus whether getGameList() is current. */
	public boolean gameListDirty() { return gameListDirty; }

	/** Request a list of games from the server. */
	public void listGames()
	{
		// Set before the request goes out, so a quick GameList reply cannot be overwritten by a
		// late true.
		gameListDirty = true;
		sendMessage("ListGames");
	}

	/** Join a game by name.
     * @param gameName Name of game to join */
	public void joinGame(String gameName)
	{
		sendMessage("JoinGame " + gameName);
	}

	/**
	 * Ask to rejoin a game, sending the player request and the game name.
	 */
	public void rejoinGame(String gameName, int playerRequest)
	{
		// The role and name are sent as "role|name".
		sendMessage("ReJoinGame " + playerRequest + "|" + gameName);
	}

	/**
	 * Join a game using a player role ID and a playerName.
	 * @param playerName The name the player goes by.
	 * @param playerRequest The role the player takes in the game.
	 */
    public void joinGame(String playerName, int playerRequest)
	{
		sendMessage("JoinGame " + playerRequest + "|" + playerName);
	}

	/**
	 * Joins the game <I>once it exists</I>. This is used for a convince bypass
	 * for the UI so it does not have to wait for acknowledgement from the
	 * server when the game has been created. <P>Special case for CreateNewGame.
	 * @param gameName Name of the game to join
	 * @param playerRequest ID of the requested player role
	 * @param playerName Name everyone will use for player.
	 */
	public void joinGame(String gameName, int playerRequest, String playerName)
	{
		// These fields are stored before the request is sent, because JoinedGameHandler reads them
		// when the reply arrives.
		joinBypass = true;
		reqRole = playerRequest;
		reqName = playerName;

		sendMessage("JoinGame " + gameName);
	}

	/**
     * Ask the server to create a new game.
     * @param gameName Name of the new game to be created
     */
    public void createNewGame(String gameName)
	{
		sendMessage("CreateNewGame " + gameName);
	}

    /**
	 * Ask the server to withdraw a proposal.
     * @param proposalID The ID of the proposal to be withdrawn.
     */
    public void withdraw(String proposalID)
	{
		sendMessage("Withdraw " + proposalID);
	}

	/**
	 * Send the player's opinion about a proposal to the server.
	 * @param proposalID The proposal the opinion is about.
	 * @param reasoning The reasoning for your opinnion about this proposal.
	 */
	public void opinion(String proposalID, String reasoning)
	{
		// The reasoning goes last so it may contain "|", which OpinionHandler keeps.
		sendMessage("Opinion " + myPlayerID + "|" + proposalID + "|" + reasoning);
	}

	/** Receive the player's opinion and attach it to the given Proposal object. */
	class OpinionHandler implements Handler
	{
		public void gotCommand(String command, String message, Client client)
		{
			StringTokenizer stok = new StringTokenizer(message, "|");

			String playerID = stok.nextToken();
			String proposalID = stok.nextToken();
			// Switching the delimiter set to "" makes nextToken return the whole rest of the
			// message, starting with the "|" that followed the proposal ID. substring(1) drops
			// that "|". This lets the reasoning itself contain "|": "p1|42|yes|but" gives reason
			// "yes|but". For "p1|42|" hasMoreTokens is false, so the reason is "".
			String reason = stok.hasMoreTokens() ? stok.nextToken("").substring(1) : "";

			Player player = root.player(playerID);
			Proposal prop = root.proposal(proposalID);

			// Opinions naming an unknown player or proposal are dropped.
			if((player == null) || (prop == null)) return;

			prop.setPlayerOpinion(player, reason);
		}
	}

	/**
     * Submit a proposal to the server as an amendment.
     * @param prop The proposal to send, written as XML.
     */
    public void amend(Proposal prop)
	{
		// The order is fixed: command, then XML, then the marker that the server reads up to.
		sendMessage("Amendment");
		sendMessage(prop.writeXML());
		sendMessage("**proposalDone**");
	}

	class NotifyUserHandler implements Handler
	{
		public void gotCommand(String command, String message, Client client)
		{
			((DLUGUI)uiClient).unpauseUI();
			((DLUGUI)uiClient).notifyUser(message);
			((DLUGUI)uiClient).gameMessage(message);
		}
	}

	class ErrorMessageHandler implements Handler
	{
		public void gotCommand(String command, String message, Client client)
		{
			((DLUGUI)uiClient).errorMessage(message);
		}
	}

	/**
     * Ask the server to call a vote on a proposal.
     * @param proposalID The ID of the proposal the request is for.
     */
    public void callForVote(String proposalID)
	{
		sendMessage("Call " + myPlayerID + "|" + proposalID);
	}

	class DoneHandler implements Handler
	{
		public void gotCommand(String command, String message, Client client)
		{
			// The message is the ID of the player who finished.
			root.setPlayerStatus(message, "Done");
			((DLUGUI)uiClient).doneNotify(root.player(message));
		}
	}

	class ResetVotingTimerHandler implements Handler
	{
		public void gotCommand(String command, String message, Client client)
		{
			root.resetPlayerStatus();
			((DLUGUI)uiClient).startVotingTimer();
		}
	}


	/**
     * Send this player's vote to the server.
     * @param vote A vote code signifying whether the player is for, against,
     * etc...
     */
    public void vote(int vote)
	{
		sendMessage("Vote " + myPlayerID + "|" + vote);
	}

	/**
     * Records a player's vote on the proposal currently up for vote.
     */
    class VoteHandler implements Handler
	{
		public void gotCommand(String command, String message, Client client)
		{
			StringTokenizer stok = new StringTokenizer(message, "|");

			Player player = root.player(stok.nextToken());
			// The message is "playerID|vote". The vote is applied to whichever proposal is
			// currently up for vote.
			int vote = Integer.parseInt(stok.nextToken());
			Proposal proposal = root.getUpForVote();

			root.castVote(player, proposal, vote);
		}
	}

	/**
     * Tell the server that the user has seen the voting timer expire.
     */
    public void votingTimerExpired()
	{
		sendMessage("VotingTimerExpired " + myPlayerID);
	}


	/**
     * Set the result of the Proposal that was previously called for a vote.
     */
    class OutcomeHandler implements Handler
	{
		public void gotCommand(String command, String message, Client client)
		{
			StringTokenizer stok = new StringTokenizer(message, "|");

			Proposal p = root.proposal(stok.nextToken());
			String status = stok.nextToken();
			String result = stok.nextToken();

			// An unknown ID gets a placeholder that is never registered, so the status and log
			// line still work.
			if(p == null) p = new Proposal("Unknown proposal");

			p.setStatus(status);

			if(status.equals("Played")) p.resetVoteTally();

			// Only these three statuses close the vote. Any other status just updates the
			// proposal.
			if(status.equals("Passed") || status.equals("Played") || status.equals("Failed"))
			{
				root.setUpForVote(null);
				((DLUGUI)uiClient).endVote();
				((DLUGUI)uiClient).notifyUser(result);
			}

			// A result of "#" carries no message for the game log.
			if(!"#".equals(result))
			{
				((DLUGUI)uiClient).gameMessage(p.getTitle() + ": " + result);
			}
		}
	}

	class PhaseHandler implements Handler
	{
		public void gotCommand(String command, String message, Client client)
		{
			StringTokenizer stok = new StringTokenizer(message, "|");
			String phase = stok.nextToken();
			Proposal prop;

			// Every phase message, even an unknown one, sets the phase and resets player statuses.
			root.setPhase(phase);
			root.resetPlayerStatus();

			if("setup".equals(phase))
			{
				((DLUGUI)uiClient).beginSetupPhase();
			}
			else if("negotiate".equals(phase))
			{
				((DLUGUI)uiClient).beginNegotiationPhase();
			}
			else if("vote".equals(phase))
			{
				// A vote phase message is "vote|proposalID|callerID".
				prop = root.proposal(stok.nextToken());

				root.setUpForVote(prop);
				((DLUGUI)uiClient).prepareForVotingOn(prop);
				((DLUGUI)uiClient).startVote();

				String playerID = stok.nextToken();

				if(myPlayerID.equals(playerID))
				{
					// No automatic vote is cast for the player who called it.
				}
			}
			else if("done".equals(phase))
			{
				((DLUGUI)uiClient).gameEnded();
			}
			else
			{
				root.warning("TurnClient has entered a mysterious and unknown phase!");
			}
		}
	};

	public void sendChatMessage(String user, String message)
	{
		// Looks up this client's role, so it relies on myPlayerID having been set by YouArePlayer.
		sendMessage("chat [" + root.player(myPlayerID).getRole() + " (" + user + ")] " + message);
	}
}
