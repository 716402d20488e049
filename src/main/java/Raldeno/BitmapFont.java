/*
 * Draws text from a square grid of glyphs cut from one sprite image. loadFont fills the font
 * through read, whose image must already be in SpriteCache. mapString turns text into glyph
 * indices, and drawString, measure and drawTime take such indices as chars, since mapChar returns
 * its input unchanged. Each glyph is drawn by clipping to its cell and drawing the whole sheet
 * offset beneath it.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont {
	private int flags;
	private int lineHeight;
	private int glyphHeight;
	private int glyphWidth;
	private Image image;
	private int imageWidth;
	private int columns;
	private int rows;
	private short[] charMap = null;
	private int[] glyphX = null;
	private int[] glyphY = null;
	private int[] glyphAdvance = null;
	char[] timeBuffer = new char[8];
	char[] digitBuffer = new char[3];

	public int getHeight() {
		return glyphHeight + getPadding();
	}

	public int getPadding() {
		return 2;
	}

	/**
	 * Returns null instead of throwing when the resource is missing or malformed.
	 */
	public static BitmapFont loadFont(String path) {
		BitmapFont font = new BitmapFont();
		try {
			InputStream resourceStream = Application.getInstance().getClass().getResourceAsStream(path);
			DataInputStream stream = new DataInputStream(resourceStream);
			font.read(stream);
			stream.close();
			return font;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Format: a length-prefixed image name, an int sheet width, an int grid size used for both
	 * columns and rows, then one record per cell of a short char code and three ints. A 256-pixel
	 * sheet with grid 16 gives 16-pixel glyphs and 256 records.
	 */
	public BitmapFont read(DataInputStream stream) throws IOException {
		String name = readName(stream);
		image = SpriteCache.getImage("/" + name);
		imageWidth = stream.readInt();
		columns = rows = stream.readInt();
		glyphWidth = glyphHeight = imageWidth / rows;
		int count = columns * rows;
		charMap = new short[count];
		glyphX = new int[count];
		glyphY = new int[count];
		glyphAdvance = new int[count];

		for (int i = 0; i < count; ++i) {
			charMap[i] = stream.readShort();
			glyphX[i] = stream.readInt();
			glyphY[i] = stream.readInt();
			glyphAdvance[i] = stream.readInt();
		}

		return null;
	}

	/**
	 * A character absent from charMap becomes (char)-1, that is 0xFFFF, which advanceOf sizes as
	 * 0.
	 */
	public String mapString(String s) {
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < s.length(); ++i) {
			buffer.append((char) indexOfChar((short) s.charAt(i)));
		}

		return buffer.toString();
	}

	public int indexOfChar(short c) {
		for (int i = 0; i < charMap.length; ++i) {
			if (c == charMap[i]) {
				return i;
			}
		}

		return -1;
	}

	public int mapChar(char c) {
		return c;
	}

	public int measure(String s, int start, int count) {
		int total = 0;

		for (int i = start; i < start + count; ++i) {
			total += advanceOf((char) mapChar(s.charAt(i)));
		}

		return total;
	}

	/**
	 * Any index beyond the table, such as an unmapped character, advances by 0.
	 */
	public int advanceOf(char c) {
		if (c >= glyphAdvance.length) {
			return 0;
		} else {
			return glyphAdvance[c];
		}
	}

	public int measureString(String s) {
		return measure(s, 0, s.length());
	}

	/**
	 * Anchor bits follow Graphics: RIGHT (8) or HCENTER (1) shift x by the measured width, and
	 * BOTTOM (32) or VCENTER (2) shift y by the glyph height; glyphs are then drawn TOP|LEFT (20).
	 * A 40-pixel string centred at x 100 starts at 80.
	 */
	public void drawString(Graphics graphics, String s, int start, int count, int x, int y, int anchor) {
		if ((anchor & 8) != 0) {
			x -= measure(s, start, count);
		} else if ((anchor & 1) != 0) {
			x -= measure(s, start, count) / 2;
		}

		if ((anchor & 32) != 0) {
			y -= glyphHeight;
		} else if ((anchor & 2) != 0) {
			y -= glyphHeight / 2;
		}

		for (int i = 0; i < count; ++i) {
			char ch = s.charAt(start + i);
			drawGlyph(graphics, (char) mapChar(ch), x, y, 20);
			x += advanceOf((char) mapChar(ch));
		}

	}

	private void drawGlyph(Graphics graphics, char c, int x, int y, int anchor) {
		int clipX = graphics.getClipX();
		int clipY = graphics.getClipY();
		int clipWidth = graphics.getClipWidth();
		int clipHeight = graphics.getClipHeight();
		// With 16 columns of 16-pixel glyphs, glyph 37 is row 2, column 5, so the sheet is drawn
		// 80 pixels left of x and 32 above y.
		int row = c / columns;
		int col = c - row * columns;
		// Flag 2 draws the top half one pixel right of the bottom half, slanting the glyph; flag 1
		// adds a copy one pixel further right to thicken it.
		if ((flags & 2) != 0) {
			graphics.setClip(x + 1, y, glyphWidth, glyphHeight / 2);
			graphics.drawImage(image, x - glyphWidth * col + 1, y - glyphHeight * row, anchor);
			graphics.setClip(x, y + glyphHeight / 2, glyphWidth, glyphHeight / 2);
			graphics.drawImage(image, x - glyphWidth * col, y - glyphHeight * row, anchor);
			if ((flags & 1) != 0) {
				graphics.setClip(x, y, glyphWidth, glyphHeight / 2);
				graphics.drawImage(image, x - glyphWidth * col + 2, y - glyphHeight * row, anchor);
				graphics.setClip(x, y + glyphHeight / 2, glyphWidth, glyphHeight / 2);
				graphics.drawImage(image, x - glyphWidth * col + 1, y - glyphHeight * row, anchor);
			}
		} else {
			graphics.setClip(x, y, glyphWidth, glyphHeight);
			// Intersecting with the caller's clip keeps the glyph inside it.
			graphics.clipRect(clipX, clipY, clipWidth, clipHeight);
			graphics.drawImage(image, x - glyphWidth * col, y - glyphHeight * row, anchor);
			if ((flags & 1) != 0) {
				graphics.drawImage(image, x - glyphWidth * c + 1, y - glyphHeight * row, anchor);
			}
		}

		if ((flags & 4) != 0) {
			graphics.drawLine(x, y + lineHeight + 2, x + glyphWidth, y + lineHeight + 2);
		}

		// The caller's clip is restored after each glyph.
		graphics.setClip(clipX, clipY, clipWidth, clipHeight);
	}

	// Digits are glyphs 16 to 25, glyph 26 is the separator.
	public void drawTime(Graphics graphics, long time, int start, int x, int y, int anchor) {
		// 83456 ms gives minutes 1, seconds 23 and hundredths 45, drawn as 0 1, separator, 2 3,
		// separator, 4 5.
		int index = 0;
		long totalSeconds = time / 1000L;
		long minutes = totalSeconds / 60L;
		long seconds = totalSeconds % 60L;
		long hundredths = time % 1000L / 10L;
		timeBuffer[index++] = (char) (int) (16L + minutes / 10L);
		timeBuffer[index++] = (char) (int) (16L + minutes % 10L);
		timeBuffer[index++] = 26;
		timeBuffer[index++] = (char) (int) (16L + seconds / 10L);
		timeBuffer[index++] = (char) (int) (16L + seconds % 10L);
		timeBuffer[index++] = 26;
		timeBuffer[index++] = (char) (int) (16L + hundredths / 10L);
		timeBuffer[index++] = (char) (int) (16L + hundredths % 10L);

		for (int i = 0; i < 8; ++i) {
			char c = timeBuffer[i];
			drawGlyph(graphics, (char) mapChar(c), x, y, 20);
			x += advanceOf((char) mapChar(c));
		}

	}

	public void drawString(Graphics graphics, String s, int x, int y, int anchor) {
		drawString(graphics, s, 0, s.length(), x, y, anchor);
	}

	public void drawTime(Graphics graphics, long time, int x, int y, int anchor) {
		drawTime(graphics, time, 0, x, y, anchor);
	}

	public String readName(DataInputStream stream) throws IOException {
		int length = stream.readInt();
		byte[] bytes = new byte[length];
		stream.readFully(bytes);
		return new String(bytes);
	}
}
