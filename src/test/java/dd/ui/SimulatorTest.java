/*
 * Runs the simulator as a separate JVM with seed 42 in two temporary folders. After each run it
 * checks that every output folder holds a non-empty file named 42 and that a README exists. It
 * also checks that the proposals log includes an EndTurn line and that the issues log has more
 * than one line. The test then compares the two runs' proposal logs, which must match exactly for
 * the same seed.
 */
package dd.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SimulatorTest {

  /**
   * Output folders, one per kind of record; a file named after the seed is expected in each.
   */
  static final String[] FILES = {"metrics/1.0/", "metrics/2.0/", "metrics/3.0/",
    "budget/1.0/", "budget/2.0/", "budget/3.0/", "props/", "issues/", "lu/"};

  /** Runs `java dd.ui.Simulator 42` as its own process in the folder. */
  static String simulate(File dir) throws Exception {
    // The folders are created before the run, as the simulator writes into them.
    for (int i = 0; i < FILES.length; i++) {
      new File(dir, "sim/" + FILES[i]).mkdirs();
    }
    // Uses the compiled classes from target/classes and sends all output to a log file inside the
    // run folder.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
      new File("target/classes").getAbsolutePath(), "dd.ui.Simulator", "42")
      .directory(dir).redirectErrorStream(true).redirectOutput(new File(dir, "log")).start();
    // Fails if the run takes more than 300 seconds or exits with a non-zero code.
    assertTrue(p.waitFor(300, TimeUnit.SECONDS));
    assertEquals(0, p.exitValue());
    for (int i = 0; i < FILES.length; i++) {
      assertTrue(new File(dir, "sim/" + FILES[i] + "42").length() > 0, FILES[i]);
    }
    assertTrue(new File(dir, "sim/README").length() > 0);
    return new String(Files.readAllBytes(new File(dir, "sim/props/42").toPath()));
  }

  @Test
  void simulatorPlaysAWholeGameTheSameWayForOneSeed(@TempDir File one, @TempDir File two)
      throws Exception {
    String props = simulate(one);
    // An EndTurn line must start either the file or some later line.
    assertTrue(props.startsWith("EndTurn\t") || props.indexOf("\nEndTurn\t") > 0, props);
    String issues = new String(Files.readAllBytes(new File(one, "sim/issues/42").toPath()));
    assertTrue(issues.split("\n").length > 1, issues);
    // A second run in a fresh folder must give a byte-identical proposals log.
    assertEquals(props, simulate(two));
  }
}
