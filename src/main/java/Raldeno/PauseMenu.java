/*
 * Pause overlay for a running race: the constructor stops the music, and resuming or restarting
 * restarts the race loop, clears the overlay and plays the music again.
 */
package Raldeno;

public class PauseMenu extends ScrollableMenu {
	public PauseMenu() {
		addLabel(Application.gameTexts.getText(TextKeys.language, "ID_MENU_RESUME"));
		addLabel(Application.gameTexts.getText(TextKeys.language, "ID_MENU_RESTART"));
		addLabel(Application.gameTexts.getText(TextKeys.language, "ID_HELP"));
		addLabel(Application.gameTexts.getText(TextKeys.language, "ID_OPTIONS"));
		addLabel(Application.gameTexts.getText(TextKeys.language, "ID_MAIN_MENU"));
		setLabels(Commands.okLabel, null);
		setLabels(Application.gameTexts.getText(TextKeys.language, "SOFT_BUTTON_SELECT"),
				Application.gameTexts.getText(TextKeys.language, "SOFT_BUTTON_EXIT")); 
		setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language, "ID_PAUSE_MENU")));
		Application.stopMusic();
	}

	protected void onEnter() {
		setLabels(Commands.okLabel, Commands.backLabel);
		setLabels(Application.gameTexts.getText(TextKeys.language, "SOFT_BUTTON_SELECT"),
				Application.gameTexts.getText(TextKeys.language, "SOFT_BUTTON_EXIT")); 
	}

	public void onSelectionChanged(int oldIndex, int newIndex) {
	}

	public void showTopic(int index) {
		switch (index) {
		case 0: {
			Application.getRace().startLoop();
			Application.getInstance().getScreens().setCurrent((BaseScreen) null);
			Application.playMusic("/skiJump.mid");
			break;
		}
		case 1: {
			// Restart sets up the mode recorded in MainMenu.selected; if it holds none of 2, 3 or
			// 5, no setup call is made before the start screen is set.
			if (MainMenu.selected == 2) {
				Application.race.setupQuickStart(0);
			} else if (MainMenu.selected == 3) {
				Application.race.setupChampionship(0);
			} else if (MainMenu.selected == 5) {
				Application.race.setupHotSeat(0);
			}
			// The start screen receives the current rival, track and start indices.
			Application.getRace().setScreen(new RaceStartScreen(Championship.rivalIndex, Championship.trackIndex,
					Application.track.startIndex));
			Application.getRace().startLoop();
			Application.getInstance().getScreens().setCurrent((BaseScreen) null);
			Application.playMusic("/skiJump.mid");
			break;
		}
		case 2: {
			Application.getInstance().getScreens().setCurrent(new HelpTopicMenu());
			break;
		}
		case 3: {
			// Options are shown by a TextKeys instance, as in MainMenu.
			Application.getInstance().getScreens().setCurrent(new TextKeys());
			break;
		}
		case 4: {
			// The main-menu entry opens QuitScreen rather than going straight to the menu.
			Application.getInstance().getScreens().setCurrent(new QuitScreen());
			break;
		}
		}
	}

	protected void onBack() {
	}

	protected void onSelect() {
		showTopic(selectedIndex);
	}
}
