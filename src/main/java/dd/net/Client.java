package dd.net;

import java.io.BufferedReader;

/** One end of a connection between a game client and the server. */
public interface Client {
    public String getClientName();
    public void setClientName(String name);
    public void sendMessage(String message);
    public void stopRunning();
    public BufferedReader getReader();
}
