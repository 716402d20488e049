package Raldeno;

import javax.microedition.lcdui.Graphics;

public class StatusBar implements Renderable {

    private String text;

    public StatusBar(String t) {
        text = t;
    }

    public void update(long ms){}

    public int getState()
    {
        // Header height is the bar tile height plus 9; layout() subtracts this from the 138 pixel
        // content area.
        return Commands.barTiles[0].getHeight()+9;
    }

    public void paint(Graphics g) {
        g.setClip(0, 0, Application.screenWidth, Application.screenHeight);
        // Estimate text width and total tile count
        int approxTextWidth = Application.fontMain.measureString(text);
        int barTileW = Commands.barTiles[0].getWidth();
        int totalTiles = Application.screenWidth / barTileW;
        // Rounds up by always adding one tile, e.g. text 50 wide with 16 wide tiles gives 1 + 3 =
        // 4 tiles.
        int textTiles = 1 + (approxTextWidth / barTileW);
        // Cover at least half of the screen width with the text tiles
        int extraTiles = textTiles < (totalTiles / 2) ? (totalTiles / 2) : textTiles;

        // Top of the 138 pixel content area above the 18 pixel soft key bar.
        int y = Application.screenHeight - 18-138;

        // Draw text tiles and remaining background tiles
        for (int i = 0; i < extraTiles; i++)
        {
            g.drawImage(Commands.barTiles[0], i * barTileW, y + 3, 0);
        }
        // Tiles only cover screenWidth / barTileW full tiles; any remainder at the right edge
        // stays undrawn.
        for (int i = extraTiles; i < totalTiles; i++)
        {
            g.drawImage(Commands.barTiles[1], i * barTileW, y + 3, 0);
        }
        // Draw title text
        Application.fontMain.drawString(g, text, FontConfig.lineSpacing, y + 1, 0);
    }
}
