/*
 * Checks that DelimReader returns the text up to, but not including, the delimiter line, consumes
 * the delimiter, and leaves the underlying reader at the next line. The check holds whether the
 * payload is read to the end or closed early.
 */
package dd.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.BufferedReader;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

class DelimReaderTest {

    @Test
    void readsUpToTheDelimiterAndLeavesTheNextLine() throws Exception {
	BufferedReader in = new BufferedReader(new StringReader("<a>\n</a>\n**done**\nnext\n"));
	DelimReader r = new DelimReader(in, "**done**");
	StringBuffer text = new StringBuffer();
	int c;
	while ((c = r.read()) != -1)
	    text.append((char)c);
	// The delimiter line itself is consumed and not returned, while the newlines before it are
	// kept.
	assertEquals("<a>\n</a>\n", text.toString());
	assertEquals("next", in.readLine());
    }

    @Test
    void closeSkipsWhatIsLeftOfThePayload() throws Exception {
	BufferedReader in = new BufferedReader(new StringReader("one\ntwo\n**done**\nnext\n"));
	DelimReader r = new DelimReader(in, "**done**");
	// Only one character is read before close, yet close still skips past "two" and the delimiter.
	r.read();
	r.close();
	assertEquals("next", in.readLine());
    }
}
