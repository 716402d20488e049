/*
 * Anchors text and images to the bottom corners from Application.screenWidth and screenHeight, so
 * it follows any screen size; a null label or icon leaves its side empty.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the soft key labels or icons into the corners of the 18 pixel bar at the bottom of the
 * screen: the left soft key's bottom left, the right one's bottom right.
 */
public class SoftKeyBar {
	public static void drawLabels(Graphics g, String left, String right) {
		if (left != null) {
			// Text sits 2 pixels in from the side and 1 above the bottom edge.
			BaseScreen.drawText(g, left, 2, Application.screenHeight - 1, Graphics.LEFT | Graphics.BOTTOM, 0);
		}
		if (right != null) {
			BaseScreen.drawText(g, right, Application.screenWidth - 2, Application.screenHeight - 1, Graphics.RIGHT | Graphics.BOTTOM, 0);
		}
	}

	public static void drawIcons(Graphics g, Image left, Image right) {
		if (left != null) {
			// Icons sit flush in the corners, with no margin.
			g.drawImage(left, 0, Application.screenHeight, Graphics.LEFT | Graphics.BOTTOM);
		}
		if (right != null) {
			g.drawImage(right, Application.screenWidth, Application.screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
		}
	}

	/**
	 * The race's pause icon, on the right soft key, drawn only while shown is true.
	 */
	public static void draw(Graphics g, Image pauseIcon, boolean shown) {
		if (shown) {
			// The left side is always left empty here.
			drawIcons(g, null, pauseIcon);
		}
	}
}
