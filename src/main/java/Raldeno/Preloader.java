/*
 * Two calls in order: init once, then load per stage.
 */
package Raldeno;

/**
 * Loads what the race HUD needs before the first race; Application.initialize calls init and
 * then load for each stage.
 */
public class Preloader {
	public static void init() {
		// Runs once, before any load stage.
		RaceHud.measureTime();
	}

	/**
	 * Stage 0 loads the HUD sprites and texts; there are no other stages.
	 */
	public static void load(int stage) {
		if (stage == 0) {
			RaceHud.loadSprites();
		}
	}
}
