/*
 * Checks rider physics directly on a private copy of track 0, with no race screens involved. begin
 * pauses the loop, swaps the copy in as the app's track and starts a race with one rider; end puts
 * the app's track back and resumes. Each test drives the rider by setting track.delta and calling
 * update or updateSteer, then reads its fields.
 */
package Raldeno;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

/** Each test runs one rider on a track of its own, put in place of the game's while its loop is paused. */
@RunWith(EmulatorRunner.class)
public class RaceStateTest {
	/**
	 * game keeps the app's own track for end to put back.
	 */
	private RaceTrack game;
	private RaceTrack track;

	private RaceState begin() throws Exception {
		Game.start();
		track = TrackTest.load(0);
		game = Application.track;
		// Pausing, then sleeping 100 ms, gives the loop time to stop before the track is swapped.
		Application.instance.paused = true;
		Thread.sleep(100);
		Application.track = track;
		track.setRiderCount(0);
		track.stepRiders(2);
		track.startRace();
		return track.getRider(0);
	}

	private void end() {
		Application.track = game;
		Application.instance.paused = false;
	}

	/** Steering eases 3/s to +-4096 and back, the offset stops at +-maxDrift, the lean snaps past 1638. */
	@Test
	public void steeringEasesAndTheOffsetIsClamped() throws Exception {
		RaceState r = begin();
		boolean vibration = TextKeys.vibrationEnabled;
		TextKeys.vibrationEnabled = false;
		try {
			// delta 100 gives 3 x 100 = 300 of steer per call.
			track.delta = 100;
			r.setDirection(1);
			r.updateSteer();
			assertEquals(300, r.steer);
			// Directions 1, 0 and -1 for 40, 14 and 60 calls: 40 x 300 passes 4096, 14 x 300 =
			// 4200 brings steer back to 0, and 60 calls reach -4096.
			int[] calls = { 40, 14, 60 };
			for (int k = 0; k < 3; k++) {
				r.setDirection(1 - k);
				for (int i = 0; i < calls[k]; i++) {
					r.updateSteer();
					assertTrue(Math.abs(r.offset) <= RaceState.maxDrift);
					assertEquals(r.offset < -1638 ? -2458 : r.offset > 1638 ? 2458 : 0, r.lean);
				}
				assertEquals(4096 * (1 - k), r.steer);
				// The offset stays at +maxDrift while steering eases back, and reaches -maxDrift
				// only after steering the other way.
				assertEquals(k < 2 ? RaceState.maxDrift : -RaceState.maxDrift, r.offset);
			}
		} finally {
			TextKeys.vibrationEnabled = vibration;
			end();
		}
	}

	/** The countdown starts only for the player's rider on the run, once the start count has run out. */
	@Test
	public void countdownStartsOnlyWhenReady() throws Exception {
		RaceState r = begin();
		try {
			r.startCountdown();
			// Before the first update the countdown does not start.
			assertNull(r.getEffects());
			track.delta = 0xA000;
			r.update();
			r.stage = 1;
			// Mode 0 at stage 1, then mode 1 at stage 2, both refuse to start it.
			r.setMode(0);
			r.startCountdown();
			r.setMode(1);
			r.stage = 2;
			r.startCountdown();
			assertNull(r.getEffects());
			r.stage = 1;
			r.startCountdown();
			assertNotNull(r.getEffects());
			track.delta = 100;
			r.update();
			// A second call while the countdown runs keeps its timer instead of restarting it.
			long left = r.countdownTimer;
			r.startCountdown();
			assertEquals(left, r.countdownTimer);
		} finally {
			end();
		}
	}

	/** A lap counts only 200.0 past the line and after 300.0 run in all. */
	@Test
	public void lapCountsOnlyWellPastTheLine() throws Exception {
		RaceState r = begin();
		try {
			r.accel = 0;
			r.energy = 100 * 4096;
			track.elapsed = 60 * 4096;
			track.delta = 4096;
			int[][] laps = { { 0, 0, 1 }, { 0, 0, 0, 1 } };
			for (int s = 0; s < 2; s++) {
				r.initCheckpoints(2);
				// The rider starts 4096 short of the line. With distance 1000 x 4096 the lap
				// counts on the third update; with distance 0 it counts on the fourth.
				r.progress = track.getWorld().totalLength - 4096;
				r.distance = (1 - s) * 1000 * 4096;
				for (int i = 0; i < laps[s].length; i++) {
					r.prevAngle = -40960000L; // no drift from the bends
					r.update();
					assertEquals(laps[s][i], r.countPassed());
				}
			}
		} finally {
			end();
		}
	}

	/** Passing a gate on its wrong side adds a miss, and each miss adds 1000 to the score. */
	@Test
	public void gateOnTheWrongSideCostsASecond() throws Exception {
		RaceState r = begin();
		try {
			Vector gates = new Vector();
			for (int i = 0; i < 3; i++) {
				TimedSpan gate = new TimedSpan();
				// Three gates with ends at 1000, 2000 and 3000 (x 4096); only the middle one is
				// inactive.
				gate.active = i != 1;
				gate.endTime = (i + 1) * 1000 * 4096L;
				gates.addElement(gate);
			}
			track.getWorld().events = gates;
			track.getWorld().currentIndex = 0;
			// Zero delta, elapsed time and energy leave only the miss in the score.
			track.delta = 0;
			track.elapsed = 0;
			r.energy = 0;
			for (int i = 0; i < 3; i++) {
				r.offset = i == 2 ? -500 : 500;
				r.progress = (i + 1) * 1000 * 4096L;
				r.update();
				// The first gate is passed on the wrong side, so the bonus is 1 from the first
				// update on; the other two gates add nothing.
				assertEquals(1, r.bonus);
				assertEquals(i + 1, track.getWorld().currentIndex);
			}
			assertEquals(1000, r.getScore());
		} finally {
			end();
		}
	}
}
