/*
 * Menu of seven languages whose positions are the language indexes. Selecting one sets
 * TextKeys.language, reloads texts when needed, refreshes the HUD texts and a default player name,
 * then opens the title.
 */
package Raldeno;

public class LanguageScreen extends ScrollableMenu
{
  public LanguageScreen()
  {
    addLabel(Application.gameTexts.getText(TextKeys.language, "ID_LANGUAGE_ENGLISH"));
    addLabel(Application.gameTexts.getText(TextKeys.language, "ID_LANGUAGE_FRENCH"));
    addLabel(Application.gameTexts.getText(TextKeys.language, "ID_LANGUAGE_GERMAN"));
    addLabel(Application.gameTexts.getText(TextKeys.language, "ID_LANGUAGE_ITALIAN"));
    addLabel(Application.gameTexts.getText(TextKeys.language, "ID_LANGUAGE_SPANISH"));
    addLabel(Application.gameTexts.getText(TextKeys.language, "ID_LANGUAGE_PORTUGUESE"));
    addLabel(Application.gameTexts.getText(TextKeys.language, "ID_LANGUAGE_BRASIL"));
    setIcons(Commands.okIcon, null);
    setLabels(Application.gameTexts.getText(TextKeys.language, "SOFT_BUTTON_SELECT"), Application.gameTexts.getText(
        TextKeys.language, "SOFT_BUTTON_BACK"));
    setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language, "GAME_TITLE")));
  }

  public void onSelectionChanged(int oldPosition, int newPosition)
  {
  }

  public void showTopic(int index)
  {
    // Index 0 keeps the texts already loaded; any other index reloads the text resource for that
    // language, so the label order must match the loader's index order.
    if (index != 0)
      Application.gameTexts = GameTexts.load("/gameTexts.EEE", index);
    // The language is set before buildTexts and the getText call below, so both read the new
    // language.
    TextKeys.language = index;
    RaceHud.buildTexts();
    // Only an empty or missing name is replaced, so a name typed earlier survives a language
    // change.
    if (PlayerNameScreen.savedPlayerName == null || PlayerNameScreen.savedPlayerName.length() == 0) {
      PlayerNameScreen.savedPlayerName =
          Application.gameTexts.getText(TextKeys.language, "EDIT_PLAYERS_DEFAULT_PLAYER");
    }

    Application.instance.showTitle();
  }

  protected void onBack()
  {
  }

  protected void onSelect()
  {
    showTopic(selectedIndex);
  }
}
