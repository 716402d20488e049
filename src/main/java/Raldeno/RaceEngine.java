/*
 * Same frame pattern as Championship.advance and draw, but without an overlay: update hands time
 * to the track and the screen manager, paint draws the backdrop and then the screens.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

/**
 * Drives the menus (canvas screenState 3): the current screen over the track backdrop, which
 * exists only once Application.initialize has loaded the track.
 */
public class RaceEngine {
	public void update(long delta) {
		if (Application.track != null) {
			// The delta stored here is what renderFrame moves the backdrop by.
			Application.track.delta = delta;
		}
		Application.screens.update(delta);
	}

	public void paint(Graphics g) {
		if (Application.track != null) {
			Application.track.renderFrame();
		} else {
			// Before the track is loaded, the menus are drawn on black.
			g.setColor(0);
			g.fillRect(0, 0, Application.screenWidth, Application.screenHeight);
		}
		Application.screens.render(g);
	}
}
