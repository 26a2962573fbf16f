package dd.sim;

import java.util.ArrayList;
import java.util.Iterator;

/** The costs of every configuration of every proposal family. */
public class CostTable extends SimObject {

    public CostTable() {
	setAttribute("entries", new ArrayList());
    }

    public void addEntry(String configSum, String family, int econ, int social) {
	ArrayList entry = new ArrayList();
	entry.add(configSum);
	entry.add(family);
	entry.add(Integer.valueOf(econ));
	entry.add(Integer.valueOf(social));
	((ArrayList)getObjectAttribute("entries")).add(entry);
    }

    /** True if some configuration of the family costs no more than the
	given budgets. */
    public boolean anyAffordable(String family, float econ, float social) {
	Iterator iter = ((ArrayList)getObjectAttribute("entries")).iterator();
	while (iter.hasNext()) {
	    ArrayList entry = (ArrayList)iter.next();
	    if (family.equals(entry.get(1))
		&& ((Integer)entry.get(2)).intValue() <= econ
		&& ((Integer)entry.get(3)).intValue() <= social)
		return true;
	}
	return false;
    }
}
