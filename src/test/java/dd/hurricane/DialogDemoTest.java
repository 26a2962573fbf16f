/*
 * Drives the demo's launcher through its Swing components as a user would, and checks that the
 * three-tab launcher, after Solo Mode, Next > and Start, gives way to a briefing window titled for
 * solo play whose texts include "1/4".
 */
package dd.hurricane;

import static org.junit.jupiter.api.Assertions.*;

import dd.ui.BriefingWindow;
import dd.ui.SwingFind;

import java.awt.Frame;

import javax.swing.JTabbedPane;

import org.junit.jupiter.api.Test;

class DialogDemoTest {

    @Test
    void soloModeStartShowsTheFirstBriefing() throws Exception {
	DialogDemo.main(new String[0]);
	Frame launcher = showing(Frame.class);
	JTabbedPane tabs = (JTabbedPane)SwingFind.all(launcher, JTabbedPane.class).get(0);
	assertEquals(3, tabs.getTabCount());
	assertEquals("Startup", tabs.getTitleAt(0));
	assertEquals("Advanced Features", tabs.getTitleAt(1));
	assertEquals("Help", tabs.getTitleAt(2));

	SwingFind.click(launcher, "Solo Mode");
	SwingFind.click(launcher, "Next >");
	SwingFind.click(launcher, "Start");	// a single-player server on port 9999
	BriefingWindow w = null;
	// The briefing window appears only some time after Start, so this polls every 100 ms for at
	// most 300 tries, about 30 seconds, and stops as soon as one is showing.
	for (int i = 0; i < 300 && w == null; i++) {
	    Thread.sleep(100);
	    w = (BriefingWindow)showing(BriefingWindow.class);
	}
	assertNotNull(w, "no briefing shown");
	assertFalse(launcher.isShowing());
	assertEquals("DD - Solo - Briefing", w.getTitle());
	assertTrue(SwingFind.texts(w).contains("1/4"));
    }

    /** The first showing frame of the class, or null. */
    private Frame showing(Class c) {
	// Frame.getFrames also returns frames that are hidden or disposed, so isShowing keeps only
	// those on screen.
	Frame[] f = Frame.getFrames();
	for (int i = 0; i < f.length; i++)
	    if (c.isInstance(f[i]) && f[i].isShowing()) return f[i];
	return null;
    }
}
