package dd.sim;

import dd.util.Logger;
import dd.util.Registry;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * An object of the simulation: a set of named attributes, which it can
 * write to XML and read back.  In the XML each value is an element named
 * for its type: s (String), f (Float), i (Integer), b (Boolean),
 * l (ArrayList), r (Registry), or the class name of a nested SimObject;
 * the attribute n holds the value's name.
 */
public abstract class SimObject {

    private HashMap attributes = new HashMap();
    private transient PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public SimObject() {
    }

    public void setAttribute(String name, Object value) {
	attributes.put(name, value);
    }

    public void setAttribute(String name, float value) {
	attributes.put(name, Float.valueOf(value));
    }

    public void setAttribute(String name, boolean value) {
	attributes.put(name, Boolean.valueOf(value));
    }

    /** Returns the attribute as a number (a boolean as 1 or 0), or dflt
	if it is absent. */
    public float getAttribute(String name, float dflt) {
	Object value = attributes.get(name);
	if (value instanceof Number)
	    return ((Number)value).floatValue();
	if (value instanceof Boolean)
	    return ((Boolean)value).booleanValue() ? 1f : 0f;
	return dflt;
    }

    public float getAttribute(String name) {
	return getAttribute(name, 0f);
    }

    public Object getObjectAttribute(String name) {
	return attributes.get(name);
    }

    /**
     * The result is always stored as a Float, so an Integer or Boolean attribute becomes a float.
     * An absent one counts as 0, so incrementing it by 1 gives 1.0.
     */
    public void incrementAttribute(String name, float delta) {
	setAttribute(name, getAttribute(name, 0f) + delta);
    }

    public void incrementAttribute(String name) {
	incrementAttribute(name, 1f);
    }

    /** True if the attribute is present and true or non-zero. */
    public boolean isSet(String name) {
	return getAttribute(name, 0f) != 0f;
    }

    public void warning(String message) {
	Logger.getDefaultLog().warning(message);
    }

    public static void out(String message) {
	System.out.println(message);
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
	changes.addPropertyChangeListener(l);
    }

    protected void firePropertyChange(String name, Object oldValue, Object newValue) {
	changes.firePropertyChange(name, oldValue, newValue);
    }

    /** Returns a new, modifiable list of the objects whose attribute
	attr equals value. */
    public static List filter(Collection objs, String attr, String value) {
	ArrayList result = new ArrayList();
	Iterator iter = objs.iterator();
	while (iter.hasNext()) {
	    SimObject o = (SimObject)iter.next();
	    // Only String attributes can match, since value is a String.
	    if (value.equals(o.getObjectAttribute(attr)))
		result.add(o);
	}
	return result;
    }

    /** A deep copy of the same class. */
    public SimObject duplicate() {
	// The copy is rebuilt through XML, so only attributes survive, not listeners or fields. The
	// class needs a public no-argument constructor.
	return readFromXML(new StringReader(writeXML()));
    }

    /** The whole object as XML, on one line. */
    public String writeXML() {
	// XML 1.1 is declared because escape writes control characters as character references, which
	// XML 1.0 rejects.
	StringBuffer buf = new StringBuffer("<?xml version=\"1.1\"?>");
	writeValue(buf, null, this);
	return buf.toString();
    }

    public void writeXML(String filename) {
	try {
	    FileWriter out = new FileWriter(filename);
	    try {
		out.write(writeXML());
		out.write("\n");
	    } finally {
		out.close();
	    }
	} catch (IOException e) {
	    throw new RuntimeException(e);
	}
    }

    public static SimObject readFromXML(String filename) {
	try {
	    return readFromXML(new FileReader(filename));
	} catch (IOException e) {
	    throw new RuntimeException(e);
	}
    }

    /** Reads an object written by writeXML, rebuilt as its own class. */
    public static SimObject readFromXML(Reader in) {
	try {
	    try {
		Element e = DocumentBuilderFactory.newInstance().newDocumentBuilder()
		    .parse(new InputSource(in)).getDocumentElement();
		return (SimObject)readValue(e);
	    } finally {
		in.close();
	    }
	} catch (Exception e) {
	    throw new RuntimeException(e);
	}
    }

    private static void writeValue(StringBuffer buf, String name, Object value) {
	// Null values are not written, so a null attribute is absent after reading back.
	if (value == null) return;
	String tag;
	if (value instanceof String) tag = "s";
	else if (value instanceof Float) tag = "f";
	else if (value instanceof Integer) tag = "i";
	else if (value instanceof Boolean) tag = "b";
	else if (value instanceof ArrayList) tag = "l";
	else if (value instanceof Registry) tag = "r";
	else tag = value.getClass().getName();
	buf.append('<').append(tag);
	if (name != null)
	    buf.append(" n=\"").append(escape(name)).append('"');
	buf.append('>');
	if (value instanceof ArrayList) {
	    Iterator iter = ((ArrayList)value).iterator();
	    while (iter.hasNext())
		writeValue(buf, null, iter.next());
	} else if (value instanceof Registry) {
	    writeMap(buf, (Registry)value);
	} else if (value instanceof SimObject) {
	    writeMap(buf, ((SimObject)value).attributes);
	} else {
	    // The value is written by its toString, and readValue parses it back: a Float of 0.05 is
	    // written as "0.05".
	    buf.append(escape(value.toString()));
	}
	buf.append("</").append(tag).append('>');
    }

    private static void writeMap(StringBuffer buf, HashMap map) {
	// HashMap order, so attribute order in the XML is not fixed.
	Iterator iter = map.keySet().iterator();
	while (iter.hasNext()) {
	    String key = (String)iter.next();
	    writeValue(buf, key, map.get(key));
	}
    }

    /** Escapes markup, line breaks and all but plain ASCII, so that the
	XML is one line of ASCII text; control characters need XML 1.1. */
    private static String escape(String s) {
	StringBuffer buf = new StringBuffer();
	for (int i=0; i<s.length(); i++) {
	    char c = s.charAt(i);
	    if (c == '&') buf.append("&amp;");
	    else if (c == '<') buf.append("&lt;");
	    else if (c == '>') buf.append("&gt;");
	    else if (c == '"') buf.append("&quot;");
	    else if (c < ' ' && c != '\t' || c > '~') {
		buf.append("&#" + s.codePointAt(i) + ";");
		// A code point beyond U+FFFF uses two chars, so the second is skipped. U+1F600 is written
		// once, as "&#128512;".
		i += Character.charCount(s.codePointAt(i)) - 1;
	    }
	    else buf.append(c);
	}
	return buf.toString();
    }

    private static Object readValue(Element e) throws Exception {
	String tag = e.getTagName();
	if (tag.equals("s")) return e.getTextContent();
	if (tag.equals("f")) return Float.valueOf(e.getTextContent());
	if (tag.equals("i")) return Integer.valueOf(e.getTextContent());
	if (tag.equals("b")) return Boolean.valueOf(e.getTextContent());
	Object value;
	HashMap map = null;
	if (tag.equals("l")) {
	    value = new ArrayList();
	} else if (tag.equals("r")) {
	    value = map = new Registry();
	} else {
	    value = Class.forName(tag).getConstructor().newInstance();
	    map = ((SimObject)value).attributes;
	}
	for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
	    // Whitespace and other non-element nodes between values are ignored.
	    if (!(n instanceof Element)) continue;
	    Element child = (Element)n;
	    if (map == null)
		((ArrayList)value).add(readValue(child));
	    else
		map.put(child.getAttribute("n"), readValue(child));
	}
	return value;
    }
}
