/*
 * Screen where the player types a name before championship play. Back shows a championship hint.
 * Select with empty text opens an info screen and stays on this step. Select with a name stores
 * and saves it, resets the championship and moves on to gender selection.
 */
package Raldeno;

public class PlayerNameScreen extends TextInputScreen
{
  public PlayerNameScreen()
  {
    // The field is static, so a new screen starts with the last accepted name; it is null until a
    // name has been accepted.
    super(savedPlayerName);
    setLabels(Application.gameTexts.getText(TextKeys.language, "ID_YES"), Application.gameTexts.getText(TextKeys.language, "ID_NO"));
    setIcons(Commands.accept, Commands.cancel);
    setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language, "ID_ENTER_PLAYER_NAME")));
  }

  protected void onBack() {
    HintPopup.show(this, HintPopup.HINT_ENTER_CHAMPIONSHIPS, 3);
  }

  protected void onSelect() {
    // Empty input leaves every saved value unchanged and only shows a message whose "+" marks
    // split it into lines.
    if (text.length() < 1) {
      ScrollingTextScreen infoScreen = new ScrollingTextScreen(false, this);
      String playerName = "";
      infoScreen.setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language, "ID_INFO")));
      infoScreen.setIcons(Commands.accept, null);
      String infoText = Application.gameTexts.getText(TextKeys.language, "ID_EMPTY_STRING_TEXT") + Application.fontMain.mapString("+");
      infoScreen.onShow();
      infoScreen.setTextSplit(infoText, "+");
      Application.getInstance().getScreens().setCurrent(infoScreen);
    }
    else {
      // The name goes both to this screen's static field and to TextKeys before saveSettings, so
      // the stored settings hold it.
      savedPlayerName = text;
      TextKeys.defaultPlayerName = savedPlayerName;
      TextKeys.saveSettings();
      Championship.reset();
      Application.getInstance().getScreens().setCurrent(new GenderScreen());
    }
  }

  /**
   * Empty override: key presses cause no action here.
   */
  protected void onKeyPressed(int keyCode)
  {
  }

  public static String savedPlayerName = null;
}
