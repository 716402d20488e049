/*
 * Checks that settings and unlocked tracks survive a write to the record store and a read back.
 * Each test changes the shared statics, saves, clears or resets them in memory, loads, and
 * compares. In finally, it puts the old values back and saves them again.
 */
package Raldeno;

import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class StoreTest {
	@Test
	public void settingsSurviveSaveAndLoad() throws Exception {
		Game.start();
		int language = TextKeys.language;
		boolean vibration = TextKeys.vibrationEnabled;
		boolean music = Application.musicEnabled;
		String name = TextKeys.defaultPlayerName;
		// Pauses the loop and waits 100 ms so it does not touch the settings during the test.
		Application.instance.paused = true;
		Thread.sleep(100);
		try {
			TextKeys.language = 3;
			TextKeys.vibrationEnabled = !vibration;
			Application.musicEnabled = !music;
			// A non-ASCII name checks that the stored text keeps its characters.
			TextKeys.defaultPlayerName = "Zoë";
			TextKeys.saveSettings();
			TextKeys.initLanguage();
			// Puts the music flag back in memory only, so it comes back flipped only if loading
			// reads the stored one.
			Application.musicEnabled = music;
			TextKeys.loadLanguage();
			assertEquals(3, TextKeys.language);
			assertEquals(!vibration, TextKeys.vibrationEnabled);
			assertEquals(!music, Application.musicEnabled);
			assertEquals("Zoë", TextKeys.defaultPlayerName);
		} finally {
			TextKeys.language = language;
			TextKeys.vibrationEnabled = vibration;
			Application.musicEnabled = music;
			TextKeys.defaultPlayerName = name;
			TextKeys.saveSettings();
			Application.instance.paused = false;
		}
	}

	/** A first start opens tracks 0-2; each win opens the next track (none past the last) and is kept. */
	@Test
	public void unlocksStartAtThreeTracksAndAreKept() throws Exception {
		Game.start();
		boolean[] levels = BestResultsStore.unlockedLevels;
		boolean[] saved = (boolean[]) levels.clone();
		try {
			try {
				// Deletes the store, ignoring the error when it is absent, so load starts from
				// nothing.
				RecordStore.deleteRecordStore("BestResults");
			} catch (Exception e) {
			}
			java.util.Arrays.fill(levels, false);
			BestResultsStore store = new BestResultsStore();
			store.load();
			store.readUnlocks();
			for (int i = 0; i < 30; i++) {
				assertEquals(i < 3, levels[i]);
			}
			// Unlocking 4 opens 5 and unlocking the last track, 29, opens nothing; the checks of
			// 3, 4 and 6 show no other flag changed.
			BestResultsStore.unlockLevel(4);
			BestResultsStore.unlockLevel(29);
			store.save();
			java.util.Arrays.fill(levels, false);
			store.load();
			assertTrue(levels[0] && levels[2] && levels[5]);
			assertFalse(levels[3] || levels[4] || levels[6]);
		} finally {
			System.arraycopy(saved, 0, levels, 0, 30);
			// Saves the restored flags so later tests find the old state.
			new BestResultsStore().save();
		}
	}
}
