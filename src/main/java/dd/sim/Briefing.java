package dd.sim;

import java.util.ArrayList;

/** The pages shown at the start of a round, each with the map layer to
    show beside it, and a snapshot of the game root. */
public class Briefing extends SimObject {

    public Briefing() {
	setAttribute("text", new ArrayList());
	setAttribute("layers", new ArrayList());
	setFinal(false);
    }

    public void addPage(String html, String layerName) {
	getText().add(html);
	getLayers().add(layerName);
    }

    public ArrayList getText() {
	return (ArrayList)getObjectAttribute("text");
    }

    public ArrayList getLayers() {
	return (ArrayList)getObjectAttribute("layers");
    }

    public int getCount() {
	return getText().size();
    }

    /** A final briefing ends the game. */
    public void setFinal(boolean isFinal) {
	setAttribute("final", isFinal);
    }

    public boolean getFinal() {
	return isSet("final");
    }

    /** The first page. */
    public String getDigest() {
	return (String)getText().get(0);
    }

    public void addGameRoot(GameRoot root) {
	setAttribute("gameRoot", root);
    }

    public GameRoot getGameRoot() {
	return (GameRoot)getObjectAttribute("gameRoot");
    }
}
