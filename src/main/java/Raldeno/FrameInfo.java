/*
 * Plain holder for a frame's rectangle, optional name and image.
 */
package Raldeno;

import javax.microedition.lcdui.Image;

class FrameInfo 
{
    public int x;
    public int y;
    public int width;
    public int height;
    public String name = null;
    public Image image = null;
}
