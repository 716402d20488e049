/*
 * Builds the seven-entry main menu and, on select, opens the screen for the chosen entry. Entering
 * a game mode stores it in the static selected (2 quick start, 3 championship, 5 hot seat), which
 * PauseMenu reads to restart the same mode.
 */
package Raldeno;

public class MainMenu extends ScrollableMenu {
	public static int selected = 0;

	public MainMenu() {
		addLabel(Application.gameTexts.getText(TextKeys.language, "ID_QUICK_START"));
		addLabel(Application.gameTexts.getText(TextKeys.language, "GAME_TYPE_CHAMPIONSHIPS"));
		addLabel(Application.gameTexts.getText(TextKeys.language, "GAME_TYPE_HOT_SEAT"));
		addLabel(Application.gameTexts.getText(TextKeys.language, "ID_OPTIONS"));
		addLabel(Application.gameTexts.getText(TextKeys.language, "ID_HELP"));
		addLabel(Application.gameTexts.getText(TextKeys.language, "ID_AUTHORS"));
		addLabel(Application.gameTexts.getText(TextKeys.language, "ID_QUIT"));
		setLabels(Commands.okLabel, null);
		setLabels(Application.gameTexts.getText(TextKeys.language, "SOFT_BUTTON_SELECT"),
				Application.gameTexts.getText(TextKeys.language, "SOFT_BUTTON_BACK"));
		setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language, "ID_START")));
	}

	public void onSelectionChanged(int oldIndex, int newIndex) {
	}

	/**
	 * Indices follow the label order in the constructor; any other index does nothing.
	 */
	public void showTopic(int index) {
		switch (index) {
		case 0: {
			// Quick start always resets the player name to the default before the gender screen.
			selected = 2;
			PlayerNameScreen.savedPlayerName = Application.gameTexts.getText(TextKeys.language,
					"EDIT_PLAYERS_DEFAULT_PLAYER");
			HintPopup.show(new GenderScreen(), HintPopup.HINT_ENTER_QUICK_RACE, 3);
			break;
		}
		case 1: {
			selected = 3;
			// Without a saved championship the player types a new name; with one, the stored
			// default name is used and the player list is shown.
			if (!Championship.hasSavedGame()) {
				PlayerNameScreen.savedPlayerName = Application.gameTexts.getText(TextKeys.language,
						"EDIT_PLAYERS_DEFAULT_PLAYER");
				HintPopup.show(new PlayerNameScreen(), HintPopup.HINT_ENTER_CHAMPIONSHIPS, 3);
				break;
			}

			PlayerNameScreen.savedPlayerName = TextKeys.defaultPlayerName;
			HintPopup.show(new PlayerSelectScreen(), HintPopup.HINT_ENTER_CHAMPIONSHIPS, 3);
			break;
		}
		case 2: {
			// Hot seat clears earlier race results first.
			RaceResultsScreen.reset();
			selected = 5;
			HintPopup.show(new PlayerCountScreen(), HintPopup.HINT_HOTSEAT, 3);
			break;
		}
		case 3: {
			Application.getInstance().getScreens().setCurrent(new TextKeys());
			break;
		}
		case 4: {
			Application.getInstance().getScreens().setCurrent(new HelpTopicMenu());
			break;
		}
		case 5: {
			Application.getInstance().getScreens().setCurrent(new CreditsScreen());
			break;
		}
		case 6: {
			Application.getInstance().getScreens().setCurrent(new QuitConfirmDialog());
			break;
		}
		}
	}

	protected void onSelect() {
		showTopic(selectedIndex);
	}

	protected void onBack() {
	}
}
