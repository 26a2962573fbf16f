/*
 * Holds the state of one game as named attributes: the proposal and player registries, the
 * scenario, the current phase, per-player status strings and the proposal under vote. Proposals
 * are added from scenario files, filtered by their status attribute and sorted, and the filtered
 * lists feed the HTML pages and summaries built here. Voting works through setUpForVote, which
 * gives each player one vote, and castVote, which spends those votes. Scores are computed from the
 * scenario map's layers, then clamped to a 0-1 scale so the score bars can draw them 250 pixels
 * wide at most.
 */
package dd.sim;

import dd.hurricane.Main;
import dd.hurricane.Scenario;
import dd.hurricane.Tutorial;
import dd.net.TurnServer;
import dd.util.Registry;
import dd.util.StringUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/** Root object holding the proposals, players and scenario of a game. */
public class GameRoot extends SimObject {

    /**
     * Static and not cached, so each call asks Scenario to read the cost table again.
     */
    public static CostTable getCostTable() {
	return Scenario.readCostTable();
    }

    /** Constructs a new game root with empty proposal and player registries. */
    public GameRoot() {
	// Everything lives in attributes, so these defaults are what the getters return before any
	// turn runs: phase "init", "Waiting..." statuses for p1 to p4, and the "none" sentinel that
	// getUpForVote reads as no proposal.
	setPhase("init");
	resetPlayerStatus();

	setAttribute("upForVote", "none");
	Registry proposals = new Registry();
	Registry players = new Registry();
	Scenario scenario = new Scenario(); 
	setAttribute("proposals", proposals);
	setAttribute("players", players);
	setAttribute("scenario", scenario);
    }

    /**
     * Same as a normal root except that the default Scenario is swapped for a Tutorial, so every
     * scenario lookup below goes to the tutorial data.
     */
    public static GameRoot tutorial() {
	GameRoot r = new GameRoot();
	r.setAttribute("scenario", new Tutorial());
	return r;
    }

    public Collection getProposals() { 
	return ((Registry)getObjectAttribute("proposals")).values();
    }

    public Registry getProposalRegistry() {
	return (Registry)getObjectAttribute("proposals");
    }

    public void setProposals(Registry proposals) {
	setAttribute("proposals", proposals);
    }

    public Registry getPlayers() {
	return (Registry)getObjectAttribute("players");
    }

    public void setGameName(String name) {
	setAttribute("gameName", name);
    }

    public String getGameName() {
	return (String)getObjectAttribute("gameName");
    }

    public void setHumanPlayers(int num) {
	setAttribute("humanPlayers",num);
    }

    public int getHumanPlayers() { 
	// Reads through the float attribute API with a default of 0, so an unset count gives 0 and a
	// stored value is truncated to int.
	return (int)getAttribute("humanPlayers", 0f);
    }
    
    /** Returns a Registry of all Players currently connected to the server. */
    public Registry getConnectedPlayers() {
	Registry r = new Registry();
	Iterator iter = getPlayers().values().iterator();
	while (iter.hasNext()) {
	    Player p = (Player)iter.next();
	    // Keyed by player ID, like the full registry, so callers can look up connected players the
	    // same way.
	    if (p.isConnected())
		r.put(p.getPlayerID(), p);
	}
	return r;
    }


    public Scenario getScenario() {
	return (Scenario)getObjectAttribute("scenario");
    }

    public void nextTurn() {
	Iterator iter = getPlayers().values().iterator();
	while (iter.hasNext()) {
	    Player p = (Player)iter.next();
	    // Every player is reset, including disconnected ones.
	    p.reset();
	}
    }

    /** Reads the proposal of the given family and adds it to the proposals Registry. */
    public void addNewProposal(String family){
	// The family name picks the scenario file, so family "levee" loads "levee.xml"; the ID comes
	// from the server counter, so loading the same family twice adds two proposals.
	Proposal p = Scenario.readProposal(family+".xml");
	p.setProposalID(TurnServer.nextID());
	getProposalRegistry().put(p.getProposalID(), p);
    }

    public void createProposalsPage() {
	String propPage = "<html><head><title>Proposals</title>";
	propPage += "</head>\n<body>\n<h1>Proposal Descriptions</h1>\n<ul>\n";

	// Only proposals with status "New" are listed, each linking to a page named after its family.
	Iterator iter = getNewProposals().iterator();
	while (iter.hasNext()) {
	    Proposal p = (Proposal)iter.next();
	    propPage += "<li><a href=\""+p.getFamily()+".html\">";
	    propPage += p.getTitle();
	    propPage += "</a></li>\n";
	}

	propPage += "</ul></body></html>";
	setAttribute("proposalsPage", propPage);
    }

    public String getProposalsPage() {
	return (String)getObjectAttribute("proposalsPage");
    }

    public String getProposalSummaries() {
	String result = "<ul>";

	// Lists only "New" proposals, as title in bold followed by the description.
	Iterator iter = getNewProposals().iterator();
	while (iter.hasNext()) {
	    Proposal p = (Proposal)iter.next();
	    result += "<li><b>";
	    result += p.getTitle();
	    result += ":</b> ";
	    result += p.getDescription();
	}
	result += "</ul>";

	return result;
    }

    /** Casts the specified number of votes (either a negative or positive
	number) on the given proposal for the given player, and spends
	that many votes of the player. */
    public void  castVote(Player player, Proposal proposal, int vote){
	// The signed vote goes to the proposal, but the player pays its magnitude: a vote of -1 and a
	// vote of +1 each spend one vote.
	proposal.castVote(player.getPlayerID(), vote);
	player.spendVotes(Math.abs(vote));
    }

    public Player getOwner(Proposal prop) {
	String playerID = prop.getOwnerID();
	Player owner = (Player)getPlayers().get(playerID);
	// An owner ID missing from the registry falls back to Player.nobody(), so callers never get
	// null here.
	if (owner!=null)
	    return owner;
	return Player.nobody();
    }

    public Proposal getUpForVote() {
	String pid = (String)getObjectAttribute("upForVote");
	// "none" is the sentinel set by the constructor and by setUpForVote(null).
	if ("none".equals(pid)) return null;
	return (Proposal)getProposalRegistry().get(pid);
    }

    public void setUpForVote(Proposal p) {
	Proposal wasUpForVote = getUpForVote();
	// Votes are cleared only if a proposal was already up, so leftover votes never carry over to
	// the next proposal.
	if (wasUpForVote != null) { //reset all players votes to 0
	    Iterator iter = getPlayers().values().iterator();
	    while (iter.hasNext())
		((Player)iter.next()).setVotes(0);
	}

	if (p==null)
	    setAttribute("upForVote", "none");
	else {
	    // Each player gets exactly one vote for the new proposal, which castVote then spends.
	    Iterator iter = getPlayers().values().iterator();
	    while (iter.hasNext())
		((Player)iter.next()).setVotes(1);
	    
	    setAttribute("upForVote", p.getProposalID());
	}
    }

    public void spendRemainingBudget() {
	// Each leftover budget is halved and rounded down into a remainder attribute, and the budget
	// itself is zeroed: an econ budget of 7 leaves an econRemainder of 3.
	int remainder = (int)Math.floor(getScenario().getCurrentEconBudget() / 2.0f);
	getScenario().setCurrentEconBudget(0);
	getScenario().setAttribute("econRemainder", remainder);
	
	remainder = (int)Math.floor(getScenario().getCurrentSocialBudget() / 2.0f);
	getScenario().setCurrentSocialBudget(0);
	getScenario().setAttribute("socialRemainder", remainder);
    } 

    /** Returns true if this proposal would be too costly to implement
	under any conditions, as the budget currently stands. */
    public boolean alwaysTooCostly(Proposal prop) {
	Scenario s = getScenario();
	// Checks every alternative in the proposal's family against both budgets, not just this
	// proposal's own costs.
	CostTable c = getCostTable();
	//always too costly if none of the alternatives are affordable
	return !c.anyAffordable(prop.getFamily(), 
				s.getCurrentEconBudget(), 
				s.getCurrentSocialBudget());
    }

    /** Returns true if this proposal's econ or social cost exceeds
	the current budget. */
    public boolean currentlyTooCostly(Proposal prop) {
	Scenario s = getScenario();
	// Too costly if either cost alone is over its budget; a cost equal to the budget is still
	// affordable.
	return prop.getEconCost() > s.getCurrentEconBudget() || 
	    prop.getSocialCost() > s.getCurrentSocialBudget();
    }

    public Proposal proposal(String pid) {
	return (Proposal)getProposalRegistry().get(pid);
    }

    public Player player(String pid) {
	// "p0" always maps to the nobody player, even though it is not in the registry.
	if ("p0".equals(pid)) return Player.nobody();
	return (Player)getPlayers().get(pid);
    }

    public void setPhase(String phase) {
	setAttribute("phase", phase);
    }
    public String getPhase() {
	return (String)getObjectAttribute("phase");
    }
    /** The status is displayed on the status bars next to each other player. */
    public void setPlayerStatus(String pid, String status) {
	// Each status is stored under the player ID plus "Status", for example "p2Status".
	setAttribute(pid+"Status", status);
    }
    public void resetPlayerStatus() {
	// Covers only IDs p1 to p4.
	for (int i=1; i<=4; i++)
	    setPlayerStatus("p"+i, "Waiting...");
    }
    public String getPlayerStatus(String pid) {
	Object status = getObjectAttribute(pid+"Status");
	// An unset status reads as an empty string rather than null.
	if (status == null) return "";
	return (String)status;
    }
	
    /** Convenience method, just gets the scenario to look up the string. */
    public String roleForPlayer(int playerNumber) {
	return getScenario().roleForPlayer(playerNumber);
    }


    /** Returns the score of the given metric on the landuse layer,
	clamped to a 0-1 scale. */
    public float getScore(String metric) {
	// Scores the landuse layer of the scenario map.
	return getScore(metric, 
			getScenario().getMap().getLayer("landuse"));
    }

    public float getScore(String metric, Layer l) {
	float result = getRawScore(metric, l);
	if ("hazard".equals(metric)) {
	    // Hazard is scaled and shifted before clamping: a raw score of 150 gives 150/250 = 0.6,
	    // then 0.5.
	    result /= 250.0f; //scaling factor
	    result = (float)(result - .1);
	    if (result<0f) return 0f;
	    if (result>1f) return 1f;
	    return result;
	} 
	if ("ecology".equals(metric)) {
	    // The raw ecology score is only clamped.
	    if (result<0f) return 0f;
	    if (result>1f) return 1f;
	    return result;
	}
	
	String[] lu = Main.luNames; 
	for (int i=0; i<lu.length; i++) {
	    if (lu[i].equals(metric)) {
		// Land-use metrics are shifted by 0.5, so a raw 0.2 scores 0.7 and any raw value at or
		// below -0.5 scores 0.
		result = (float)(result + 0.5);
		if (result<0f) return 0f;
		if (result>1f) return 1f;
		return result;
	    } 
	}

	// Any metric not recognized above gets a neutral 0.5.
	return .5f;
    }
    
    public float getRawScore(String metric) {
	return getRawScore(metric, getScenario().getMap().getLayer("landuse"));
    }

    /** Get the unscaled score of the given metric for the given layer. */
    public float getRawScore(String metric, Layer l) {

	String[] lu = Main.luNames;
	Map map = getScenario().getMap();

	//metric is 1. hazard, 2. ecology, or
	//3. some LU ("by area" layer)

	if ("hazard".equals(metric)) {
	    Layer haz = map.getLayer("hazard");
	    // Missing exposure and vulnerability attributes default to 0.5, with no water bonus.
	    float windExposure = haz.getAttribute("wind", .5f);
	    float waterExposureBonus = haz.getAttribute("waterExposureBonus",
							0f);
	    float[] vWind = new float[lu.length];
	    float[] vWater= new float[lu.length];
	    for (int i=0; i<lu.length; i++) {
		vWind[i] = haz.getAttribute(lu[i]+"WindVulnerability", .5f);
		vWater[i] = haz.getAttribute(lu[i]+"WaterVulnerability", .5f);
	    }
	    float total = 0f;
	    float result = 0f;
	    Iterator iter = map.getCells().iterator();
	    while (iter.hasNext()) {
		MapCell cell = (MapCell)iter.next();
		// Each cell's water exposure is read from the hazard layer, raised by the layer bonus and
		// kept from going negative.
		float waterExposure = cell.getAttribute("water", haz, 0f);
		waterExposure += waterExposureBonus;
		if (waterExposure<0f) waterExposure=0f;
		float pavg = 0f;
		for (int i=0; i<lu.length; i++) {
		    int n = map.luCount(lu[i], cell);
		    //probability of damage to this land use
		    float pWind = vWind[i]*windExposure; //independent
		    float pWater = vWater[i]*waterExposure; //indep
		    // Treats wind and water damage as independent events and takes their union: 0.25 and
		    // 0.4 give 0.25 + 0.4 - 0.1 = 0.55.
		    float p  = pWind + pWater - pWind*pWater; //union
		    pavg += p/lu.length;
		    //scale for number in this cell
		    result +=(n*p);
		}
		// Destroyed units in a cell count at the average damage probability across all land uses.
		result += (pavg*map.luCount("destroyed", cell));
	    }
	    // The result is a sum of expected damage over all cells, unbounded, which is why getScore
	    // divides it by 250.
	    return result;
	}

      	if ("ecology".equals(metric)) {
	    //just looks at openspace and none
	    float total = 0f;
	    float result = 0f;
	    Iterator iter = map.getCells().iterator();
	    while (iter.hasNext()) {
		MapCell cell = (MapCell)iter.next();
		// Reads the per-cell land-use list from the given layer, so passing another layer scores
		// that layer instead.
		ArrayList a = (ArrayList)cell.getObjectAttribute("luArray",l);
		for (int i=0; i<a.size(); i++) {
		    total += 1f;
		    String use = (String)a.get(i);
		    if ("none".equals(use)) result += 1f;
		    // Open space counts 1.5 and empty land 1, so the ratio can go above 1 before getScore
		    // clamps it.
		    if ("openspace".equals(use)) result += 1.5;
		    if ("water".equals(use)) {  //omit cell from calc
			total -= 1f;
		    }
		}
	    }
	    // Averages over the non-water entries; a layer bonus is then added.
	    result /= total;

	    //bonus from Biome type
	    result += l.getAttribute("ecologyBonus", 0f);

	    return result;
	}  

	for (int i=0; i<lu.length; i++) {
	    if (lu[i].equals(metric)) {
		// A land-use score is the layer's stored value for that use plus the layer's growth value.
		float result = l.getAttribute(metric, 0f);
		result += l.getAttribute("growth", 0f);
		return result;
	    }
	} 

	return .5f;
    }

    public List getNewProposals() {
	return getStatusProposals("New");
    }

    public List getPlayedProposals() {
	return getStatusProposals("Played");
    }

    public List getPassedProposals() {
	return getStatusProposals("Passed");
    }

    public List getFailedProposals() {
	return getStatusProposals("Failed");
    }

    public List getStatusProposals(String status) {
	// The lists are sorted with the proposals' own ordering.
	List list =  SimObject.filter(getProposals(), "proposalStatus",
				      status);
	Collections.sort(list);
	return list;
    }

    public List getCurrentProposals() {
	List newlist = getNewProposals();
	List played = getPlayedProposals();
	List result = new ArrayList(played);
	HashSet families = new HashSet();
	for (int i=0; i<played.size(); i++)
	    families.add(((Proposal)played.get(i)).getFamily());

	// A new proposal is left out when a played proposal of the same family exists, so each family
	// appears at most once and the played one wins.
	for (int i=0; i<newlist.size(); i++) {
	    Proposal p = (Proposal)newlist.get(i);
	    if (!families.contains(p.getFamily()))
		result.add(p);
	}
	Collections.sort(result);
	return result;
    }

    /** Return proposals that are not active and not withdrawn. */
    public List getInactiveProposals() {
	ArrayList l = new ArrayList();
	Iterator iter = getProposals().iterator();
	while (iter.hasNext()) {
	    Proposal p = (Proposal)iter.next();
	    // Skips active and withdrawn proposals, and the order follows the registry because this
	    // list is not sorted.
	    if (p.isActive()) continue;
	    if (p.getStatus().equals("Withdrawn")) continue;
	    l.add(p);
	}
	return l;
    }
  
    public Collection getActiveProposals() {
	Collection c1 = getPlayedProposals();
	Collection c2 = getNewProposals();
	// Played proposals come first, then new ones, without the family filtering of
	// getCurrentProposals.
	c1.addAll(c2);
	return c1;
    }

    public String getTurnSummary() {
	Scenario scenario = getScenario();
	int t = scenario.getTurn();
	DecimalFormat format = (DecimalFormat)NumberFormat.getInstance();
	format.applyPattern("+0.00;-0,00");

	String s = "<html><head><title>Summary</title></head>\n<body>\n";
	s += "<h1>Round "+t+" Summary</h1>\n";

	//passed proposals...
	s += "<p><b>Passed proposals</b></p>\n<ul>\n";
	// Only proposals passed in the current turn are listed, once by title here and again below
	// with their debriefing text.
	Iterator iter = getPassedProposals().iterator();
	while (iter.hasNext()) {
	    Proposal p = (Proposal)iter.next();
	    if (p.getTurn()==t)
		s += "<li>"+p.getTitle()+"</li>\n";
	}
	s += "</ul>\n";

	//scores: BEFORE and AFTER.
	s += "<p><b>Scores</b></p>\n";
	s += htmlScoreBars();

	s += "<p><b>Discussion</b></p>\n<ul>\n";

	iter = getPassedProposals().iterator();
	while (iter.hasNext()) {
	    Proposal p = (Proposal)iter.next();
	    if (p.getTurn()==t)
		s += "<li>"+p.getDebriefingText()+"</li>\n";
	}   
	s += "</ul>\n";

	return s;  
    }

    public String htmlScoreBars() {
	return htmlScoreBars(true);
    }

    public String htmlScoreBars(boolean all) {
	Scenario scenario = getScenario();
	//scores: BEFORE and AFTER.
	String s = "<table border=0 cellspacing=0 cellpadding=1>\n";

	//X-indent spacer image
	s+="<tr><td></td><td colspan=3>";
	s+="<img src='___ZZZ/resources/dlug/icons/blank.png!!!' ";
	s+="height=1 width=250></td></tr>\n";

	String[] m = Main.metrics;
	// Passing false starts at index 4 and so skips the first four metrics.
	int start = all ? 0 : 4;
	for (int i=start; i<m.length; i++) {
	    s += "<tr><td rowspan=2 valign='bottom'>";
	    s += StringUtils.capitalize(m[i]);
	    s += "&nbsp;&nbsp;</td>\n";

	    //OLD version
	    float oldscore = scenario.
		getAttribute(m[i]+"OldScore", 0f);
	    s += "<td colspan=3 valign='bottom'>";
	    s += "<img src='___ZZZ/resources/dlug/icons/bar-";
	    s += m[i]+".png!!!' ";
	    // Bars are 250 pixels at a score of 1, so an old score of 0.62 draws a bar 155 pixels
	    // wide.
	    s += "height=2 width="+((int)(250*oldscore))+">\n";

	    //CURRENT VERSION
	    s += "</td></tr><tr>";
	    s+="<td colspan=3 valign='top'>";
	    s += "<img src='___ZZZ/resources/dlug/icons/bar-";
	    s += m[i]+".png!!!' ";
	    // The current bar uses the clamped score, so its width stays between 0 and 250 pixels.
	    s += "height=10 width="+((int)(250*getScore(m[i])))+">\n";
	    s += "</td></tr>\n";
	}

	//Numeric scale
	s+= "<tr><td>Scale:</td>";
	s+= "<td align='left'>0</td>";
	s+= "<td align='center'>0.5</td>";
	s+= "<td align='right'>1</td></tr>\n";
	s += "</table>\n";
	return s;
    }

    public static void main(String[] args) {
	try {
	    // Only builds a root with its default attributes, and prints any exception.
	    new GameRoot();
	} catch (Exception e) {
	    e.printStackTrace();
	}
    }


}
