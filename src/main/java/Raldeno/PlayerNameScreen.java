package Raldeno;

/**
 * Asks for the player name, starting from the last saved one.
 */
public class PlayerNameScreen extends TextInputScreen
{
  public PlayerNameScreen()
  {
    super(savedPlayerName);
    setSoftKeyLabels(Application.gameTexts.getText(MainMenu.textSection, "ID_YES"), Application.gameTexts.getText(MainMenu.textSection, "ID_NO"));
    setCommands(Commands.accept, Commands.cancel);
    setStatusBar(new StatusBar(Application.gameTexts.getText(MainMenu.textSection, "ID_ENTER_PLAYER_NAME")));
  }

  protected void onBack() {
    HintPopup.show(this, HintPopup.message, 3);
  }

  protected void onSelect() {
    // An empty name shows an info screen and stays on this flow; a non-empty one is saved, resets
    // the championship and moves on.
    if (text.length() < 1) {
      ScrollingTextScreen infoScreen = new ScrollingTextScreen(false, this);
      String playerName = "";
      infoScreen.setStatusBar(new StatusBar(Application.gameTexts.getText(MainMenu.textSection, "ID_INFO")));
      infoScreen.setCommands(Commands.accept, null);
      String infoText = Application.gameTexts.getText(MainMenu.textSection, "ID_EMPTY_STRING_TEXT") + Application.fontMain.paddingFor("+");
      infoScreen.onShow();
      infoScreen.setTextSplit(infoText, "+");
      Application.getInstance().getScreens().setScreen(infoScreen);
    }
    else {
      savedPlayerName = text;
      MainMenu.playerName = savedPlayerName;
      Championship.reset();
      Application.getInstance().getScreens().setScreen(new GenderScreen());
    }
  }

  protected void onKeyPressed(int keyCode)
  {
  }

  public static String savedPlayerName = null;
}
