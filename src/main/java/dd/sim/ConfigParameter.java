package dd.sim;

/** One option of a proposal: a "boolean" or a "choice" among several
    values, kept in the proposal's attribute propertyName. */
public class ConfigParameter extends SimObject {

    public ConfigParameter() {
    }

    /** @param label the short tag of the option in a configuration summary */
    public ConfigParameter(String name, String type, String label, String propertyName) {
	setAttribute("name", name);
	setAttribute("type", type);
	setAttribute("label", label);
	setAttribute("propertyName", propertyName);
    }

    public String getName() {
	return (String)getObjectAttribute("name");
    }

    public String getType() {
	return (String)getObjectAttribute("type");
    }

    public String getLabel() {
	return (String)getObjectAttribute("label");
    }

    public String getPropertyName() {
	return (String)getObjectAttribute("propertyName");
    }
}
