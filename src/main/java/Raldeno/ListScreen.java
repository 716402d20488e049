/*
 * Scrollable multi-column table. Each column is an ObjectPool: its items hold the Cell for each
 * row, its capacity gives the column's width as a fraction of 4096 of the content width, and its
 * slots value picks centered (1) or left-aligned drawing. Callers fill cells with addCell, and
 * optional header strings sit in rows, one per column. Each paint applies held up/down keys to
 * scrollOffset, then draws the rows under a clip, then the headers, arrows and paintOverlay.
 * onShow must run before painting because it sets the inset fields the clips use.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public abstract class ListScreen extends BaseScreen
{
  private static int columnGap = 4;
  private int[] animFrames = {0, 1, 2, 1};
  protected int minOffset = 0;
  protected int maxOffset = 0;
  protected int scrollOffset = 0;

  protected Vector columns = null;
  /**
   * Header strings indexed by column; paintContent reads one per column when showHeaders is set.
   */
  protected Vector rows = new Vector();

  protected boolean wrapEnabled = true;
  protected int selectedRow = 0;
  protected int visibleCount = 1;
  public boolean hasFocus2 = false;
  public boolean showHeaders = false;

  /**
   * Row indexes are checked against column 0; anything outside 0..size-1 becomes -1, which matches
   * no row, so nothing is highlighted.
   */
  void selectRow(int row)
  {
    if (row >= 0) {
      if (row < getColumn(0).items.size()) {
        selectedRow = row;
      } else
        selectedRow = -1;
    } else {
      selectedRow = -1;
    }
  }

  public ListScreen()
  {
    visible = true;
    columns = new Vector();
    // Default single column: full width (4096 of 4096) with centered text.
    columns.addElement(new ObjectPool(4096, 1));

    minOffset = 0;
    maxOffset = 0;
    scrollOffset = 0;
    selectedRow = -1;
  }

  protected ObjectPool getColumn(int idx)
  {
    return (ObjectPool)columns.elementAt(idx);
  }

  protected void scrollUp()
  {
    // Moves 5 px per call, clamped to minOffset; paintContent calls it once per frame while up is
    // held.
    scrollOffset = scrollOffset - 5;
    if (scrollOffset < minOffset)
      scrollOffset = minOffset;
  }

  protected void scrollDown()
  {
    scrollOffset = scrollOffset + 5;
    if (scrollOffset > maxOffset)
      scrollOffset = maxOffset;
  }

  protected void onKeyReleased(int elapsed)
  {
  }

  public void paintContent(Graphics g)
  {
    final int rowCount = getColumn(0).items.size();
    final int rowHeight = 18;
    // The scroll range is the list height plus one spare row, minus the visible height. For
    // example, 5 rows of 18 px with iconTop 60 give 108 - 60 = 48. A list no taller than the view
    // clamps to 0.
    maxOffset = (rowCount + 1) * rowHeight - iconTop;
    if (maxOffset < 0)
      maxOffset = 0;

    if (Application.isDownHeld()) {
      scrollDown();
    } else {
      if (Application.isUpHeld()) {
        scrollUp();
      }
    }

    // The clip starts 13 px (3/4 of a row) below the content top, so rows scrolled upward
    // disappear before reaching the header line.
    g.setClip(x + listHeight, y + listX + (3 * rowHeight) / 4, listY, iconTop - (3 * rowHeight) / 4);

    {
      int centerY = (y + height / 2 - (rowHeight / 2));
      int min = 0;
      int max = getColumn(0).items.size() - 1;
      int minWidth = y;
      if (showHeaders)
        minWidth += rowHeight;
      for (int i = min; i <= max; i++) {
        int index = i;
        if (index < 0) {
          index = index + getColumn(0).items.size();
        }

        if (index >= getColumn(0).items.size()) {
          index = index - getColumn(0).items.size();
        }

        int accumX = 0;
        // Rows start one row lower when headers are shown, and move up by scrollOffset.
        int rowY = minWidth + (i * rowHeight) - scrollOffset;
        if (i == selectedRow) {
          g.setColor(0xff004d6d);
          // The highlight spans the full screen width and starts a quarter row (4 px) above the
          // text y.
          if (Application.screenWidth > 128)
            g.fillRect(0, rowY - rowHeight / 4, Application.screenWidth, rowHeight);
          else
            g.fillRect(0, rowY - rowHeight / 4, Application.screenWidth, rowHeight);
        }

        for (int j = 0; j < columns.size(); j++) {
          ObjectPool col = getColumn(j);

          // Column width in pixels: for example, a content width of 200 with capacity 2048 gives
          // 100.
          long itW = (listY * col.capacity / 4096);
          // Every column is read with column 0's row index, so each column needs at least as many
          // cells as column 0, or elementAt throws.
          Cell item = (Cell)col.items.elementAt(index);
          // Disabled cells are not drawn but still take up their column width.
          if (item.getEnabled()) {
            item.paint(g, accumX, rowY, (int)itW, rowHeight, col.slots);
          }
          accumX = (int)(accumX + itW + columnGap);
        }
      }

      // Headers are drawn after the clip is widened back to the full content area, so they appear
      // above the clipped rows.
      g.setClip(x + listHeight, y + listX, listY, iconTop);
      if (showHeaders) {
        int accumX = x + listHeight;
        for (int j = 0; j < columns.size(); j++) {
          ObjectPool col = getColumn(j);

          long itW = listY * col.capacity;
          if (col.slots == 1) {
            drawText(g, (String)rows.elementAt(j), accumX + (int)(itW / 4096) / 2, y + listX,
                Graphics.HCENTER | Graphics.TOP, 0);
          } else {
            drawText(g, (String)rows.elementAt(j), accumX, y + listX, Graphics.LEFT
                | Graphics.TOP, 0);
          }
          // Headers advance by the same column width and gap as the cells.
          accumX = (int)(accumX + itW / 4096) + columnGap;
        }
      }
    }
    // The clip is reset to the whole canvas so the arrows and overlay can draw outside the list
    // area.
    if (canvas != null)
      g.setClip(0, 0, ((Displayable)canvas).getWidth(), ((Displayable)canvas).getHeight());
    else
      g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
    if (maxOffset > 0)
      drawArrows(g);
    paintOverlay(g);
  }

  public void onShow()
  {
    if (!active) {
      // The inactive layout uses FontConfig insets: listHeight is the left inset, listY the
      // content width, listX the top inset and iconTop the content height, as the setClip calls
      // use them.
      listHeight = FontConfig.textOffsetX;
      listY = width - FontConfig.textOffsetX - FontConfig.textOffsetY;

      listX = FontConfig.iconX;
      iconTop = height - FontConfig.iconX - FontConfig.iconY;
    } else {
      // The active layout uses a fixed 7 px side inset and reserves 9 px at the bottom.
      listHeight = 7 - 0;
      listY = width - 7 - 0;
      listX = -0;
      iconTop = height + -0 - 9;
    }
  }

  public void paintOverlay(Graphics g)
  {
  }

  protected void onSelect()
  {
  }

  protected void onBack()
  {
  }

  /**
   * Calls clear on every column pool; the column list itself is kept.
   */
  public void resetColumns()
  {
    for (int i = 0; i < columns.size(); i++) {
      getColumn(i).clear();
    }
  }

  public void addCell(Cell cell, int column)
  {
    getColumn(column).items.addElement(cell);
  }

  protected void onKeyPressed(int keyCode)
  {
    if (canvas.getGameAction(keyCode) == Canvas.FIRE)
      onSelect();
  }
}
