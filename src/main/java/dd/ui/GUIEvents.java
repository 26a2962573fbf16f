package dd.ui;

import dd.sim.GameRoot;
import dd.sim.Player;
import dd.sim.Proposal;

import java.awt.Color;
import java.util.HashMap;

/** What the game's panels ask of the game client. */
public interface GUIEvents {
    public void castVote(Proposal p, int vote);
    public Player getPlayer(int playerNumber);
    public Color getColor(Player p);
    public Color getColor(Proposal p);
    public void votingTimerExpired();
    public Player getCurrentPlayer();
    public void briefingEnded();
    /** The ProposalVisualizers to show on a briefing's map. */
    public HashMap getPropViz();
    public void setHelpContent(String resourcePath);
    /** The configured proposal from a ProposalView's OK button. */
    public void editingComplete(Proposal p);
    public void setSelectedProposal(Proposal p);
    public MapView getMapView();
    public GameRoot getRoot();
}
