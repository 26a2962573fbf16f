/*
 * Turns text help files into HTML pages by merging each one into a line-based template, and builds
 * an index page that links the pages made so far. Each makePage call appends the page's title and
 * output file name to two parallel lists kept by the instance. makeIndexFile reads those lists, so
 * it lists only pages made earlier on the same instance. Input that starts with the 15-character
 * marker "<DO-NOT-PARSE>\n" is copied through without the template. Other input is passed to
 * SwikiLineFormatter at the template's content placeholder.
 */
package dd.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

public class HelpPageMaker {
    /**
     * Titles in call order; entry i belongs with entry i of pageUrls.
     */
    private ArrayList pageTitles = new ArrayList();

    /**
     * Bare output file names without a directory, used as relative links in the index.
     */
    private ArrayList pageUrls = new ArrayList();

    /**
     * Makes a help page.
     *
     * @param title     The page title
     * @param inputFile The input file
     * @param turnNumber The turn number.
     */
    public void makePage(String title, String inputFile, int turnNumber) {
        makePage(title, inputFile, turnNumber, "main.template");
    }

    /**
     * Makes a help page.
     *
     * @param title        The page title
     * @param inputFile    The input file
     * @param turnNumber   The turn number.
     * @param templateFile The template to use.
     */
    public void makePage(String title, String inputFile, int turnNumber,
                         String templateFile) {
        BufferedReader br1 = null;

        FileReader fr = null;

        FileWriter fw = null;

        try {
            fr = new FileReader(inputFile);

            String ifName = inputFile;

            // For example, "help/move.txt" becomes "help/move.html", while "notes" becomes
            // "notes.html".
            if (inputFile.endsWith(".txt")) {
                ifName = inputFile.substring(0, inputFile.lastIndexOf('.'));
            }

            ifName = ifName + ".html";

            // The template is looked up beside the output file, so "help/move.html" reads
            // "help/main.template".
            br1 = new BufferedReader(new FileReader(new File(new File(ifName).getParentFile(), templateFile)));

            // The page is recorded only once input and template both open, but a later write error
            // leaves it listed.
            pageTitles.add(title);
            pageUrls.add(new File(ifName).getName());

            fw = new FileWriter(ifName);

            String s;
            char[] cbuf = new char[1024];
            // Reads at most the marker's 15 characters; an empty file returns -1, which max turns
            // into an empty string that fails the match.
            int len = fr.read(cbuf, 0, 15);
            s = new String(cbuf, 0, Math.max(len, 0));

            // The marker itself is not copied; the rest of the input is written verbatim with no
            // template.
            if (s.equals("<DO-NOT-PARSE>\n")) {
                while ((len = fr.read(cbuf)) != -1) {
                    fw.write(cbuf, 0, len);
                }

                fw.flush();

                return;
            } else {
                // Reopened because the 15 characters already consumed are page content the
                // formatter must see.
                fr.close();
                fr = new FileReader(inputFile);

                while ((s = br1.readLine()) != null) {
                    // A placeholder must fill a whole template line exactly; the title is written
                    // as given, without escaping.
                    if (s.equals("<?pageTitle?>")) {
                        fw.write("<title>");
                        fw.write(title);
                        fw.write("</title>\n");
                    } else if (s.equals("<?pageContent?>")) {
                        // This is the part that does all the formatting
                        SwikiLineFormatter.makePipe(fr, fw);
                    } else {
                        fw.write(s);
                        fw.write('\n');
                    }
                }

                fw.flush();
            }
        } catch (IOException e) {
            // The error is only printed, so callers get no signal and a partial output file may
            // remain.
            e.printStackTrace();
        } finally {
            // Each close has its own try, so one failing close does not skip the others.
            if (br1 != null) {
                try {
                    br1.close();
                } catch (IOException e) {
                    // Ignored
                }
            }

            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                    // Ignored
                }
            }

            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
        }
    }

    /**
     * Creates the index file.
     *
     * @param templateFile The template file to be used to generate the index
     */
    public void makeIndexFile(String templateFile) {
        File mtfile = null;
        File indexFile = null;
        BufferedReader br = null;
        FileWriter fw = null;
        String s;

        try {
            mtfile = new File(templateFile);
            // The output takes the template's name minus its last extension, in the same
            // directory: "help/index.template" becomes "help/index.html".
            indexFile = new File(mtfile.getParentFile(), mtfile.getName()
                                  .substring(0, mtfile.getName().lastIndexOf('.')) + ".html");
            br = new BufferedReader(new FileReader(mtfile));
            fw = new FileWriter(indexFile);

            while ((s = br.readLine()) != null) {
                if (s.equals("<?pageContent?>")) {
                    fw.write("<ul>\n");

                    // makePage adds to both lists together, so they stay the same length; with no
                    // pages the list comes out empty.
                    Iterator titles = pageTitles.iterator();
                    Iterator urls = pageUrls.iterator();

                    while (titles.hasNext()) {
                        fw.write("<li><a href=\"");
                        fw.write(urls.next().toString());
                        fw.write("\">");
                        fw.write(titles.next().toString());
                        fw.write("</a></li>\n");
                    }

                    fw.write("</ul>\n");
                } else {
                    fw.write(s);
                    fw.write('\n');
                }
            }

            fw.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    // Ignored
                }
            }

            if (fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    // Ignored
                }
            }
        }
    }
}
