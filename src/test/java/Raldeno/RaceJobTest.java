/*
 * Plays whole races from the main menu by sending keys, then pauses the loop at the race start and
 * advances the race by hand. step moves the race one fixed tick and draws it. run presses through
 * the countdown, steers the lead rider, boosts and ticks until the finish, then returns the booked
 * time. Tests compare that time with the track's samples table, indexed by round and then by
 * player or rider. They also check points, unlocks and saved state. Shared statics such as the
 * unlock flags and RaceTrack.instanceCount are restored in finally blocks, and the loop is always
 * unpaused.
 */
package Raldeno;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * The three race modes, entered with keys from the main menu and run to their end through the
 * game's screens; the test drives the race while the loop is paused, the menus with the loop on.
 */
@RunWith(EmulatorRunner.class)
public class RaceJobTest {
	/**
	 * A single 240x320 off-screen Graphics, made by the first run and reused by every step.
	 */
	private static Graphics g;

	static void menu() throws Exception {
		// startTrial runs while the loop is paused; the loop then resumes and the main menu is
		// awaited.
		Game.start();
		Game.pause(true);
		Application.instance.startTrial();
		Game.pause(false);
		Game.waitFor(MainMenu.class);
	}

	static void press(int key, Class screen) throws Exception {
		// Unlike MenuTest.press, it waits for no frames and returns nothing.
		Game.key(key);
		Game.waitFor(screen);
	}

	/** FIRE on the track list starts the race; the test takes over at its start screen. */
	static void startRace() throws Exception {
		Game.key(-5);
		// Polls every 100 ms, up to 100 times, until the canvas is in state 4 with the start
		// screen as overlay, then pauses so only step moves the race.
		for (int i = 0; i < 100 && !(Application.canvas.screenState == 4 && Application.race.overlay instanceof RaceStartScreen); i++) {
			Thread.sleep(100);
		}
		Game.pause(true);
		assertTrue(Application.race.overlay instanceof RaceStartScreen);
	}

	static void step() {
		// Does by hand one fixed tick of what the paused loop would do, then draws.
		Application.race.advance(410);
		Application.race.draw(g);
	}

	/**
	 * A key starts the countdown (its clock set 4 s back), then the rider follows the gates'
	 * arrows (if `steer`) to the finish, boosting; gives the rider's time.
	 */
	static int run(boolean steer) throws Exception {
		if (g == null) {
			g = Image.createImage(240, 320).getGraphics();
		}
		Championship race = Application.race;
		// The key leaves the start screen; after one step the overlay is the countdown, and
		// pushing its start 4000 back lets the next step find it over.
		Game.key(-5);
		step();
		((CountdownScreen) race.overlay).startTime -= 4000;
		step();
		RaceState r = Application.track.getLeadRider();
		// Ticks at most 20000 times while racing. A negative side presses left, a positive side
		// right, and zero presses neither; every 50th tick sends -5 to the race screen.
		for (int i = 0; i < 20000 && race.overlay instanceof RaceScreen && !race.isFinished(); i++) {
			Championship.leftPressed = steer && r.side < 0;
			Championship.rightPressed = steer && r.side > 0;
			if (i % 50 == 0) {
				race.overlay.onKey(-5);
			}
			step();
		}
		// Clears the steering flags so that no later tick or test starts with a key held.
		Championship.leftPressed = Championship.rightPressed = false;
		// The rider must have reached stage 2 with a booked time; a time of zero fails.
		assertEquals(2, r.getStage());
		assertTrue(r.getLastTime() > 0);
		return (int) r.getLastTime();
	}

	/** Two runs booked with their times, then the next track of the type is open and kept; back at the menu. */
	@Test
	public void quickRaceOfTwoRunsOpensTheNextTrack() throws Exception {
		menu();
		// Keeps a copy of the unlock flags and locks track 3, so the test can see it open.
		boolean[] levels = (boolean[]) BestResultsStore.unlockedLevels.clone();
		try {
			BestResultsStore.unlockedLevels[3] = false;
			press(-5, HintPopup.class);
			press(-6, GenderScreen.class);
			press(-5, TrackSelectScreen.class);
			startRace();
			RaceTrack track = Application.track;
			int time = run(true);
			// The first run is booked in samples[0][0], round 0 and player 0.
			assertEquals(time, track.samples[0][0]);
			assertTrue(Application.race.overlay instanceof RaceResultsScreen);
			// One run alone does not open the next track.
			assertFalse(BestResultsStore.unlockedLevels[3]);
			Game.key(-6);
			step();
			assertEquals(1, track.round);
			assertEquals(run(true), track.samples[1][0]);
			assertTrue(Application.race.overlay instanceof RaceResultsScreen);
			// Clearing the flag and loading the store shows that the unlock was saved, not only
			// set in memory.
			BestResultsStore.unlockedLevels[3] = false;
			new BestResultsStore().load();
			assertTrue(BestResultsStore.unlockedLevels[3]);
			// Three -6 presses, each followed by a tick, lead out of the race; the menu appears
			// once the loop runs again.
			for (int i = 0; i < 3; i++) {
				Game.key(-6);
				step();
			}
			Game.pause(false);
			Game.waitFor(MainMenu.class);
			assertEquals(3, Application.canvas.screenState);
		} finally {
			// Copies all 30 old flags back before saving.
			System.arraycopy(levels, 0, BestResultsStore.unlockedLevels, 0, 30);
			Application.resources.save();
			Game.pause(false);
		}
	}

	/** Each race adds the points of each rider's place and is saved; after race 30 the leader gets gold and it starts over. */
	@Test
	public void championshipRacesAddPointsByPlaceAndAreKept() throws Exception {
		menu();
		// The championship changes RaceTrack.instanceCount, so the old count is kept for the
		// finally block.
		int set = RaceTrack.instanceCount;
		try {
			Game.pause(true);
			MainMenu.selected = 3;
			Championship.reset();
			Application.screens.setCurrent(new ChampionshipResults(new TrackSelectScreen()));
			Game.pause(false);
			for (int n = 0; n < 2; n++) {
				press(-5, TrackSelectScreen.class);
				startRace();
				assertEquals(n, Championship.trackIndex);
				int[] before = (int[]) Championship.points.clone();
				run(true);
				int[] s = Application.track.samples[0];
				// A rider's place counts the riders with a lower time, or the same time and a
				// lower index; times 5, 3, 3 give places 2, 0, 1.
				for (int j = 0; j < 20; j++) {
					int place = 0;
					for (int k = 0; k < 20; k++) {
						place += s[k] < s[j] || s[k] == s[j] && k < j ? 1 : 0;
					}
					assertEquals(before[j] + RaceTrack.positionScores[place], Championship.points[j]);
				}
				assertEquals(n + 1, Championship.raceCount);
				Game.pause(false);
				Game.waitFor(ChampionshipResults.class);
			}
			int[] points = (int[]) Championship.points.clone();
			// reset comes back with the saved count and points, which shows each race was stored.
			Championship.reset();
			assertTrue(Championship.hasSavedGame());
			assertEquals(2, Championship.raceCount);
			assertArrayEquals(points, Championship.points);
			Game.pause(true);
			// Count 29 with a top score makes onRaceFinished end the championship: the gold hint
			// over the main menu, and the saved game at zero.
			Championship.raceCount = 29;
			Championship.points[0] = 9999;
			Application.instance.onRaceFinished();
			HintPopup hint = (HintPopup) ScreenManager.current;
			assertEquals(HintPopup.HINT_GOLD_IN_CHAMPIONSHIPS, hint.hintId);
			assertTrue(hint.previous instanceof MainMenu);
			assertTrue(Championship.hasSavedGame());
			assertEquals(0, Championship.raceCount + Championship.points[0]);
			Game.pause(false);
			press(-6, MainMenu.class);
		} finally {
			try {
				RecordStore.deleteRecordStore("Championship");
			} catch (Exception e) {
			}
			Championship.reset();
			RaceTrack.instanceCount = set;
			Game.pause(false);
		}
	}

	/** Three players take turns over two rounds; the totals are the sums, the fastest total wins. */
	@Test
	public void hotSeatOfThreeSumsTwoRoundsAndNamesTheWinner() throws Exception {
		menu();
		int set = RaceTrack.instanceCount;
		try {
			// Two -2 presses select hot seat; -4 on the player count screen raises the count from
			// 2 to 3.
			Game.key(-2);
			Game.key(-2);
			press(-5, HintPopup.class);
			press(-6, PlayerCountScreen.class);
			Game.key(-4);
			press(-5, TrackSelectScreen.class);
			startRace();
			assertEquals(3, RaceTrack.instanceCount);
			RaceTrack track = Application.track;
			for (int round = 0; round < 2; round++) {
				for (int p = 0; p < 3; p++) {
					assertEquals(p, track.currentLap);
					// Player 0 runs without steering, which the assertion below relies on so that
					// a steering player wins; currentLap holds whose turn it is.
					assertEquals(run(p > 0), track.samples[round][p]);
				}
				assertTrue(Application.race.overlay instanceof RaceResultsScreen);
				Game.key(-6);
				step();
			}
			RaceResultsScreen results = (RaceResultsScreen) Application.race.overlay;
			int[] total = new int[3];
			int winner = 0;
			// Takes the smallest total, keeping the earlier player on a tie.
			for (int p = 0; p < 3; p++) {
				total[p] = track.samples[0][p] + track.samples[1][p];
				winner = total[p] < total[winner] ? p : winner;
			}
			assertTrue(winner > 0);
			assertEquals(winner, track.sortedIndex[0]);
			for (int i = 0; i < 3; i++) {
				// Totals must not decrease along sortedIndex, and column 2 of the results list
				// shows each one formatted.
				assertTrue(i == 0 || total[track.sortedIndex[i - 1]] <= total[track.sortedIndex[i]]);
				TextCell cell = (TextCell) ((ObjectPool) results.roundTimesList.columns.elementAt(2)).items.elementAt(i);
				assertEquals(TimeFormat.format(total[track.sortedIndex[i]]), cell.text);
			}
			// The winner is named with the default player name and his number counted from 1.
			assertEquals(Application.gameTexts.getText(TextKeys.language, "EDIT_PLAYERS_DEFAULT_PLAYER")
					+ Application.fontMain.mapString(" " + (winner + 1)), results.winnerName);
			Game.key(-6);
			step();
			Game.key(-6);
			step();
			Game.pause(false);
			Game.waitFor(MainMenu.class);
		} finally {
			RaceTrack.instanceCount = set;
			Game.pause(false);
		}
	}
}
