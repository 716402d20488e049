/*
 * Base for screens that own an optional Timer and finish through onCancel or onConfirm.
 */
package Raldeno;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;

public abstract class TimedScreen {
	private Timer timer;

	public void cancelTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

	}

	/**
	 * The right soft key cancels, while the left soft key or FIRE confirms; each first detaches
	 * the canvas key handler and stops the timer.
	 */
	protected void handleKey(int key) {
		if (Application.rightSoftKey == key) {
			Application.canvas.setKeyHandler(null);
			cancelTimer();
			onCancel();
		} else if (Application.leftSoftKey == key) {
			Application.canvas.setKeyHandler(null);
			cancelTimer();
			onConfirm();
		} else {
			switch (Application.canvas.getGameAction(key)) {
			case Canvas.FIRE:
				Application.canvas.setKeyHandler(null);
				cancelTimer();
				onConfirm();
				break;
			default:
				break;
			}


		}
	}

	public abstract void onCancel();

	public abstract void onConfirm();
}
