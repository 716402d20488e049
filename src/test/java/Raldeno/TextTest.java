/*
 * Checks the text data against the code: every text key in the main sources has a text in each
 * language, written in glyphs. It also checks how fonts draw times, and how wrap splits text at
 * "+" and at spaces to fit a width.
 */
package Raldeno;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileInputStream;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class TextTest {
	/** Every key in the code (and the numbered ones) has a text in all 7 languages, all in glyphs. */
	@Test
	public void everyKeyOfTheCodeHasSevenLanguagesOfGlyphs() throws Exception {
		Game.start();
		Vector keys = new Vector();
		File[] files = new File("src/main/java/Raldeno").listFiles();
		for (int i = 0; i < files.length; i++) {
			byte[] b = new byte[(int) files[i].length()];
			FileInputStream in = new FileInputStream(files[i]);
			in.read(b);
			in.close();
			// Takes quoted upper-case names with at least one underscore, not ending in one, as
			// text keys.
			Matcher m = Pattern.compile("\"([A-Z][A-Z0-9]*_[A-Z0-9_]*[A-Z0-9])\"").matcher(new String(b, "UTF-8"));
			while (m.find()) {
				keys.addElement(m.group(1));
			}
		}
		// Adds keys built at run time; i = 3 gives ID_TRACK_COUNTRY_1 and RIDER_NAME_1_3.
		for (int i = 0; i < 30; i++) {
			keys.addElement("ID_TRACK_COUNTRY_" + i / 3);
			keys.addElement("RIDER_NAME_" + i % 2 + "_" + i % 20);
		}
		GameTexts texts = Application.gameTexts;
		assertEquals(7, texts.getLanguageCount());
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.elementAt(i);
			for (int l = 0; l < 7; l++) {
				String text = texts.getText(l, key);
				// A text equal to its key in glyphs fails, as does any character 65535.
				assertFalse(key, text.equals(Application.fontMain.mapString(key)));
				assertTrue(key + " " + l, text.indexOf(65535) < 0);
			}
		}
		assertEquals(-1, Application.fontMain.mapString("éßçãñ").indexOf(65535));
	}

	/** Digits are glyphs 16..25 and ':' 26 in every font, as drawTime writes them. */
	@Test
	public void fontsDrawTimesWithTheirDigitGlyphs() throws Exception {
		Game.start();
		String[] paths = { FontConfig.defaultFont, FontConfig.smallRedFont, FontConfig.smallGreyFont };
		for (int i = 0; i < paths.length; i++) {
			BitmapFont font = BitmapFont.loadFont(paths[i]);
			assertEquals("\20\21\22\23\24\25\26\27\30\31\32", font.mapString("0123456789:"));
			// 83450 is 83 s and 45 hundredths, drawn as 01:23:45.
			font.drawTime(Image.createImage(100, 20).getGraphics(), 83450, 0, 0, 20);
			assertEquals(font.mapString("01:23:45"), new String(font.timeBuffer));
		}
		assertEquals(Application.fontMain.mapString("01:23:45"), TimeFormat.format(83450));
	}

	/** "+" starts a new line; lines break at spaces to fit the width, a longer word stands alone. */
	@Test
	public void wrapSplitsAtPlusAndFitsTheWidth() throws Exception {
		Game.start();
		BitmapFont f = Application.fontMain;
		int width = BaseScreen.stringWidth(f.mapString("aaa bbbb"), 0);
		// The width fits exactly "aaa bbbb", so "cc" goes alone before the "+", the long word
		// stands alone, and the leading "+" gives an empty first line.
		Vector lines = TextUtil.wrap(f.mapString("+aaa bbbb cc+dddddddddddddddddddd e"), "+", width, 0);
		String[] want = { "", "aaa bbbb", "cc", "dddddddddddddddddddd", "e" };
		assertEquals(want.length, lines.size());
		for (int i = 0; i < want.length; i++) {
			assertEquals(f.mapString(want[i]), lines.elementAt(i));
		}
		// An empty text gives no lines at all, unlike a leading "+".
		assertEquals(0, TextUtil.wrap("", "+", width, 0).size());
	}
}
