/*
 * Cuts named images out of the menu sheet through SpriteCache and compares them pixel for pixel
 * with the sheet's rectangles.
 */
package Raldeno;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class SpriteCacheTest {
	/** Lines of /menu.txt (CRLF): name, a flag, then crop x, y, width, height in /menu.png. */
	@Test
	public void indexEntriesAreCutFromTheSheetByName() throws Exception {
		Game.start();
		Image sheet = Image.createImage("/menu.png");
		Object[][] lines = { { "arrow_up", new int[] { 0, 0, 12, 8 } }, { "icon_pause", new int[] { 0, 22, 16, 16 } },
				{ "bob_1", new int[] { 120, 22, 24, 18 } } };
		for (int i = 0; i < lines.length; i++) {
			int[] c = (int[]) lines[i][1];
			// Names are looked up as "/name.png"; each result must match the size and the pixels
			// of its crop.
			Image image = SpriteCache.getImage("/" + lines[i][0] + ".png");
			assertEquals(c[2], image.getWidth());
			assertEquals(c[3], image.getHeight());
			int[] got = new int[c[2] * c[3]];
			int[] want = new int[c[2] * c[3]];
			image.getRGB(got, 0, c[2], 0, 0, c[2], c[3]);
			sheet.getRGB(want, 0, c[2], c[0], c[1], c[2], c[3]);
			assertArrayEquals((String) lines[i][0], want, got);
		}
		// A bare name, without the slash and extension, gives null.
		assertNull(SpriteCache.getImage("arrow_up"));
	}
}
