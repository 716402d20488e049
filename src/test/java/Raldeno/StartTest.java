/*
 * Starts the game and checks its first state: the main menu shown over the track, the first
 * unlocks, and selection that wraps at both ends.
 */
package Raldeno;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class StartTest {
	@Test
	public void startReachesMainMenuOverTheBackdrop() throws Exception {
		Game.start();
		assertEquals(3, Application.canvas.screenState);
		assertEquals(156, Application.track.cameraOffset);
		assertTrue(BestResultsStore.unlockedLevels[2]);
		assertFalse(BestResultsStore.unlockedLevels[3]);
		ScrollableMenu menu = (ScrollableMenu) ScreenManager.current;
		Game.key(-1);
		// -1 from the first row wraps to the last, 6, and -2 wraps back to 0.
		assertEquals(6, menu.selectedIndex);
		Game.key(-2);
		assertEquals(0, menu.selectedIndex);
	}
}
