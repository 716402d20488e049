/*
 * Runs the results sequence after a race as a ScreenListener. loadRoundTimes lists riders by the
 * current round's time, and each left soft key press then advances a state kept in
 * Application.track.round. Round 0 starts the second round. Round 1 becomes 2 and lists riders by
 * position with both rounds' times added. The next press shows a congratulation text for the
 * winner, and the press after that calls startTrial. Names and formatted times go into static
 * vectors shared by every instance, and paint and onKey do nothing while the race reports busy.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class RaceResultsScreen implements ScreenListener
{
  RoundResultsScreen roundTimesList;
  ScrollingTextScreen resultsList;
  String winnerName = new String();
  private static Vector nameVector = new Vector();
  /**
   * Parallel lists: lineVector[i] is a rider name and timeVector[i] is that rider's formatted
   * time, in display order.
   */
  private static Vector lineVector = new Vector();
  private static Vector timeVector = new Vector();
  public static int roundIndex = 0;

  public static void reset()
  {
    roundIndex = 0;
    nameVector.removeAllElements();
  }

  public boolean isVisible()
  {
    return true;
  }

  /**
   * Hot-seat players are "Player N"; otherwise rider 0 is the player and the others are the rivals
   * of the chosen rider set.
   */
  private static String riderName(int rider)
  {
    // In mode 5, rider 0 becomes the default player text followed by " 1".
    if (MainMenu.selected == 5)
      return Application.gameTexts.getText(TextKeys.language, "EDIT_PLAYERS_DEFAULT_PLAYER") + Application.fontMain.mapString(" " + (rider + 1));
    return rider == 0 ? PlayerNameScreen.savedPlayerName : Application.gameTexts.getText(TextKeys.language, "RIDER_NAME_" + RaceTrack.instanceCount + "_" + rider);
  }

  public void loadRoundTimes()
  {
    lineVector.removeAllElements();
    timeVector.removeAllElements();

    // sortRidersBy fills sortedIndex with rider indexes ordered for the given round; names and
    // times are read through it, so row i holds the i-th placed rider.
    Application.track.sortRidersBy(Application.track.round);
    int length = Application.track.sortedIndex.length;
    for (int i = 0; i < length; i++) {
      int riderIdx = Application.track.sortedIndex[i];
      String name = riderName(riderIdx);
      // samples[round][rider] holds each rider's time for that round.
      long time = Application.track.samples[Application.track.round][riderIdx];
      lineVector.addElement(name);
      timeVector.addElement(TimeFormat.format(time));
    }

    roundTimesList = new RoundResultsScreen("ID_ROUND_TIMES");
    roundTimesList.onShow();
    roundTimesList.fillResults(lineVector, timeVector);
  }

  public void paint(Graphics g)
  {
    // While the race is busy nothing is drawn and keys are ignored, which leaves the race view on
    // screen.
    if (Application.getRace().isBusy()) {
      return;
    }

    g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
    g.setColor(0xff070707);
    // Fills a strip of cameraOffset pixels at the bottom before the lists are drawn over it.
    g.fillRect(0, Application.screenHeight - Application.track.cameraOffset, Application.screenWidth,
        Application.track.cameraOffset);

    if (roundTimesList != null)
      roundTimesList.paint(g);

    if (resultsList != null)
      resultsList.paint(g);

    g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
    g.setColor(0xffe39b00);
    // The 18 px soft key bar is drawn last so it sits over the lists, and shows only the OK icon.
    g.fillRect(0, Application.screenHeight - 18, Application.screenWidth, 18);

    SoftKeyBar.drawIcons(g, Commands.okIcon, null);
  }

  public void onKey(int deviceEvent)
  {
    int i = Application.leftSoftKey;
    int j = Application.rightSoftKey;

    if (Application.getRace().isBusy()) {
      return;
    }

    // Only the left soft key advances; all other keys are ignored.
    if (deviceEvent == i) {
      advanceResults();
    }
  }

  private void advanceResults()
  {
    // round also serves as the step counter: 0 and 1 are race rounds, and 2 means the totals are
    // being shown.
    if (Application.track.round == 0) {
      // first round -> show second round
      Application.track.round++;
      Application.track.currentLap = 0;
      roundIndex = 0;
      // The lap counter and roundIndex are cleared before the start so the second round counts
      // from zero.
      Application.getRace().setMode(0);
      Application.getRace().start(
          new RaceSetup(Championship.roundTrack, Championship.roundSettings,
              lineVector.size() + 1));
    } else if (Application.track.round == 1) {
      // second round -> show race results 
      Application.track.round = 2;

      lineVector.removeAllElements();
      timeVector.removeAllElements();

      // The final order comes from position, not from either round alone; the first rider's name
      // is kept for the congratulation text.
      Application.track.sortRidersByPosition();
      int length = Application.track.sortedIndex.length;
      for (int i = 0; i < length; i++) {
        int riderIdx = Application.track.sortedIndex[i];
        String name = riderName(riderIdx);
        // The cast makes the two round times add in long arithmetic; for example, 61000 + 59500
        // gives a total of 120500.
        long time = (long)Application.track.samples[0][riderIdx] + Application.track.samples[1][riderIdx];
        if (i == 0)
          winnerName = name;
        lineVector.addElement(name);
        timeVector.addElement(TimeFormat.format(time));
      }

      roundTimesList = new RoundResultsScreen("ID_ROUND_TIMES");
      roundTimesList.setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language,
          "ID_RACE_RESULTS")));
      roundTimesList.onShow();
      roundTimesList.fillResults(lineVector, timeVector);
    } else if (resultsList == null) {
      resultsList = new ScrollingTextScreen(false);
      resultsList.setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language, "ID_RACE_RESULTS")));
      resultsList.onShow();
      resultsList.setTextSplit(
          Application.gameTexts.getText(TextKeys.language, "ID_HS_CONGRATULATION") + winnerName
              + Application.fontMain.mapString("+"), "+");
      roundTimesList = null;
    } else {
      // Fourth press: once resultsList exists, the results are left through startTrial.
      Application.getInstance().startTrial();
    }
  }

  public void onKeyRelease(int par1)
  {
  }

  public void onShow()
  {
  }

  public void update(long elapsed)
  {
    // Only the round table receives time updates.
    if (roundTimesList != null)
      roundTimesList.tick(elapsed);
  }
}
