/*
 * Runs the MIDlet: startApp does one-time loading and shows the first screen, then startLoop
 * starts run on its own thread. run converts each frame's milliseconds into 4096-per-second ticks
 * and, by canvas.screenState, feeds them to engine (state 3), to the race while it is unfinished,
 * or to the screen manager. Other classes share the game state through these static fields and use
 * the static music and key helpers. initialize sizes the track from screenWidth and screenHeight,
 * which startApp sets, so it must run after startApp.
 */
package Raldeno;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class Application extends MIDlet implements Runnable {
	public static boolean firstRun = false;
	public boolean ready = false;
	private boolean needsInit = true;
	public volatile boolean paused = false;
	public static boolean musicEnabled = false;
	public static String version = "";

	public static boolean loading = true;
	public static RaceTrack track;
	private static int counter = 0;
	private static Player music;
	private volatile boolean running = false;
	public static int screenWidth;

	public static int screenHeight;
	public static BitmapFont fontMain = null;
	public static BitmapFont fontSecondary = null;
	public static BitmapFont fontSmall = null;
	public static GameTexts gameTexts = null;
	public static Application instance;

	public static Championship race;
	public static RaceEngine engine;
	public static GameScreen canvas = new GameScreen();
	public static ScreenManager screens = new ScreenManager();
	public static BestResultsStore resources;

	public static boolean multilanguage;
	public static boolean netScores;

	public static int leftSoftKey = 0;
	public static int rightSoftKey = 0;
	private long lastFrameTime;

	private long elapsed;

	public static Application getInstance() {
		return instance;
	}

	public static Championship getRace() {
		return race;
	}

	public Application() {
		instance = this;
	}

	public ScreenManager getScreens() {
		return screens;
	}

	/**
	 * Any screenState other than 3 sends run to the race branch, so setting 4 here switches the
	 * loop from engine.update to advancing the new Championship.
	 */
	public void startGame() {
		canvas.showSplash(null, 0, gameTexts.getText(TextKeys.language, "ID_GAME_LOADING"));
		ready = false;
		screens.setCurrent((BaseScreen) null);

		race = new Championship(RaceDefaults.rivals, RaceDefaults.laps);
		race.init();
		canvas.screenState = 4;

	}

	/**
	 * lastFrameTime is reset here so the first delta only covers the time since this call.
	 */
	public void startLoop() {
		lastFrameTime = System.currentTimeMillis();
		elapsed = 0;
		running = true;
		new Thread(this).start();
	}

	public static void vibrate2(int duration) {
		if (TextKeys.vibrationEnabled) {
			Display.getDisplay(instance).vibrate(duration);
		}
	}

	/**
	 * Resets the track to its idle setup and restarts the music. From 30 races on, the pending
	 * result, read before advance, picks the hint shown over a new MainMenu; earlier races go to
	 * the results screen and then to track selection.
	 */
	public void onRaceFinished() {
		track.loadTrack("/trck1.tk", 0);
		track.cameraOffset = 156;
		track.setRiderCount(0);
		screens.setCanvas(canvas);
		canvas.screenState = 3;
		playMusic("/skiJump.mid");
		Championship.raceCount++;
		if (Championship.raceCount >= 30) {
			int result = Championship.pendingResult();
			Championship.saveProgress();
			Championship.advance();
			if (result == 0) {
				HintPopup.show(new MainMenu(), HintPopup.HINT_GOLD_IN_CHAMPIONSHIPS, 1);
			} else if (result == 1) {
				HintPopup.show(new MainMenu(), 102, 1);
			} else if (result == 2) {
				HintPopup.show(new MainMenu(), 103, 1);
			} else {
				HintPopup.show(new MainMenu(), 101 + result, 1);
			}
			Championship.saveProgress();
		} else {
			Championship.saveProgress();
			screens.setCurrent(new ChampionshipResults(new TrackSelectScreen()));
		}
	}

	public void startTrial() {
		track.loadTrack("/trck1.tk", 0);
		track.cameraOffset = 156;
		track.setRiderCount(0);
		MainMenu.selected = 2;
		screens.setCanvas(canvas);
		ScrollableMenu menu = new MainMenu();
		screens.setCurrent(menu);
		menu.onShow();
		canvas.screenState = 3;
		playMusic("/skiJump.mid");
	}

	public void showTitle() {
		screens.setCurrent(new SplashScreen());
	}

	public void initialize() {
		loading = false;
		canvas.screenState = 3;
		Preloader.init();
		Preloader.load(0);
		version = getStringProperty("MIDlet-Version", "1.0.0");
		multilanguage = getBoolProperty("EnableMultilanguage", true);
		leftSoftKey = -6;
		rightSoftKey = -7;
		netScores = getBoolProperty("NetScores", false);
		resources = new BestResultsStore();
		resources.load();
		resources.readUnlocks();
		MathUtil.init();
		Texture.setTileSize(4, 2);
		track = new RaceTrack();
		// Sizes scale from a 320-pixel-high layout (320 gives 80 and 82); at height 10 both come
		// out as 2, so tileHeight is raised to 3 to stay larger than tileSize.
		int tileSize = 80 * screenHeight / 320;
		int tileHeight = 82 * screenHeight / 320;
		if (tileHeight <= tileSize) {
			tileHeight = tileSize + 1;
		}
		int lanes = 21;
		// Height 320 gives speed 120; the width factor is fixed point with 240 pixels as 4096.
		int speed = 38400 / screenHeight;
		track.setupTrack(screenWidth, screenHeight, tileSize, tileHeight, speed, screenWidth * 4096 / 240, lanes);
		track.initRoadTexture();
		track.loadTrack("/trck1.tk", 0);
		track.cameraOffset = 156;
		track.setRiderCount(0);
		System.out.println("OK OK OK...");
		loading = true;
		playMusic("/skiJump.mid");
		// If the canvas is hidden, the music is paused at once, so resumeMusic can continue it
		// later.
		if (!canvas.visible) {
			pauseMusic();
		}

	}

	public void showIntro() {
		screens.setCurrent(new SplashScreen2());
	}

	/**
	 * Later calls, after pauseApp, only clear paused. Sprite sheets load before the fonts because
	 * BitmapFont.read takes its image from SpriteCache.
	 */
	public void startApp() {
		if (needsInit) {
			SpriteCache.loadSheet("/logo.txt", "/logo.png");
			SpriteCache.loadSheet("/font.txt", "/font.png");
			SpriteCache.loadSheet("/menu.txt", "/menu.png");
			SpriteCache.loadSheet("/trasa.txt", "/trasa.png");
			fontMain = BitmapFont.loadFont(FontConfig.defaultFont);
			fontSecondary = BitmapFont.loadFont(FontConfig.smallRedFont);
			fontSmall = BitmapFont.loadFont(FontConfig.smallGreyFont);
			leftSoftKey = -6;
			rightSoftKey = -7;
			TextKeys.initLanguage();
			TextKeys.loadLanguage();
			if (TextKeys.language == -1) {
				TextKeys.language = 1;
				firstRun = true;
			}
			TextKeys.language = 0;
			gameTexts = GameTexts.load("/gameTexts.EEE", TextKeys.language);
			// The default name comes from gameTexts, so it can only be set after the texts load.
			if (PlayerNameScreen.savedPlayerName == null || PlayerNameScreen.savedPlayerName.length() == 0) {
				PlayerNameScreen.savedPlayerName = gameTexts.getText(TextKeys.language, "EDIT_PLAYERS_DEFAULT_PLAYER");
			}
			Commands.init();
			engine = new RaceEngine();
			screens.setCanvas(canvas);
			screenWidth = canvas.getWidth();
			screenHeight = canvas.getHeight();
			Display.getDisplay(this).setCurrent(canvas);
			needsInit = false;
			canvas.screenState = 3;
			canvas.setKeyHandler(null);

			// The language chooser appears only when the text file holds more than one language.
			if (gameTexts.getLanguageCount() > 1) {
				screens.setCurrent(new LanguageScreen());
			} else {
				showTitle();
			}

			startLoop();
		}
		paused = false;
	}

	/**
	 * The masks are the GameCanvas LEFT_PRESSED, RIGHT_PRESSED, UP_PRESSED and DOWN_PRESSED bits;
	 * each of these helpers also counts the matching Championship flag as held.
	 */
	public static boolean isLeftHeld() {
		return (canvas.getKeyStates() & 4) != 0 || Championship.leftPressed;
	}

	public static boolean isRightHeld() {
		return (canvas.getKeyStates() & 32) != 0 || Championship.rightPressed;
	}

	public static boolean isUpHeld() {
		return (canvas.getKeyStates() & 2) != 0 || Championship.upPressed;
	}

	public static boolean isDownHeld() {
		return (canvas.getKeyStates() & 64) != 0 || Championship.downPressed;
	}

	/**
	 * Only exactly "true" gives true, so "TRUE" gives false; a missing or unreadable property
	 * gives the default.
	 */
	public boolean getBoolProperty(String name, boolean defaultValue) {
		String value = readProperty(name);
		return value == null ? defaultValue : value.compareTo("true") == 0;
	}

	public String getStringProperty(String name, String defaultValue) {
		String value = readProperty(name);
		return value == null ? defaultValue : value;
	}

	private String readProperty(String name) {
		try {
			return getAppProperty(name);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * While paused, run keeps resetting lastFrameTime so no large delta builds up.
	 */
	public void pauseApp() {
		paused = true;
	}

	public void destroyApp(boolean unconditional) {
		TextKeys.saveSettings();
		if (resources != null) {
			resources.save();
		}

	}

	/**
	 * run sees this at its next check, then saves through destroyApp, calls notifyDestroyed and
	 * clears instance.
	 */
	public static void stopLoop() {
		instance.running = false;
	}

	/**
	 * The old player is always released first, so at most one tune plays and turning music off
	 * silences the current one on the next call; the new player loops without end, and on failure
	 * music stays null.
	 */
	public static void playMusic(String path) {
		stopMusic();
		if (musicEnabled) {
			try {
				music = Manager.createPlayer(instance.getClass().getResourceAsStream(path), "audio/midi");
				music.setLoopCount(-1);
				music.start();
			} catch (Exception e) {
			}

		}
	}

	public static void stopMusic() {
		try {
			if (music != null) {
				music.stop();
				music.close();
				music = null;
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Keeps the player, unlike stopMusic, so resumeMusic can start it again.
	 */
	public void pauseMusic() {
		try {
			if (music != null) {
				music.stop();
			}
		} catch (Exception e) {
		}

	}

	public void resumeMusic() {
		try {
			if (music != null) {
				music.start();
			}
		} catch (Exception e) {
		}

	}

	public void run() {
		long unusedTime = 0L;
		long unusedTicks = 0L;
		try {
			while (running) {
				// A 50 ms frame gives 4096*50/1000 = 204 ticks.
				long now = System.currentTimeMillis();
				long frameDelta = now - lastFrameTime;
				lastFrameTime = now;
				if (!paused) {
					// Frame time is passed on in fixed point, 4096 per second.
					if (canvas.screenState == 3) {
						engine.update(4096L * frameDelta / 1000L);
						canvas.repaintScreen();
						canvas.flushGraphics();
						continue;
					}
					int unusedCounter = 0;
					if (!paused && canvas.isShown()) {
						// While the race runs, the screen is redrawn only when advance returns
						// true; after it finishes, screens.update drives the menus.
						if (!race.isFinished()) {
							if (race.advance(4096L * frameDelta / 1000L)) {
								canvas.repaintScreen();
								canvas.flushGraphics();
							}
							continue;
						}
						lastFrameTime = System.currentTimeMillis();
						elapsed = 0L;
						screens.update(4096L * frameDelta / 1000L);
						canvas.repaintScreen();
						canvas.flushGraphics();
						continue;
					}
					// When no update runs, lastFrameTime is reset so the idle gap is not passed on
					// to a later update.
					lastFrameTime = System.currentTimeMillis();
					elapsed = 0L;
					continue;
				}
				lastFrameTime = System.currentTimeMillis();
				elapsed = 0L;
			}
			instance.destroyApp(true);
			instance.notifyDestroyed();
			instance = null;
		} catch (Exception e) {
		}
	}
}
