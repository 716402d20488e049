/*
 * Tests call start once to reach the main menu, then drive the game with key and check it with
 * waitFor; pause stops the game loop for direct inspection. All waits are fixed sleeps, since the
 * game runs on its own threads.
 */
package Raldeno;

import static org.junit.Assert.assertTrue;

/**
 * Drives the running game as a player would: keys go through the canvas, and waits poll the
 * current screen while the game's own loop runs.
 */
public class Game {
	private static boolean started;

	public static void key(int code) throws Exception {
		// Press and release in one go; the 150 ms sleep gives the game loop time to take both from
		// the queue.
		Application.canvas.keyPressed(code);
		Application.canvas.keyReleased(code);
		Thread.sleep(150);
	}

	/** Stops or restarts the game's loop and gives it time to see the flag. */
	public static void pause(boolean on) throws Exception {
		Application.instance.paused = on;
		Thread.sleep(200);
	}

	public static void waitFor(Class screen) throws Exception {
		// Up to 100 polls 100 ms apart, about ten seconds, then the assertion fails naming both
		// screens.
		for (int i = 0; i < 100 && !screen.isInstance(ScreenManager.current); i++) {
			Thread.sleep(100);
		}
		assertTrue("expected " + screen + " but was " + ScreenManager.current, screen.isInstance(ScreenManager.current));
	}

	/** Language list, sound prompt, splash images and loading, once per run. */
	public static synchronized void start() throws Exception {
		if (!started) {
			// Set before the steps, so a failed start is not retried by later tests.
			started = true;
			waitFor(LanguageScreen.class);
			key(-5);
			waitFor(SplashScreen.class);
			key(-7);
			waitFor(SplashScreen3.class);
			// The three presses after SplashScreen3 are sent without checks, only the 150 ms of
			// each key apart.
			key(-5);
			key(-5);
			key(-5);
			waitFor(MainMenu.class);
		}
	}
}
