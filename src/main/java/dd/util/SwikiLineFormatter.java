package dd.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/** Turns the line markup of the help texts into HTML:  a line that
    starts with '!' is a heading, one that starts with '-' is a list
    item, a blank line starts a new paragraph, and any other line is
    copied as it is. */
public class SwikiLineFormatter {

    public static void makePipe(Reader in, Writer out) throws IOException {
	BufferedReader r = new BufferedReader(in);
	boolean inList = false;
	String s;
	while ((s = r.readLine()) != null) {
	    if (inList && !s.startsWith("-")) {
		out.write("</ul>\n");
		inList = false;
	    }
	    if (s.startsWith("!")) {
		out.write("<h3>" + s.substring(1).trim() + "</h3>\n");
	    } else if (s.startsWith("-")) {
		if (!inList) out.write("<ul>\n");
		inList = true;
		out.write("<li>" + s.substring(1).trim() + "</li>\n");
	    } else if (s.trim().length() == 0) {
		out.write("<p>\n");
	    } else {
		out.write(s + "\n");
	    }
	}
	if (inList) out.write("</ul>\n");
    }
}
