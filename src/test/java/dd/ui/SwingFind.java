package dd.ui;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

/** Test helper: finds components by walking the visible Swing tree. */
public class SwingFind {

    /** c and its visible components of the class, in tree order. */
    public static List all(Component c, Class cls) {
	List result = new ArrayList();
	if (cls.isInstance(c)) result.add(c);
	if (c instanceof Container) {
	    Component[] kids = ((Container)c).getComponents();
	    for (int i = 0; i < kids.length; i++)
		if (kids[i].isVisible()) result.addAll(all(kids[i], cls));
	}
	return result;
    }

    public static AbstractButton button(Component c, String text) {
	List l = all(c, AbstractButton.class);
	for (int i = 0; i < l.size(); i++)
	    if (text.equals(((AbstractButton)l.get(i)).getText())) return (AbstractButton)l.get(i);
	throw new AssertionError("no button " + text);
    }

    /** The texts of the visible labels. */
    public static List texts(Component c) {
	List l = all(c, JLabel.class);
	// Reuses the list, putting each label's text in place of the label.
	for (int i = 0; i < l.size(); i++) l.set(i, ((JLabel)l.get(i)).getText());
	return l;
    }

    /** Clicks the button on the Swing thread and waits for it. */
    public static void click(Component c, String text) throws Exception {
	final AbstractButton b = button(c, text);
	// invokeAndWait throws if it is called on the Swing thread itself, so call this from the test
	// thread.
	SwingUtilities.invokeAndWait(new Runnable() { public void run() { b.doClick(); } });
    }
}
