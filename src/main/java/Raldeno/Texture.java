package Raldeno;

import javax.microedition.lcdui.Image;

public class Texture {

    public String name;
    public Image image = null;
    public int[] pixels = null;
    public int width;
    public int height;
    public Image[] frames;
    public static int defaultFrameCount = 10;
    public static int tileWidth = 4;
    public static int tileHeight = 10;

    /**
     * Frame count follows the tile height, so buildFrames then needs arrays at least that long.
     */
    public static void setTileSize(int w, int h) {
        tileWidth = w;
        tileHeight = h;
        defaultFrameCount = tileHeight;
    }

    /**
     * Scales `src` image to `outW`x`outH`.
     */
    public static Image scaleImage(Image src, int outW, int outH) {
        return TextUtil.scaleImage(src, outW, outH, true);
    }


    public Texture() {
        name = new String("");
        image = null;
        frames = null;
        pixels = null;
    }

    /**
     * Loads the image from the sprite cache or, failing that, with Image.createImage().
     * Returns 0 if the image could not be loaded, otherwise 1.
     */
    public int load(String path, int asType, int resizeToPlayer, int[] dimW, int[] dimH) 
    {
        Image img = null;
        try {  img = SpriteCache.getImage(path); } catch (Exception e) {}
        if (img == null)
        {
            try {  img = Image.createImage(path); } catch (Exception e) {}
            if (img == null)
            {
                return 0;
            }
        }
        width = img.getWidth();
        height = img.getHeight();
        // Keep pixels, scaled frames or the source image depending on the flags
        if (asType > 0) {
            buildPixels(img);
        } else if (resizeToPlayer > 0) {
            buildFrames(img, dimW, dimH);
        } else {
            image = img; // keep the source image as is
        }
        return 1;
    }
        
    /**
     * Builds scaled copies of the source image, one per frame,
     * using the given widths and heights (values below 1 become 1).
     */
    public void buildFrames(Image img, int[] dimW, int[] dimH) {
        // Frames are built once; later calls keep the first set even with different sizes.
        if (frames != null) return;
        frames = new Image[defaultFrameCount];
        for (int i = 0; i < defaultFrameCount; i++) 
        {
            // Clamps in place, so the caller's arrays are changed; scaling needs sizes of at least
            // 1.
            if (dimW[i] <= 0) dimW[i] = 1;
            if (dimH[i] <= 0) dimH[i] = 1;
            frames[i] = scaleImage(img, dimW[i], dimH[i]);
        }
    }

     /**
     * Builds RGB pixel array from the full-size source image.
     */
    public void buildPixels(Image img) {
        // Pixels are built once per Texture.
        if (pixels != null) return;
        // Uses width and height set by load, which must run first; e.g. 16 by 10 gives 160 ints.
        int pixelCount = width * height;
        pixels = new int[pixelCount];
        img.getRGB(pixels, 0, width, 0, 0, width, height);
    }  
}
