/*
 * Lets the player pick one of 30 tracks and starts the race with it. The constructor loads one
 * icon per track type and sets a header bar whose text and starting track depend on
 * MainMenu.selected. Up and down step selectedTrack, and fire runs onSelect, which stores the
 * choice in the statics chosenTrack and chosenType before starting the game. Each paint derives
 * country and type from the index alone.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

///// Track selection screen
public class TrackSelectScreen extends BaseScreen {

    // carousel position tracking
    public int selectedTrack = 0;      // currently selected track index (0-29)
    /**
     * Static, so the value outlives this screen instance; written only in onSelect together with
     * chosenType.
     */
    public static int chosenTrack;
    public static int chosenType = 0;
    private int randomIndex;            // random value in the range of the three track types
    private Texture[] icons = null;    // icons for each track type (Giant, Slalom, Downhill)
    private Image hintImage = null;
    private int[] bobSequence = { 0, 1, 2, 1 }; // bobbing animation sequence
    private int pendingIndex = -1;

     public int[] countryByTrack = {
        0, 0, 0, 0, 0, // tracks 0-4: Country 0
        1, 1, 1, 1, 1, 1, // tracks 5-10: Country 1
        2, 2, 2, 2, 2, 2, 2  // tracks 11-17: Country 2
    };

    public TrackSelectScreen() {
        icons = new Texture[3];
        // Zero flags ask for the plain-image path, so each Texture's image field is what
        // paintContent draws; index order matches selectedTrack % 3.
        icons[0] = RaceTrack.getAssets().load("/giant_ico.png", 0, 0, null, null);
        icons[1] = RaceTrack.getAssets().load("/slalom_ico.png", 0, 0, null, null);
        icons[2] = RaceTrack.getAssets().load("/downhill_ico.png", 0, 0, null, null);
        
        // Clear track background and HUD state
        Application.track.clearBackground();
        Application.track.clearHud();
        setIcons(Commands.softKeyLeft, Commands.softKeyRight);
        
        String headerName;
        // Mode 3 shows a next-race header and fixes the selection to Championship.raceCount; other
        // modes start at track 0 with the choose-track header.
        if (MainMenu.selected == 3) {
            headerName = Application.gameTexts.getText(TextKeys.language, "ID_CAREER_NEXT_RACE");
        } else {
            headerName = Application.gameTexts.getText(TextKeys.language, "ID_CHOOSE_TRACK");
        }
        setSubView(new StatusBar(headerName));
        
        if (MainMenu.selected == 3) {
            selectedTrack = Championship.raceCount;
        }
        
        randomIndex = RandomSource.nextInt(3);
        refresh();
    }

    public void onShow() {
    }

    /**
     * Only modes 2 and 5 have a back target; in any other mode the back key leaves this screen
     * shown.
     */
    protected void onBack() {
        // return to previous screen based on mode
        if (MainMenu.selected == 2)
            Application.getInstance().getScreens().setCurrent(new GenderScreen());
        else if (MainMenu.selected == 5)
            Application.getInstance().getScreens().setCurrent(new PlayerCountScreen());
    }

    protected void onSelect() {
        // In mode 2 a locked track is ignored and the screen stays; all other modes start any
        // selected track.
        if (MainMenu.selected == 2) {
            // check if user can select this track (locked vs unlocked)
            if (BestResultsStore.unlockedLevels[selectedTrack]) {
                // Can select this track
                chosenTrack = selectedTrack;
                // Type is the index modulo 3, e.g. track 14 gives 14 % 3 = 2, the downhill type.
                chosenType = chosenTrack % 3;
                Application.getInstance().startGame();
                return;
            }
            return;
        } 
        
        // Other modes
        chosenTrack = selectedTrack;
        chosenType = chosenTrack % 3;
        Application.getInstance().startGame();
    }

    private void refresh() {
    }

    /**
     * Overrides the base tick: advances only the clock that drives the arrow bobbing, without
     * calling the subview's update.
     */
    public void tick(long delta) {
        time += delta * 3; // Standard tick multiplier

    }

    protected void onKeyPressed(int key) {
        int action = canvas.getGameAction(key);

        switch (action) 
        {
        case Canvas.UP:
            if (MainMenu.selected != 3) {
                selectedTrack--;
                // Outside mode 3, the index wraps over 0-29: up from 0 gives 29, down from 29
                // gives 0.
                if (selectedTrack < 0) selectedTrack = 29;
                refresh();
            }
            break;
            
        case Canvas.DOWN:
             if (MainMenu.selected != 3) {
                selectedTrack++;
                if (selectedTrack >= 30) selectedTrack = 0;
                refresh();
             }
            break;

        case Canvas.FIRE:
            onSelect();
            break;

        default:
            break;
        }
    }

    protected void onKeyReleased(int key) {
    }

    public void paintContent(Graphics g) {
        // draw track carousel (center area)
        int type = 0;
        int px = Application.screenWidth / 4;
        
        // Three consecutive tracks share a country: e.g. track 7 gives key ID_TRACK_COUNTRY_2 and
        // type 1, the slalom icon.
        int albedoId = selectedTrack / 3;
        int typeId = selectedTrack % 3;
        int dx = Application.screenWidth / 2;
        // 69 is half the 138px content height and 9 half the 18px soft key bar, so on a 160px-high
        // screen dy is 82.
        int dy = Application.screenHeight - 9 - 69;

        // Draw Country
        String cntIndex = Application.gameTexts.getText(TextKeys.language, "ID_TRACK_COUNTRY_" + (albedoId));
        // Bottom-anchored so the country name ends a quarter font height above the icon's top
        // edge.
        drawText(g, cntIndex, dx, dy - icons[typeId].image.getHeight() / 2 - Application.fontMain.getHeight() / 4, Graphics.BOTTOM | Graphics.HCENTER, 0);
        // Draw Track Type
        g.drawImage(icons[typeId].image, dx, dy, Graphics.VCENTER | Graphics.HCENTER);

        // Draw Lock Icon (if in single race mode and locked)
        if (MainMenu.selected == 2 && !BestResultsStore.unlockedLevels[selectedTrack]) {
            // The lock is centred on the icon's right edge, for the same tracks that onSelect
            // refuses.
            g.drawImage(Commands.lockIcon, dx + icons[typeId].image.getWidth() / 2, dy, Graphics.VCENTER | Graphics.HCENTER);
        }

        // Draw Track Name
        int trackId = selectedTrack;
        String trackName = "";
        int labelY = dy;

        if (trackId % 3 == 0)
        {
            trackName = Application.gameTexts.getText(TextKeys.language, "RACE_TYPE_GIANT");
        }
        else if (trackId % 3 == 1)
        {
            trackName = Application.gameTexts.getText(TextKeys.language, "RACE_TYPE_SLALOM");
        }
        else if (trackId % 3 == 2)
        {
            trackName = Application.gameTexts.getText(TextKeys.language, "RACE_TYPE_DOWNHILL");
        }
        
        // Top-anchored a quarter font height below the icon's bottom, mirroring the country line.
        drawText(g, trackName, dx, dy+icons[typeId].image.getHeight() / 2 + Application.fontMain.getHeight() / 4, Graphics.TOP | Graphics.HCENTER, 0);
    
        // draw up/down arrows on carousel sides
        drawArrows(g);
    }

}
