package dd.util;

/** Something that sends and receives chat messages. */
public interface Chat {
    public void gotChatMessage(String user, String message);
    public void sendChatMessage(String user, String message);
}
