package dd.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

/** Reads the lines of another reader up to a delimiter line, which it
    consumes, then reports the end of the stream.  It never reads past
    the delimiter, so the reader can go on being used. */
public class DelimReader extends Reader {

    private BufferedReader in;
    private String delimiter;
    private String line = "";	// rest of the current line, with its newline
    private boolean done = false;

    public DelimReader(BufferedReader in, String delimiter) {
	this.in = in;
	this.delimiter = delimiter;
    }

    public int read(char[] cbuf, int off, int len) throws IOException {
	if (line.length() == 0 && !done) {
	    String next = in.readLine();
	    if (next == null || next.equals(delimiter))
		done = true;
	    else
		line = next + "\n";
	}
	if (line.length() == 0) return -1;
	int n = Math.min(len, line.length());
	line.getChars(0, n, cbuf, off);
	line = line.substring(n);
	return n;
    }

    /** Reads what is left up to the delimiter. */
    public void close() throws IOException {
	char[] buf = new char[4096];
	while (read(buf, 0, buf.length) >= 0)
	    ;
    }
}
