/*
 * Pages through a three-page briefing in its window using the real buttons. The test checks the
 * "n/3" counter, that the text pane shows the current page, that ">" is disabled on the last page,
 * and that Done starts out disabled. Clicking Done calls briefingEnded once and then disables
 * Done.
 */
package dd.ui;

import static org.junit.jupiter.api.Assertions.*;

import dd.hurricane.Main;
import dd.sim.Briefing;

import javax.swing.JTextPane;

import org.junit.jupiter.api.Test;

class BriefingWindowTest {

    /**
     * Counts calls to the overridden briefingEnded.
     */
    int ended;

    @Test
    void pagesThroughABriefingAndDoneSendsReady() throws Exception {
	Main m = new Main() {
		public void briefingEnded() { ended++; }
	    };
	Briefing b = new Briefing();
	b.addPage("<html><body>one</body></html>", "landuse");
	b.addPage("<html><body>two</body></html>", "landuse");
	b.addPage("<html><body>three</body></html>", "landuse");
	b.addGameRoot(m.getRoot());
	BriefingWindow w = new BriefingWindow(m);
	w.setBriefing(b);
	assertTrue(SwingFind.texts(w).contains("1/3"));
	// Done stays disabled until the later pages have been reached.
	assertFalse(SwingFind.button(w, "Done").isEnabled());

	SwingFind.click(w, ">");
	SwingFind.click(w, ">");
	assertTrue(SwingFind.texts(w).contains("3/3"));
	assertTrue(((JTextPane)SwingFind.all(w, JTextPane.class).get(0)).getText().contains("three"));
	assertFalse(SwingFind.button(w, ">").isEnabled());
	SwingFind.click(w, "<");
	assertTrue(SwingFind.texts(w).contains("2/3"));

	// Done is clicked from page 2, so once enabled it stays enabled after paging back; doClick on
	// a disabled button fires no action, so ended == 1 shows it was enabled.
	SwingFind.click(w, "Done");
	assertEquals(1, ended);
	// Done is disabled after one use, so the briefing cannot be ended twice.
	assertFalse(SwingFind.button(w, "Done").isEnabled());
    }
}
