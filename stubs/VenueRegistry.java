// A stand-in for the outside venue discovery service at www.venues.example (run: java stubs/VenueRegistry.java <port>).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Properties;
import java.util.StringTokenizer;

/** /cgi/venue?gameName=..&gameIP=..&action=start|stop registers or removes a
 * venue and answers OK; /cgi/listVenues answers one name TAB ip line per venue. */
public class VenueRegistry {

  static final Properties venues = new Properties();

  public static void main(String[] args) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(Integer.parseInt(args[0])), 0);
    server.createContext("/cgi/venue", new HttpHandler() {
      public void handle(HttpExchange ex) throws IOException {
        Properties q = new Properties();
        StringTokenizer st = new StringTokenizer(String.valueOf(ex.getRequestURI().getRawQuery()), "&");
        while (st.hasMoreTokens()) {
          String[] kv = st.nextToken().split("=", 2);
          q.setProperty(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        String name = q.getProperty("gameName", "");
        if ("start".equals(q.getProperty("action"))) {
          venues.setProperty(name, q.getProperty("gameIP", ""));
        } else if ("stop".equals(q.getProperty("action"))) {
          venues.remove(name);
        }
        reply(ex, "OK\n");
      }
    });
    server.createContext("/cgi/listVenues", new HttpHandler() {
      public void handle(HttpExchange ex) throws IOException {
        String s = "";
        Iterator iter = venues.stringPropertyNames().iterator();
        while (iter.hasNext()) {
          String name = (String) iter.next();
          s += name + "\t" + venues.getProperty(name) + "\n";
        }
        reply(ex, s);
      }
    });
    server.start();
  }

  static void reply(HttpExchange ex, String text) throws IOException {
    byte[] b = text.getBytes(StandardCharsets.UTF_8);
    ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
    ex.sendResponseHeaders(200, b.length);
    OutputStream out = ex.getResponseBody();
    out.write(b);
    out.close();
  }
}
