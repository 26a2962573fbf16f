package dd.sim;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dd.hurricane.proposals.turn1.Sewers;
import dd.util.Registry;

import java.io.StringReader;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class SimObjectTest {

    @Test
    void everyValueTypeSurvivesTheXML() {
	Layer l = new Layer();
	String page = "<html><body>\"Caf\u00e9\" & co \ud83c\udf00\u0007\n**briefingDone**\n</body></html>";
	l.setAttribute("page", page);
	l.setAttribute("wind", 0.25f);
	l.setAttribute("turn", 3);
	l.setAttribute("flag", true);
	l.setAttribute("off", false);
	ArrayList list = new ArrayList();
	list.add("a\tb");
	list.add(Integer.valueOf(-2));
	list.add(new ArrayList());
	l.setAttribute("list", list);
	Registry r = new Registry();
	r.put("<4,8>", Float.valueOf(1.5f));
	l.setAttribute("registry", r);
	l.setAttribute("player", new Player("p2", "Ann", "Developer"));

	String xml = l.writeXML();
	assertFalse(xml.contains("\n"));
	Layer copy = (Layer)SimObject.readFromXML(new StringReader(xml));

	assertEquals(page, copy.getObjectAttribute("page"));
	assertEquals(0.25f, copy.getAttribute("wind", 0f));
	assertEquals(3, (int)copy.getAttribute("turn"));
	assertTrue(copy.isSet("flag"));
	assertEquals(1f, copy.getAttribute("flag", 0f));
	assertFalse(copy.isSet("off"));
	assertFalse(copy.isSet("absent"));
	assertEquals(.5f, copy.getAttribute("absent", .5f));
	assertNull(copy.getObjectAttribute("absent"));
	assertEquals(list, copy.getObjectAttribute("list"));
	assertEquals(Integer.valueOf(-2), ((ArrayList)copy.getObjectAttribute("list")).get(1));
	assertEquals(r, copy.getObjectAttribute("registry"));
	assertEquals(Registry.class, copy.getObjectAttribute("registry").getClass());
	Player p = (Player)copy.getObjectAttribute("player");
	assertEquals("Ann", p.getName());
	assertEquals(2, p.getFavors());
    }

    @Test
    void aProposalComesBackAsItsOwnClassWithItsOptions() {
	Sewers s = new Sewers();
	ArrayList params = (ArrayList)s.getConfigParameters();
	s.configure((ConfigParameter)params.get(2), "Liberal");
	Proposal copy = (Proposal)s.duplicate();
	assertSame(Sewers.class, copy.getClass());
	assertEquals(3, copy.getConfigParameters().size());
	ConfigParameter choice = (ConfigParameter)((ArrayList)copy.getConfigParameters()).get(2);
	assertEquals("provisioning", choice.getPropertyName());
	assertEquals(Integer.valueOf(1), ((ArrayList)choice.getObjectAttribute("choiceDECost")).get(0));
	assertEquals("Liberal", copy.getObjectAttribute("provisioning"));
	assertEquals(s.getEconCost(), copy.getEconCost());
	assertEquals("New", copy.getStatus());
    }

    @Test
    void valuesAreKeptByReference() {
	Layer l = new Layer();
	ArrayList issues = new ArrayList();
	l.setAttribute("issues", issues);
	issues.add("casino");
	assertEquals(1, ((ArrayList)l.getObjectAttribute("issues")).size());
	l.incrementAttribute("count");
	l.incrementAttribute("count", 2f);
	assertEquals(3f, l.getAttribute("count"));
    }
}
