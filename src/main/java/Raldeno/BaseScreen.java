package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base class for screens with a 138px content area above an 18px soft key bar.
 */
public abstract class BaseScreen 
{
    private int barFlags = 2;
    public boolean active = false;
    protected long time = 0;                    // unified screen time used for animations across screens
    protected int x;
    protected int y;                 // y position (after subview adjustments)
    protected int width;                        // widths and height (after subview adjustments)
    protected int height;
    
    protected int listHeight;
    protected int listX;
    protected int listY;
    protected int iconTop;
    protected boolean hasFocus = false;         // screen has input focus
    protected boolean visible = false;            // show navigation arrows (up/down) when true
    protected boolean showNav = false;              // draw small nav icons when true
    protected int arrowOffset = 0;                // vertical offset applied to arrows

    protected Renderable subView = null;            // optional top subview (header renderer) as a UI component
    protected Canvas canvas = null;             // canvas reference for input handling

    private int[] bobTable = {0, 1, 2, 3, 4, 3, 2, 1}; // bobbing sequence for the arrows
    private String leftLabel;
    private String rightLabel;
    protected Image leftIcon;
    protected Image rightIcon;

    public static int cachedWidth = 0;
    public static int defaultDelay = 200;

    public void setSubView(Renderable sv) {
        subView = sv;
        layout();
    }

    public void setCanvas(Canvas c) {
        canvas = c;
    }

    public void setVisible(boolean show) {
        visible = show;
    }

    public void setLabels(String left, String right) {
        leftLabel = left;
        rightLabel = right;
    }

    public void setIcons(Image li, Image ri) {
        leftIcon = li;
        rightIcon = ri;
    }

    /**
     * Called on key release. Override to add behavior.
     */
    protected abstract void onKeyReleased(int keyCode);

    /**
     * Called on key press. Override to add behavior.
     */
    protected abstract void onKeyPressed(int keyCode);

    /**
     * Draws the screen content.
     */
    public abstract void paintContent(Graphics g);

    /**
     * Lifecycle: called when screen is shown.
     */
    public abstract void onShow();

    /**
     * Called when the selected button/section is activated (SELECT). Override to add behavior.
     */
    protected abstract void onSelect();

    /**
     * Called when the left/back soft key is pressed. Override to add behavior.
     */
    protected abstract void onBack();

    /**
     * Optional hook, empty by default.
     */
    protected void onEnter() {}

    /**
     * Called after onKeyPressed with the key's game action; empty by default.
     */
    protected void onGameAction(int action) {}

    /**
     * Helper for drawing standardized carousel navigation arrows.
     * Uses screen time and common bobbing.
     */
    protected void drawArrows(Graphics g) {
        // time grows by 3 per millisecond, so the index steps every 4096 / 12 ms, about every 341
        // ms, looping over 8 entries.
        int bobIndex = ((int)(time * 4 / 4096)) % bobTable.length;
        int bob = bobTable[bobIndex];
        // On 128 wide screens with no current screen in ScreenManager the arrows sit 25 pixels
        // right of centre; otherwise near the right edge.
        if (ScreenManager.current == null && Application.screenWidth == 128) {
            g.drawImage(Commands.arrowUp, Application.screenWidth / 2 + 25, y + height / 5 - bob + arrowOffset, 24);
            g.drawImage(Commands.arrowDown, Application.screenWidth / 2 + 25, y + (3 * height) / 5 + bob + arrowOffset, 24);
        } else {
            // Anchor 24 is RIGHT|TOP, so the x given is the arrow's right edge; narrow screens
            // shift it 2 pixels further right.
            g.drawImage(Commands.arrowUp, Application.screenWidth - Commands.arrowUp.getWidth() / 4 + (Application.screenWidth > 128 ? 0 : 2), y + height / 5 - bob + arrowOffset, 24);
            g.drawImage(Commands.arrowDown, Application.screenWidth - Commands.arrowUp.getWidth() / 4 + (Application.screenWidth > 128 ? 0 : 2), y + (3 * height) / 5 + bob + arrowOffset, 24);
        }
    }

    /**
     * Helper for drawing the two common navigation icons side by side.
     */
    protected void drawNavIcons(Graphics g) 
    { 
        int sx = x + 9;
        // Anchor 20 is TOP|LEFT; the right icon starts where the left one ends.
        g.drawImage(Commands.navLeft, sx, y + iconTop + FontConfig.selectedIndex, 20);
        g.drawImage(Commands.navRight, sx + Commands.navLeft.getWidth(), y + iconTop + FontConfig.selectedIndex, 20);
    }

    /**
     * Unified paint: background and subview first, paintContent() draws on top.
     */
    public void paint(Graphics g) 
    {    
        // draw background once for every screen
        int bgY = Application.screenHeight - 18-138; g.setColor(0xFF0074A4); g.fillRect(0, bgY, Application.screenWidth, 138);  
        // sub-view paints first
        if (subView != null) subView.paint(g); 
        // Layout runs after the subview paints and before arrows and content, so they use the
        // current header height.
        layout();
        if (visible) drawArrows(g); 
        if (showNav) drawNavIcons(g); 
        paintContent(g);
    }    

    public void drawStatusBar(Graphics g)
    {
        // Soft key bar at the bottom of the screen
        g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
        g.setColor(0xFFE39B00);
        g.fillRect(0, Application.screenHeight - 18, Application.screenWidth, 18);

        // Bit 1 enables text labels, bit 2 icons; the default of 2 draws icons only.
        if ((barFlags & 1) != 0)
        {
            SoftKeyBar.drawLabels(g, leftLabel, rightLabel);
        }

        if ((barFlags & 2) != 0)
        {
            SoftKeyBar.drawIcons(g, leftIcon, rightIcon);
        }
    }

     public void tick(long delta) {
        // Screen time runs three times faster than real time; the arrow bobbing is timed against
        // this.
        time += delta * 3; 

        if (subView != null)
        {
            subView.update(delta);
        }
    }

    public void onResize(int newWidth) {
    }

    /**
     * Lays out before a subview exists and drops input queued for the previous screen.
     */
    public BaseScreen() 
    { 
        layout();
        Application.canvas.clearEvents();
    }

    /**
     * Layout: prefix region for subview (if present).
     */
    public void layout() {
        // Content area is the 138 pixels directly above the 18 pixel soft key bar.
        y = Application.screenHeight - 18-138;

        x = 0;
        width = Application.screenWidth;
        height = 138;
        // Layout subview if present and adjust content region
        if (subView != null) { y += subView.getState(); height -= subView.getState(); }
    }

/// Measure text width with optional font type
    public static int stringWidth(String str, int fontType) {

        BitmapFont f = Application.fontMain;                   // default font

        // 0 or any unknown value uses the main font, 1 the secondary, 2 the small one.
        switch (fontType) {
        case 1: f = Application.fontSecondary; break;
        case 2: f = Application.fontSmall; break;
        }

        return f.measureString(str);
    }

    public static void drawNumber(Graphics g, long value, int x, int y, int anchor, int fontType) {
        
        BitmapFont f = Application.fontMain;                   // default font

        switch (fontType) {
        case 1: f = Application.fontSecondary; break;
        case 2: f = Application.fontSmall; break;
        }
        f.drawTime(g, value, x, y, anchor);
    }

    public static void drawText(Graphics g, String str, int x, int y, int anchor, int fontType) {
        
        BitmapFont f = Application.fontMain;                   // default font

        switch (fontType) {
        case 1: f = Application.fontSecondary; break;
        case 2: f = Application.fontSmall; break;
        }
        f.drawString(g, str, x, y, anchor);
    }

    public static void drawTextLines(Graphics g, Vector lines, int x, int y, int anchor, int fontType) {

        BitmapFont f = Application.fontMain;                   // default font

        switch (fontType) {
        case 1: f = Application.fontSecondary; break;
        case 2: f = Application.fontSmall; break;
        }
            int lineHeight = f.getHeight();
            // Bottom anchored lines are drawn last first, so the last line sits on y and earlier
            // ones stack upward.
            if ((anchor & Graphics.BOTTOM) != 0)
            {
                int count = lines.size();
                for (int i = count - 1, line = 0; i >= 0; i--, line++) 
                {
                    String s = (String) lines.elementAt(i);

                    f.drawString(g, s, x, y - line * lineHeight, anchor);
                }
            }
            else if ((anchor & Graphics.VCENTER) != 0) {
                // Vertically centred blocks start half the total height above y, e.g. 3 lines of
                // 10 pixels start 15 above.
                int totalHeight = lines.size() * lineHeight;
                int startY = y - totalHeight / 2;

                for (int i = 0; i < lines.size(); i++) 
                {
                    String s = (String) lines.elementAt(i);
                    f.drawString(g, s, x, startY + i * lineHeight, anchor);
                }
            } else {
                for (int i = 0; i < lines.size(); i++) 
                {
                    String s = (String) lines.elementAt(i);
                    f.drawString(g, s, x, y + i * lineHeight, anchor);
                }
            }
    }

}
