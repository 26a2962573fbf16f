/*
 * Runs the registry stub as a separate Java process on a free local port and waits until it
 * accepts connections. It then points dd.venues at the stub, hosts a server named "Bay Town", and
 * expects discovery to return exactly that one venue.
 */
package dd.net;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;

import org.junit.jupiter.api.Test;

class VenueTest {

  @Test
  void aHostedVenueIsDiscovered() throws Exception {
    // Binding port 0 lets the OS pick a free port; it is closed at once so the stub can bind it.
    ServerSocket free = new ServerSocket(0);
    int port = free.getLocalPort();
    free.close();
    Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java",
      "stubs/VenueRegistry.java", "" + port).inheritIO().start();
    try {
      // Retries the connection up to 152 times, 200 ms apart (about 30 s), and rethrows the last
      // failure if the stub never comes up.
      for (int i = 0; ; i++) {
        try {
          new Socket("127.0.0.1", port).close();
          break;
        } catch (IOException e) {
          if (i > 150) throw e;
          Thread.sleep(200);
        }
      }
      System.setProperty("dd.venues", "http://127.0.0.1:" + port);
      TurnServer.startServer(false, "Bay Town");
      List venues = NetClient.discoverVenues();
      assertEquals(1, venues.size());
      assertEquals("Bay Town", ((Venue) venues.get(0)).getName());
    } finally {
      // Done in finally so the child process does not outlive a failed assertion.
      stub.destroy();
    }
  }
}
