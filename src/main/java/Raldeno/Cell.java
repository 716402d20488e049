/*
 * Base for list cells: ListScreen calls paint only on cells whose getEnabled returns true.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public abstract class Cell
{
  protected boolean selectable = true;
  protected boolean enabled = true;

  public boolean getEnabled()
  {
    return enabled;
  }

  public abstract void paint(Graphics graphics, int x, int y, int width, int height, int slots);
}
