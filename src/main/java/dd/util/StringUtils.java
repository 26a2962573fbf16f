package dd.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Small string helpers. */
public class StringUtils {

    /** Reads a classpath resource, such as "/resources/dlug/coast.map",
	into a String; "" if it is missing. */
    public static String readFile(String path) {
	InputStream in = StringUtils.class.getResourceAsStream(path);
	if (in == null) {
	    Logger.getDefaultLog().error("Unable to load " + path);
	    // A missing resource and an empty one both give "". The log is the only way to tell them
	    // apart.
	    return "";
	}
	try {
	    try {
		return new String(in.readAllBytes(), StandardCharsets.UTF_8);
	    } finally {
		in.close();
	    }
	} catch (IOException e) {
	    Logger.getDefaultLog().error("Unable to read " + path + ": " + e);
	    return "";
	}
    }

    /** Upper-cases the first character and leaves the rest as it is. */
    public static String capitalize(String s) {
	// Null and "" are returned as they are.
	if (s == null || s.length() == 0) return s;
	return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /** Escapes the characters of a whole URL that may not stand in it,
	keeping those that shape it (: / ? & = and the like). */
    public static String encodeUrl(String url) {
	StringBuffer result = new StringBuffer();
	for (int i=0; i<url.length(); i++) {
	    char c = url.charAt(i);
	    // Printable ASCII is kept, except for these nine characters. '%' is kept, so escapes
	    // already in the URL pass through.
	    if (c > ' ' && c < 127 && "\"<>\\^`{|}".indexOf(c) < 0)
		result.append(c);
	    else {
		String cp = new String(Character.toChars(url.codePointAt(i)));
		// URLEncoder writes a space as "+", which is wrong in a path, so "a b" becomes "a%20b".
		// "é" becomes "%C3%A9".
		result.append(URLEncoder.encode(cp, StandardCharsets.UTF_8).replace("+", "%20"));
		i += cp.length() - 1;
	    }
	}
	return result.toString();
    }
}
