package dd.net;

/** The game that a NetServer passes its clients and their messages to. */
public interface GameServer {
    /** Handles one whole line received from the client. */
    public void handleMessage(String line, Client c);
    public void lostClient(Client c);
    public void addPlayer(Client c);
}
