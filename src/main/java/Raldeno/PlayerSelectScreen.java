/*
 * The menu reacts only to selection and back: onSelect passes the row to showTopic, which opens
 * the next screen through the screen manager.
 */
package Raldeno;

/**
 * Championships with a saved game (loaded by Championship.hasSavedGame): row 0 continues as the
 * saved player (standings, then the championship's next race), row 1 starts over with a new
 * player through ResetGameMenu.
 */
public class PlayerSelectScreen extends ScrollableMenu {
	public PlayerSelectScreen() {
		// Row 0 shows the saved player's name.
		addLabel(TextKeys.defaultPlayerName);
		addLabel(Application.gameTexts.getText(TextKeys.language, "ID_NEW_PLAYER"));
		setIcons(Commands.okIcon, Commands.backIcon);
		setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language, "GAME_TYPE_CHAMPIONSHIPS")));
	}

	public void onSelectionChanged(int prevIndex, int newIndex) {
	}

	public void showTopic(int index) {
		if (index == 0) {
			// TrackSelectScreen is handed on as the screen to follow the standings.
			Application.getInstance().getScreens().setCurrent(new ChampionshipResults(new TrackSelectScreen()));
		} else {
			Application.getInstance().getScreens().setCurrent(new ResetGameMenu(1));
		}
	}

	protected void onSelect() {
		showTopic(selectedIndex);
	}

	protected void onBack() {
		// Back opens a hint over this menu rather than leaving it.
		HintPopup.show(this, HintPopup.HINT_ENTER_CHAMPIONSHIPS, 3);
	}
}
