/*
 * Prints each message to System.err after its level; getDefaultLog gives one shared instance.
 */
package dd.util;

/** A log that writes each message, with its level, to System.err. */
public class Logger {

    private static Logger defaultLog = new Logger();

    public static Logger getDefaultLog() {
	return defaultLog;
    }

    public void log(String message) {
	write("LOG", message);
    }

    public void debug(String message) {
	write("DEBUG", message);
    }

    public void warning(String message) {
	write("WARNING", message);
    }

    public void error(String message) {
	write("ERROR", message);
    }

    /**
     * For example, error("disk full") prints "ERROR: disk full".
     */
    private void write(String level, String message) {
	System.err.println(level + ": " + message);
    }
}
