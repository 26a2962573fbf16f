package dd.ui;

import java.awt.Window;

import javax.swing.ImageIcon;

/** Static helpers of the client windows. */
public class GameSupport {

    /** The image /resources/dlug/icons/<fileName>. */
    public static ImageIcon getImage(String fileName) {
	return new ImageIcon(GameSupport.class.getResource("/resources/dlug/icons/" + fileName));
    }

    public static void centerWindow(Window w) {
	w.setLocationRelativeTo(null);
    }
}
