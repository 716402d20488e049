/*
 * Caches sprite frames cut from atlas images. loadIndex reads a text index whose lines each give a
 * frame name and rectangle, appending FrameInfo entries to the shared frames vector. loadSheet
 * runs that parse, reads the sheet's pixels once and crops an Image for just the entries the call
 * added. getImage and removeImage search frames linearly by "/name.png" and act on the first
 * match. Entries from several sheets pile up in one vector until the constructor resets it.
 */
package Raldeno;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public class SpriteCache
{
    
    /**
     * Null until the first loadIndex; it keeps frames from every loaded sheet in load order, so
     * with a repeated name the earliest entry wins.
     */
    protected static Vector frames = null;
    
    /**
     * Resets the static vector, dropping every cached frame.
     */
    SpriteCache()
    {
        frames = null;
    }
    
    protected static void loadIndex(String indexPath)
    {
        int c;
        StringBuffer stringBuffer = new StringBuffer();
        // The resource is read byte by byte with each byte cast to a char, so only single-byte
        // characters come through as written; read errors are ignored and keep what was read so
        // far.
        java.io.InputStream inputStream = stringBuffer.getClass().getResourceAsStream(indexPath);

        try
        {
            while ((c = inputStream.read()) != -1)
            {
                stringBuffer.append((char) c);
            }
        }
        catch (java.io.IOException ioe)
        {
        }
        try
        {
            inputStream.close();
        }
        catch (java.io.IOException ioe)
        {
        }

        Vector srcData = new Vector();
        StringBuffer temp = new StringBuffer();
        int i = 0;
        // A line ends at '\r' or '\n', and the character after it is always skipped, so the index
        // must use two-character breaks such as "\r\n".
        for (i = 0; i < stringBuffer.length(); i++)
        {
            char lineChar = stringBuffer.charAt(i);
            if ((lineChar != '\r') && (lineChar != '\n'))
            {
                temp.append(lineChar);
            } else {
                srcData.addElement(temp.toString());
                // StringBuffer.delete clamps the end to the buffer length, so this empties temp.
                temp.delete(0, stringBuffer.length());
                //Skip the second character of the line break
                i++;
            }
        }
        // Keeps a last line that has no trailing break.
        if (temp.length() > 0)
        {
            srcData.addElement(temp.toString());
            temp.delete(0, stringBuffer.length());
        }

        if (frames == null)
        {
            frames = new Vector();
        }
        // Line format: name, a space, two skipped characters, then four numbers separated by
        // single spaces; "hud_time - 10 20 30 40" gives name "/hud_time.png", y 10, x 20, width 30
        // and height 40.
        for (i = 0; i < srcData.size(); i++)
        {
            String subBuffer = (String) srcData.elementAt(i);
            int bufferLength = subBuffer.length();
            FrameInfo entry = new FrameInfo();

            int lineIterator = 0;
            for (int j = lineIterator; j < bufferLength; j++)
            {
                char lineChar = subBuffer.charAt(j);
                if (lineChar != ' ') //Not separator
                {
                    temp.append(lineChar);
                } else //Separator
                {
                    // The name gets a leading "/" and ".png" so it matches paths such as
                    // "/hud_diod.png" given to getImage.
                    entry.name = new StringBuffer().append(new String("/")).append(temp.toString()).append(new String(".png")).toString();
                    // j + 3 skips the space and the next two characters, so the first number must
                    // start right after them.
                    lineIterator = j + 3;
                    temp.delete(0, temp.length());
                    break;
                }
            }
            for (int j = lineIterator; j < bufferLength; j++)
            {
                char lineChar = subBuffer.charAt(j);
                if (lineChar != ' ') //Not separator
                {
                    temp.append(lineChar);
                } else //Separator
                {
                    // The first number is stored in y and the second in x; Integer.parseInt throws
                    // NumberFormatException on an empty or non-numeric token, which stops the
                    // parse.
                    entry.y = Integer.parseInt(temp.toString());
                    lineIterator = j + 1;
                    temp.delete(0, temp.length());
                    break;
                }
            }
            for (int j = lineIterator; j < bufferLength; j++)
            {
                char lineChar = subBuffer.charAt(j);
                if (lineChar != ' ') //Not separator
                {
                    temp.append(lineChar);
                } else //Separator
                {
                    entry.x = Integer.parseInt(temp.toString());
                    lineIterator = j + 1;
                    temp.delete(0, temp.length());
                    break;
                }
            }
            for (int j = lineIterator; j < bufferLength; j++)
            {
                char lineChar = subBuffer.charAt(j);
                if (lineChar != ' ') //Not separator
                {
                    temp.append(lineChar);
                } else //Separator
                {
                    entry.width = Integer.parseInt(temp.toString());
                    lineIterator = j + 1;
                    temp.delete(0, temp.length());
                    break;
                }
            }
            // Everything left on the line forms the height, so any trailing space makes parseInt
            // fail.
            for (int j = lineIterator; j < bufferLength; j++)
            {
                temp.append(subBuffer.charAt(j));
            }
            entry.height = Integer.parseInt(temp.toString());
            temp.delete(0, temp.length());
            frames.addElement(entry);
        }

        return;
    }
    
    public static void loadSheet(String indexPath, String sheetPath)
    {
        // i records how many entries already exist, so only those added by this index get cropped;
        // with 12 existing and 5 new, entries 12 to 16 are cut.
        int i = 0;
        if (frames != null)
        {
            i = frames.size();
        }
        loadIndex(indexPath);
        Image spriteSheet = null;

        // If the sheet fails to load the exception is swallowed and spriteSheet stays null, so the
        // getWidth call below throws NullPointerException.
        try
        {
            spriteSheet = Image.createImage(sheetPath);
        }
        catch (java.lang.Exception e)
        {
        }
        ;

        int imageWidth = spriteSheet.getWidth();
        int imageHeight = spriteSheet.getHeight();
        // The whole sheet is copied into one int array once and shared by every crop of this call.
        int[] rgbData = new int[imageWidth * imageHeight];
        spriteSheet.getRGB(rgbData, 0, imageWidth, 0, 0, imageWidth, imageHeight);

        int total = frames.size();
        for (int j = i; j < total; j++)
        {
            FrameInfo atlasEntry = (FrameInfo) frames.elementAt(j);
            // Fields are passed in swapped order: stored y is the crop x, stored x the crop y,
            // width the width, height the height.
            atlasEntry.image = cropImage(rgbData, imageWidth, imageHeight, atlasEntry.y, atlasEntry.x, atlasEntry.width, atlasEntry.height);
        }

        return;
    }
    
    /**
     * The crop is copied row by row from source index (y + j) * sourceWidth + x + i; with
     * sourceWidth 256, x 10 and y 20 the first pixel is 5130. Rectangles must lie inside the
     * sheet, since sourceHeight is never checked. The new image keeps the alpha channel.
     */
    protected static Image cropImage(int[] rgbSourceData, int sourceWidth, int sourceHeight, int x, int y, int resultWidth, int resultHeight)
    {
        int[] rgbTarget = new int[resultWidth * resultHeight];
        for (int j = 0; j < resultHeight; j++)
        {
            for (int i = 0; i < resultWidth; i++)
            {
                rgbTarget[j * resultWidth + i] = rgbSourceData[(y + j) * sourceWidth + x + i];
            }
        }
        return Image.createRGBImage(rgbTarget, resultWidth, resultHeight, true);
    }
    
    /**
     * Removes only the first entry whose name matches and returns 1, or returns 0 if nothing was
     * loaded or nothing matched.
     */
    public static int removeImage(String name)
    {
        if (frames == null)
        {
            return 0;
        }
        
        int total = frames.size();
        for (int i = 0; i < total; i++)
        {
            if (name.equals(((FrameInfo) frames.elementAt(i)).name))
            {
                frames.removeElementAt(i);
                return 1;
            }
        }

        return 0;
    }
    
    /**
     * Returns the Image cropped at load time, the same instance on every call, or null when
     * nothing is loaded or no name matches.
     */
    public static Image getImage(String name)
    {
        if (frames == null)
        {
            return null;
        }
        
        int total = frames.size();
        for (int j = 0; j < total; j++)
        {
            FrameInfo atlasEntry = (FrameInfo) frames.elementAt(j);
            if (name.equals(atlasEntry.name))
            {
                return atlasEntry.image;
            }
        }

        return null;
    }
        
}//class
