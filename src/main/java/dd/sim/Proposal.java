/*
 * Keeps a proposal's settings as named attributes, its options as an ordered list of
 * ConfigParameters, and each player's vote counts in two registries. configure stores a choice
 * under the option's property name and re-records the costs, and cost, getConfigSum,
 * getDebriefingText and getLegendIcons all read those stored values back. enumerateConfigurations
 * builds every combination of options on copies, and enact charges the scenario and marks the
 * proposals layer. castVote and resetVoteTally fire a "votes" property change carrying the new
 * tally.
 */
package dd.sim;

import dd.hurricane.Scenario;
import dd.util.Registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * A proposal that the players can configure, vote on and, if it passes,
 * enact.  Its cost is its base cost plus the cost of each chosen option.
 */
public class Proposal extends SimObject implements Comparable {

    /**
     * A new proposal starts as New, with no options and empty vote and opinion registries;
     * compareTo reads the title, so sorting needs setTitle.
     */
    public Proposal() {
	setStatus("New");
	setAttribute("configParameters", new ArrayList());
	setAttribute("votesFor", new Registry());
	setAttribute("votesAgainst", new Registry());
	setAttribute("opinions", new Registry());
    }

    public Proposal(String title) {
	this();
	setTitle(title);
    }

    public void setTitle(String title) {
	setAttribute("title", title);
    }

    public String getTitle() {
	return (String)getObjectAttribute("title");
    }

    /** The family names the proposal's resources and its flag on the
	proposals layer. */
    public void setFamily(String family) {
	setAttribute("family", family);
    }

    public String getFamily() {
	return (String)getObjectAttribute("family");
    }

    public void setDescription(String description) {
	setAttribute("description", description);
    }

    public String getDescription() {
	return (String)getObjectAttribute("description");
    }

    public void setTurn(int turn) {
	setAttribute("turn", turn);
    }

    public int getTurn() {
	return (int)getAttribute("turn");
    }

    public void setProposalID(String id) {
	setAttribute("proposalID", id);
    }

    public String getProposalID() {
	return (String)getObjectAttribute("proposalID");
    }

    public void setOwnerID(String playerID) {
	setAttribute("ownerID", playerID);
    }

    public String getOwnerID() {
	return (String)getObjectAttribute("ownerID");
    }

    public void setStatus(String status) {
	setAttribute("proposalStatus", status);
    }

    public String getStatus() {
	return (String)getObjectAttribute("proposalStatus");
    }

    /** New or Played: still on the table. */
    public boolean isActive() {
	// Any other status, or none, counts as inactive.
	return "New".equals(getStatus()) || "Played".equals(getStatus());
    }

    public int compareTo(Object o) {
	return getTitle().compareTo(((Proposal)o).getTitle());
    }

    /** The debriefingText, or else debriefingStart, the texts of the
	chosen options and debriefingEnd. */
    public String getDebriefingText() {
	// A fixed debriefingText wins outright; only without it is the text built from the options as
	// configured.
	String text = (String)getObjectAttribute("debriefingText");
	if (text != null) return text;
	text = (String)getObjectAttribute("debriefingStart");
	Iterator iter = getConfigParameters().iterator();
	while (iter.hasNext()) {
	    ConfigParameter c = (ConfigParameter)iter.next();
	    Object more = null;
	    // A set boolean adds its own debriefingText, a choice option adds the debriefingTexts
	    // entry at its chosen index, and any other option adds nothing.
	    if ("boolean".equals(c.getType()) && isSet(c.getPropertyName()))
		more = c.getObjectAttribute("debriefingText");
	    ArrayList texts = (ArrayList)c.getObjectAttribute("debriefingTexts");
	    if (texts != null && choiceIndex(c) >= 0)
		more = texts.get(choiceIndex(c));
	    if (more != null) text += " " + more;
	}
	String end = (String)getObjectAttribute("debriefingEnd");
	// debriefingEnd is appended with no space before it, unlike the option texts.
	return end == null ? text : text + end;
    }

    public void addConfigParameter(ConfigParameter c) {
	((ArrayList)getObjectAttribute("configParameters")).add(c);
    }

    public Collection getConfigParameters() {
	return (ArrayList)getObjectAttribute("configParameters");
    }

    public void configure(ConfigParameter c, String choice) {
	// The choice is stored under the option's property name, the key that choiceIndex, cost and
	// getConfigSum read; the costs are then recorded again to match.
	setAttribute(c.getPropertyName(), choice);
	calculateCosts();
    }

    public void configure(ConfigParameter c, boolean on) {
	setAttribute(c.getPropertyName(), on);
	calculateCosts();
    }

    /**
     * The position of the stored choice in the option's choices, or -1 when nothing or an unlisted
     * value is stored; with choices [Low, High] and High stored it is 1.
     */
    private int choiceIndex(ConfigParameter c) {
	ArrayList choices = (ArrayList)c.getObjectAttribute("choices");
	return choices.indexOf(getObjectAttribute(c.getPropertyName()));
    }

    public float getEconCost() {
	return cost("baseEconCost", "dEconCost", "choiceDECost");
    }

    public float getSocialCost() {
	return cost("baseSocialCost", "dSocialCost", "choiceDSCost");
    }

    /**
     * Adds the base cost, the delta of each set boolean, and each choice option's delta at its
     * chosen index. Example: base 10, a set boolean with dEconCost 5, and choice index 1 of
     * choiceDECost [0, 3, 7] give 10 + 5 + 3 = 18. Choice deltas are read as Integers, boolean
     * deltas as floats with 0 as default.
     */
    private float cost(String base, String delta, String choiceDelta) {
	float cost = getAttribute(base, 0f);
	Iterator iter = getConfigParameters().iterator();
	while (iter.hasNext()) {
	    ConfigParameter c = (ConfigParameter)iter.next();
	    if ("boolean".equals(c.getType())) {
		if (isSet(c.getPropertyName()))
		    cost += c.getAttribute(delta, 0f);
	    } else if (choiceIndex(c) >= 0) {
		ArrayList deltas = (ArrayList)c.getObjectAttribute(choiceDelta);
		cost += ((Integer)deltas.get(choiceIndex(c))).intValue();
	    }
	}
	return cost;
    }

    /** Records the costs of the current configuration. */
    public void calculateCosts() {
	// Keeps the two sums as attributes; both configure methods call this after each change.
	setAttribute("econCost", getEconCost());
	setAttribute("socialCost", getSocialCost());
    }

    /** The labels of the chosen options, in order. */
    public String getConfigSum() {
	// A choice option adds its stored value, and a boolean adds its label only when set: choice
	// High then a set boolean labeled Levee give "High Levee", trim dropping the leading space.
	String sum = "";
	Iterator iter = getConfigParameters().iterator();
	while (iter.hasNext()) {
	    ConfigParameter c = (ConfigParameter)iter.next();
	    if (!"boolean".equals(c.getType()))
		sum += " " + getObjectAttribute(c.getPropertyName());
	    else if (isSet(c.getPropertyName()))
		sum += " " + c.getLabel();
	}
	return sum.trim();
    }

    /** A configured copy of this proposal for each combination of its
	options. */
    public List enumerateConfigurations() {
	// Starts from one duplicate and, for each option, replaces every configuration by one per
	// value: a boolean doubles the list, a three-way choice triples it, so a boolean then a
	// three-way choice give 1, 2, then 6 configurations. Only copies are configured, never this
	// proposal.
	ArrayList configs = new ArrayList();
	configs.add(duplicate());
	Iterator iter = getConfigParameters().iterator();
	while (iter.hasNext()) {
	    ConfigParameter c = (ConfigParameter)iter.next();
	    ArrayList next = new ArrayList();
	    for (int i=0; i<configs.size(); i++) {
		Proposal p = (Proposal)configs.get(i);
		if ("boolean".equals(c.getType())) {
		    for (int on=0; on<2; on++) {
			Proposal q = (Proposal)p.duplicate();
			// configure also records this copy's costs.
			q.configure(c, on == 1);
			next.add(q);
		    }
		} else {
		    ArrayList choices = (ArrayList)c.getObjectAttribute("choices");
		    for (int j=0; j<choices.size(); j++) {
			Proposal q = (Proposal)p.duplicate();
			q.configure(c, (String)choices.get(j));
			next.add(q);
		    }
		}
	    }
	    configs = next;
	}
	return configs;
    }

    /** The legend icons of the proposal and of its chosen options. */
    public Set getLegendIcons() {
	// A set, so an icon shared by several options appears once.
	HashSet s = new HashSet();
	if (getObjectAttribute("legendIcon") != null)
	    s.add(getObjectAttribute("legendIcon"));
	Iterator iter = getConfigParameters().iterator();
	while (iter.hasNext()) {
	    ConfigParameter c = (ConfigParameter)iter.next();
	    ArrayList icons = (ArrayList)c.getObjectAttribute("choiceLegendIcons");
	    // A set boolean with a legendIcon adds it; otherwise, when the option has
	    // choiceLegendIcons and a stored choice, the icon at that index is added.
	    if ("boolean".equals(c.getType()) && isSet(c.getPropertyName())
		&& c.getObjectAttribute("legendIcon") != null)
		s.add(c.getObjectAttribute("legendIcon"));
	    else if (icons != null && choiceIndex(c) >= 0)
		s.add(icons.get(choiceIndex(c)));
	}
	return s;
    }

    /** Pays for the proposal from the round's budgets, sets its family's
	flag on the proposals layer and lists it among the passed ones. */
    public void enact(GameRoot root) {
	// Costs come from the configuration at the time of the call; the proposals layer must already
	// hold a passedProposals list, and each entry is the family, a tab, then getConfigSum().
	Scenario scenario = root.getScenario();
	scenario.spendBudget(getEconCost(), getSocialCost());
	Layer proplayer = scenario.getMap().getLayer("proposals");
	proplayer.setAttribute(getFamily(), true);
	((ArrayList)proplayer.getObjectAttribute("passedProposals"))
	    .add(getFamily() + "\t" + getConfigSum());
    }

    /** Enacts the proposal; subclasses add their effects. */
    public void enact(GameRoot root, Random rng) {
	// This version leaves rng unused.
	enact(root);
    }

    /** Records a vote: positive for, negative against. */
    public void castVote(String playerID, int vote) {
	// Counts add up per player: votes of +2 then +1 leave that player 3 for. Only the absolute
	// value is added, so -2 adds 2 against, and a vote of 0 lands in votesAgainst adding nothing.
	Registry votes = (Registry)getObjectAttribute(vote > 0 ? "votesFor" : "votesAgainst");
	votes.put(playerID, Integer.valueOf(count(votes, playerID) + Math.abs(vote)));
	firePropertyChange("votes", null, Integer.valueOf(getVoteTally()));
    }

    public void resetVoteTally() {
	// Opinions stay as they are; listeners are told the tally is 0.
	setAttribute("votesFor", new Registry());
	setAttribute("votesAgainst", new Registry());
	firePropertyChange("votes", null, Integer.valueOf(0));
    }

    private static int count(Registry votes, String playerID) {
	// A player with no entry counts 0.
	Integer n = (Integer)votes.get(playerID);
	return n == null ? 0 : n.intValue();
    }

    private int total(String name) {
	int n = 0;
	// Adds every player's count in the named registry; an empty registry gives 0.
	Iterator iter = ((Registry)getObjectAttribute(name)).values().iterator();
	while (iter.hasNext())
	    n += ((Integer)iter.next()).intValue();
	return n;
    }

    /** Votes for less votes against: above 0 the proposal passes. */
    public int getVoteTally() {
	// Example: 3 for and 1 against give 2, so it passes; 2 and 2 give 0, so it does not.
	return getVotesFor() - getVotesAgainst();
    }

    public int getVotesFor() {
	return total("votesFor");
    }

    public int getVotesAgainst() {
	return total("votesAgainst");
    }

    public int getPlayerVotesFor(Player p) {
	return count((Registry)getObjectAttribute("votesFor"), p.getPlayerID());
    }

    public int getPlayerVotesAgainst(Player p) {
	return count((Registry)getObjectAttribute("votesAgainst"), p.getPlayerID());
    }

    public void setPlayerOpinion(Player p, String reason) {
	((Registry)getObjectAttribute("opinions")).put(p.getPlayerID(), reason);
    }
}
