package dd.ui;

import dd.util.TimedAction;

/** The vote countdown of a BallotPanel: shows the seconds left and, at
    zero, reports the timer expired as the ballot's Done button does. */
class BallotPanelClosure extends TimedAction {

    private BallotPanel panel;

    BallotPanelClosure(BallotPanel panel, String name, int seconds) {
	super(name, seconds);
	this.panel = panel;
    }

    protected void tick(int secondsLeft) {
	panel.timeLeft.setText("" + secondsLeft);
	if (secondsLeft == 0)
	    panel.dlug.votingTimerExpired();
    }
}
