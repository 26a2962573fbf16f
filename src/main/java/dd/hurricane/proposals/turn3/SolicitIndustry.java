/*
 * A turn-3 proposal with base econ and social costs of 3 each; enacting it adds 1 to weakJobMarket
 * on the problems layer.
 */
package dd.hurricane.proposals.turn3;

import dd.sim.GameRoot;
import dd.sim.Proposal;

import java.util.Random;

public class SolicitIndustry extends Proposal {
    public SolicitIndustry() {
        setTitle("Solicit Industry");
        setFamily("SolicitIndustry");
        setDescription("Recruit a large employer to town");
        setTurn(3);
        setAttribute("tocName", "Industry");
        setAttribute("baseEconCost", 3.0f);
        setAttribute("baseSocialCost", 3.0f);
        setAttribute("debriefingText",
            "A new employer brings jobs, but industry may not mix well with tourism.");
    }

    public void enact(GameRoot root, Random rng) {
        super.enact(root);
        // Enacting the proposal twice would raise weakJobMarket by 2, because each call increments
        // the value.
        root.getScenario().getMap().getLayer("problems").incrementAttribute("weakJobMarket", 1.0f);
    }
}
