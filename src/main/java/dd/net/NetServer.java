package dd.net;

import dd.util.Logger;
import dd.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * NetServer
 */
public class NetServer implements Runnable {

  public Logger log = Logger.getDefaultLog();
  public static final String DISCOVERY_URL =
    System.getProperty("dd.venues", "http://www.venues.example") + "/cgi/venue";
  /**
   * NetClient uses this as its default port, so both sides must agree on it.
   */
  public static final int DEFAULT_PORT = 9999;
  private List clients;
  private HashMap clientMap;
  private HashMap defunctClientMap;
  private Thread acceptThread;
  private ServerSocket mainSocket;
  private boolean running;
  private boolean serverReady = false;
  private String venueName;
  private GameServer game;

  /**
   * Class ServerClient
   */
  static class ServerClient extends Thread implements Client {

    public Socket clientSocket;
    public GameServer game;
    public BufferedReader clientInput;
    public PrintWriter clientOutput;
    private boolean clientRunning;
    private String myName;
    private final NetServer server;

    /**
     * Constructor ServerClient
     *
     *
     * @param server
     *
     */
    ServerClient(NetServer server) {
      this.server = server;
    }

    /**
     * Method getClientName
     *
     *
     * @return {String The name of the client}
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
      myName = name;
    }

    /**
     * Method run
     *
     */
    public void run() {
      String commandLine = "";

      try {
        // A read timeout does not end the session. It becomes a pseudo-command: "[ignore]" before
        // the client has a name and "[none]" after. Both reach the game like any other line.
        clientSocket.setSoTimeout(50000);  // 50 sec. timeout

        // The id sent here becomes the client-side name suffix, as in "client" plus this number.
        sendMessage("hello " + hashCode());

        // Both the server-wide and the per-client flag are checked only between reads, so shutdown
        // can lag by up to the 50 s timeout.
        while (server.running && clientRunning) {
          try {
            commandLine = "[ignore]";
            commandLine = clientInput.readLine();
          } catch (SocketTimeoutException e) {
            if (myName == null) {
              commandLine = "[ignore]";
            } else {
              commandLine = "[none]";
            }
          }

          server.log.debug("Server got command: " + commandLine);

          // A null line means the peer closed the connection.
          if (commandLine == null) {
            clientRunning = false;

            continue;
          }

          handleMessage(commandLine);
        }
      } catch (IOException e) {
        server.log.error("Client read thread error: " + e);
        e.printStackTrace();
      }  catch(Throwable t) {
        t.printStackTrace();
        server.log.error("Something awful happened: " + t);
    }
      finally {
        try {
          server.log.log("closing client");
          clientSocket.close();
        } catch (IOException ignored) {
          server.log.error(ignored.toString());
        }

        // Cleanup order: the socket is closed, the game is told, then the server drops the client
        // and files its name as defunct for reconnects.
        if (game != null) {
          game.lostClient(this);
        }

        server.removeClient(this);
      }
    }

    /**
     * Method startRunning
     *
     */
    public void startRunning() {
      Thread clientThread = new Thread(this);

      clientRunning = true;

      clientThread.start();
    }

    /**
     * Method stopRunning
     *
     */
    public void stopRunning() {
      clientRunning = false;
    }

    /**
     * Method setGame
     *
     *
     * @param game
     *
     */
    public void setGame(GameServer game) {
      this.game = game;
    }

    /**
     * Method handleMessage
     *
     *
     * @param message
     *
     */
    public void handleMessage(String message) {
      // Lines are dropped while no game is attached.
      if (game != null) {
        game.handleMessage(message, this);
      }
    }

    /**
     * Method sendMessage
     *
     *
     * @param message
     *
     */
    public void sendMessage(String message) {
      clientOutput.println(message);
      clientOutput.flush();
    }

    public BufferedReader getReader() {
      return clientInput;
    }


  }

  /**
   * Constructor NetServer
   *
   * @throws IOException
   *
   */
  public NetServer() throws IOException {
    this(java.net.InetAddress.getLocalHost().getHostAddress(), DEFAULT_PORT);
  }

  /**
   * Constructor NetServer
   *
   *
   * @param serverName
   *
   * @throws IOException
   *
   */
  public NetServer(String serverName) throws IOException {
    this(serverName, DEFAULT_PORT);
  }

  /**
   * Constructor NetServer
   *
   *
   * @param serverName
   * @param port
   *
   * @throws IOException
   *
   */
  public NetServer(String serverName, int port) throws IOException {
    // The accept thread starts at once, possibly before setGame. Clients accepted before then get
    // a null game and their lines are dropped.
    mainSocket = new ServerSocket(port);
    clients = new ArrayList();
    clientMap = new HashMap();
    defunctClientMap = new HashMap();
    running = true;
    acceptThread = new Thread(this);

    acceptThread.start();
  }

  /**
   * Method registerVenue
   *
   *
   * @param venueName
   *
   * @return {boolean Returns true on success, false otherwise}
   *
   * @throws IOException
   *
   */
  public boolean registerVenue(String venueName) throws IOException {
    String url = DISCOVERY_URL + "?gameName=" + venueName + "&gameIP="
                 + InetAddress.getLocalHost().getHostAddress() + "&action=start";

    // Recorded before the request so the shutdown hook and unregisterVenue know what to remove
    // even if registration fails. Each call adds another hook.
    this.venueName = venueName;

    // Install a shutdown hook so the venue will be
    // de-registered on exit without the programmer forgetting.
    Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
      public void run() {
        unregisterVenue();
      }
    }));

    URL u = new URL(StringUtils.encodeUrl(url));
    BufferedReader r = new BufferedReader(new InputStreamReader(u.openStream()));

    String lineOne;
    try {
      lineOne = r.readLine();
    } finally {
      r.close();
    }

    // Success means the first response line starts with "OK"; an empty response counts as failure.
    return lineOne != null && lineOne.startsWith("OK");
  }

  /**
   * Method unregisterVenue
   *
   */
  public void unregisterVenue() {
  try {
        // Nothing was registered, so there is nothing to remove.
        if( venueName == null ) return;
      String url = DISCOVERY_URL + "?gameName=" + venueName + "&gameIP="
                   + InetAddress.getLocalHost().getHostAddress() + "&action=stop";

      URL u = new URL(StringUtils.encodeUrl(url));
      BufferedReader r = new BufferedReader(new InputStreamReader(u.openStream()));

      try {
        r.readLine();   // don't really care what it says...
      } finally {
        r.close();
      }
    } catch( IOException e ) {
        log.warning( "Error unregistering venue" );
        e.printStackTrace();
    }
  }

  /**
   * Method run
   *
   */
  public void run() {
    try {
      log.log("Starting server thread");

      while (running) {
        Socket connection = null;

        serverReady = true;

        // set a timeout so that we will periodically wake up and check
        // to see if we should still be running
        mainSocket.setSoTimeout(10000);

        try {
          connection = mainSocket.accept();
        } catch (SocketTimeoutException e) {
          continue;
        }

        log.log("Server got client");

        ServerClient client = new ServerClient(this);

        client.clientSocket = connection;
        client.clientInput =
          new BufferedReader(new InputStreamReader(connection.getInputStream()));
        client.clientOutput = new PrintWriter(connection.getOutputStream());

        addClient(client);
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // Runs on any exit from the accept loop, even if stopRunning already unregistered. Each call
      // with a venue name sends another stop request.
      unregisterVenue();
      try {
        log.log("closing main socket");
        mainSocket.close();
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * Method addClient
   *
   *
   * @param client
   *
   */
  public synchronized void addClient(ServerClient client) {
    log.log("About to start client");
    clients.add(client);
    // The current game, possibly null, is attached before the client thread starts, so its first
    // line is routed consistently.
    client.setGame(game);

    if (game != null) {
      game.addPlayer(client);
    }

    client.startRunning();
  }

  /**
   * Method setGame
   *
   *
   * @param game
   *
   */
  public void setGame(GameServer game) {
    this.game = game;
  }

  /**
   * Method getLobby
   *
   *
   * @return {GameServer The lobby GameServer}
   *
   */
  public GameServer getLobby() {
    return game;
  }

  /**
   * Method handleRegister
   *
   *
   * @param command
   * @param message
   * @param client
   *
   */
  public synchronized void handleRegister(String command, String message,
                                          Client client) {

    // extract the player name
    String player =
      message.substring(message.indexOf('[') + 1, message.indexOf(']'));

    if (client.getClientName() != null) {
      // The old name is dropped so a renamed client keeps a single map entry. A second client
      // registering an existing name replaces the earlier mapping.
      clientMap.remove(client.getClientName());
    }

    client.setClientName(player);
    clientMap.put(player, client);
  }

  /**
   * Method handleReconnect
   *
   *
   * @param command
   * @param message
   * @param client
   *
   */
  public synchronized void handleReconnect(String command, String message,
                                           Client client) {

    // extract the player name
    String player =
      message.substring(message.indexOf('[') + 1, message.indexOf(']'));

    // Reconnect only applies to names left behind by removeClient. The defunct entry is kept, so
    // the same name can be reclaimed again.
    Client oldClient = (Client) defunctClientMap.get(player);

    if (oldClient != null) {
      client.setClientName(oldClient.getClientName());
      clientMap.put(player, client);
    }
  }

  /**
   * Method removeClient
   *
   *
   * @param client
   *
   */
  public synchronized void removeClient(Client client) {
    log.log("About to remove client");
    clients.remove(client);
    // Called from each client's own thread on exit. An unnamed client removes a null key, which a
    // HashMap accepts, and is not recorded as defunct.
    clientMap.remove(client.getClientName());

    if (client.getClientName() != null) {
      defunctClientMap.put(client.getClientName(), client);
    }

    client.stopRunning();
  }

  /**
   * Method getClientNames
   *
   *
   * @return {Iterator Returns an iterator of all client names}
   *
   */
  protected Iterator getClientNames() {
    return clientMap.keySet().iterator();
  }

  /**
   * Method getClients
   *
   *
   * @return {Set Returns a set of all clients}
   *
   */
  public synchronized Set getClients() {
    // A copy, so callers can iterate without holding the server lock.
    return new HashSet(clients);
  }

  /**
   * Method broadcast
   *
   *
   * @param message
   *
   */
  public synchronized void broadcast(String message) {
    // Sends under the server lock, so one slow client write delays every other send, register and
    // remove.
    Iterator allClients = clients.iterator();

    while (allClients.hasNext()) {
      Client client = (Client) allClients.next();

      client.sendMessage(message);
    }
  }

  /**
   * Method sendTo
   *
   *
   * @param user
   * @param message
   *
   */
  public synchronized void sendTo(String user, String message) {
    Client client = (Client) clientMap.get(user);

    if (client != null) {
      client.sendMessage(message);
    }
  }

  /**
   * Method isReady
   *
   *
   * @return {boolean Returns true if the server is ready, false otherwise}
   *
   */
  public synchronized boolean isReady() {
    // Ready only once the accept loop has begun and a game is attached.
    return serverReady && (game != null);
  }

  /**
   * Method stopRunning
   *
   */
  public void stopRunning() {
    unregisterVenue();
    // Accepting stops within the 10 s accept timeout. Client threads stop after their next read or
    // 50 s timeout.
    running = false;
  }

  /**
   * Method isRunning
   *
   *
   * @return {boolean Returns true if the server is running, false otherwise}
   *
   */
  public boolean isRunning() {
    return running;
  }

  /**
   * Method main
   *
   *
   * @param args
   *
   */
  public static void main(String[] args) {
    try {
      new NetServer();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
