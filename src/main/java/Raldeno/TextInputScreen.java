/*
 * Subclasses get typing through onKeyReleased and drawing through paintContent, both working on
 * the public text field.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

/**
 * Base of screens where a text is typed with the keys: a released key of a printable character
 * appends that character (mapped to its glyph, as all shown texts are), BackSpace/CLEAR (-8)
 * deletes the last one.
 */
public abstract class TextInputScreen extends BaseScreen {
	public String text;

	public TextInputScreen(String text) {
		this.text = text;
	}

	protected void onKeyReleased(int keyCode) {
		// On an empty text CLEAR does nothing.
		if (keyCode == -8) {
			if (text.length() > 0) {
				text = text.substring(0, text.length() - 1);
			}
		} else if (keyCode >= 32 && keyCode < 127) {
			text += Application.fontMain.mapString(String.valueOf((char) keyCode));
		}
	}

	/**
	 * The text centred in the content area, with a cursor bar blinking after it.
	 */
	public void paintContent(Graphics g) {
		int cy = y + height / 2;
		int w = stringWidth(text, 0);
		drawText(g, text, width / 2 - w / 2, cy, Graphics.LEFT | Graphics.VCENTER, 0);
		// The cursor shows while time / 4096 is even, so it toggles every 4096 units of time.
		if ((time / 4096) % 2 == 0) {
			int h = Application.fontMain.getHeight();
			g.setColor(0xFFFFFF);
			// A 2 pixel bar 1 pixel right of the text's end, as high as the main font.
			g.fillRect(width / 2 + w / 2 + 1, cy - h / 2, 2, h);
		}
	}

	public void onShow() {
	}
}
