/*
 * Base for vertical list menus. Column 0 holds the rows as cells, and extra columns sit beside it;
 * paintContent draws visibleRows rows from scrollOffset and marks selectedIndex with arrows. Up
 * and down wrap around the list and keep the selection inside the visible window, and FIRE hands
 * the selected index to the subclass's showTopic. onShow must run before painting to set the list
 * area, and paintContent sets the visibleRows and rowCount values the move methods read, so
 * scrolling uses the sizes from the last paint.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public abstract class ScrollableMenu extends BaseScreen {
    
    /**
     * Pixel gap added after each column.
     */
    private static int itemGap = 4;
    protected Vector columns = null;
    protected Vector columnLabels = new Vector();
    protected boolean keysEnabled = true;
    protected int selectedIndex = 0;
    protected int scrollOffset = 0;
    protected int visibleRows = 0;
    protected int rowCount = 0;
    protected int columnWeight = 1;
    public boolean needsRefresh = false;
    public boolean showLabels = false;
    protected void onEnter() {
        selectedIndex = 0;
        scrollOffset = 0;
    }

    /**
     * Create menu.
     */
    public ScrollableMenu() {
        visible = true;
        columns = new Vector();
        // A single column with capacity 4096, the full list width, and one slot.
        columns.addElement(new ObjectPool(4096, 1));
        selectedIndex = 0;
        scrollOffset = 0;        
    }

    protected ObjectPool getColumn(int index) {
        return (ObjectPool) columns.elementAt(index);
    }

    protected void moveUp() {
        // The row count comes from column 0, while the scroll check uses rowCount from the last
        // paint.
        int rows = (getColumn(0)).items.size();        
        if (selectedIndex > 0) {
            // Post-decrement passes the old index and then the new one: from 3 the call gets (3,
            // 2).
            onSelectionChanged(selectedIndex--, selectedIndex);
            if (rowCount > visibleRows) {
                if (scrollOffset > selectedIndex) {
                    // Scrolls up just enough to show the new selection as the top row.
                    scrollOffset = selectedIndex;
                }
            }
        } else {
            // Wraps from the first row to the last and scrolls so the last visibleRows rows show:
            // 10 rows with 4 visible gives offset 6. With an empty column, rows − 1 is −1.
            onSelectionChanged(selectedIndex, rows - 1);
            selectedIndex = rows - 1;
            if (rowCount > visibleRows) {
                scrollOffset = rowCount - visibleRows;
            }
        }
    }

    protected void moveDown() {
        int rows = (getColumn(0)).items.size();        
        if (selectedIndex < rows - 1) {
            onSelectionChanged(selectedIndex++, selectedIndex);
            if (rowCount > visibleRows) {
                if (selectedIndex >= scrollOffset + visibleRows) {
                    // Keeps the selection as the bottom visible row: selection 5 with 4 visible
                    // gives offset 2.
                    scrollOffset = selectedIndex - visibleRows + 1;
                }
            }
        } else {
            // Wraps from the last row to the first.
            onSelectionChanged(selectedIndex, 0);
            selectedIndex = 0;
            scrollOffset = 0;
        }        
    }

    protected void onKeyReleased(int keyCode) {                
    }

    public void paintContent(Graphics g) {
        int rowHeight = 18;
        // Clips to the list area set by onShow: listHeight is the left margin, listX the top
        // margin, listY the width and iconTop the height.
        g.setClip(x + listHeight, y + listX, listY, iconTop);
        // Rows are 18 pixels high, so an iconTop of 100 fits 5 rows.
        visibleRows = iconTop / rowHeight;
        int middleY = (y + height / 2) - (rowHeight / 2);

        rowCount = (getColumn(0)).items.size();
        int startY = (y + (rowHeight * 7) / 24);
        // A list that fits is centred vertically and never scrolls.
        if (rowCount <= visibleRows) {
            int totalHeight = (rowCount) * rowHeight;
            startY = y + iconTop / 2 - totalHeight / 2;
            scrollOffset = 0;
        }
        int rowsToRender = visibleRows;
        if (rowsToRender>rowCount) rowsToRender = rowCount;
        for (int row = scrollOffset; row < scrollOffset + rowsToRender; ++row) {
            int currX = x + listHeight;
            int currY = startY + (row - scrollOffset) * rowHeight;

            if (row == selectedIndex) {
                // Screens wider than 128 pixels get three arrow copies spaced a sixth of the arrow
                // width apart; narrower screens get two, shifted 6 pixels right.
                g.drawImage(Commands.arrowImage, (Application.screenWidth / 2 - (Commands.arrowImage.getWidth() / 6))+(Application.screenWidth>128?0:6), currY - (rowHeight / 4), Graphics.TOP | Graphics.HCENTER);
                if (Application.screenWidth>128) g.drawImage(Commands.arrowImage, Application.screenWidth / 2 + (Commands.arrowImage.getWidth() / 6), currY - (rowHeight / 4), Graphics.TOP | Graphics.HCENTER);
                g.drawImage(Commands.arrowImage, Application.screenWidth / 2+(Application.screenWidth>128?0:6), currY - (rowHeight / 4), Graphics.TOP | Graphics.HCENTER);
            }

            for (int col = 0; col < columns.size(); ++col) {
                ObjectPool column = getColumn(col);
                // The column width in pixels is listY × capacity / 4096: listY 200 and capacity
                // 2048 give 100.
                long colWidth = listY * column.capacity;                
                // Every column needs a cell for each row of column 0, or elementAt throws.
                Cell item = (Cell) column.items.elementAt(row);
                if (item.getEnabled()) {                    
                	item.paint(g, currX, currY, (int) (colWidth / 4096), rowHeight, column.slots);
                }
                currX += (colWidth / 4096) + itemGap;
            }

        }

        if (showLabels) {
            int currX = x + listHeight;
            for (int col = 0; col < columns.size(); ++col) {
                ObjectPool column = getColumn(col);
                long colWidth = listY * column.capacity;
                // Single-slot columns get a centred label and others a left-aligned one;
                // columnLabels needs one entry per column.
                if (column.slots == 1) {
                    BaseScreen.drawText(g, (String) columnLabels.elementAt(col), currX + (int) (colWidth / 4096) / 2,
                            y + listX, Graphics.TOP | Graphics.HCENTER, 0);
                } else {
                    BaseScreen.drawText(g, (String) columnLabels.elementAt(col), currX, y + listX, Graphics.TOP | Graphics.LEFT, 0);
                }
                currX += (int) (colWidth / 4096) + itemGap;
            }           
        }
        // The clip is reset to the full screen before the overlay hook runs.
        g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
        paintOverlay(g);
    }

    /**
     * Calculate menu sizes.
     */
    public void onShow() {
        // When not active, the margins come from FontConfig; when active, fixed margins apply: 7
        // pixels on the left, none on the right or top, and 9 at the bottom.
        if (!active) {
            listHeight = FontConfig.textOffsetX;
            listY = width - FontConfig.textOffsetX - FontConfig.textOffsetY;
            listX = FontConfig.iconX;
            iconTop = height - FontConfig.iconX - FontConfig.iconY;
        } else {
            listHeight = 7;
            listY = width - 7 - 0;
            listX = 0;
            iconTop = height - 0 - 9;
        }
    }

    public void paintOverlay(Graphics g) {
    }

    protected void onSelect() {                
    }

    protected void onBack() {
    }

    public abstract void onSelectionChanged(int prevIndex, int newIndex);

    public abstract void showTopic(int topicIndex);

    public void tickColumns() {
        for (int col = 0; col < columns.size(); ++col) {
            (getColumn(col)).clear();
        }
    }

    public void addItem(Cell item, int col) {
        (getColumn(col)).items.addElement(item);
    }

    public void addLabel(String text) {
        TextCell item = new TextCell(text);
        (getColumn(0)).items.addElement(item);
    }

    protected void onKeyPressed(int keyCode) {
        int action = canvas.getGameAction(keyCode);
        if (keysEnabled) {
            switch (action) {
            case Canvas.UP:
                moveUp();
                break;
            case Canvas.DOWN:
                moveDown();
                break;
            case Canvas.FIRE: 
                // FIRE calls showTopic directly rather than onSelect.
                if (selectedIndex != -1) {
                    showTopic(selectedIndex);
                }
                break;
            }
        } 
    }
}
