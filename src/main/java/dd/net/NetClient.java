/*
 * Client side of a line-based text protocol over one TCP socket. Construction connects, installs
 * the default command handlers and starts a thread that reads lines from the server. Each line's
 * first word selects a handler from the actions map, with the handler under _defaultHandler as the
 * fallback, and the rest of the line is passed on. Outgoing lines go through the synchronized
 * sendMessage. Registration starts when the server's hello arrives: its handler calls
 * setClientName, which sends the register line and releases any caller blocked in waitUntilReady.
 */
package dd.net;

import dd.util.Chat;
import dd.util.Logger;
import dd.util.UI;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * NetClient
 */
public class NetClient implements Runnable, Client, Chat {

  private Logger log = Logger.getDefaultLog();

  public static final long ALIVE_PERIOD = 10000;
  public static final String DEFAULT_SERVER = "127.0.0.1";
  /**
   * The dd.venues system property can override the base address; /cgi/listVenues is appended
   * either way.
   */
  public static final String DISCOVERY_URL =
    System.getProperty("dd.venues", "http://www.venues.example") + "/cgi/listVenues";

  /**
   * Maps each command word to its Handler; it is filled before the read thread starts and can be
   * extended later through addHandler.
   */
  private Map actions;
  private Thread commandThread;
  private Socket mainSocket;
  private Chat chatClient;
  protected UI uiClient;
  private String myName;
  private BufferedReader serverInput;
  private PrintWriter serverOutput;
  /**
   * Decremented by each [yes] reply from the server.
   */
  private int aytCount;
  private boolean running;
  /**
   * Set by setClientName and polled by waitUntilReady.
   */
  private boolean clientRegistered = false;

  /**
   * Class DefaultHandler
   */
  class DefaultHandler implements Handler {

    public void gotCommand(String commandName, String message, Client client) {
      log.warning("Unknown command: [" + commandName + "] message: [" + message
                  + "] client: " + client);

    }
  }

  /**
   * Class ChatHandler
   */
  class ChatHandler implements Handler {

    public void gotCommand(String command, String message, Client client) {
      // extract the player name
      int i = message.indexOf('[') + 1;
      int j = message.indexOf(']', i);
      String userName = message.substring(i, j);

      // extract the chat message
      String chatMessage = message.substring(j + 1);

      if (chatClient != null) {
        chatClient.gotChatMessage(userName, chatMessage);
      }
    }
  }

  /**
   * Constructor NetClient
   *
   * @throws IOException
   *
   */
  public NetClient() throws IOException {
    this(DEFAULT_SERVER);
  }

  /**
   * Constructor NetClient
   *
   *
   * @param serverName
   *
   * @throws IOException
   *
   */
  public NetClient(String serverName) throws IOException {
    this(serverName, NetServer.DEFAULT_PORT);
  }

  /**
   * Constructor NetClient
   *
   *
   * @param serverName
   * @param port
   *
   * @throws IOException
   *
   */
  public NetClient(String serverName, int port) throws IOException {
    // The socket streams and the handler table must exist before startRunning, because the new
    // thread at once reads serverInput and dispatches through actions.
    mainSocket = new Socket(serverName, port);
    actions = new HashMap();

    setupDefaultActions();

    serverInput =
      new BufferedReader(new InputStreamReader(mainSocket.getInputStream()));
    serverOutput = new PrintWriter(mainSocket.getOutputStream());

    startRunning();
  }

  /**
   * Method startRunning
   *
   */
  public void startRunning() {
    running = true;
    commandThread = new Thread(this);
    commandThread.start();
  }

  /**
   * Method stopRunning
   *
   */
  public void stopRunning() {
    // Only clears the flag. The read thread sees the change after its current blocking readLine
    // returns, so it may keep waiting until the server sends a line or closes.
    running = false;
  }

  /**
   * Method isRunning
   *
   *
   * @return {boolean Returns true if running, false otherwise}
   *
   */
  public boolean isRunning() {
    return running;
  }

  /**
   * Method getClientName
   *
   *
   * @return {String Returns the client name}
   *
   */
  public String getClientName() {
    return myName;
  }

  /**
   * Method setClientName
   *
   *
   * @param name
   *
   */
  public void setClientName(String name) {
    // The name is sent in brackets before it is stored locally; clientRegistered is then set,
    // which releases waitUntilReady.
    sendMessage("register  [" + name + "]");
    this.myName = name;
    clientRegistered = true;
  }

  /**
   * Method run
   *
   */
  public void run() {
    try {
      while (running) {
        String commandLine = serverInput.readLine();

        log.debug("Client got command: " + commandLine);

        // A null line means the server closed the stream; clearing running lets the loop exit so
        // the finally block can close the socket.
        if (commandLine == null) {
          running = false;

          continue;
        }

        handleMessage(commandLine);
      }
    } catch (IOException e) {
      log.error("Server read error: " + e);
    }  catch(Throwable t) {
        t.printStackTrace();
        log.error("Something awful happened: " + t);
    }
    finally {
      // Runs on every exit path: the stream ended, stopRunning was called or a handler threw.
      // lostServer is therefore reported once per read thread.
      try {
        log.log("Closing client");
        mainSocket.close();

        if (uiClient != null) {
          uiClient.lostServer();
        }
      } catch (IOException ignored) {
        log.error(ignored.toString());
      }
    }
  }

  /**
   * Method handleMessage
   *
   *
   * @param message
   *
   */
  public void handleMessage(String message) {
    // The command word is split on any whitespace, but the remainder starts after the first space
    // character. For "chat [bob] hi" the word is chat and the handler gets "[bob] hi"; for "AYT"
    // there is no space, so it gets an empty string.
    StringTokenizer tok = new StringTokenizer(message);

    if (tok.hasMoreTokens()) {
      String commandWord = tok.nextToken();

      //!!need to consolidate use of spaces!!
      int i = message.indexOf(' ') + 1;

      //Try to grab the rest of the string.
      if (i == 0) {
        message = "";
      } else {
        message = message.substring(i);
      }

      Handler handler = (Handler) actions.get(commandWord);

      if (handler == null) {
        handler = (Handler) actions.get("_defaultHandler");
      }

      // handler is non-null here as long as _defaultHandler stays registered in actions.
      handler.gotCommand(commandWord, message, this);
    }
  }

  public BufferedReader getReader() {
    return serverInput;
  }

  /**
   * Method setChatClient
   *
   *
   * @param client
   *
   */
  public void setChatClient(Chat client) {
    chatClient = client;
  }

  /**
   * Method setUI
   *
   *
   * @param ui
   *
   */
  public void setUI(UI ui) {
    uiClient = ui;
  }

  /**
   * Method setGame
   *
   *
   * @param game
   *
   */
  public void setGame(GameServer game) {
  }

  /**
   * Method sendChatMessage
   *
   *
   * @param user
   * @param message
   *
   */
  public void sendChatMessage(String user, String message) {
    sendMessage("chat [" + user + "] " + message);
  }

  /**
   * Method gotChatMessage
   *
   *
   * @param user
   * @param message
   *
   */
  public void gotChatMessage(String user, String message) {
    // client does nothing with it
  }

  /**
   * Method sendMessage
   *
   *
   * @param message
   *
   */
  public synchronized void sendMessage(String message) {
    log.debug("sending message: " + message);
    // Flushing on every call sends each line at once. The synchronized modifier stops lines sent
    // from the read thread's handlers and from other threads from interleaving.
    serverOutput.println(message);
    serverOutput.flush();
  }

  /**
   * Method addHandler
   *
   *
   * @param commandName
   * @param handler
   *
   */
  public void addHandler(String commandName, Handler handler) {
    actions.put(commandName, handler);
  }

  /**
   * Method setupDefaultActions
   *
   */
  public void setupDefaultActions() {
    addHandler("hello", new Handler() {

      public void gotCommand(String command, String message, Client client) {
        // The hello payload is prefixed with "client" to form the name, so "hello 42" registers as
        // client42.
        client.setClientName("client" + message);
      }
    });

    addHandler("AYT", new Handler() {  // are you there
      public void gotCommand(String command, String message, Client client) {
        // The client argument is this instance, because handleMessage passes this to every
        // handler.
        client.sendMessage("[yes]");
      }
    });

    addHandler("[yes]", new Handler() {  // yes, I'm here
      public void gotCommand(String command, String message, Client client) {
        aytCount--;
      }
    });

    addHandler("bye", new Handler() {
      public void gotCommand(String command, String message, Client client) {
        client.stopRunning();
      }
    });

    addHandler("quit", new Handler() {
      public void gotCommand(String command, String message, Client client) {
        // Terminates the whole JVM, not only this connection.
        System.exit(0);
      }
    });

    addHandler("disableUI", new Handler() {
      public void gotCommand(String command, String message, Client client) {
        if (uiClient != null) {
          uiClient.disableUI();
        }
      }
    });

    addHandler("enableUI", new Handler() {
      public void gotCommand(String command, String message, Client client) {
        if (uiClient != null) {
          uiClient.enableUI();
        }
      }
    });

    addHandler("chat", new ChatHandler());
    addHandler("_defaultHandler", new DefaultHandler());
  }

  /**
   * Method discoverVenues
   *
   *
   * @return {List Returns a list of discovered venues}
   *
   */
  public static List discoverVenues() {
    Logger log = Logger.getDefaultLog();
    ArrayList venues = new ArrayList();

    try {
      log.debug("Beginning server discovery");

      // Each nonblank line must hold a venue name and an address separated by a tab. A line with a
      // single field makes nextToken throw NoSuchElementException, which is not caught here.
      URL url = new URL(DISCOVERY_URL);
      BufferedReader r =
        new BufferedReader(new InputStreamReader(url.openStream()));
      String curLine = "";

      try {
        while ((curLine = r.readLine()) != null) {
          if (curLine.equals("")) {
            continue;
          }

          StringTokenizer st = new StringTokenizer(curLine, "\t");
          String venueName = st.nextToken();
          String venueIP = st.nextToken();

          venues.add(new Venue(venueName, venueIP));
        }
      } finally {
        r.close();
      }
    } catch (IOException e) {
      // On an I/O failure the trace is printed and the venues read so far are returned, so an
      // unreachable list yields an empty list.
      e.printStackTrace();
    }

    return venues;
  }

  public void waitUntilReady() {
    // Busy-waits, yielding on each pass, until setClientName has run, normally triggered by the
    // hello handler on the read thread.
    while (!clientRegistered) {
      Thread.yield();
    }
  }

  public static void main(String[] args) {
    try {
      // Connects to the default local server on NetServer.DEFAULT_PORT and sends three lines, the
      // last being bye.
      NetClient nc = new NetClient();

      nc.sendMessage("AYT");
      nc.sendMessage("bcast message from client");

      nc.sendMessage("bye");
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
