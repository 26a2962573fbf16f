/*
 * Auto-plays a game as a Robot and writes statistics to files under sim/. serverStartup starts a
 * local turn server and connects a TurnClient to it. run(int) then seeds the server's random
 * generator from the given seed and starts play. Each negotiation phase asks the client for a
 * random proposal. Each briefing after turn 0 writes metric and budget lines. At game end, the
 * passed proposals, issues and land use are saved, a README is written and the process exits. The
 * seed field names every output file, so runs with different seeds write to separate files.
 */
package dd.ui;

import dd.hurricane.Main;
import dd.hurricane.Scenario;
import dd.net.TurnClient;
import dd.net.TurnServer;
import dd.sim.Briefing;
import dd.sim.GameRoot;
import dd.sim.Layer;
import dd.sim.Map;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

/** Subclass of normal Robot that auto-plays the game.
 */

public class Simulator extends Robot {

  private GameRoot root;

  private TurnServer server;
  private int seed;

  /** Start the server. */
  public void serverStartup() {
    try {
      server = TurnServer.startServer(true);
      // The client registers this Simulator, so the game's callbacks below (briefings, game end)
      // reach it.
      tc = new TurnClient(this, TurnClient.DEFAULT_SERVER);

    } catch (Exception ex) {
      ex.printStackTrace();
      System.exit(1);
    }
  }

  /** run once with given proposal selection seed */
  public void run(int s) {
    // Keep the seed: startBriefing and gameEnded use it as the output file name.
    seed = s;
    // run(int) reads the server field, so serverStartup must have set it first.
    server.setRNGSeed(seed+12345678);
    run(null);
  }

  /** At the beginning of each turn, pick some random proposals. */
  public void beginNegotiationPhase() {
    log.debug("Simulator beginNegotiationPhase");
    tc.randomProposal();
  }

  /** Remember this gameRoot so we can query metrics as the game runs. */
  public void setRoot(GameRoot r) {
    log.debug("Simulator setRoot");
    root = r;
  }

  /** at each briefing screen, record all the metrics for data gathering.
  */
  public void startBriefing(Briefing b) {
    float turn = b.getAttribute("turn", 0F);
    // Turn 0 is not recorded. Because turn is a float, turn 2 with seed 4978139 writes
    // "sim/metrics/2.0/4978139". The directories must already exist, or an IOException is printed
    // and that turn's files are skipped.
    if (turn > 0) {
      try {
        FileWriter out = new FileWriter("sim/metrics/"+turn+"/"+seed);
        String[] metrics = Main.metrics;
        // Scaled metrics come first, then the same metrics again under their "raw" names. Each
        // value has a leading tab, so the line starts with a tab.
        for (int i=0; i<metrics.length; i++) {
          out.write("\t"+b.getAttribute(metrics[i], 0F));
        }
        for (int i=0; i<metrics.length; i++) {
          out.write("\t"+
              b.getAttribute("raw"+metrics[i], 0F));
        }
        out.write("\n");
        out.close();

        // save budget information:
        out = new FileWriter("sim/budget/"+turn+"/"+seed);
        Scenario s = b.getGameRoot().getScenario();
        int decon = (int)s.getAttribute("defaultEconBudget", 0F);
        int dsocial = (int)s.getAttribute("defaultSocialBudget", 0F);
        int econ = (int)s.getCurrentEconBudget();
        int soc = (int)s.getCurrentSocialBudget();
        // Four tab-separated integers: default econ budget, default social budget, current econ
        // budget, current social budget.
        out.write(""+decon+"\t"+dsocial+"\t"+econ+"\t"+soc+"\n");
        out.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
    // Runs whether or not the files were written, so the game always moves past the briefing.
    tc.endBriefing();
  }

  /** At the end of the game, save various metrics. */
  public void gameEnded() {
    try {
      // Relies on setRoot having been called before the game ends.
      Map map = root.getScenario().getMap();
      FileWriter out = new FileWriter("sim/props/"+seed);
      ArrayList plist = (ArrayList)map.getLayer("proposals").
        getObjectAttribute("passedProposals");
      for (int i=0; i<plist.size(); i++) {
        out.write(plist.get(i)+"\n");
      }
      out.close();
      FileWriter out2 = new FileWriter("sim/issues/"+seed);
      Layer probLayer = map.getLayer("problems");
      ArrayList issues =
        (ArrayList)probLayer.getObjectAttribute("issues");
      out2.write(summary(issues));
      for (int i=0; i<issues.size(); i++) {
        String problem = (String)issues.get(i);
        out2.write(problem+"\t"+
                   probLayer.getAttribute(problem, -99F)+"\n");
      }
      out2.close();

      FileWriter out3 = new FileWriter("sim/lu/"+seed);
      Layer lu = map.getLayer("landusePreTrigger");
      String[] luNames = Main.luNames;
      for (int i=0; i<luNames.length; i++)
        out3.write(""+map.luCount(luNames[i], lu)+"\t");
      for (int i=0; i<luNames.length; i++)
        out3.write(""+map.getAttribute("ratio"+luNames[i])+"\t");
      out3.write(""+map.getAttribute("imbalance"));
      out3.write("\t"+map.getObjectAttribute("maxmin"));
      out3.write("\n");
      out3.close();


      FileWriter out4 = new FileWriter("sim/README");
      String[] metrics = Main.metrics;
      out4.write("metrics/[turn]:");
      for (int i=0; i<metrics.length; i++) {
        out4.write("\t"+metrics[i]);
      }
      for (int i=0; i<metrics.length; i++) {
        out4.write("\traw"+metrics[i]);
      }
      out4.write("\n");
      out4.write("\t'raw' scores are not scaled or normalized\n\n");
      out4.write("budget/[turn]: defaultEcon\tdefaultSocial\tEcon\tSocial\n\n");
      out4.write("debriefing: [xml]\n\tfinal debriefing\n\n");
      out4.write("props: name\tconfigSummary\n\tlist of passed proposals\n\n");
      out4.write("issues: problem\tmitigation\n");
      out4.write("\tfirst line is a summary: a=flood, b=septic, c=bsv, d=beach\n");
      out4.write("\t\te=runoff, f=bedroom, g=trap, h=resort, i=casino\n\n");
      out4.write("lu: ");
      for (int i=0; i<luNames.length; i++) out4.write(luNames[i]+"\t");
      for (int i=0; i<luNames.length; i++) out4.write("ratio"+luNames[i]+"\t");
      out4.write("imbalance\tmaxmin\n");
      out4.write("\tlu values = raw count;  ratio values = turn3/turn0\n");
      out4.write("\timbalance , maxmin = max ratio val / min ratio val\n");
      out4.close();
    } catch (IOException e) {
      e.printStackTrace();
      System.exit(1);
    }
    // Exits the JVM on success too, which ends the sleep loop in main.
    System.exit(0);
  }

  /** summarize the issues into one letter each. */
  public String summary(ArrayList issues) {
    // Unrecognised issue names add no letter. For example, ["beachLoss", "casino"] gives "di\n".
    String result = "";
    for (int i=0; i<issues.size(); i++) {
      String p = (String)issues.get(i);
      if ("floodingDowntown".equals(p)) result += "a";
      if ("septicWaterTable".equals(p)) result += "b";
      if ("blackSwanVirus".equals(p)) result += "c";
      if ("beachLoss".equals(p)) result += "d";
      if ("industrialRunoff".equals(p)) result += "e";
      if ("weakJobMarket".equals(p)) result += "f";
      if ("overcommercialization".equals(p)) result += "g";
      if ("soaringLandValues".equals(p)) result += "h";
      if ("casino".equals(p)) result += "i";
    }
    return result+"\n";
  }

  /** Main.
      @param args arr of string, first one is the proposal selection seed.
  */
  public static void main(String[] args) {
    int s;
    if (args.length > 0) {
      // A non-numeric argument makes parseInt throw NumberFormatException before any game starts.
      s = Integer.parseInt(args[0]);
    } else s = 4978139;
    new Simulator().run(s);
    // now just twiddle thumbs until done or abort.
    try {
      while (true) Thread.sleep(1000);
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

}
