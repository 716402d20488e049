/*
 * Lets the user pick a hot-seat player count from 2 to 4 with left and right, then copies it to
 * RaceTrack.instanceCount and opens track selection. time advances at three times the frame delta
 * and switches between two images shown under the count. Back shows the hot-seat hint popup.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class PlayerCountScreen extends BaseScreen {
    private int[] animationSequence = { 0, 1, 2, 1 };
    /**
     * Static, so the last chosen count is kept when the screen is created again.
     */
    public static int playerCount = 2;
    public static int savedPlayerCount = 0;

    public void onShow() {
        
    }

    public void tick(long delta) {
        time += 3 * delta;
    }

    public void paintContent(Graphics g) {
        int y = Application.screenHeight - 9 - 69;
        int x = Application.screenWidth / 2;

        int offset = (3 * Application.fontMain.getHeight()) / 2;
        BaseScreen.drawText(g, Application.gameTexts.getText(TextKeys.language,"EDIT_PLAYERS_NUM_PLAYERS"), x, y - offset, Graphics.HCENTER | Graphics.VCENTER, 0);
        BaseScreen.drawText(g, Application.fontMain.mapString(""+playerCount), x, y, Graphics.HCENTER | Graphics.VCENTER, 0);

        // Gives 0 or 1, changing every 4096 units of time.
        int image = ((int) time / 4096) % 2;
        g.drawImage(Commands.bobImages[image], x, y + offset, Graphics.HCENTER | Graphics.BOTTOM);
    }

    public PlayerCountScreen() {
        setLabels(Commands.selectLabel, Commands.backLabel);
        setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language,"GAME_TYPE_HOT_SEAT")));
    }

    protected void onBack() {
        HintPopup.show(this, HintPopup.HINT_HOTSEAT, 3);
    }

    protected void onSelect() {
        // The hot seat runs the playerCount chosen on this screen.
        RaceTrack.instanceCount = playerCount;
        Application.getInstance().getScreens().setCurrent(new TrackSelectScreen());
    }
    
    protected void onKeyReleased(int keyCode) {
        
    }

    protected void onKeyPressed(int keyCode) {
        int action = canvas.getGameAction(keyCode);
        // FIRE confirms and returns before the count can change.
        if (action == Canvas.FIRE) {
            onSelect();
            return;
        }

        if (action == Canvas.RIGHT) {
            // Clamped to 2–4; presses past either end are ignored.
            if (playerCount < 4) {
                ++playerCount;
            }
        } else if (action == Canvas.LEFT) {
            if (playerCount > 2) {
                --playerCount;
            }
        } else if (action == Canvas.FIRE) {
            onSelect();
        }
        
    }
}
