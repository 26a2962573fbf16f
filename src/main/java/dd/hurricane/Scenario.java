/*
 * Runs the Hurricane Landfall game as a turn-driven scenario. Its state (turn counter, budgets,
 * score checkpoints, the map) lives in attributes inherited from SimObject. nextTurn is the single
 * entry point: each call advances the turn, consults the proposals layer to see which proposals
 * have been set, and adds new proposals to the GameRoot. It also snapshots the landuse layer under
 * per-stage names and assembles a Briefing of HTML pages read from per-turn resource folders. A
 * running debrief collects copies of those pages, and after the last turn it is replayed into the
 * final briefing. setBudget, spendBudget and the budget getters keep the money and work budgets
 * that the briefings report.
 */
package dd.hurricane;

import dd.hurricane.proposals.turn1.OpenSpace;
import dd.sim.Briefing;
import dd.sim.CostTable;
import dd.sim.GameRoot;
import dd.sim.GrowthManager;
import dd.sim.Layer;
import dd.sim.Map;
import dd.sim.Proposal;
import dd.sim.SimObject;
import dd.util.Logger;
import dd.util.StringUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

/**
 * The scenario for the Hurricane Landfall game.
 */
public class Scenario extends SimObject {

    /**
     * Accumulates a copy of the key pages from every turn so the whole game can be replayed. On
     * the final turn it is replaced by the final briefing, so getDebriefing then returns the
     * complete game record.
     */
    private Briefing debrief;

    /**
     * Sets the turn to 0 so that the first nextTurn call moves to turn 1 and reads from the turn1
     * briefing folder. The bonuses are zeroed before setBudget(0, 0) because setBudget adds them
     * in.
     */
    public Scenario() {
        debrief = new Briefing();
        setAttribute("name", "Hurricane Landfall");
        // If coast.map is not found as a resource, loadMap sets no map and the constructor carries
        // on.
        loadMap("coast.map");
        setAttribute("turn", 0f);
        setAttribute("econBonus", 0f);
        setAttribute("socialBonus", 0f);
        setBudget(0, 0);
        setAttribute("proposalNames", new ArrayList());
        // Three playable turns. The switch in nextTurn runs its final resolution branch for any
        // turn after 3.
        setAttribute("numTurns", 3f);
    }

    public void loadMap(String fileName) {
        // The file name is resolved on the classpath under the fixed dlug resources folder rather
        // than on the file system.
        String path = "/resources/dlug/" + fileName;
        InputStream i = this.getClass().getResourceAsStream(path);
        if (i != null) {
            Map m = (Map) Map.readFromXML(new InputStreamReader(i));
            // Adds an empty proposals layer with a passedProposals list. nextTurn later queries
            // this layer by proposal name (isSet) to decide which events happen and which
            // follow-up proposals are offered.
            m.createLayer("proposals").setAttribute("passedProposals",
                    new ArrayList());
            setMap(m);
        }
    }

    /**
     * Returns the digest of the most recent briefing, which nextTurn stores under "intro" at the
     * end of every call.
     */
    public String getIntro() {
        return (String) getObjectAttribute("intro");
    }

    /**
     * Fills the briefing with the outgoing turn number, the current budgets and every metric's
     * score before anything changes. Only then does it advance both this scenario and the root and
     * branch on the new turn number. Pages whose map layer is a named snapshot also go into the
     * debrief. Pages tied to the live "landuse" layer go only into the returned briefing, because
     * that layer keeps changing.
     */
    public Briefing nextTurn(GameRoot root, Random r) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.applyPattern("+0.00;-0,00");
        Briefing b = new Briefing();
        // Read before incrementAttribute, so these values describe the turn that is ending.
        b.setAttribute("turn", getTurn());
        b.setAttribute("econExtra", getCurrentEconBudget());
        b.setAttribute("socialExtra", getCurrentSocialBudget());
        String[] metrics = Main.metrics;
        for (int i = 0; i < metrics.length; ++i) {
            b.setAttribute(metrics[i], root.getScore(metrics[i]));
            b.setAttribute("raw" + metrics[i], root.getRawScore(metrics[i]));
        }
        // The root's summary of the turn just played is captured before root.nextTurn. Turns 2, 3
        // and later close it with body and html tags and show it as their first page; turn 1
        // overwrites it.
        String s = root.getTurnSummary();
        incrementAttribute("turn");
        // Built after the increment, so the call that moves the turn from 0 to 1 reads from
        // briefings/turn1/.
        String path = "/resources/dlug/briefings/turn" + getTurn() + "/";
        Layer pLayer = getMap().getLayer("proposals");
        Layer lLayer = getMap().getLayer("landuse");
        root.nextTurn();
        switch (getTurn()) {
        case 1:
            // Turn 1 budgets: 11 money and 9 work, plus any bonus and remainder that setBudget
            // adds.
            setBudget(11, 9);
            checkpointScores(root);
            // Saves the opening scores under StartScore. The final turn copies these into OldScore
            // so the end-of-game comparison is against the start.
            checkpointScores(root, "StartScore");
            // This snapshot is the baseline for the turn 3 land-use ratio check, which reads
            // landuseTurn1.
            getMap().copyLayer("landuse", "landuseTurn1");
            s = StringUtils.readFile(path + "setting.html");
            b.addPage(s, "landuseTurn1");
            s = StringUtils.readFile(path + "roles.html");
            b.addPage(s, "landuseTurn1");
            s = StringUtils.readFile(path + "scenario.html");
            b.addPage(s, "landuseTurn1");
            // Only the scenario page is kept in the debrief; the setting and roles pages appear in
            // the live briefing only.
            debrief.addPage(s, "landuseTurn1");
            root.addNewProposal("OpenSpace");
            root.addNewProposal("Education");
            root.addNewProposal("Highway");
            root.addNewProposal("Sewers");
            root.addNewProposal("Retrofit");
            root.addNewProposal("Waterfront");
            root.addNewProposal("TreeTrimming");
            root.addNewProposal("EndTurn");
            // Called after all of the turn's proposals are added, so the generated page covers the
            // whole set.
            root.createProposalsPage();
            s = StringUtils.readFile(path + "proposals.html");
            // The proposals page is the static intro HTML followed by the root's summaries of the
            // proposals just added, then the closing tags.
            s += root.getProposalSummaries();
            s += "</body></html>";
            b.addPage(s, "landuseTurn1");
            debrief.addPage(s, "landuseTurn1");
            break;
        case 2:
            setBudget(12, 10);
            s += "</body></html>";
            b.addPage(s, "landuseTurn1");
            debrief.addPage(s, "landuseTurn1");
            s = "<h1>Development</h1>";
            s += "<p>Several years pass.  During this time, the town grows.</p>";
            // grow checkpoints scores itself before growth. The checkpoint on the next line
            // records the post-growth scores just before the hurricane, so post-hurricane changes
            // are measured from here.
            s += grow(root, r);
            checkpointScores(root);
            getMap().copyLayer("landuse", "landusePreHurricane");
            b.addPage(s, "landusePreHurricane");
            debrief.addPage(s, "landusePreHurricane");
            s = StringUtils.readFile(path + "disaster.html");
            b.addPage(s, "landusePreHurricane");
            // The hurricane is run here. Its total of damaged buildings and its summary text are
            // written into the scenario page below.
            HurricaneManager hm = new HurricaneManager(root, r);
            hm.go();
            s = StringUtils.readFile(path + "scenario-head.html");
            s += StringUtils.readFile(path + "flooding-downtown.html");
            // Downtown flooding is always reported. The extra sentence about business losses
            // appears only when the Waterfront proposal is not set.
            if (!pLayer.isSet("Waterfront")) {
                s += "  Many downtown businesses have incurred ";
                s += "serious losses.</p>";
            } else {
                s += "</p>";
            }
            root.addNewProposal("Downtown");
            root.addNewProposal("EOC");
            root.addNewProposal("Seawall");
            // Road damage text and a second highway proposal appear only when the first Highway
            // proposal is not set.
            if (!pLayer.isSet("Highway")) {
                s += StringUtils.readFile(path + "road-damage.html");
                root.addNewProposal("Highway2");
            }
            // If neither septic restriction nor wetland open space is set, the landuse layer's
            // ecologyBonus drops by 0.05. The contamination text and a Monitor proposal are also
            // added.
            if (!pLayer.isSet("RestrictSeptic")
                    && !pLayer.isSet("WetlandOS")) {
                lLayer.incrementAttribute("ecologyBonus", -0.05f);
                s += StringUtils
                        .readFile(path + "wetland-contamination.html");
                root.addNewProposal("Monitor");
            }
            s += "<p><b>Destroyed Buildings.</b>";
            s += "  Heavy winds and storm surge severely damaged or destroyed ";
            s += "" + hm.getTotal();
            s += " buildings, marked with a black X on the map.";
            // Without Retrofit the page notes harder-hit older buildings and offers the Historic
            // proposal.
            if (!pLayer.isSet("Retrofit")) {
                s += "  Older buildings were especialy hard-hit.";
                root.addNewProposal("Historic");
            }
            s += hm.getSummary();
            root.addNewProposal("Buyout");
            root.addNewProposal("Code");
            // Education2 is offered only if the turn 1 Education proposal is not set.
            if (!pLayer.isSet("Education")) {
                root.addNewProposal("Education2");
            }
            root.addNewProposal("EndTurn2");
            root.createProposalsPage();
            s += "</body></html>";
            // Checkpoints the scores after the hurricane, before the post-hurricane snapshot and
            // the round 2 proposals.
            checkpointScores(root);
            getMap().copyLayer("landuse", "landusePostHurricane");
            b.addPage(s, "landusePostHurricane");
            debrief.addPage(s, "landusePostHurricane");
            s = "<h1>Round 2 Proposals</h1>";
            s += root.getProposalSummaries();
            // The live briefing shows round 2 proposals on the current landuse layer. The debrief
            // points at the post-hurricane snapshot because landuse will keep changing.
            b.addPage(s, "landuse");
            debrief.addPage(s, "landusePostHurricane");
            break;
        case 3: {
            s += "</body></html>";
            getMap().copyLayer("landuse", "landusePostTurn2");
            b.addPage(s, "landusePostTurn2");
            debrief.addPage(s, "landusePostTurn2");
            // clean up and evolve
            LanduseManager.convert(root, r, "destroyed", "none", 0.2);
            LanduseManager.rebuild(root, "landusePreHurricane");
            s = "<h1>Recovery</h1>";
            s += "After the hurricane, it doesn't take long ";
            s += "for damaged and destroyed buildings to be rebuilt.";
            s += "<p><hr><p>";
            s += "<h1>Development</h1>";
            s += "<p>After the recovery period is over, several more ";
            s += "years pass and the town continues to grow.</p>";
            s += grow(root, r);
            checkpointScores(root);
            getMap().copyLayer("landuse", "landusePreTrigger");
            b.addPage(s, "landusePreTrigger");
            debrief.addPage(s, "landusePreTrigger");
            // Taken at the same moment as landusePreTrigger, so at this point the two snapshots
            // hold the same land use under different page labels.
            getMap().copyLayer("landuse", "landusePostTrigger");
            s = StringUtils.readFile(path + "trigger.html");
            b.addPage(s, "landusePostTrigger");
            debrief.addPage(s, "landusePostTrigger");
            s = StringUtils.readFile(path + "scenario-head.html");
            // emod and smod are added to the base of 7 in the turn 3 setBudget call. Flooding adds
            // 1 and beach loss adds 2 to money, and the casino adds 1 to work. For example,
            // flooding plus beach loss gives 7 + 3 = 10 money.
            int emod = 0; // signed adjustment to hidden budgets
            int smod = 0;
            // Set whenever an unmitigated problem is raised. If it stays false, the casino event
            // is raised instead (further down), so at least one issue is always posed on turn 3.
            boolean problemFlag = false;
            Layer probLayer = getMap().createLayer("problems");
            // This list is kept on the problems layer. The final turn reads it back to decide
            // which resolutions to report; each issue string is a key checked there.
            ArrayList issues = new ArrayList();
            probLayer.setAttribute("issues", issues);
            // Downtown flooding recurs only if none of the six listed protective proposals is set.
            if (!pLayer.isSet("Waterfront") && !pLayer.isSet("Seawall")
                    && !pLayer.isSet("Downtown") && !pLayer.isSet("Sewers")
                    && !pLayer.isSet("RetroWater") && !pLayer.isSet("Buyout")) {
                issues.add("floodingDowntown");
                s += StringUtils.readFile(path + "flooding-downtown.html");
                problemFlag = true;
                root.addNewProposal("Retrofit3");
                if (!pLayer.isSet("EOC")) {
                    root.addNewProposal("EOC3");
                }
                root.addNewProposal("ImproveDrainage");
                root.addNewProposal("FinancialAssistance");
                root.addNewProposal("NFIP_CRS");
                emod++;
            }
            // The septic check runs only when neither SewagePlant nor RestrictSeptic is set. It
            // counts all land use on the wetland sites listed by OpenSpace and fires at 35 or
            // more.
            if (!pLayer.isSet("SewagePlant") && !pLayer.isSet("RestrictSeptic")) {
                int count = 0;
                String[] sites = OpenSpace.wetlandSites;
                count = getMap().luCount("all", getMap().getCells(sites));
                if (count >= 35) {
                    // A set Monitor proposal turns the problem into an averted issue, with no
                    // proposals and no problem flag.
                    if (pLayer.isSet("Monitor")) {
                        s += StringUtils.readFile(path + "septic-monitor.html");
                        issues.add("septicWaterTableAverted");
                    } else {
                        s += StringUtils.readFile(path + "septic-watertable.html");
                        root.addNewProposal("WaterPurificationPlant");
                        root.addNewProposal("BoilWaterNotices");
                        root.addNewProposal("SepticEnforcement");
                        root.addNewProposal("PromoteTourism");
                        issues.add("septicWaterTable");
                        problemFlag = true;
                    }
                }
            }
            // The virus check needs an ecology score above 0.75 and is skipped when the septic
            // water-table issue was just raised. Monitor, then BSA, avert it in that order of
            // precedence.
            if (root.getScore("ecology") > 0.75
                    && !issues.contains("septicWaterTable")) {
                if (pLayer.isSet("Monitor")) {
                    s += StringUtils.readFile(path + "bsv-monitor.html");
                    issues.add("blackSwanVirusAvertedMonitor");
                } else if (pLayer.isSet("BSA")) {
                    s += StringUtils.readFile(path + "bsv-bsa.html");
                    issues.add("blackSwanVirusAvertedBSA");
                } else {
                    s += StringUtils.readFile(path + "black-swan-virus.html");
                    issues.add("blackSwanVirus");
                    problemFlag = true;
                    root.addNewProposal("PublicAwarenessProgram");
                    root.addNewProposal("MosquitoControl");
                    root.addNewProposal("BreedingSiteReduction");
                    root.addNewProposal("Monitor3");
                }
            }
            // Beach loss only follows a built Seawall. ShoreOS averts it.
            if (pLayer.isSet("Seawall")) {
                if (pLayer.isSet("ShoreOS")) {
                    s += StringUtils.readFile(path + "beach-shoreos.html");
                    issues.add("beachLossAverted");
                } else {
                    s += StringUtils.readFile(path + "beach-loss.html");
                    issues.add("beachLoss");
                    problemFlag = true;
                    root.addNewProposal("ShorelineArmoring");
                    root.addNewProposal("BeachRenourishment");
                    root.addNewProposal("UndercurrentStabilizers");
                    root.addNewProposal("BirdWatchingAds");
                    emod += 2;
                }
            }
            int count = 0;
            // Land use across these seven map cells is counted; more than 15 raises the industrial
            // runoff issue.
            String[] sites = { "<0,2>", "<0,3>", "<0,4>", "<0,5>", "<0,6>",
                    "<1,3>", "<1,4>" };
            count = getMap().luCount("all", getMap().getCells(sites));
            if (count > 15) {
                s += StringUtils.readFile(path + "industrial-runoff.html");
                issues.add("industrialRunoff");
                problemFlag = true;
                root.addNewProposal("TaxBreaks");
                root.addNewProposal("PollutionRegulations");
                root.addNewProposal("RemediationAssistance");
            }
            Layer initLayer = getMap().getLayer("landuseTurn1");
            String[] luNames = Main.luNames;
            // For each land-use type, compares its current count with its count in the
            // landuseTurn1 snapshot.
            float[] counts = new float[luNames.length];
            float[] icounts = new float[luNames.length];
            for (int i = 0; i < luNames.length; ++i) {
                counts[i] = getMap().luCount(luNames[i]);
                icounts[i] = getMap().luCount(luNames[i], initLayer);
            }
            float[] ratio = new float[luNames.length];
            // Seeds min and max with the first ratio. The loop recomputes index 0 and then
            // compares every type. If a type had zero cells on turn 1, float division gives
            // Infinity (or NaN for 0/0) rather than throwing.
            ratio[0] = counts[0] / icounts[0];
            float min = ratio[0];
            float max = ratio[0];
            int imin = 0;
            int imax = 0;
            for (int i = 0; i < luNames.length; ++i) {
                ratio[i] = counts[i] / icounts[i];
                if (ratio[i] < min) {
                    min = ratio[i];
                    imin = i;
                }
                if (ratio[i] > max) {
                    max = ratio[i];
                    imax = i;
                }
                getMap()
                        .setAttribute("ratio" + luNames[i], ratio[i]);
            }
            // Imbalance is the fastest growth ratio divided by the slowest. For example, 1.5 over
            // 1.1 is about 1.36. That exceeds 1.215, so an imbalance issue is raised unless
            // Historic or MixedUse is set.
            float imbalance = max / min;
            getMap().setAttribute("imbalance", imbalance);
            getMap().setAttribute("maxmin",
                    luNames[imax] + "/" + luNames[imin]);
            if (imbalance > 1.215) {
                if (pLayer.isSet("Historic")) {
                    issues.add("imbalanceAvertedHistoric");
                } else if (pLayer.isSet("MixedUse")) {
                    issues.add("imbalanceAvertedMixedUse");
                } else {
                    String runawayLU = luNames[imax];
                    String slowLU = luNames[imin];
                    problemFlag = true;
                    root.addNewProposal("DevelopmentPlan");
                    // && binds tighter than ||. This fires for a house runaway, or for a condo
                    // runaway when house is not the slowest type.
                    if ("house".equals(runawayLU) || "condo".equals(runawayLU)
                            && !"house".equals(slowLU)) {
                        s += StringUtils.readFile(path
                                + "imbalance-bedroom.html");
                        issues.add("weakJobMarket");
                        root.addNewProposal("RaisePropertyTaxes");
                        root.addNewProposal("ReduceLicensingFees");
                        root.addNewProposal("SolicitIndustry");
                    }
                    if ("store".equals(runawayLU)) {
                        s += StringUtils.readFile(path + "imbalance-trap.html");
                        issues.add("overcommercialization");
                        root.addNewProposal("RestrictPermits");
                        root.addNewProposal("RelaxHousingRegulations");
                        root.addNewProposal("RaiseSalesTax");
                    }
                    // Fires for a hotel runaway, or for a condo runaway when house is the slowest
                    // type. A condo runaway therefore lands in exactly one of the bedroom and
                    // resort branches.
                    if ("hotel".equals(runawayLU)
                            || "condo".equals(runawayLU)
                            && "house".equals(slowLU)) {
                        s += StringUtils
                                .readFile(path + "imbalance-resort.html");
                        issues.add("soaringLandValues");
                        root.addNewProposal("LowerHousingStandards");
                        root.addNewProposal("VisitorUseFees");
                        root.addNewProposal("ZoneAffordableHousing");
                    }
                }
            }
            if (problemFlag == false) {
                s += StringUtils.readFile(path + "casino.html");
                issues.add("casino");
                root.addNewProposal("AntiCasinoCampaign");
                smod++;
            }
            // Center and Lab are offered on every turn 3.
            root.addNewProposal("Center");
            root.addNewProposal("Lab");
            // Each filler proposal is added only while fewer than six new proposals are pending
            // and its earlier versions are not set. The size is rechecked after each addition, so
            // earlier fillers take precedence.
            if (root.getNewProposals().size() < 6
                    && !pLayer.isSet("Historic")) {
                root.addNewProposal("Historic3");
            }
            if (root.getNewProposals().size() < 6
                    && !pLayer.isSet("Education")
                    && !pLayer.isSet("Education2")) {
                root.addNewProposal("Education3");
            }
            if (root.getNewProposals().size() < 6 && !pLayer.isSet("Highway")
                    && !pLayer.isSet("Highway2")) {
                root.addNewProposal("Highway3");
            }
            if (root.getNewProposals().size() < 6
                    && !pLayer.isSet("TreeTrimming")) {
                root.addNewProposal("TreeTrimming3");
            }
            root.addNewProposal("EndTurn3");
            // The turn 3 budget is 7 plus the adjustments built up above, with any bonus and
            // remainder added by setBudget.
            setBudget(7 + emod, 7 + smod);
            // should not allow fatal solutions mid-game
            // so pre-emptively make them autofail at this point
            Iterator iter = root.getNewProposals().iterator();
            while (iter.hasNext()) {
                Proposal p = (Proposal) iter.next();
                if (root.alwaysTooCostly(p)) {
                    p.setStatus("Autofail");
                }
            }
            root.createProposalsPage();
            s += "</body></html>";
            // the scenario briefing
            b.addPage(s, "landusePostTrigger");
            debrief.addPage(s, "landusePostTrigger");
            // the briefing on proposals
            s = "<h1>Round 3 Proposals</h1>";
            s += root.getProposalSummaries();
            b.addPage(s, "landuse");
            debrief.addPage(s, "landusePostTrigger");
            break;
        }
        // Resolution turn. Each turn 3 issue's mitigation level is read from the problems layer,
        // defaulting to 0 when unset: 2 or more means solved, 1 up to 2 partial, below 1 unsolved.
        // Partial and unsolved outcomes add to localHit or touristHit, which then decide the
        // economy pages.
        default: {
            s = s + "</body></html>";
            getMap().copyLayer("landuse", "landusePostTurn3");
            b.addPage(s, "landusePostTurn3");
            debrief.addPage(s, "landusePostTurn3");
            checkpointScores(root);
            // Expects the problems layer and its issues list created on turn 3; this branch relies
            // on turn 3 having run first.
            Layer probLayer = getMap().getLayer("problems");
            ArrayList issues = (ArrayList) probLayer
                    .getObjectAttribute("issues");
            s = "<html><body>";
            s += "<h1>Resolution</h1>";
            s += "<p>As time passes, the effects of your responses to Round ";
            s += "3 problems become apparent.</p><ul>";
            if (issues.contains("casino")) {
                s += "<li><b>Casino</b>: ";
                // The casino counts as solved when any positive value is stored under "casino".
                if (probLayer.getAttribute("casino", 0f) > 0f) {
                    s += StringUtils.readFile(path + "casino-solved.html");
                } else {
                    s += StringUtils.readFile(path + "casino-unsolved.html");
                }
            }
            // A float so that half-step effects such as the 0.5 permit penalty can accumulate. A
            // partial outcome adds 1 and an unsolved one adds 2.
            float localHit = 0; // this will get hurt if local economy fails
            if (issues.contains("floodingDowntown")) {
                s += "<li><b>Flooding Downtown</b>: ";
                float mitigation = probLayer.getAttribute("floodingDowntown",
                        0f);
                if (mitigation >= 2f) {
                    s += StringUtils.readFile(path + "fd-solved.html");
                } else if (mitigation >= 1f) {
                    if (pLayer.isSet("FinancialAssistance")) {
                        s += StringUtils.readFile(path
                                + "fd-partial-assist.html");
                    } else {
                        s += StringUtils.readFile(path + "fd-partial.html");
                    }
                    ++localHit;
                } else {
                    s += StringUtils.readFile(path + "fd-unsolved.html");
                    localHit += 2;
                }
            }
            if (issues.contains("industrialRunoff")) {
                s += "<li><b>Industrial Runoff</b>: ";
                float mitigation = probLayer
                        .getAttribute("industrialRunoff", 0f);
                if (mitigation >= 2f) {
                    s += StringUtils.readFile(path + "ir-solved.html");
                } else if (mitigation >= 1f) {
                    s += StringUtils.readFile(path + "ir-partial.html");
                    ++localHit;
                } else {
                    s += StringUtils.readFile(path + "ir-unsolved.html");
                    // Flags the unsolved runoff so the SolicitIndustry check below can find it.
                    // This block must run before that check.
                    probLayer.setAttribute("industrialRunoffUnsolved", true);
                    localHit += 2;
                }
            }
            float touristHit = 0;
            if (issues.contains("septicWaterTable")) {
                s += "<li><b>Septic Watertable</b>: ";
                float mitigation = probLayer.getAttribute("septicWaterTable",
                        0f);
                if (mitigation >= 2f) {
                    s += StringUtils.readFile(path + "swt-solved.html");
                } else if (mitigation >= 1f) {
                    if (pLayer.isSet("PromoteTourism")) {
                        s += StringUtils.readFile(path
                                + "swt-partial-ads.html");
                    } else {
                        s += StringUtils.readFile(path + "swt-partial.html");
                    }
                    ++touristHit;
                } else {
                    s += StringUtils.readFile(path + "swt-unsolved.html");
                    touristHit += 2;
                }
            }
            if (issues.contains("beachLoss")) {
                s += "<li><b>Beach Loss</b>: ";
                float mitigation = probLayer.getAttribute("beachLoss", 0f);
                if (mitigation >= 2f) {
                    if (pLayer.isSet("UndercurrentStabilizers")) {
                        s += StringUtils
                                .readFile(path + "bl-solved-ucs.html");
                    } else {
                        s += StringUtils.readFile(path
                                + "bl-solved-no-ucs.html");
                    }
                } else if (mitigation >= 1f) {
                    if (pLayer.isSet("BeachRenourishment")) {
                        s += StringUtils.readFile(path
                                + "bl-partial-nourish.html");
                    } else {
                        s += StringUtils.readFile(path
                                + "bl-partial-ads.html");
                    }
                    ++touristHit;
                } else {
                    s += StringUtils.readFile(path + "bl-unsolved.html");
                    touristHit += 2;
                }
            }
            if (issues.contains("blackSwanVirus")) {
                s += "<li><b>Black Swan Virus</b>: ";
                float mitigation = probLayer.getAttribute("blackSwanVirus", 0f);
                // With BreedingSiteReduction set, a mitigation of exactly 1 is dropped to 0 both
                // locally and on the layer, so the virus is reported unsolved.
                if (pLayer.isSet("BreedingSiteReduction") && mitigation == 1f) {
                    probLayer.setAttribute("blackSwanVirus", 0f);
                    mitigation = 0f;
                }
                if (mitigation >= 2f) {
                    s += StringUtils.readFile(path + "bsv-solved.html");
                } else if (mitigation >= 1f) {
                    s += StringUtils.readFile(path + "bsv-partial.html");
                    ++touristHit;
                } else {
                    s += StringUtils.readFile(path + "bsv-unsolved.html");
                    touristHit += 2;
                }
            }
            if (pLayer.isSet("BirdWatchingAds")
                    && pLayer.isSet("PromoteTourism")) {
                ++touristHit;
            }
            if (pLayer.isSet("LowerHousingStandards")
                    && !pLayer.isSet("DevelopmentPlan")
                    && !pLayer.isSet("ZoneAffordableHousing")
                    && !pLayer.isSet("VisitorUseFees")) {
                localHit++;
            }
            if (pLayer.isSet("VisitorUseFees")) {
                touristHit++;
            }
            if (pLayer.isSet("RestrictExistingPermits")) {
                localHit += 0.5;
            }
            if (pLayer.isSet("SolicitIndustry")) {
                touristHit += 0.5;
                // An unsolved runoff problem plus SolicitIndustry reduces localHit by 2, which can
                // push it below zero.
                if (probLayer.isSet("industrialRunoffUnsolved")) {
                    s += "<li><b>Industry Swap</b>: ";
                    localHit -= 2;
                    s += StringUtils.readFile(path + "industry-swapout.html");
                }
            }
            if (pLayer.isSet("WaterPark")) {
                touristHit -= 0.5; // disappointed tourists
            }
            // Lab lowers both tallies by one.
            if (pLayer.isSet("Lab")) {
                localHit--;
                touristHit--;
            }
            // Thresholds shared by both tallies: above 1 and below 3 is weakened, and 3 or more is
            // lost. A tally of exactly 1 produces neither page.
            if (touristHit > 1 && touristHit < 3) {
                s += "<li><b>Tourism Weakened</b>: ";
                s += StringUtils.readFile(path + "tourism-weakened.html");
            }
            if (touristHit >= 3) {
                s += "<li><b>Tourism Lost</b>: ";
                s += StringUtils.readFile(path + "tourism-lost.html");
            }
            if (localHit > 1 && localHit < 3) {
                s += "<li><b>Local Economy Weakened</b>: ";
                s += StringUtils.readFile(path + "local-weakened.html");
            }
            if (localHit >= 3) {
                s += "<li><b>Local Economy Lost</b>: ";
                s += StringUtils.readFile(path + "local-lost.html");
            }
            // Total collapse needs both tallies at 3 or more; otherwise both at 2 or more gives a
            // downward spiral. For example, tourist 3 with local 2 gives a spiral.
            if (touristHit >= 3 && localHit >= 3) {
                s += "<li><b>Total Collapse</b>: ";
                s += StringUtils.readFile(path + "total-collapse.html");
            } else if (touristHit >= 2 && localHit >= 2) {
                s += "<li><b>Downward Spiral</b>: ";
                s += StringUtils.readFile(path + "downward-spiral.html");
            }
            if (issues.contains("overcommercialization")) {
                s += "<li><b>Overcommercialization</b>: ";
                float mitigation = probLayer.getAttribute(
                        "overcommercialization", 0f);
                // Tourism damage counts toward the overcommercialization fix: any positive
                // touristHit adds 1, and above 2 adds 2. This depends on touristHit being complete
                // by this point.
                if (touristHit > 0) {
                    if (touristHit > 2) {
                        mitigation += 2f;
                    } else {
                        mitigation += 1f;
                    }
                    s += StringUtils.readFile(path + "th-cancels-oc.html");
                }
                // With Center set, a mitigation of exactly 1 is reset to 0. Note this runs after
                // the tourism credit, so a credited total of 1 is also reset.
                if (pLayer.isSet("Center") && mitigation == 1f) {
                    probLayer.setAttribute("overcommercialization", 0f);
                    mitigation = 0f;
                }
                if (mitigation >= 2f) {
                    s += StringUtils.readFile(path + "oc-solved.html");
                } else if (mitigation >= 1f) {
                    // A partial outcome passes fractions 0.2 and 0.25 to LanduseManager.convert;
                    // the unsolved branch below passes 0.5 for both conversions.
                    LanduseManager.convert(root, r, "condo", "hotel", 0.2);
                    LanduseManager.convert(root, r, "house", "store", 0.25);
                    s += StringUtils.readFile(path + "oc-partial.html");
                    // local economy damage already done
                } else {
                    LanduseManager.convert(root, r, "condo", "hotel", 0.5);
                    LanduseManager.convert(root, r, "house", "store", 0.5);
                    s += StringUtils.readFile(path + "oc-unsolved.html");
                    // local economy damage already done
                }
            }
            if (issues.contains("weakJobMarket")) {
                s += "<li><b>Weak Job Market</b>: ";
                float mitigation = probLayer.getAttribute("weakJobMarket", 0f);
                // Same Center rule as above: a job-market mitigation of exactly 1 is reset to 0
                // before grading.
                if (pLayer.isSet("Center") && mitigation == 1f) {
                    probLayer.setAttribute("weakJobMarket", 0f);
                    mitigation = 0f;
                }
                if (mitigation >= 2f) {
                    s += StringUtils.readFile(path + "wjm-solved.html");
                } else if (mitigation >= 1f) {
                    LanduseManager.convert(root, r, "hotel", "condo", 0.5);
                    LanduseManager.convert(root, r, "store", "house", 0.5);
                    s += StringUtils.readFile(path + "wjm-partial.html");
                    // tourist damage already done
                } else {
                    LanduseManager.convert(root, r, "hotel", "condo", 0.9);
                    LanduseManager.convert(root, r, "store", "house", 0.9);
                    s += StringUtils.readFile(path + "wjm-unsolved.html");
                    // tourist damage already done
                }
            }
            if (issues.contains("soaringLandValues")) {
                s += "<li><b>Soaring Land Values</b>: ";
                float mitigation = probLayer.getAttribute("soaringLandValues",
                        0f);
                // An active virus or water-table problem eases land values. A disease mitigation
                // below 1 adds 2, and one from 1 up to 2 adds 1; a solved disease adds nothing.
                // For example, an unsolved virus plus a partially solved water table adds 3, which
                // counts as solved.
                if (issues.contains("blackSwanVirus")) {
                    float disease = probLayer.getAttribute("blackSwanVirus", 0f);
                    if (disease < 2f) {
                        mitigation += (disease < 1f) ? 2f : 1f;
                        s += StringUtils.readFile(path + "bsv-cancels-slv.html");
                    }
                }
                if (issues.contains("septicWaterTable")) {
                    float disease = probLayer.getAttribute("septicWaterTable", 0f);
                    if (disease < 2f) {
                        mitigation += (disease < 1f) ? 2f : 1f;
                        s += StringUtils.readFile(path + "swt-cancels-slv.html");
                    }
                }
                if (pLayer.isSet("Center") && mitigation == 1f) {
                    probLayer.setAttribute("soaringLandValues", 0f);
                    mitigation = 0f;
                }
                if (mitigation >= 2f) {
                    s += StringUtils.readFile(path + "slv-solved.html");
                } else if (mitigation >= 1f) {
                    LanduseManager.convert(root, r, "store", "hotel", 0.4);
                    LanduseManager.convert(root, r, "house", "condo", 0.5);
                    s += StringUtils.readFile(path + "slv-partial.html");
                    // tourist damage already done
                } else {
                    LanduseManager.convert(root, r, "store", "hotel", 0.8);
                    LanduseManager.convert(root, r, "house", "condo", 0.9);
                    s += StringUtils.readFile(path + "slv-unsolved.html");
                    // tourist damage already done
                }
            }
            s += "</ul>";
            s += "</body></html>";
            // definitely, it is a final "turn"
            getMap().copyLayer("landuse", "landuseEndOfGame");
            b.addPage(s, "landuseEndOfGame");
            debrief.addPage(s, "landuseEndOfGame");
            // Budgets are zeroed because no further turn is played.
            setBudget(0,0);
            float score;
            s = "<html><body>";
            s += "<h1>Game Over</h1>";
            s += "<big>Congratulations!  You've made it to the end ";
            s += "of the game.</big>";
            String[] m = Main.metrics;
            // Overwrites every OldScore checkpoint with the StartScore saved on turn 1, so
            // anything reading OldScore from here compares against the opening scores.
            for (int i = 0; i < m.length; ++i) {
                setAttribute(m[i] + "OldScore", getAttribute(m[i]
                    + "StartScore", 0f));
            }
            s += "<p><b>Final Scores:</b></p>\n";
            s += root.htmlScoreBars();
            s += "<p>Here's how your city compares to the results of more than";
            s += " 10,000 simulated games:";
            // Twelve bounds defining eleven half-open buckets [p[i], p[i+1]). A score matches at
            // most one bucket; below 0 or at 1.1 and above, it matches none and no line is
            // printed.
            double[] epercentiles = { 0.0, .581, .618, .647, .668, .688,
                    .707, .724, .746, .776, .914, 1.1 };
            score = root.getScore("ecology");
            for (int i = 0; i <= 10; ++i) {
                // Low buckets are reported as worst (i + 1) * 10 percent and high ones as best
                // max(10 - i, 1) * 10 percent. For example, 0.70 falls in [.688, .707), i = 5, so
                // it reads best 50%; i = 10 reads best 10%.
                if (score >= epercentiles[i] && score < epercentiles[i + 1]) {
                    if (i < 5) {
                        s += "<p>Your ecology score is in the worst " + ((i + 1) * 10) + "% of possible scores.";
                    } else {
                        s += "<p>Your ecology score is in the best " + (Math.max(10 - i, 1) * 10) + "% of possible scores.";                       
                    }
                }
            }
            double[] hpercentiles = { 0.0, .361, .398, .431, .461, .491,
                    .519, .549, .584, .633, .833, 1.1 };
            score = root.getScore("hazard");
            // Same bucketing with the wording reversed: lower hazard scores are reported as best.
            // For example, 0.40 is in [.398, .431), i = 2, so it reads best 30%.
            for (int i = 0; i <= 10; ++i) {
                if (score >= hpercentiles[i] && score < hpercentiles[i + 1]) {
                    if (i < 5) {
                        s += "<p>Your hazard score is in the best " + ((i + 1) * 10) + "% of possible scores.";                        
                    } else {
                        s += "<p>Your hazard score is in the worst " + (Math.max(10 - i, 1) * 10) + "% of possible scores.";
                    }
                }
            }
            // Bonuses are truncated to int and printed with an explicit "+" for zero and positive
            // values.
            int ebonus = (int) (getAttribute("econBonus", 0f));
            int sbonus = (int) (getAttribute("socialBonus", 0f));
            s += "<p>Due to previous decisions, your budget would be adjusted "
                    + "as follows for the next event:<br>";
            s += "Money: ";
            if (ebonus >= 0) {
                s += "+";
            }
            s += ebonus;
            s += "  Work: ";
            if (sbonus >= 0) {
                s += "+";
            }
            s += sbonus;
            s += "<p><hr>";
            s += "<p>Take some time to reflect on the outcome.  ";
            s += "Are you satisfied with where you ended up?  ";
            s += "Is it where you expected to be?";
            s += "<p>You can review the progress of the game on the pages "
                    + "following.";
            b.addPage(s, "landuse");

            s = StringUtils.readFile(path + "credits.html");
            b.addPage(s, "landuse");

            // stick each page of debrief into b to show whole game
            ArrayList texts = debrief.getText();
            ArrayList layers = debrief.getLayers();
            for (int i = 0; i < debrief.getCount(); ++i) {
                b.addPage((String) texts.get(i), (String) layers.get(i));
            }
            b.setFinal(true);
            // From here getDebriefing returns this combined final briefing rather than the running
            // collection.
            debrief = b;
            break;
        }
        }
        // Runs on every turn after the switch, so getIntro always reflects the latest briefing.
        setAttribute("intro", b.getDigest());
        // Attaches a duplicate of the root to the briefing, taken after this turn's changes.
        b.addGameRoot((GameRoot) root.duplicate());
        return b;
    }

    public Briefing getDebriefing() {
        return debrief;
    }

    /**
     * Saves every metric's current score under the OldScore suffix.
     */
    private void checkpointScores(GameRoot root) {
        checkpointScores(root, "OldScore");
    }
    
    private void checkpointScores(GameRoot root, String suffix) {
        String[] m = Main.metrics;
        for (int i = 0; i < m.length; ++i) {
            setAttribute(m[i] + suffix, root.getScore(m[i]));
        }
    }
    
    /**
     * Checkpoints scores before running growth, so the score bars produced afterwards follow
     * growth. Returns a fragment that already ends with closing body and html tags, which callers
     * append to their page text.
     */
    private String grow(GameRoot root, Random r) {
        DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
        df.applyPattern("+0.00;-0,00");
        checkpointScores(root);
        GrowthManager gm = new GrowthManager(root, r);
        gm.go();
        String s = "<p><b>Growth</b></p>";
        s += "Buildings added:";
        s += gm.getSummary();
        s += "<p>New buildings affect ecology and hazard scores:";
        s += root.htmlScoreBars(false);
        s += "</body></html>";
        return s;
    }

    /**
     * The turn is stored as a float attribute and truncated to int here.
     */
    public int getTurn() {
        return (int) (getAttribute("turn"));
    }

    public int getNumTurns() {
        return (int) (getAttribute("numTurns"));
    }

    public String getName() {
        return (String) getObjectAttribute("name");
    }

    /**
     * Only player numbers 1 to 4 map to a role, via index playerNumber - 1 into Main.roleNames;
     * anything else yields "--".
     */
    public String roleForPlayer(int playerNumber) {
        if (playerNumber > 4 || playerNumber < 1) {
            return "--";
        }
        return StringUtils.capitalize(Main.roleNames[playerNumber - 1]);
    }

    public float getBaseEconBudget() { 
        return getAttribute("baseEconBudget", 0f);
    }
    
    public float getBaseSocialBudget() { 
        return getAttribute("baseSocialBudget", 0f);
    }
    
    /**
     * Current budgets start equal to the base budgets at each setBudget and then fall as
     * spendBudget is called. The base values stay fixed for the turn.
     */
    public float getCurrentEconBudget() { 
        return getAttribute("currentEconBudget", 0f);
    }
    
    public void setCurrentEconBudget(int budget) { 
        setAttribute("currentEconBudget", budget);
    }
    
    public float getCurrentSocialBudget() { 
        return getAttribute("currentSocialBudget", 0f);
    }
    
    public void setCurrentSocialBudget(int budget) { 
        setAttribute("currentSocialBudget", budget);
    }
    
    // set budget to n plus any bonus
    public void setBudget(float n1, float n2) {
        int econBonus = (int) (getAttribute("econBonus", 0f));
        econBonus += (int) (getAttribute("econRemainder", 0f));
        int socialBonus = (int) (getAttribute("socialBonus", 0f));
        socialBonus += (int) (getAttribute("socialRemainder", 0f));
        setAttribute("defaultEconBudget", n1);
        setAttribute("baseEconBudget", n1 + econBonus);
        setAttribute("currentEconBudget", n1 + econBonus);
        setAttribute("defaultSocialBudget", n2);
        setAttribute("baseSocialBudget", n2 + socialBonus);
        setAttribute("currentSocialBudget", n2 + socialBonus);
    }
    
    /**
     * Subtracts from the current budgets only. The base and default budgets from setBudget are
     * unchanged.
     */
    public void spendBudget(float econCost, float socialCost) {
        incrementAttribute("currentEconBudget", -econCost);
        incrementAttribute("currentSocialBudget", -socialCost);
    }
    
    public Map getMap() {
        return (Map) getObjectAttribute("map");
    }

    public void setMap(Map map) {
        setAttribute("map", map);
    }

    /**
     * Loads a proposal definition from the proposals resource folder. If the resource is absent it
     * logs the file name and returns null, so callers must handle null.
     */
    public static Proposal readProposal(String filename) {
        String path = "/resources/dlug/proposals/" + filename;
        InputStream i = Scenario.class.getResourceAsStream(path);
        if (i != null) {
            Proposal p = (Proposal) SimObject.readFromXML(new InputStreamReader(i));
            return p;
        } else {
            Logger.getDefaultLog().error(" GameSupport ERROR: Unable to load " + filename);
            return null;
        }
    }

    /**
     * Loads the shared cost table from a fixed resource. It reports a load failure through out and
     * returns null when the resource is absent.
     */
    public static CostTable readCostTable() {
        String path = "/resources/dlug/proposals/CostTable.xml";
        InputStream i = Scenario.class.getResourceAsStream(path);
        if (i != null) {
            CostTable ct = (CostTable) SimObject.readFromXML(new InputStreamReader(i));
            return ct;
        } else {
            out(" GameSupport ERROR: Unable to load CostTable.xml");
            return null;
        }
    }

    /**
     * Builds a scenario, which loads the map and initial attributes, and then discards it.
     */
    public static void main(String[] args) {
        new Scenario();
    }
}
