/*
 * Shows the pre-race countdown for four seconds after creation, then starts the track and hands
 * the race over to a RaceScreen at the stored start position.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public class CountdownScreen implements ScreenListener {
	int startPos;
	int speed;
	long startTime;
	int secondsElapsed = 0;

	public boolean isVisible() {
		return false;
	}

	/**
	 * This form also sets Championship.phase to 1; both forms reset the HUD round and start timing
	 * at construction.
	 */
	public CountdownScreen(int startPos, int speed) {
		this.startPos = startPos;
		this.speed = speed;
		Championship.phase = 1;
		RaceHud.resetRound();
		startTime = System.currentTimeMillis();
	}

	public CountdownScreen() {
		startTime = System.currentTimeMillis();
		RaceHud.resetRound();
	}

	public void update(long delta) {
		// Wall-clock time is used rather than delta, so time while paused still counts towards the
		// four seconds.
		int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000L);
		if (seconds != secondsElapsed) {
			secondsElapsed = seconds;
		}

		if (secondsElapsed >= 4) {
			Application.track.startRace();
			Application.getRace().setScreen(new RaceScreen(startPos));
		}

	}

	public void paint(Graphics graphics) {
		if (!Application.getRace().isFinished()) {
			graphics.setClip(0, 0, Application.screenWidth, Application.screenHeight);
			graphics.setColor(-16316665);
			graphics.fillRect(0, Application.screenHeight - Application.track.cameraOffset, Application.screenWidth,
					Application.track.cameraOffset);
			SoftKeyBar.draw(graphics, Commands.pauseLabel, Application.track.getLeadRider().countPassed() > 0);
			// The HUD gets -1 during the first second, then 0, 1 and 2.
			RaceHud.setCountdown(secondsElapsed - 1);
			RaceHud.drawCountdown(graphics);
			if (!Application.getRace().isFinished() && Application.screens.getCurrent() == null) {
				RaceHud.render(graphics);
			}
		}
	}

	public void onKey(int key) {
		if (key == Application.rightSoftKey) {
			Application.race.showPause();
		}

	}

	public void onShow() {
	}

	public void onHide() {
	}

	public void onPointer(int x) {
	}
}
