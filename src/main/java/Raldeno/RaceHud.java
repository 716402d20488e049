/*
 * Static heads-up display for a race: it holds the timer value, boost charge, a flash timestamp
 * and the round title, and draws them over the race view. loadSprites, which also builds the
 * wrapped prompt texts, and measureTime must run before render, because render uses the loaded
 * images and timeWidth. updateTimes pulls the displayed time and boost charge from the track's
 * lead rider. resetRound clears the per-round values and rebuilds the title. drawCountdown draws
 * "3", "2", "1" or "GO" according to the stage set through setCountdown.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class RaceHud
{

    /**
     * Read by drawCountdown: 1 shows "2", 2 shows "1", 3 or more shows "GO", and 0 or any negative
     * value shows "3".
     */
    private static int countdownStage = 0;//0-3
    public static Image diodImage = null;
    public static Image timeImage = null;
    public static Texture minusSprite = null;
    public static Texture[] steerSprites = null;
    public static Texture boostSprite = null;
    public static Vector startText = new Vector();
    public static Vector boostText = new Vector();
    /**
     * A charge of 4096 means full; render clamps larger values to 4096 before sizing the bar.
     */
    private static long boostCharge = 0;
    private static long displayTime = 0;
    /**
     * Pixel width of " 00:00:00 ", set by measureTime; the time image ends at screenWidth -
     * timeWidth and the digits start there.
     */
    private static int timeWidth = 0;
    /**
     * Millisecond timestamp from startFlash; 0 means no flash, and render resets it to 0 once 1000
     * ms have passed.
     */
    public static long flashStart = 0;
    public static String roundTitle = null;
    /**
     * Shared by every formatTime call and cleared at the start of each, so each call builds its
     * text from scratch.
     */
    private static StringBuffer timeBuffer = new StringBuffer();
    public static boolean hidden = false;
    public static boolean timerStopped = false;
    public static long raceTime = 0;

    public static void setCountdown(int stage)
    {
        countdownStage = stage;
    }

    public static void resetRound()
    {
        boostCharge = 0;
        setDisplayTime(0);
        setRaceTime(0);
        flashStart = 0;
        // The title is the localized round label plus " N / 2" with N = track.round + 1, so round
        // 0 reads " 1 / 2".
        roundTitle = new StringBuffer().append(Application.gameTexts.getText(TextKeys.language, "ID_ROUND_OF_COMPETITION")).append(Application.fontMain.mapString(new StringBuffer().append(" ").append(Application.track.round + 1).append(" / 2").toString())).toString();
    }

    public static void startFlash()
    {
        flashStart = System.currentTimeMillis();
    }

    public static void setBoostCharge(long boost)
    {
        boostCharge = boost;
    }

    public static void updateTimes(long raceTime)
    {
        // Below stage 2 the lead rider's running score is shown; from stage 2 on, its last time is
        // shown instead.
        if (Application.track.getLeadRider().getStage() < 2)
        {
            setDisplayTime(Application.track.getLeadRider().getScore());
        } else
        {
            setDisplayTime(Application.track.getLeadRider().getLastTime());
        }
        setBoostCharge(Application.track.getLeadRider().getSpeedFactor()); //Charge boost counter
    }

    public static void setRaceTime(long rtime)
    {
        if (raceTime != rtime)
        {
            raceTime = rtime;
        }
    }

    public static void setDisplayTime(long raceTime)
    {
        displayTime = raceTime;
    }

    public static void drawLines(Graphics g, Vector text, int lx, int ly)
    {
        // Lines are stacked one font height apart from ly; anchor 17 is Graphics.TOP |
        // Graphics.HCENTER, so each line is centred on lx.
        int strH = Application.fontMain.getHeight();
        for (int j = 0; j < text.size(); j++)
        {
            BaseScreen.drawText(g, (String) text.elementAt(j), lx, strH * j + ly, 17, 0);
        }
    }

    public static void buildTexts()
    {
        // Each prompt is wrapped to the screen width into a Vector of lines that drawLines later
        // draws.
        boostText = TextUtil.wrap(Application.gameTexts.getText(TextKeys.language, "ID_PRESS_KEY_TO_BOOST"), "+", Application.screenWidth, 0);
        startText = TextUtil.wrap(Application.gameTexts.getText(TextKeys.language, "ID_PRESS_KEY_TO_START"), "+", Application.screenWidth, 0);
    }

    public static void loadSprites()
    {

        try
        {
            // getImage returns null when the name is not cached, so a sheet holding these frames
            // must have gone through SpriteCache.loadSheet first.
            diodImage = SpriteCache.getImage("/hud_diod.png");
            timeImage = SpriteCache.getImage("/hud_time.png");
        } catch (Exception e)
        {
        }
        minusSprite = RaceTrack.getAssets().load("/minus_50.png", 0, 0, null, null);
        steerSprites = new Texture[2];
        steerSprites[0] = RaceTrack.getAssets().load("/Hud_left.png", 0, 0, null, null);
        steerSprites[1] = RaceTrack.getAssets().load("/Hud_right.png", 0, 0, null, null);
        boostSprite = RaceTrack.getAssets().load("/boost.png", 0, 0, null, null);
        buildTexts();
    }

    public static void measureTime()
    {
        // The template string fixes the timer width in advance, so the time image does not shift
        // as the digits change.
        timeWidth = BaseScreen.stringWidth(Application.fontMain.mapString(" 00:00:00 "), 0);
    }

    public static void render(Graphics g)
    {
        if (!hidden)
        {
            // The full-screen clip keeps an earlier clip set on g from cutting off the HUD.
            g.setClip(0, 0, Application.screenWidth, Application.screenHeight);

            g.drawImage(timeImage, Application.screenWidth - timeWidth, 1, Graphics.TOP | Graphics.RIGHT);
            
            //Draw time numbers
            if (!timerStopped)
            {
                // When the timer is stopped only the digits are skipped; the time image and round
                // title still draw.
                BaseScreen.drawNumber(g, displayTime, Application.screenWidth - timeWidth, timeImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT, 0);
            }
            
            Object timeBitmap = null;
            
            //Draw time title
            BaseScreen.drawText(g, roundTitle, Application.screenWidth / 30, timeImage.getHeight() / 2, Graphics.TOP | Graphics.LEFT, 0);            
            
            //Draw minus flash
            g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
            if (flashStart > 0)
            {
                // The minus sprite shows for the first 1000 ms after startFlash; the next frame
                // after that clears flashStart so this check stops running.
                if ((System.currentTimeMillis() - flashStart) < 1000)
                {
                    g.drawImage(minusSprite.image, Application.screenWidth / 30, Application.screenHeight / 2, Graphics.TOP | Graphics.LEFT);
                } else
                {
                    flashStart = 0;
                }
            }

            //Draw direction and boost            
            if (Application.track.getLeadRider().getStage() == 1)
            {
                // The arrows and boost bar appear only while the lead rider's stage is 1; a
                // positive side draws the right arrow, a negative one the left, and 0 draws
                // neither.
                if (Application.track.getLeadRider().side > 0) //Turn right
                {
                    g.drawImage(steerSprites[1].image, Application.screenWidth / 2, 12 * Application.screenHeight / 20, Graphics.VCENTER | Graphics.HCENTER);
                } else if (Application.track.getLeadRider().side < 0) //Turn left
                {
                    g.drawImage(steerSprites[0].image, Application.screenWidth / 2, 12 * Application.screenHeight / 20, Graphics.VCENTER | Graphics.HCENTER);
                }

                //Draw boost
                if (boostCharge > 4096)
                {
                    boostCharge = 4096;
                }

                // On a 240x320 screen this gives barX 216, barY 54 (160 - 106), width 8 and height
                // 106, with the white rectangle adding a 2-pixel border all round.
                int barX = 27 * Application.screenWidth / 30;
                int barY = Application.screenHeight / 2 - Application.screenHeight / 3;
                int barWidth = 1 * Application.screenWidth / 30;
                int barHeight = Application.screenHeight / 3;

                g.setColor(0xFFFFFF);
                g.fillRect(barX - 2, barY - 2, barWidth + 4, barHeight + 4);

                // The cast applies to boostCharge, which is clamped to at most 4096 here, and the
                // fill grows from the bottom; a charge of 2048 with height 106 gives 53 pixels.
                int barValue = (int) boostCharge * barHeight / 4096;

                // Green is used only while the bar is filling and the rider has no effects; a full
                // bar or active effects turn it yellow.
                if (boostCharge < 4096 && Application.track.getLeadRider().getEffects() == null)
                {
                    g.setColor(0x00FF00); //Green while charging
                } else
                {
                    g.setColor(0xFFFF00); //Yellow when full or boosting
                }

                g.fillRect(barX, barY + barHeight - barValue, barWidth, barValue);
                
                if (boostCharge >= 4096) //Bar is full
                {
                    // The button and prompt blink, visible during the first 200 ms of every 400
                    // ms, with the text "BOOST" used if no boost sprite is loaded.
                    if (System.currentTimeMillis() % 400 < 200) //Draw button with animation
                    {
                        if (boostSprite == null)
                        {
                            BaseScreen.drawText(g, Application.fontMain.mapString("BOOST"), 29 * Application.screenWidth / 30, Application.screenHeight / 2 + 3, Graphics.TOP | Graphics.RIGHT, 0);
                        } else
                        {
                            g.drawImage(boostSprite.image, Application.screenWidth, Application.screenHeight / 2 + 3, Graphics.TOP | Graphics.RIGHT);
                        }
                        drawLines(g, boostText, Application.screenWidth / 2, 1 * Application.screenHeight / 4); // 1/4 of screen
                    }
                } else if (Application.track.getLeadRider().getEffects() != null)
                {
                    // While effects are active and the bar is not full, the button stays steady
                    // and no prompt text is drawn.
                    if (boostSprite == null)
                    {
                        BaseScreen.drawText(g, Application.fontMain.mapString("BOOST"), 29 * Application.screenWidth / 30, Application.screenHeight / 2 + 3, Graphics.TOP | Graphics.RIGHT, 0); //Draw button always
                    } else
                    {
                        g.drawImage(boostSprite.image, Application.screenWidth, Application.screenHeight / 2 + 3, Graphics.TOP | Graphics.RIGHT);
                    }
                }
            }
        }
    }

    public static String formatTime(long time)
    {
        // The time is split as minutes:seconds:hundredths, each padded to two digits; 83456 ms
        // gives "01:23:45". Minutes are not capped, so 100 minutes or more prints three digits.
        timeBuffer.delete(0, timeBuffer.length());
        //Calculate min, sec, hund
        long sec = time / 1000;
        long min = sec / 60;
        sec = sec % 60;
        long hun = (time % 1000) / 10;

        if (min < 10)
        {
            timeBuffer.append(0);
        }
        timeBuffer.append(min).append(":");
        if (sec < 10)
        {
            timeBuffer.append(0);
        }
        timeBuffer.append(sec).append(":");
        if (hun < 10)
        {
            timeBuffer.append(0);
        }
        timeBuffer.append(hun);

        return timeBuffer.toString();
    }

    public static void drawCountdown(Graphics g)
    {
        if (countdownStage <= 0)
        {
            BaseScreen.drawText(g, Application.fontMain.mapString("3"), Application.screenWidth >> 1, Application.screenHeight / 3, Graphics.TOP | Graphics.HCENTER, 0);
        } else if (countdownStage >= 3)
        {
            BaseScreen.drawText(g, Application.fontMain.mapString("GO"), Application.screenWidth >> 1, Application.screenHeight / 3, Graphics.TOP | Graphics.HCENTER, 0);
        } else if (countdownStage == 1)
        {
            BaseScreen.drawText(g, Application.fontMain.mapString("2"), Application.screenWidth >> 1, Application.screenHeight / 3, Graphics.TOP | Graphics.HCENTER, 0);
        } else if (countdownStage == 2)
        {
            BaseScreen.drawText(g, Application.fontMain.mapString("1"), Application.screenWidth >> 1, Application.screenHeight / 3, Graphics.TOP | Graphics.HCENTER, 0);
        }
    }
}//class
