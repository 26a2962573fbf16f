/*
 * Displays a read-only HTML help page filling the panel. The constructor loads the named file from
 * the startup resources directory through StringUtils.readFile and shows it in a JTextPane. main
 * opens one test window per startup page.
 */
package dd.ui;

import dd.util.StringUtils;

import java.awt.BorderLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.WindowConstants;

/** show html read from a file.
 */
public class StartupHelpPanel extends JPanel {

  private String path;

  public StartupHelpPanel(String filename) {
    setLayout(new BorderLayout());
    path = "/resources/dlug/startup/";
    String text = StringUtils.readFile(path+filename);
    JTextPane textPane = new JTextPane();
    textPane.setEditable(false);
    // The content type is set before setText so the loaded text is rendered as HTML rather than
    // shown as plain markup.
    textPane.setContentType("text/html");
    textPane.setText(text);
    add(textPane, BorderLayout.CENTER);
  }

  private static void testFrame(String title, String file) {
    JFrame f = new JFrame(title);
    f.getContentPane().add(new StartupHelpPanel(file));
    f.pack();
    // Replaces the packed size with a fixed 400 by 450 window.
    f.setSize(400,450);
    f.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
    f.setVisible(true);
  }

  public static void main(String args[]) {
    testFrame("Startup Help -- action","action.html");
    testFrame("Startup Help -- action-temp","action-temp.html");
  testFrame("Startup Help -- select server","selectServer.html");
    testFrame("Startup Help -- role/name","roleName.html");
    testFrame("Startup Help -- solo","solo.html");
    testFrame("Startup Help -- server startup","serverSetup.html");
  }

}
