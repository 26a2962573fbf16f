package dd.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/** A named countdown of whole seconds on a Swing timer.  Each second it
    calls tick with the seconds left; after tick(0) it stops. */
public abstract class TimedAction implements ActionListener {

    private int seconds;
    private int secondsLeft;
    private Timer timer;

    public TimedAction(String name, int seconds) {
	this.seconds = seconds;
	secondsLeft = seconds;
	timer = new Timer(1000, this);
    }

    public void start() {
	timer.start();
    }

    public void pause() {
	timer.stop();
    }

    /** Stops the countdown and restores its full time. */
    public void reset() {
	timer.stop();
	secondsLeft = seconds;
    }

    public void actionPerformed(ActionEvent e) {
	secondsLeft--;
	if (secondsLeft <= 0) {
	    secondsLeft = 0;
	    timer.stop();
	}
	tick(secondsLeft);
    }

    /** Called on the Swing thread once a second with the seconds left. */
    protected abstract void tick(int secondsLeft);
}
