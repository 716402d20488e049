/*
 * Wraps a text into lines and draws each line centered horizontally. The block is centered
 * vertically when it fits, and can be scrolled with up/down when it does not. setTextSplit wraps
 * at the splitter and the content width, then decides scrollability by comparing the total height
 * with iconTop, so onShow must run first to set iconTop. scrollPos is kept in 1/4096 pixel units
 * and moved by tick while keys are held. Fire or back switches to nextScreen when one was given
 * and the matching soft icon is set.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScrollingTextScreen extends BaseScreen
{
  private Vector lines = new Vector();
  private int totalHeight = 0;
  /**
   * Scroll offset in 1/4096 px, moving from 0 down to a negative limit.
   */
  private long scrollPos = 0;
  private boolean scrollable = false;
  private final int rowHeight = 30;

  private BaseScreen nextScreen = null;

  public ScrollingTextScreen(boolean scrollable)
  {
    this.scrollable = scrollable;
    // The flag only sets the initial state; setTextSplit recomputes scrollable from the text
    // height.
    setVisible(this.scrollable);
  }

  public ScrollingTextScreen(boolean scrollable, BaseScreen nextScreen)
  {
    this.scrollable = scrollable;
    this.nextScreen = nextScreen;
    setVisible(this.scrollable);
  }

  public void onShow()
  {
    listHeight = FontConfig.textOffsetX;
    listY = width - FontConfig.textOffsetX - FontConfig.textOffsetY;

    listX = FontConfig.iconX;
    iconTop = height - FontConfig.iconX - FontConfig.iconY;
  }

  public void tick(long deltaMs)
  {
    super.tick(deltaMs);
    if (scrollable) {
      if (Application.isUpHeld()) {
        // Scrolls 30 units per ms, about 7 px per second, and stops near 0; the check comes before
        // the step, so one step can pass 0.
        if (scrollPos < 0)
          scrollPos += deltaMs * 30;
      }
      if (Application.isDownHeld()) {
        // The limit is minus the height of the lines that do not fit: for example, 20 lines of 12
        // px with iconTop 120 show 10 lines, giving -120 px, which is compared in 1/4096 units.
        int scrollH = -Application.fontMain.getHeight()
            * (lines.size() - iconTop / Application.fontMain.getHeight());
        if (scrollPos > 4096 * scrollH)
          scrollPos -= deltaMs * 30;
      }
    }
  }

  protected void onKeyReleased(int elapsed)
  {
  }

  protected void onKeyPressed(int elapsed)
  {
    switch (canvas.getGameAction(elapsed)) {
      case Canvas.FIRE:
        onSelect();
        break;
    }
  }

  protected void onBack()
  {
    // Back moves on only when a right soft icon is set and a nextScreen was given; onEnter runs
    // after the switch.
    if (rightIcon != null) {
      if (nextScreen != null) {
        Application.getInstance().getScreens().setCurrent(nextScreen);
        nextScreen.onEnter();
      }
    }
  }

  public void setTextSplit(String text, String splitter)
  {
    lines = TextUtil.wrap(text, splitter, width - 3 * Layout.scrollBarWidth, 0);
    // The height is the line count times the font height, minus one padding; for example, 5 lines
    // of 14 px with padding 2 give 68.
    totalHeight = lines.size() * Application.fontMain.getHeight() - Application.fontMain.getPadding();
    updateScrollable();
  }

  public void setText(String text)
  {
    setTextSplit(text, "+");
  }

  private boolean updateScrollable()
  {
    // visible follows scrollable, so scroll arrows appear only for text taller than the content
    // area.
    scrollable = totalHeight > iconTop;
    visible = scrollable;
    return scrollable;
  }

  public void paintContent(Graphics g)
  {
    if (visible) {
      drawArrows(g);
    }

    int lineHeight = Application.fontMain.getHeight();
    int offsY = 0;
    if (!scrollable) {
      // Text that fits is centered: iconTop 120 with 4 lines of 12 px gives an offset of 36.
      offsY += (iconTop - lineHeight * lines.size()) / 2;
    }

    g.setClip(x + FontConfig.textOffsetX, y + FontConfig.iconX, width - FontConfig.textOffsetX
        - FontConfig.textOffsetY, height - FontConfig.iconX - FontConfig.iconY);

    int additional = 5 * Commands.frameImage.getWidth() / 4;
    for (int i = 0; i < lines.size(); i++) {
      int yPos =
          (y + listX + (i * lineHeight)) + (int)(scrollPos / 4096) + offsY;
      // Lines that fall outside the screen are skipped.
      if (yPos < 0 || yPos > Application.screenHeight)
        continue;
      drawText(g, (String)lines.elementAt(i), x + width / 2, yPos,
          Graphics.HCENTER | Graphics.TOP, 0);
    }
  }

  protected void onSelect()
  {
    if (leftIcon != null) {
      if (nextScreen != null) {
        Application.getInstance().getScreens().setCurrent(nextScreen);
        nextScreen.onEnter();
      }
    }
  }

}
