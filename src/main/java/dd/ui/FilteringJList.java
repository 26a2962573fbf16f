package dd.ui;

import javax.swing.DefaultListModel;
import javax.swing.JList;

/** The venue list of the launcher.  No filter text is wired to it, so
    either filter mode shows every element. */
public class FilteringJList extends JList {

    private DefaultListModel model = new DefaultListModel();

    public FilteringJList(boolean byName) {
	setModel(model);
    }

    public void addElement(Object element, boolean byName) {
	model.addElement(element);
    }

    /** Switches the filter mode without adding anything. */
    public void donotaddElement(boolean byName) {
    }
}
