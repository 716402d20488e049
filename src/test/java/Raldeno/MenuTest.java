/*
 * Drives the menus through the running game loop, one key at a time, waiting for the screens to
 * update between keys. The helpers build on each other: key sends a key and waits three updates,
 * press also waits for a screen class, and choose walks down rows and then confirms. Language,
 * help, options and name state is static and shared by all tests, so each test puts back what it
 * changes, often in a finally block. Before and after every test the app is taken back to a fresh
 * main menu.
 */
package Raldeno;

import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** The menu jobs, played with keys from a fresh main menu, which each test leaves behind. */
@RunWith(EmulatorRunner.class)
public class MenuTest {
	@Before
	public void begin() throws Exception {
		// Setup reuses the teardown, so both run the same path back to the main menu.
		Game.start();
		end();
	}

	/** (Two methods: JUnit calls each reflectively, and past 15 calls the JDK's accessor fails in the MIDlet loader.) */
	@After
	public void end() throws Exception {
		// startTrial leads back to the main menu; the wait blocks until it is current, and frames
		// lets it draw before any key arrives.
		Application.instance.startTrial();
		Game.waitFor(MainMenu.class);
		frames();
	}

	/** Waits for three updates of the screens (the loop's pace varies). */
	static void frames() throws Exception {
		// Each pass notes the current screen and its time, then polls every 10 ms, up to 1000
		// times (about 10 s), until either the screen changes or its time moves.
		for (int n = 0; n < 3; n++) {
			BaseScreen screen = ScreenManager.current;
			long time = screen.time;
			for (int i = 0; i < 1000 && screen == ScreenManager.current && screen.time == time; i++) {
				Thread.sleep(10);
			}
			// If neither moved within that span, the test fails here instead of hanging on a later
			// wait.
			assertTrue("the game loop stopped", screen != ScreenManager.current || screen.time != time);
		}
	}

	static void key(int code) throws Exception {
		// Waiting three updates after the key makes sure the screen has handled it before the next
		// key is sent.
		Game.key(code);
		frames();
	}

	static BaseScreen press(int key, Class screen) throws Exception {
		key(key);
		Game.waitFor(screen);
		// Returns whatever screen is current once the expected class appears, for the caller to
		// cast.
		return ScreenManager.current;
	}

	static BaseScreen choose(int row, Class screen) throws Exception {
		// Counts rows from the current selection, so callers must start from a freshly opened
		// list; choose(4, ...) sends four -2 presses and then -5.
		for (int i = 0; i < row; i++) {
			key(-2);
		}
		return press(-5, screen);
	}

	static String text(String key) {
		// Looks the key up in the language chosen now, so it follows language switches.
		return Application.gameTexts.getText(TextKeys.language, key);
	}

	/** The lines of a text page, joined by spaces. */
	static String shown(BaseScreen page) throws Exception {
		// Reads the private lines vector by reflection; the page must be a ScrollingTextScreen or
		// a subclass, or get throws.
		Field f = ScrollingTextScreen.class.getDeclaredField("lines");
		f.setAccessible(true);
		Vector lines = (Vector) f.get(page);
		StringBuffer all = new StringBuffer();
		for (int i = 0; i < lines.size(); i++) {
			all.append(i > 0 ? Application.fontMain.mapString(" ") : "").append(lines.elementAt(i));
		}
		return all.toString();
	}

	/** Language row, sound prompt (off), splash images and loading, to the main menu. */
	static MainMenu language(int row) throws Exception {
		// Setting the language screen directly lets this start from any state.
		Application.screens.setCurrent(new LanguageScreen());
		choose(row, SplashScreen.class);
		press(-7, SplashScreen3.class);
		key(-5);
		key(-5);
		return (MainMenu) press(-5, MainMenu.class);
	}

	/** Holds DOWN, then UP, for three frames each; gives the text's offset after each. */
	static long[] hold(BaseScreen page, String offset) throws Exception {
		// getDeclaredField looks only at the page's own class, so the offset field must be
		// declared there and must be readable as a long.
		Field f = page.getClass().getDeclaredField(offset);
		f.setAccessible(true);
		long[] at = new long[2];
		try {
			// Sets the shared pressed flags instead of sending keys, so the screen scrolls as if a
			// key were held for the whole wait.
			Championship.downPressed = true;
			frames();
			Championship.downPressed = false;
			at[0] = f.getLong(page);
			Championship.upPressed = true;
			frames();
			at[1] = f.getLong(page);
		} finally {
			// Clears both flags even when a frame wait fails, so no later test starts with a key
			// held.
			Championship.downPressed = Championship.upPressed = false;
		}
		return at;
	}

	/** Row 1 of the language list loads French, which the later screens speak; row 0 brings English back. */
	@Test
	public void chosenLanguageIsSpokenByLaterScreens() throws Exception {
		try {
			// The first cell of the main menu's first column holds the text of its first row.
			String row = ((TextCell) language(1).getColumn(0).items.elementAt(0)).text;
			assertEquals(1, TextKeys.language);
			assertEquals(Application.gameTexts.getText(1, "ID_QUICK_START"), row);
			assertFalse(row.equals(Application.gameTexts.getText(0, "ID_QUICK_START")));
		} finally {
			// Puts English back even if an assertion fails, since the language is shared by every
			// later test.
			language(0);
		}
		assertEquals(0, TextKeys.language);
	}

	@Test
	public void soundPromptLeftTurnsMusicOnRightOff() throws Exception {
		// i = 0 presses -6 and expects music on; i = 1 presses -7 and expects it off.
		for (int i = 0; i < 2; i++) {
			Application.screens.setCurrent(new SplashScreen());
			press(-6 - i, SplashScreen3.class);
			assertEquals(i == 0, Application.musicEnabled);
		}
	}

	/** From the main menu each help page leads back to its menu; from the pause menu help leads back there. */
	@Test
	public void helpPagesLeadBack() throws Exception {
		choose(4, HelpTopicMenu.class);
		BaseScreen page = choose(0, ScrollingTextScreen.class);
		char plus = Application.fontMain.mapString("+").charAt(0);
		// Joining the lines with a space turns each wrap break into a space, so the expected text
		// has every mapped "+" replaced the same way.
		assertEquals(text("HELP_CONTROLS").replace(plus, Application.fontMain.mapString(" ").charAt(0)), shown(page));
		press(-7, HelpTopicMenu.class);
		// Row 2's page is long enough to scroll: after DOWN the offset is below zero, and UP
		// raises it again.
		long[] at = hold(choose(2, ScrollingTextScreen.class), "scrollPos");
		assertTrue(at[0] < 0 && at[1] > at[0]);
		press(-7, HelpTopicMenu.class);
		choose(1, HelpMenu.class);
		press(-7, HelpTopicMenu.class);
		press(-7, MainMenu.class);
		// Fakes a race in progress with screen state 4 so that Back on the help topics goes to the
		// pause menu. The finally block puts back state 3, lets the loop run, then restores the
		// saved race.
		Championship race = Application.race;
		Application.race = new Championship(1, 1);
		Application.canvas.screenState = 4;
		try {
			Application.screens.setCurrent(new HelpTopicMenu());
			press(-7, PauseMenu.class);
		} finally {
			Application.canvas.screenState = 3;
			frames();
			Application.race = race;
		}
	}

	/** Keys queued before a screen opens are dropped: a double FIRE on Help opens the topics, not a page. */
	@Test
	public void keysQueuedForTheLastScreenAreDropped() throws Exception {
		// Four -2 presses select Help. With the loop paused, both FIRE presses reach the canvas
		// before either one is handled.
		for (int i = 0; i < 4; i++) {
			key(-2);
		}
		Game.pause(true);
		for (int i = 0; i < 2; i++) {
			Application.canvas.keyPressed(-5);
			Application.canvas.keyReleased(-5);
		}
		Game.pause(false);
		// The first FIRE opens the topics and the second is dropped; if it were kept, a help page
		// would open instead.
		Game.waitFor(HelpTopicMenu.class);
		frames();
		press(-7, MainMenu.class);
	}

	@Test
	public void authorsShowTheVersionAndLeadBack() throws Exception {
		// The version text is built from the mapped prefix, a mapped space and the version string.
		String version = text("GAME_VERSION") + Application.fontMain.mapString(" " + Application.version);
		assertTrue(Application.version.length() > 0);
		assertTrue(shown(choose(5, CreditsScreen.class)).indexOf(version) >= 0);
		press(-7, MainMenu.class);
	}

	/** Each option row switches its setting; Back saves both and returns to the main menu. */
	@Test
	public void optionsSwitchAndAreSaved() throws Exception {
		boolean music = Application.musicEnabled;
		boolean vibration = TextKeys.vibrationEnabled;
		try {
			// Row 3 opens the options. choose(1, ...) toggles row 1, then -1 and -5 toggle the row
			// above it, so both settings flip.
			choose(3, TextKeys.class);
			choose(1, TextKeys.class);
			key(-1);
			key(-5);
			assertEquals(!music, Application.musicEnabled);
			assertEquals(!vibration, TextKeys.vibrationEnabled);
			press(-7, MainMenu.class);
			// Puts the old values back in memory only, then loadLanguage reads the stored ones;
			// the flipped values return only if Back saved them.
			Application.musicEnabled = music;
			TextKeys.vibrationEnabled = vibration;
			TextKeys.loadLanguage();
			assertEquals(!music, Application.musicEnabled);
			assertEquals(!vibration, TextKeys.vibrationEnabled);
		} finally {
			// Restores and saves the old settings so the store matches what the other tests
			// expect.
			Application.musicEnabled = music;
			TextKeys.vibrationEnabled = vibration;
			TextKeys.saveSettings();
		}
	}

	/**
	 * No returns to the main menu. (Yes ends the loop and the MIDlet, whose host then shows its
	 * launcher: the shared game could not come back, so only destroyApp's saving is checked.)
	 */
	@Test
	public void quitNoLeadsBackAndDestroySaves() throws Exception {
		// -1 from the first row wraps to the last one, whose FIRE opens the quit dialog; -7 there
		// returns to the menu.
		key(-1);
		press(-5, QuitConfirmDialog.class);
		press(-7, MainMenu.class);
		String name = TextKeys.defaultPlayerName;
		try {
			TextKeys.defaultPlayerName = "quit";
			// destroyApp is called directly after the name is changed; blanking the static back
			// and reloading shows that it was saved.
			Application.instance.destroyApp(true);
			TextKeys.defaultPlayerName = name;
			TextKeys.loadLanguage();
			assertEquals("quit", TextKeys.defaultPlayerName);
		} finally {
			TextKeys.defaultPlayerName = name;
			TextKeys.saveSettings();
		}
	}

	/** Single race shows its hint: OK goes on to the gender, whose Back shows the hint again; MENU leads back. */
	@Test
	public void quickRaceHintLeadsOnOrBack() throws Exception {
		HintPopup hint = (HintPopup) choose(0, HintPopup.class);
		// The body is the hint text wrapped to the screen width, with "+" as the line break.
		assertEquals(TextUtil.wrap(text("ID_HINT_ENTER_QUICK_RACE"), "+", Application.screenWidth, 2), hint.bodyLines);
		press(-6, GenderScreen.class);
		// Back from the gender screen returns to a hint with the quick race id.
		assertEquals(HintPopup.HINT_ENTER_QUICK_RACE, ((HintPopup) press(-7, HintPopup.class)).hintId);
		press(-7, MainMenu.class);
	}

	/**
	 * A new championship asks the name: typed keys add glyphs, -8 deletes; an empty name is refused
	 * with a note that leads back; a name is kept, the championship reset, then the gender.
	 */
	@Test
	public void championshipNameIsTypedAndKept() throws Exception {
		String name = TextKeys.defaultPlayerName;
		try {
			// Deletes any saved championship first, ignoring the error when there is none, so the
			// path starts from a new one.
			RecordStore.deleteRecordStore("Championship");
		} catch (Exception e) {
		}
		try {
			choose(1, HintPopup.class);
			PlayerNameScreen edit = (PlayerNameScreen) press(-6, PlayerNameScreen.class);
			String start = text("EDIT_PLAYERS_DEFAULT_PLAYER");
			assertEquals(start, edit.text);
			key('a');
			assertEquals(start + Application.fontMain.mapString("a"), edit.text);
			// Deleting start.length() + 1 times removes the added glyph and every default one; a
			// 6-glyph default needs 7 presses.
			for (int i = 0; i <= start.length(); i++) {
				key(-8);
			}
			assertEquals("", edit.text);
			// -6 on an empty name opens a text page that begins with the empty-string note, and -6
			// there returns to the same editor object.
			assertTrue(shown(press(-6, ScrollingTextScreen.class)).startsWith(text("ID_EMPTY_STRING_TEXT")));
			assertSame(edit, press(-6, PlayerNameScreen.class));
			key('B');
			key('o');
			// Setting raceCount to 7 lets the later check for 0 show that confirming the name
			// reset the championship.
			Championship.raceCount = 7;
			press(-6, GenderScreen.class);
			assertEquals(Application.fontMain.mapString("Bo"), TextKeys.defaultPlayerName);
			assertEquals(0, Championship.raceCount);
		} finally {
			TextKeys.defaultPlayerName = name;
			TextKeys.saveSettings();
		}
	}
}
