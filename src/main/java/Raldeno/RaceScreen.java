/*
 * Overlay installed once the countdown ends: update reads the held keys into the lead rider each
 * frame, keeps the HUD times and watches for the finish. finish then books the time and either
 * starts the next hot seat turn, books championship points and leaves through Application, or puts
 * RaceResultsScreen in its place.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The run: LEFT/RIGHT steer, FIRE boosts when the bar is full, the right soft key pauses; at the
 * finish the time is booked and the results follow.
 */
class RaceScreen implements ScreenListener {
	int startPos;

	public RaceScreen(int startPos) {
		this.startPos = startPos;
	}

	public boolean isVisible() {
		// False, so the pause menu may cover this screen.
		return false;
	}

	public void update(long delta) {
		RaceTrack track = Application.track;
		RaceState rider = track.getLeadRider();
		// Left wins when both are held; neither sets direction 0.
		if (Application.isLeftHeld()) {
			rider.pressLeft();
		} else if (Application.isRightHeld()) {
			rider.pressRight();
		} else {
			rider.setDirection(0);
		}
		RaceHud.updateTimes(track.elapsed);
		// update runs finish once, since finish replaces this overlay or stops the race.
		if (track.getRaceState() == 2) {
			finish(track, rider);
		}
	}

	/**
	 * Hot seat: the next player runs the same round until all have. Quick race and championship:
	 * the player's time is placed among the rivals' (buildHorizonCurve); a championship race books
	 * the points and shows the standings, a quick race opens the next track of its type after the
	 * second run.
	 */
	private void finish(RaceTrack track, RaceState rider) {
		Championship race = Application.getRace();
		// The time goes to slot [round][turn]; round 0 is the first run.
		track.samples[track.round][track.currentLap] = (int) rider.getLastTime();
		if (MainMenu.selected == 5) {
			// Raised before the test: with 3 players, turns 0 and 1 restart the round, and the
			// third falls through to the results.
			if (++track.currentLap < track.pointCount) {
				race.start(new RaceSetup(Championship.roundTrack, Championship.roundSettings, track.pointCount));
				return;
			}
		} else if (track.round == 0) {
			// Only the first run of a non-hot-seat race gets the curve, built from 5/4 of the
			// track's curveValues and the value itself.
			track.buildHorizonCurve(RaceTrack.curveValues[Championship.trackIndex] * 5 / 4, RaceTrack.curveValues[Championship.trackIndex]);
		}
		if (MainMenu.selected == 3) {
			// After sortRidersBy(0), place i's rider gets positionScores[i]; places 0..rivals are
			// booked.
			track.sortRidersBy(0);
			for (int i = 0; i <= race.rivals; i++) {
				Championship.points[track.sortedIndex[i]] += RaceTrack.positionScores[i];
			}
			Championship.sortRanking();
			race.stop();
			// The race is stopped before Application takes over, so advance no longer feeds it
			// keys.
			Application.getInstance().onRaceFinished();
			return;
		}
		// A quick race (selected 2) unlocks trackIndex + 2 after its second run and saves that at
		// once.
		if (MainMenu.selected == 2 && track.round == 1) {
			BestResultsStore.unlockLevel(Championship.trackIndex + 2);
			Application.resources.save();
		}
		track.cameraOffset = 156;
		RaceResultsScreen results = new RaceResultsScreen();
		results.loadRoundTimes();
		race.setScreen(results);
	}

	public void paint(Graphics g) {
		RaceHud.render(g);
		SoftKeyBar.draw(g, Commands.pauseLabel, true);
	}

	public void onKey(int key) {
		if (key == Application.rightSoftKey) {
			Application.getRace().showPause();
		} else if (key != Application.leftSoftKey && Application.canvas.getGameAction(key) == Canvas.FIRE) {
			Application.track.getLeadRider().startCountdown();
		}
	}
}
