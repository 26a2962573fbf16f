package dd.net;

import dd.sim.Proposal;
import dd.sim.SimObject;
import dd.util.DelimReader;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

/** A bare socket client of the game server, for the tests. */
class RawClient {

  Socket socket;
  BufferedReader in;
  PrintWriter out;

  RawClient() throws IOException {
    socket = new Socket("127.0.0.1", NetServer.DEFAULT_PORT);
    // With a 60 s read timeout, a reply that never comes fails the test instead of hanging it.
    socket.setSoTimeout(60000);
    in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
    // Autoflush sends each println at once.
    out = new PrintWriter(socket.getOutputStream(), true);
  }

  void send(String line) {
    out.println(line);
  }

  /** Skips lines up to the first that starts with the prefix, and returns it. */
  String until(String prefix) throws IOException {
    String line = in.readLine();
    // If the server closes first, readLine gives null and startsWith throws.
    while (!line.startsWith(prefix)) {
      line = in.readLine();
    }
    return line;
  }

  /** Reads the XML of a payload, up to its delimiter. */
  SimObject read(String delimiter) {
    return SimObject.readFromXML(new DelimReader(in, delimiter));
  }

  /** Sends an amendment; returns the id the server gave it. */
  String amend(Proposal p) throws IOException {
    send("Amendment");
    send(p.writeXML());
    send("**proposalDone**");
    // 9 is the length of "Proposal ", so only the id is left.
    String id = until("Proposal ").substring(9);
    // Consumes the echoed XML so the next until starts after it.
    read("**proposalDone**");
    return id;
  }
}
