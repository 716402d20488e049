/*
 * Confirmation screen. Yes stops the race in championship mode, drops the current screen and calls
 * startTrial; no returns to the pause menu.
 */
package Raldeno;

public class QuitScreen extends ScrollingTextScreen
{
  public QuitScreen()
  {
    super(false);
    // onShow runs before setText so that iconTop is set when the text height is checked.
    onShow();
    setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language, "ID_QUIT")));
    setText(Application.gameTexts.getText(TextKeys.language, "ABORT_GAME_TEXT"));
    setLabels(Application.gameTexts.getText(TextKeys.language, "ID_YES"), Application.gameTexts.getText(TextKeys.language,
        "ID_NO"));
    setIcons(Commands.okIcon, Commands.noIcon);
  }

  protected void onBack()
  {
    Application.getInstance().getScreens().setCurrent(new PauseMenu());
  }

  protected void onSelect()
  {
    if (MainMenu.selected == 3) {
      Application.getRace().stop();
    }

    Application.getInstance().getScreens().setCurrent((BaseScreen)null);
    Application.getInstance().startTrial();
  }
}
