/*
 * Shows a full-screen hint or info popup on top of a previous screen. show either goes straight
 * back to that screen when the hint's skip slot is set, or installs a new popup. The constructor
 * picks soft-key icons from the flag bits, then a header, the optional repeat notice and the
 * wrapped body text, and sizes them from the layout that onShow sets. Ids below 100 index the
 * text, skip and repeat tables directly. Ids of 100 and above use table slot id % 100 and put id -
 * 100 as a number inside the end-of-championship text. When the body is taller than its box, tick
 * scrolls it with the up and down keys and paintBody draws the clipped, shifted lines.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class HintPopup extends BaseScreen {
    /**
     * Hint ids are indexes into hintIds, repeatable and skipHint, so these three tables keep one
     * slot per id from 0 to 22, in this order.
     */
    public static int HINT_HOTSEAT = 0; // hotseat mode
    public static int HINT_ENTER_CHAMPIONSHIPS = 1; // championships
    public static int HINT_ENTER_CAREER_SCREEN = 2; // career screen
    public static int HINT_ENTER_GARAGE = 3; // garage
    public static int HINT_MULTIPLAYER = 4; // multiplayer
    public static int HINT_ENTER_QUICK_RACE = 5;
    public static int HINT_ENTER_TIME_ATTACK = 6; // time attack
    public static int HINT_LOCAL_RESULTS = 7; // local results
    public static int HINT_WORLD_RESULTS = 8; // world results
    public static int HINT_ENTER_SYNCHRONIZATION = 9; // synchronization

    public static int HINT_END_OF_CHAMPIONSHIPS1 = 10;
    public static int HINT_GAME_OVER = 11; // game over

    public static int HINT_START_LEAGUE1 = 12;
    public static int HINT_START_LEAGUE2 = 13;
    public static int HINT_START_LEAGUE3 = 14;

    public static int HINT_PROMOTED_TO_NEXT_LEAGUE1 = 15;
    public static int HINT_PROMOTED_TO_NEXT_LEAGUE2 = 16;

    /**
     * Id 17 uses the same text key as id 10.
     */
    public static int HINT_END_OF_CHAMPIONSHIPS1_ALT = 17;


    public static int HINT_PROMOTED_TO_NEXT_LEAGUE1B = 18;
    public static int HINT_PROMOTED_TO_NEXT_LEAGUE2B = 19;

    public static int HINT_FAILED_CHAMPIONSHIPS = 20;
    public static int HINT_GOLD_IN_CHAMPIONSHIPS = 21;
    public static int HINT_NOT_IN_DEMO = 22;

    /**
     * One slot per id; show reads it with id % 100, so id 105 uses slot 5. A true slot makes show
     * return to the previous screen without building a popup.
     */
    private static boolean[] skipHint = new boolean[23];

    private static String[] hintIds = new String[] {
            "ID_HINT_HOTSEAT",
            "ID_HINT_ENTER_CHAMPIONSHIPS",
            "ID_HINT_ENTER_CAREER_SCREEN",
            "ID_HINT_ENTER_GARAGE",
            "ID_HINT_MULTIPLAYER",
            "ID_HINT_ENTER_QUICK_RACE",
            "ID_HINT_ENTER_TIME_ATTACK",
            "ID_HINT_LOCAL_RESULTS",
            "ID_HINT_WORLD_RESULTS",
            "ID_HINT_ENTER_SYNCHRONIZATION",
            "ID_HINT_END_OF_CHAMPIONSHIPS1",
            "ID_GAME_OVER",
            "ID_HINT_START_LEAGUE1",
            "ID_HINT_START_LEAGUE2",
            "ID_HINT_START_LEAGUE3",
            "ID_HINT_PROMOTED_TO_NEXT_LEAGUE1",
            "ID_HINT_PROMOTED_TO_NEXT_LEAGUE2",
            "ID_HINT_END_OF_CHAMPIONSHIPS1",
            "ID_HINT_PROMOTED_TO_NEXT_LEAGUE1B",
            "ID_HINT_PROMOTED_TO_NEXT_LEAGUE2B",
            "ID_HINT_FAILED_CHAMPIONSHIPS",
            "ID_HINT_GOLD_IN_CHAMPIONSHIPS",
            "ID_HINT_NOT_IN_DEMO"
    };
    /**
     * True adds the repeat notice below the body, and paintContent then always draws the body
     * through paintBody, whether or not it scrolls.
     */
    private static boolean[] repeatable = new boolean[] {
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            true,
            false,
            false,
            true,
            true,
            true,
            false,
            false,
            false,
            false,
            false,
            false,
            false,
            false
    };

    /**
     * flags is a bit mask: bit 1 lets the fire key close the popup back to previous, bit 2 lets
     * back open the main menu, and the same value picks the soft-key icons. After % 100, an id of
     * 100 or more must still land on a slot below 23.
     */
    public static void show(BaseScreen previous, int id, int flags) {
        if (skipHint[id % 100]) {
            Application.screens.setCurrent(previous);
        } else {
            HintPopup b = new HintPopup(previous, id, flags);
            Application.screens.setCurrent(b);
        }
    }

    BaseScreen previous;
    int hintId;
    Vector repeatLines;
    Vector bodyLines;

    private boolean overflows = false;
    private final long scrollRate = 30;
    /**
     * Scroll position in 1/4096 pixel units; 0 shows the first line, and scrolling down moves it
     * to negative values.
     */
    private long scrollOffset = 0;
    private int contentHeight;
    /**
     * Height taken by the repeat notice; it stays 0 for hints that are not repeatable.
     */
    private int repeatHeight = 0;
    /**
     * Height of the body's box; updateScrollable compares contentHeight with it.
     */
    private int viewHeight;
    private int actionMask;

    public HintPopup(BaseScreen previous, int id, int flags) {
        this.previous = previous;
        hintId = id;
        actionMask = flags;
        // Flags outside 1 to 3 set no icons here.
        if (actionMask == 1)
            setIcons(Commands.OK, null);
        else if (actionMask == 2)
            setIcons(null, Commands.MENU);
        else if (actionMask == 3)
            setIcons(Commands.OK, Commands.MENU);

        // The gold-in-championships hint and every id of 100 or more get the generic info header
        // instead of the hint header.
        if (hintId != HINT_GOLD_IN_CHAMPIONSHIPS && hintId < 100)
            setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language, "ID_HINT_HEADER")));
        else
            setSubView(new StatusBar(Application.gameTexts.getText(TextKeys.language, "ID_INFO")));
        if (repeatable[hintId % 100]) {
            repeatLines = TextUtil.wrap(Application.gameTexts.getText(TextKeys.language, "ID_HINT_REPEAT"), "+", Application.screenWidth, 0);
        } else
            repeatLines = null;

        if (repeatLines != null) {
            // s is half the main font's height, and the notice takes 2s per line plus 2s plus one
            // pixel. With a 16-pixel font and two lines, s is 8 and repeatHeight is 32 + 16 + 1 =
            // 49, which moves arrowOffset up by 24.
            int s = Application.fontMain.getHeight() >> 1;
            repeatHeight = 2 * s * repeatLines.size() + 2 * s + 1;
            arrowOffset = -repeatHeight / 2;
        }
        // onShow has to run before viewHeight is computed below, because it sets iconTop from the
        // screen's height and margins.
        onShow();

        // The repeat notice keeps its lines under the body's box.
        viewHeight = iconTop - repeatHeight;
        // For id 103 the body is the first end-of-championship text, then the number 3 mapped
        // through the main font, then the second text.
        if (hintId < 100)
            bodyLines = TextUtil.wrap(Application.gameTexts.getText(TextKeys.language, hintIds[hintId]), "+", Application.screenWidth, 2);
        else
            bodyLines = TextUtil.wrap(Application.gameTexts.getText(TextKeys.language, "ID_HINT_END_OF_CHAMPIONSHIPS1")
                    + Application.fontMain.mapString(" " + (hintId - 100) + " ")
                    + Application.gameTexts.getText(TextKeys.language, "ID_HINT_END_OF_CHAMPIONSHIPS2"), "+", Application.screenWidth, 2);
        contentHeight = (bodyLines.size() + 1) * Application.fontSmall.getHeight();
        // overflows and visible are decided here from the height just computed, before that height
        // is recomputed below.
        updateScrollable();


        if (hintId < 100)
            bodyLines = TextUtil.wrap(Application.gameTexts.getText(TextKeys.language, hintIds[hintId]), "+", Application.screenWidth, 2);
        else
            bodyLines = TextUtil.wrap(Application.gameTexts.getText(TextKeys.language, "ID_HINT_END_OF_CHAMPIONSHIPS1")
                    + Application.fontMain.mapString(" " + (hintId - 100) + " ")
                    + Application.gameTexts.getText(TextKeys.language, "ID_HINT_END_OF_CHAMPIONSHIPS2"), "+", Application.screenWidth, 2);
        contentHeight = (bodyLines.size() + 1) * Application.fontSmall.getHeight() - Application.fontSmall.getPadding();
    }

    /**
     * Text starts 18 pixels above the screen's bottom. For repeatable hints the notice is drawn
     * bottom-anchored, half a font height higher, and y then moves past it. Otherwise a body that
     * fits is centered 69 pixels above the start point, and only an overflowing body goes through
     * paintBody.
     */
    public void paintContent(Graphics g) {
        int y = Application.screenHeight - 18;
        if (repeatable[hintId % 100]) {
            int s = Application.fontMain.getHeight() >> 1;
            y -= s;
            BaseScreen.drawTextLines(g, repeatLines, Application.screenWidth >> 1, y, Graphics.BOTTOM | Graphics.HCENTER, 0);
            y -= 2 * s * repeatLines.size() + s;
            y -= 2;
            paintBody(g, y);
        } else {
            if (!overflows)
                BaseScreen.drawTextLines(g, bodyLines, Application.screenWidth >> 1, y - 69, Graphics.HCENTER | Graphics.VCENTER, 2);
            else
                paintBody(g, y);
        }
    }

    /**
     * Returns whether the body is taller than its box. visible follows that result, except on
     * screens 128 pixels wide or narrower, where it stays false.
     */
    private boolean updateScrollable() {
        overflows = contentHeight > viewHeight;
        visible = overflows;
        if (Application.screenWidth <= 128)
            visible = false;
        return overflows;
    }

    /**
     * Clips drawing to the area inside the layout margins, viewHeight rows tall, then draws each
     * line h pixels below the last, shifted by scrollOffset / 4096 pixels. A body that fits is
     * centered: 5 lines of 12 pixels in a 200-pixel box give offY = (200 - 60) / 2 = 70. Lines
     * whose top falls outside the screen are skipped.
     */
    private void paintBody(Graphics g, int y) {
        int pad = 1;
        int h = Application.fontSmall.getHeight();
        int offY = 0;
        if (!overflows)
            offY = (viewHeight - h * bodyLines.size()) / 2;
        g.setClip(x + Layout.marginLeft, this.y + Layout.marginTop, width - Layout.marginLeft - Layout.marginRight, viewHeight);
        for (int i = 0; i < bodyLines.size(); i++) {
            int yy = this.y + listX + i * h + (int) scrollOffset / 0x1000 + offY;
            if (yy >= 0 && yy <= Application.screenHeight) {
                if (visible && pad != 1)
                    BaseScreen.drawText(g, (String) bodyLines.elementAt(i), x + width / 2 - Layout.scrollBarWidth / 2, yy, Graphics.TOP | Graphics.HCENTER, 2);
                else
                    BaseScreen.drawText(g, (String) bodyLines.elementAt(i), x + width / 2, yy, Graphics.TOP | Graphics.HCENTER, 2);
            }
        }
    }

    private void closePrevious() {
        Application.screens.setCurrent(previous);
    }

    /**
     * Back leaves the popup only when flag bit 2 is set, and it goes to a new main menu, not to
     * previous.
     */
    protected void onBack() {
        if ((actionMask & 2) > 0) {
            Application.screens.setCurrent(new MainMenu());
        }
    }

    /**
     * Works only when flag bit 1 is set; with flags 2 the popup can be left only by back.
     */
    protected void onSelect() {
        if ((actionMask & 1) > 0) {
            closePrevious();
        }
    }

    /**
     * Up scrolls toward offset 0 and down scrolls toward limit pixels, by dt * 30 per tick each.
     * The bound is checked before the step, so one step can pass it. With 12-pixel lines, 30 body
     * lines and a 200-pixel box, limit is -12 * (31 - 16) = -180 pixels, which is -180 * 4096 in
     * offset units.
     */
    public void tick(long dt) {
        super.tick(dt);
        if (overflows) {
            if (Application.isUpHeld() && scrollOffset < 0) {
                scrollOffset += dt * scrollRate;
            }
            if (Application.isDownHeld()) {
                int h = Application.fontSmall.getHeight();
                int limit = -h * (bodyLines.size() + 1 - viewHeight / h);
                if (scrollOffset > 0x01000 * limit) {
                    scrollOffset -= dt * scrollRate;
                }
            }
        }
    }

    protected void onKeyReleased(int keyCode) {
    }

    /**
     * Only the fire game action is handled, and it acts as select.
     */
    protected void onKeyPressed(int keyCode) {
        switch (canvas.getGameAction(keyCode)) {
            case Canvas.FIRE:
                onSelect();
                break;
        }
    }

    /**
     * Sets the layout fields the rest of the class reads. listX is the body's top offset, and
     * iconTop is the height inside the margins; iconTop minus repeatHeight becomes viewHeight.
     */
    public void onShow() {
        listHeight = Layout.marginLeft;
        listY = width - Layout.marginLeft - Layout.marginRight;
        listX = Layout.marginTop;
        iconTop = height - Layout.marginTop - Layout.marginBottom;
    }
}
