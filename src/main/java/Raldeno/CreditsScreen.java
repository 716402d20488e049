package Raldeno;

public class CreditsScreen extends ScrollingTextScreen
{
  /**
   * Credits text joins title, version and credits body, with "+" used as a line break.
   */
  public CreditsScreen()
  {
    super(false);
    // onShow is called before setText so that iconTop is set when updateScrollable reads it.
    onShow();
    setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.currentLanguage, "ID_AUTHORS")));

    String authorsText =
        Application.gameTexts.getText(TextKeys.currentLanguage, "GAME_TITLE") + Application.fontMain.mapText("+");
    authorsText += Application.gameTexts.getText(TextKeys.currentLanguage, "GAME_VERSION");
    authorsText = authorsText + Application.fontMain.mapText(" ");
    authorsText += Application.fontMain.mapText(Application.version);
    authorsText += Application.gameTexts.getText(TextKeys.currentLanguage, "ID_CREDITS_TEXT");

    setText(authorsText);

    setIcons(null, Resources.backIcon);
    setLabels(null, Application.gameTexts.getText(TextKeys.currentLanguage, "SOFT_BUTTON_BACK"));
  }

  protected void onBack()
  {
    Application.getInstance().getScreens().show(new MainMenu());
  }

  protected void onSelect()
  {
  }
}
