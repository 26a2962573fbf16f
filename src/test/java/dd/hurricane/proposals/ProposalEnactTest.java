/*
 * Enacts proposals read from their XML on fresh GameRoots and checks what they leave on the map
 * layers. Each round-3 mitigation raises its problem's counter by exactly one. Retrofit targeting
 * stores lowers store wind vulnerability by a further 0.05. OpenSpace with TDR sets a relocate
 * value on a shore cell. param looks up a proposal's config parameter by name, so a test can
 * configure it as the UI does.
 */
package dd.hurricane.proposals;

import dd.hurricane.Scenario;
import dd.hurricane.proposals.turn1.OpenSpace;
import dd.sim.ConfigParameter;
import dd.sim.GameRoot;
import dd.sim.Layer;
import dd.sim.Map;
import dd.sim.MapCell;
import dd.sim.Proposal;

import java.util.Iterator;
import java.util.Random;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** What enacting a proposal changes on the map layers. */
public class ProposalEnactTest {

    /** Each problem, then the round-3 families that mitigate it. */
    static final String[][] FIXES = {
        {"floodingDowntown", "Retrofit3", "EOC3", "ImproveDrainage", "FinancialAssistance", "NFIP_CRS"},
        {"septicWaterTable", "WaterPurificationPlant", "BoilWaterNotices", "SepticEnforcement"},
        {"blackSwanVirus", "PublicAwarenessProgram", "MosquitoControl", "BreedingSiteReduction", "Monitor3"},
        {"beachLoss", "ShorelineArmoring", "BeachRenourishment", "UndercurrentStabilizers", "BirdWatchingAds"},
        {"industrialRunoff", "TaxBreaks", "PollutionRegulations", "RemediationAssistance"},
        {"weakJobMarket", "RaisePropertyTaxes", "ReduceLicensingFees", "SolicitIndustry", "Center"},
        {"overcommercialization", "RestrictPermits", "RelaxHousingRegulations", "RaiseSalesTax", "Center"},
        {"soaringLandValues", "LowerHousingStandards", "VisitorUseFees", "ZoneAffordableHousing", "Center"},
        {"casino", "AntiCasinoCampaign"}};

    @Test
    public void roundThreeProposalsAddToTheirProblemsMitigation() {
        GameRoot root = new GameRoot();
        // Every check compares one counter before and after a single enact, so the layer's
        // starting values do not matter; Center sits in three rows and is enacted once per row,
        // each time checked against that row's problem.
        Layer prob = root.getScenario().getMap().createLayer("problems");
        for (int i = 0; i < FIXES.length; i++) {
            for (int j = 1; j < FIXES[i].length; j++) {
                float before = prob.getAttribute(FIXES[i][0]);
                Scenario.readProposal(FIXES[i][j] + ".xml").enact(root, new Random(1));
                assertEquals(before + 1f, prob.getAttribute(FIXES[i][0]), FIXES[i][j]);
            }
        }
        // Some proposal enacted in the loop must also have set RestrictExistingPermits on the
        // proposals layer.
        assertTrue(root.getScenario().getMap().getLayer("proposals").isSet("RestrictExistingPermits"));
        Scenario.readProposal("PromoteTourism.xml").enact(root, new Random(1));
        // The three septic fixes each added one, from a start of 0, so 3 here means PromoteTourism
        // left the counter unchanged.
        assertEquals(3f, prob.getAttribute("septicWaterTable"), "ads do not clean the water");
    }

    @Test
    public void retrofitTargetingStoresLowersStoreVulnerabilityFurther() {
        // The 1e-4 tolerance absorbs float rounding in the 0.05 difference.
        assertEquals(storeWind(false) - 0.05f, storeWind(true), 1e-4f);
    }

    @Test
    public void openSpaceWithTdrSetsRelocate() {
        GameRoot root = new GameRoot();
        Proposal p = Scenario.readProposal("OpenSpace.xml");
        p.configure(param(p, "TDR"), true);
        p.enact(root, new Random(1));
        Map map = root.getScenario().getMap();
        // The first of OpenSpace's shore sites must hold the relocate value "<2,7>" on the landuse
        // layer.
        MapCell cell = (MapCell)map.getCells(OpenSpace.shoreSites).get(0);
        assertEquals("<2,7>", cell.getObjectAttribute("relocate", map.getLayer("landuse")));
    }

    /** The store wind vulnerability after a Retrofit (default: Wind), configured as the UI does. */
    private static float storeWind(boolean targetStores) {
        // Each call builds its own GameRoot, so the two runs compared above share no map state.
        GameRoot root = new GameRoot();
        Proposal p = Scenario.readProposal("Retrofit.xml");
        p.configure(param(p, "Target Stores"), targetStores);
        p.enact(root, new Random(1));
        return root.getScenario().getMap().getLayer("hazard").getAttribute("storeWindVulnerability");
    }

    /**
     * Matches the parameter's display name, such as "Target Stores", not its property name.
     */
    private static ConfigParameter param(Proposal p, String name) {
        Iterator iter = p.getConfigParameters().iterator();
        while (true) {
            ConfigParameter c = (ConfigParameter)iter.next();
            if (name.equals(c.getName()))
                return c;
        }
    }
}
