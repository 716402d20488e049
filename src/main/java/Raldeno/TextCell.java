/*
 * Cell that draws a string: slots 1 centers it within the cell width, and any other value
 * left-aligns it at x.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public class TextCell extends Cell
{
  public String text;

  public TextCell(String text)
  {
    this.text = text;
  }

  public void paint(Graphics graphics, int x, int y, int width, int height, int slots)
  {
    if (slots == 1) {
      BaseScreen.drawText(graphics, text, x + width / 2, y, Graphics.HCENTER | Graphics.TOP, 0);
    } else {
      BaseScreen.drawText(graphics, text, x, y, Graphics.LEFT | Graphics.TOP, 0);
    }
  }
}
