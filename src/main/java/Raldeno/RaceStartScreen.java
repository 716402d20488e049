/*
 * First overlay of each run, set by Championship.start; it draws over the HUD and hands over to
 * CountdownScreen on the first pressed key. Only presses reach onKey, since Championship.advance
 * drops releases.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

/**
 * Before the start: the track, in hot seat the player whose turn it is, and "press key to start";
 * a key starts the countdown, the right soft key pauses.
 */
class RaceStartScreen implements ScreenListener {
	int rivalIndex;
	int trackIndex;
	int startIndex;

	public RaceStartScreen(int rivalIndex, int trackIndex, int startIndex) {
		this.rivalIndex = rivalIndex;
		this.trackIndex = trackIndex;
		this.startIndex = startIndex;
		// Each run builds a new start screen, so the HUD round is reset once per run.
		RaceHud.resetRound();
	}

	public boolean isVisible() {
		return false;
	}

	public void update(long delta) {
	}

	public void paint(Graphics g) {
		// Lines are stacked around a quarter of the height: country two lines above y, hot seat
		// player one line above, start text at y.
		int y = Application.screenHeight / 4;
		int line = Application.fontMain.getHeight();
		RaceHud.render(g);
		// Three tracks per country: track 7 shows ID_TRACK_COUNTRY_2.
		BaseScreen.drawText(g, Application.gameTexts.getText(TextKeys.language, "ID_TRACK_COUNTRY_" + trackIndex / 3), Application.screenWidth / 2, y - 2 * line, Graphics.TOP | Graphics.HCENTER, 0);
		if (MainMenu.selected == 5) {
			// Shown counted from 1, so turn 0 reads as player 1.
			BaseScreen.drawText(g, Application.gameTexts.getText(TextKeys.language, "EDIT_PLAYERS_DEFAULT_PLAYER") + Application.fontMain.mapString(" " + (rivalIndex + 1)), Application.screenWidth / 2, y - line, Graphics.TOP | Graphics.HCENTER, 0);
		}
		RaceHud.drawLines(g, RaceHud.startText, Application.screenWidth / 2, y);
		SoftKeyBar.draw(g, Commands.pauseLabel, true);
	}

	public void onKey(int key) {
		if (key == Application.rightSoftKey) {
			Application.getRace().showPause();
		} else {
			// Any other key, the left soft key included, starts the countdown.
			Application.getRace().setScreen(new CountdownScreen(startIndex, trackIndex));
		}
	}
}
