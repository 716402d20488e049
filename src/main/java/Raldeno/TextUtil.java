/*
 * Static helpers: loadImage and scaleImage for pictures; split and wrap for texts that are already
 * glyph-mapped, so separators and spaces are mapped before searching. wrap builds on split and
 * measures with BaseScreen.stringWidth.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Image loading and scaling, and splitting of glyph-index texts into lines.
 */
public class TextUtil {
	/**
	 * Looks in the sprite sheets first, then in the jar; null when neither has the image.
	 */
	public static Image loadImage(String path) {
		try {
			Image image = SpriteCache.getImage(path);
			// Any exception, a missing file included, gives null.
			return image != null ? image : Image.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Nearest-neighbour scaling to w x h; alpha keeps the source's transparency.
	 */
	public static Image scaleImage(Image src, int w, int h, boolean alpha) {
		int sw = src.getWidth();
		int sh = src.getHeight();
		int[] in = new int[sw * sh];
		src.getRGB(in, 0, sw, 0, 0, sw, sh);
		int[] out = new int[w * h];
		for (int y = 0; y < h; y++) {
			// Source row is y * sh / h: scaling 10 rows to 20, target row 5 reads source row 2.
			int row = (y * sh / h) * sw;
			for (int x = 0; x < w; x++) {
				// Columns sampled the same way, x * sw / w.
				out[y * w + x] = in[row + x * sw / w];
			}
		}
		return Image.createRGBImage(out, w, h, alpha);
	}

	/**
	 * Splits at each separator; the separator is given plain and mapped through the main font,
	 * as the texts are. Text after the last separator makes a last line when not empty.
	 */
	public static Vector split(String text, String sep) {
		Vector lines = new Vector();
		String mapped = Application.fontMain.mapString(sep);
		int start = 0;
		int at;
		// "a|b|" with "|" gives "a" and "b"; "a||b" gives "a", "" and "b"; an empty text gives no
		// lines.
		while ((at = text.indexOf(mapped, start)) >= 0) {
			lines.addElement(text.substring(start, at));
			start = at + mapped.length();
		}
		if (start < text.length()) {
			lines.addElement(text.substring(start));
		}
		return lines;
	}

	/**
	 * Splits at the separator, then breaks each part at (mapped) spaces into lines no wider than
	 * width in the given font; a word wider than that stays alone on its line.
	 */
	public static Vector wrap(String text, String sep, int width, int fontType) {
		Vector lines = new Vector();
		Vector parts = split(text, sep);
		String space = Application.fontMain.mapString(" ");
		for (int i = 0; i < parts.size(); i++) {
			String part = (String) parts.elementAt(i);
			String line = "";
			int start = 0;
			// <= lets an empty part or a trailing space still yield a word; after the last word
			// start passes the length and the loop ends.
			while (start <= part.length()) {
				int end = part.indexOf(space, start);
				if (end < 0) {
					end = part.length();
				}
				String word = part.substring(start, end);
				String joined = line.length() == 0 ? word : line + space + word;
				// A word that alone is too wide is placed on an empty line, so it stands by
				// itself. Example: if "ab cd" is wider than width, the lines are "ab" and "cd".
				if (line.length() > 0 && BaseScreen.stringWidth(joined, fontType) > width) {
					lines.addElement(line);
					line = word;
				} else {
					line = joined;
				}
				start = end + space.length();
			}
			// Each part adds its last line, even an empty one, so a blank part gives a blank line.
			lines.addElement(line);
		}
		return lines;
	}

	/**
	 * Same result as wrap.
	 */
	public static Vector splitText(String text, String sep, int width, int fontType) {
		return wrap(text, sep, width, fontType);
	}
}
