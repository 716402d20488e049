/*
 * Maps RaceHud.formatTime's text to glyph indices so it can be drawn like the other game texts.
 */
package Raldeno;

/**
 * A race time in milliseconds as mm:ss:hh, mapped to the glyphs of the main font.
 */
class TimeFormat {
	public static String format(long time) {
		return Application.fontMain.mapString(RaceHud.formatTime(time));
	}
}
