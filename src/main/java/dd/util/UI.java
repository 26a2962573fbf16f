package dd.util;

/** The user interface of a network client. */
public interface UI {
    public void lostServer();
    public void disableUI();
    public void enableUI();
}
