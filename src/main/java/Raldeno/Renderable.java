/*
 * Objects that paint to a Graphics, update by a long and report state.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

public abstract interface Renderable
{
  public abstract void paint(Graphics paramGraphics);
  
  public abstract void update(long paramLong);
  
  public abstract int getState();
}
