/*
 * Loads the shared menu images and soft key texts into static fields that every screen reads. init
 * must run after the sprite sheets are available and after Application.gameTexts and
 * TextKeys.language are set, since the labels are fetched in that language; a later language
 * change leaves them as they were.
 */
package Raldeno;

import javax.microedition.lcdui.Image;

/**
 * UI images of the menu sheet and soft key labels shared by every screen. init() fills them once
 * the sheets and the texts are loaded; one image may serve under several names.
 */
public class Commands {
	public static Image arrowUp, arrowDown, navLeft, navRight, arrowImage, frameImage, lockIcon;
	public static Image okIcon, noIcon, backIcon, accept, decline, cancel, primary, secondary, OK, MENU;
	public static Image softKeyLeft, softKeyRight, pauseLabel;
	public static Image[] barTiles = new Image[2];
	public static Image[] genderFrames = new Image[2];
	public static Image[] bobImages = new Image[2];
	public static String okLabel, selectLabel, backLabel, cancelLabel;

	public static void init() {
		arrowUp = SpriteCache.getImage("/arrow_up.png");
		arrowDown = SpriteCache.getImage("/arrow_down.png");
		navLeft = SpriteCache.getImage("/nav_left.png");
		navRight = SpriteCache.getImage("/nav_right.png");
		arrowImage = SpriteCache.getImage("/menu_select.png");
		frameImage = SpriteCache.getImage("/menu_frame.png");
		lockIcon = SpriteCache.getImage("/lock.png");
		// Chained assignment: all these names refer to one image object, so giving one name a
		// different image needs the others reassigned too.
		okIcon = accept = primary = OK = softKeyLeft = SpriteCache.getImage("/icon_ok.png");
		noIcon = decline = secondary = SpriteCache.getImage("/icon_no.png");
		backIcon = cancel = softKeyRight = SpriteCache.getImage("/icon_back.png");
		MENU = SpriteCache.getImage("/icon_menu.png");
		pauseLabel = SpriteCache.getImage("/icon_pause.png");
		// Index i loads the file ending in "_" + i, e.g. "/bar_1.png" for barTiles[1].
		for (int i = 0; i < 2; i++) {
			barTiles[i] = SpriteCache.getImage("/bar_" + i + ".png");
			genderFrames[i] = SpriteCache.getImage("/gender_" + i + ".png");
			bobImages[i] = SpriteCache.getImage("/bob_" + i + ".png");
		}
		// okLabel and selectLabel share one string; all labels are already glyph-mapped by
		// gameTexts.
		okLabel = selectLabel = Application.gameTexts.getText(TextKeys.language, "SOFT_BUTTON_SELECT");
		backLabel = Application.gameTexts.getText(TextKeys.language, "SOFT_BUTTON_BACK");
		cancelLabel = Application.gameTexts.getText(TextKeys.language, "SOFT_BUTTON_CANCEL");
	}
}
