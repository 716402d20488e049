/*
 * Builds a credits page from localized texts and the version string, and returns to the main menu
 * on back.
 */
package Raldeno;

public class CreditsScreen extends ScrollingTextScreen
{
  public CreditsScreen()
  {
    super(false);
    // onShow sets the layout bounds, including iconTop, before setText runs, because setText
    // compares the wrapped text height with iconTop to decide whether scrolling is needed.
    onShow();
    setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language, "ID_AUTHORS")));

    // setText splits on "+", so the mapped "+" after the title puts the version on its own line
    // when the font mapping keeps that character.
    String authorsText =
        Application.gameTexts.getText(TextKeys.language, "GAME_TITLE") + Application.fontMain.mapString("+");
    authorsText += Application.gameTexts.getText(TextKeys.language, "GAME_VERSION");
    authorsText = authorsText + Application.fontMain.mapString(" ");
    authorsText += Application.fontMain.mapString(Application.version);
    authorsText += Application.gameTexts.getText(TextKeys.language, "ID_CREDITS_TEXT");

    setText(authorsText);

    setIcons(null, Commands.backIcon);
    setLabels(null, Application.gameTexts.getText(TextKeys.language, "SOFT_BUTTON_BACK"));
  }

  protected void onBack()
  {
    Application.getInstance().getScreens().setCurrent(new MainMenu());
  }

  protected void onSelect()
  {
  }
}
