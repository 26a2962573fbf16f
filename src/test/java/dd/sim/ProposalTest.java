/*
 * Covers proposal configuration, vote counting and cost lookup. Configuring Sewers options changes
 * its econ and social costs, its econCost attribute and its summary text. enumerateConfigurations
 * yields one Sewers instance for each distinct option combination. Votes are tallied per player
 * and fire property-change events. When a player spends more votes than they hold, favors make up
 * the difference. CostTable.anyAffordable reports whether any configuration of a family fits both
 * budget figures.
 */
package dd.sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dd.hurricane.proposals.turn1.Sewers;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProposalTest {

    @Test
    void optionsSetTheCostAndTheSummary() {
	Sewers s = new Sewers();
	ArrayList params = (ArrayList)s.getConfigParameters();
	assertEquals(0f, s.getEconCost());
	assertEquals(2f, s.getSocialCost());
	assertEquals("Status Quo", s.getConfigSum());

	s.configure((ConfigParameter)params.get(0), true);
	s.configure((ConfigParameter)params.get(2), "Restrictive");
	// Turning on plant and choosing Restrictive moves the costs from 0 and 2 to 3 and 5.
	assertEquals(3f, s.getEconCost());
	assertEquals(5f, s.getSocialCost());
	assertEquals(3f, s.getAttribute("econCost", 0f));
	assertEquals("plant Restrictive", s.getConfigSum());

	// Switching plant off drops econ back to 0 and removes "plant" from the summary, while the
	// Restrictive choice stays.
	s.configure((ConfigParameter)params.get(0), false);
	assertEquals(0f, s.getEconCost());
	assertEquals("Restrictive", s.getConfigSum());
    }

    @Test
    void everyCombinationOfOptionsIsEnumerated() {
	List configs = new Sewers().enumerateConfigurations();
	assertEquals(12, configs.size());
	HashSet sums = new HashSet();
	for (int i=0; i<configs.size(); i++) {
	    Proposal p = (Proposal)configs.get(i);
	    assertEquals(Sewers.class, p.getClass());
	    sums.add(p.getConfigSum());
	}
	// Twelve distinct summaries show that no two enumerated configurations coincide.
	assertEquals(12, sums.size());
	assertTrue(sums.contains("plant septic Liberal"));
    }

    @Test
    void votesAreTalliedPerPlayerAndFavorsPayForExtraVotes() {
	Proposal p = new Proposal("Test");
	Player ann = new Player("p1", "Ann", "Homeowner");
	final int[] events = new int[1];
	p.addPropertyChangeListener(new PropertyChangeListener() {
		public void propertyChange(PropertyChangeEvent e) {
		    events[0]++;
		}
	    });
	p.castVote("p1", 2);
	p.castVote("p2", -1);
	// The tally is the net sum: 2 for and 1 against give 1.
	assertEquals(1, p.getVoteTally());
	assertEquals(2, p.getPlayerVotesFor(ann));
	assertEquals(0, p.getPlayerVotesAgainst(ann));
	assertEquals(1, p.getVotesAgainst());
	p.resetVoteTally();
	assertEquals(0, p.getVotesFor());
	// Each of the two casts and the reset fires one property-change event, for 3 in all.
	assertEquals(3, events[0]);

	// With 1 vote and 2 favors, spending 2 uses the vote and one favor, leaving 0 votes and 1
	// favor.
	ann.setVotes(1);
	ann.spendVotes(2);
	assertEquals(0, ann.getVotes());
	assertEquals(1, ann.getFavors());
    }

    @Test
    void aFamilyIsAffordableIfAnyConfigurationIs() {
	CostTable t = new CostTable();
	t.addEntry("", "Seawall", 8, 3);
	t.addEntry("big", "Seawall", 10, 6);
	t.addEntry("", "Code", 2, 2);
	// Both figures are inclusive limits: a budget of exactly 8 and 3 affords the first Seawall
	// entry.
	assertTrue(t.anyAffordable("Seawall", 8, 3));
	// Both Seawall entries need at least 8 in the first figure, so 7 fails even though the second
	// figure is ample.
	assertFalse(t.anyAffordable("Seawall", 7, 10));
	// With 2 in the second figure, neither Seawall entry (needing 3 or 6) fits.
	assertFalse(t.anyAffordable("Seawall", 9, 2));
	// A family with no entries is never affordable.
	assertFalse(t.anyAffordable("Buyout", 99, 99));
    }
}
