/*
 * Lets the player toggle between two options with left or right and confirm with fire. The choice
 * is stored in RaceTrack.instanceCount, which RaceResultsScreen uses to pick the rider name set.
 * In championship mode (MainMenu.selected 3) it is also stored in Championship.gender, and
 * standings are shown before track selection.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class GenderScreen extends BaseScreen
{
  private int[] animFrames = {0, 1, 2, 1};
  public int gender = 0;

  public void onShow()
  {
  }

  public void tick(long deltaMs)
  {
    // Time runs at three times real speed, and paintContent turns it into an animation frame.
    time += deltaMs * 3;
  }

  public void paintContent(Graphics g)
  {
    int lineHeight = Application.screenHeight - 9 - 69;
    final int yPos = lineHeight;
    final int x = Application.screenWidth / 2;
    final int textHeight = (Application.fontMain.getHeight() * 3) / 2;
    drawText(g, Application.gameTexts.getText(TextKeys.language, "ID_CHOOSE_GENDER"), x, yPos - textHeight, 3,
        0);

    if (gender == 0) {
      drawText(g, Application.gameTexts.getText(TextKeys.language, "ID_GENDER_MALE"), x, yPos, 3, 0);
    } else {
      drawText(g, Application.gameTexts.getText(TextKeys.language, "ID_GENDER_FEMALE"), x, yPos, 3, 0);
    }

    // The frame changes every 4096 units of time, which is about every 1365 ms at the tripled
    // rate, alternating between the first two genderFrames.
    g.drawImage(Commands.genderFrames[(int)(time / 4096) % 2], x, yPos + textHeight, Graphics.HCENTER
        | Graphics.BOTTOM);
  }

  public GenderScreen()
  {
    setIcons(Commands.okIcon, Commands.backIcon);
    setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language, "ID_CHOOSE_GENDER")));
  }

  protected void onKeyReleased(int elapsed)
  {
  }

  protected void onKeyPressed(int elapsed)
  {
    int ga = canvas.getGameAction(elapsed);
    if (ga == Canvas.FIRE) {
      onSelect();
    } else if (ga == Canvas.RIGHT) {
      // With only two choices, both directions flip the value between 0 and 1.
      gender = 1 - gender;
    } else if (ga == Canvas.LEFT) {
      gender = 1 - gender;
    }
  }

  protected void onSelect()
  {
    if (MainMenu.selected == 3) {
      Championship.gender = gender;
      RaceTrack.instanceCount = gender;
      Application.getInstance().getScreens().setCurrent(new ChampionshipResults(new TrackSelectScreen()));
    } else {
      RaceTrack.instanceCount = gender;
      Application.getInstance().getScreens().setCurrent(new TrackSelectScreen());
    }
  }

  /**
   * Championship mode goes back to name entry; otherwise a quick-race hint popup is shown over
   * this screen.
   */
  protected void onBack()
  {
    if (MainMenu.selected == 3) {
      Application.getInstance().getScreens().setCurrent(new PlayerNameScreen());
    } else {
      HintPopup.show(this, HintPopup.HINT_ENTER_QUICK_RACE, 3);
    }
  }
}
