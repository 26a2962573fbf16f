package dd.net;

/** Handles one command received over the network. */
public interface Handler {
    public void gotCommand(String command, String message, Client client);
}
