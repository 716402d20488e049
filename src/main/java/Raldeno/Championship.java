/*
 * Holds both the run of one race and the championship state around it. init picks a setup by
 * MainMenu.selected (3 championship, 5 hot seat, anything else quick start); setup writes the
 * round and player count into Application.track, and start loads the track and installs
 * RaceStartScreen as the overlay. While running, advance feeds pressed keys and elapsed time to
 * whichever overlay is set, and draw paints the scene, the overlay and then the menus. The static
 * fields are shared with RaceScreen, which calls start again for each hot seat turn and books
 * points into points. saveProgress and hasSavedGame keep gender, raceCount and the 20 points in
 * record 1.
 */
package Raldeno;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Runs a race (instance: loads the track, drives the screen shown over it and draws the scene)
 * and keeps the championship (static: race number, points and ranking of the 20 riders, saved in
 * the "Championship" record store).
 */
public class Championship {
	/** Track type: 0 giant, 1 slalom, 2 downhill. */
	public static int difficulty = 0;
	/** Races run in the championship; the next race is on track raceCount. */
	public static int raceCount = 0;
	/** Rider now running (the hot-seat player), and the track of the race. */
	public static int rivalIndex = 0;
	public static int trackIndex = 0;
	/**
	 * Saved and restored with the championship; hasSavedGame copies it into
	 * RaceTrack.instanceCount, which setupHotSeat uses as its player count.
	 */
	public static int gender = 0;
	/** 0 waiting at the start, 1 from the countdown on. */
	public static int phase = 0;
	/**
	 * points is indexed by rider; ranking holds rider indices in standing order, rebuilt by
	 * sortRanking. pendingResult treats rider 0 as the player.
	 */
	public static int[] points = new int[20];
	public static int[] ranking = new int[20];
	/** Track and type of the race being run, loaded again for each run. */
	public static int roundTrack = 0;
	public static int roundSettings = 0;
	public static boolean leftPressed = false;
	public static boolean rightPressed = false;
	public static boolean upPressed = false;
	public static boolean downPressed = false;

	/**
	 * Receives every pressed key, each update and each paint of the race; while null, keys are
	 * taken from the queue and dropped.
	 */
	public ScreenListener overlay = null;
	/**
	 * RaceScreen.finish books points for places 0..rivals, so rivals + 1 entries are read from
	 * sortedIndex and positionScores and must fit the 20 riders.
	 */
	int rivals;
	private int laps;
	/**
	 * Gates key polling and overlay updates in advance; stop and showPause clear it, start sets it
	 * again.
	 */
	private boolean running = false;

	public Championship(int rivals, int laps) {
		this.rivals = rivals;
		this.laps = laps;
	}

	public void init() {
		if (MainMenu.selected == 3) {
			setupChampionship(0);
		} else if (MainMenu.selected == 5) {
			setupHotSeat(0);
		} else {
			setupQuickStart(0);
		}
	}

	/** Moves the race on by delta (4096 per second): keys and time go to the overlay. */
	public boolean advance(long delta) {
		Application.track.delta = delta;
		Object key;
		// The queue is drained each frame; releases are skipped, so overlays only see presses.
		// While not running the keys stay queued for later.
		while (running && (key = Application.canvas.pollKey()) != null) {
			if (!((KeyEvent) key).released && overlay != null) {
				overlay.onKey(((KeyEvent) key).code);
			}
		}
		if (running && overlay != null) {
			overlay.update(delta);
		}
		return true;
	}

	/** The scene moves only by the delta of the last advance, so a paused race stands still. */
	public void draw(Graphics g) {
		Application.track.renderFrame();
		Application.track.delta = 0;
		g.setColor(0x070707);
		// A near-black band cameraOffset pixels high covers the bottom of the scene: 21 during the
		// run (set by start), 156 under the results (set by RaceScreen.finish).
		g.fillRect(0, Application.screenHeight - Application.track.cameraOffset, Application.screenWidth, Application.track.cameraOffset);
		if (overlay != null) {
			overlay.paint(g);
		}
		// Menus are rendered last so the pause menu lies over the race and its overlay.
		Application.screens.render(g);
	}

	public boolean isFinished() {
		return !running;
	}

	public void startLoop() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	/** True while the riders are on the run. */
	public boolean isBusy() {
		// RaceScreen treats state 2 as the finish.
		return Application.track.getRaceState() == 1;
	}

	public void setMode(int mode) {
		phase = mode;
	}

	public void setScreen(ScreenListener screen) {
		overlay = screen;
	}

	public void suspend() {
		saveProgress();
	}

	public void showPause() {
		stop();
		Application.screens.setCurrent(new PauseMenu());
	}

	public void setupQuickStart(int round) {
		setup(round, 1);
	}

	public void setupChampionship(int round) {
		setup(round, 1);
	}

	public void setupHotSeat(int round) {
		// Hot seat takes one turn per player; the count comes from RaceTrack.instanceCount.
		setup(round, RaceTrack.instanceCount);
	}

	/** A race of `players` riders taking turns (1: the player against the rivals' times). */
	private void setup(int round, int players) {
		// currentLap counts the hot seat turns: start reads it as the index of the player now
		// running, and RaceScreen.finish raises it after each run until it reaches pointCount.
		Application.track.round = round;
		Application.track.currentLap = 0;
		Application.track.pointCount = players;
		Application.track.maxIndex = players - 1;
		// Kept in statics so RaceScreen.finish can rebuild the same RaceSetup for the next hot
		// seat turn.
		roundTrack = TrackSelectScreen.chosenTrack;
		roundSettings = TrackSelectScreen.chosenType;
		start(new RaceSetup(roundTrack, roundSettings, players));
	}

	/** Loads the track for the next run and waits at the start. */
	public void start(RaceSetup setup) {
		RaceTrack track = Application.track;
		difficulty = setup.settings;
		trackIndex = setup.track;
		// In hot seat this is the player whose turn it is; with one player it stays 0.
		rivalIndex = track.currentLap;
		track.loadTrack("/trck1.tk", setup.track);
		track.getWorld().addStartObject();
		track.setRiderCount(0);
		track.stepRiders(laps);
		// Smaller band during the run than under the results screen.
		track.cameraOffset = 21;
		phase = 0;
		setScreen(new RaceStartScreen(rivalIndex, trackIndex, track.startIndex));
		// Set last so advance feeds keys only to the new start screen.
		startLoop();
	}

	public static void reset() {
		raceCount = 0;
		// Ranking back to rider order, matching the all-zero points.
		for (int i = 0; i < 20; i++) {
			points[i] = 0;
			ranking[i] = i;
		}
	}

	/** Orders ranking by points, most first; equal points keep the rider order. */
	public static void sortRanking() {
		// Insertion sort from the identity order; the strict > never moves a rider past one with
		// equal points. Example: points 5, 8, 5 for riders 0, 1, 2 gives ranking 1, 0, 2.
		for (int i = 0; i < 20; i++) {
			ranking[i] = i;
		}
		for (int i = 1; i < 20; i++) {
			for (int j = i; j > 0 && points[ranking[j]] > points[ranking[j - 1]]; j--) {
				int r = ranking[j];
				ranking[j] = ranking[j - 1];
				ranking[j - 1] = r;
			}
		}
	}

	/** The player's place in the standings, 0 for first. */
	public static int pendingResult() {
		sortRanking();
		int place = 0;
		// Always stops, since ranking is a permutation of 0..19 and so holds rider 0.
		while (ranking[place] != 0) {
			place++;
		}
		return place;
	}

	/** After the last race the next championship starts from the beginning. */
	public static void advance() {
		reset();
	}

	public static boolean hasSavedGame() {
		try {
			// Opened without creating: with no store this throws and the method returns false.
			// ranking is not stored; callers rebuild it with sortRanking.
			RecordStore store = RecordStore.openRecordStore("Championship", false);
			DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
			store.closeRecordStore();
			gender = in.readInt();
			raceCount = in.readInt();
			for (int i = 0; i < 20; i++) {
				points[i] = in.readInt();
			}
			RaceTrack.instanceCount = gender;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static void saveProgress() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			out.writeInt(gender);
			out.writeInt(raceCount);
			for (int i = 0; i < 20; i++) {
				out.writeInt(points[i]);
			}
			byte[] data = bytes.toByteArray();
			RecordStore store = RecordStore.openRecordStore("Championship", true);
			// The first save adds the record, which is record 1 in a new store; later saves
			// overwrite record 1. Any failure is swallowed.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}
}
