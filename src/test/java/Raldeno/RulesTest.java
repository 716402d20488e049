/*
 * Checks game rules that need no screens: the ranking order and the player's place, the player
 * count bounds, and the fixed-point math helpers.
 */
package Raldeno;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class RulesTest {
	/** The ranking orders by points, most first, equal points in rider order; the player's place is his row. */
	@Test
	public void rankingSortsByPointsAndGivesThePlayersPlace() throws Exception {
		Game.start();
		int[] saved = (int[]) Championship.points.clone();
		try {
			for (int i = 0; i < 20; i++) {
				// (i x 7 + 2) % 5 repeats 2, 4, 1, 3, 0, so four riders share each score and rider
				// 0 has 2.
				Championship.points[i] = (i * 7 + 2) % 5;
			}
			int place = Championship.pendingResult();
			boolean[] seen = new boolean[20];
			for (int i = 0; i < 20; i++) {
				int a = Championship.ranking[i];
				assertFalse(seen[a]);
				seen[a] = true;
				if (i > 0) {
					int b = Championship.ranking[i - 1];
					assertTrue(Championship.points[b] > Championship.points[a] || Championship.points[b] == Championship.points[a] && b < a);
				}
				assertEquals(a == 0, i == place);
			}
			// Eight riders have 4 or 3 points; rider 0 is the first of those with 2, so his place
			// is 8.
			assertEquals(8, place);
		} finally {
			System.arraycopy(saved, 0, Championship.points, 0, 20);
			// Restores the points and sorts the ranking again for later tests.
			Championship.sortRanking();
		}
	}

	/** LEFT and RIGHT choose 2 to 4 hot-seat players. */
	@Test
	public void playerCountStaysWithinTwoToFour() throws Exception {
		Game.start();
		int count = PlayerCountScreen.playerCount;
		try {
			PlayerCountScreen.playerCount = 2;
			PlayerCountScreen screen = new PlayerCountScreen();
			screen.setCanvas(Application.canvas);
			// -3 lowers the count and -4 raises it; starting at 2, it stays at 2, then goes 3, 4,
			// stays at 4, and comes back to 3.
			int[] keys = { -3, -4, -4, -4, -3 };
			int[] counts = { 2, 3, 4, 4, 3 };
			for (int i = 0; i < keys.length; i++) {
				screen.onKeyPressed(keys[i]);
				assertEquals(counts[i], PlayerCountScreen.playerCount);
			}
		} finally {
			PlayerCountScreen.playerCount = count;
		}
	}

	/** Fixed point (4096 = 1, degrees x 4096): a heading set from an angle gives that angle back. */
	@Test
	public void fixedPointAnglesAndRoots() throws Exception {
		Game.start();
		FixedVector v = new FixedVector();
		for (int d = 0; d < 360; d += 25) {
			FixedVector.setAngle(d * 4096L, v);
			// A heading may come back up to 410 away from the angle it was set from.
			assertEquals(d * 4096L, FixedVector.angleOf(v), 410);
		}
		assertEquals(2 * 4096, MathUtil.sqrt(4 * 4096));
		// sqrt(2) x 4096 is about 5792.6, cut down to 5792.
		assertEquals(5792, MathUtil.sqrt(2 * 4096));
		assertEquals(90 * 4096, MathUtil.acos(0), 1);
		// 2048 is 0.5, whose arccosine is 60 degrees.
		assertEquals(60 * 4096, MathUtil.acos(2048), 1);
		assertEquals(180 * 4096, MathUtil.acos(-4096), 1);
	}
}
