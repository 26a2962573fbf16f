/*
 * Opens the edit view of a Retrofit proposal with a budget of 5 and 5, toggles its options, and
 * after each change checks the displayed total and whether OK is enabled. The total goes from 3 to
 * 5 after targeting houses and hotels, to 6 with Water (over budget, OK off), and back to 5 with
 * Wind.
 */
package dd.ui;

import static org.junit.jupiter.api.Assertions.*;

import dd.hurricane.Main;
import dd.hurricane.proposals.turn1.Retrofit;

import java.util.List;

import org.junit.jupiter.api.Test;

class ProposalViewTest {

    @Test
    void editViewUpdatesCostAndDisablesOkWhenTooCostly() throws Exception {
	Main m = new Main();
	m.getRoot().getScenario().setBudget(5, 5);
	ProposalView v = new ProposalView(m, new Retrofit());	// 2/2 + Wind 1/1
	v.makeEditView();
	assertCost(v, "3", true);
	SwingFind.click(v, "Target Houses?");
	SwingFind.click(v, "Target Hotels?");
	assertCost(v, "5", true);
	SwingFind.click(v, "Water");
	assertCost(v, "6", false);
	SwingFind.click(v, "Wind");
	assertCost(v, "5", true);
    }

    /**
     * Relies on label order: the two values that follow "Total Cost:" at offsets 1 and 3 must both
     * equal cost.
     */
    private void assertCost(ProposalView v, String cost, boolean affordable) {
	List t = SwingFind.texts(v);
	int i = t.indexOf("Total Cost:");
	assertEquals(cost, t.get(i + 1));
	assertEquals(cost, t.get(i + 3));
	assertEquals(affordable, SwingFind.button(v, "OK").isEnabled());
    }
}
