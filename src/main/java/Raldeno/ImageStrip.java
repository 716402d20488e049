/*
 * Holds either one-pixel-high image rows scaled from a pixel source, or two colours blended
 * towards a tint, for a strip of a given width.
 */
package Raldeno;

import javax.microedition.lcdui.Image;

class ImageStrip {
    public int width;
    public Image[] frames;
    public int colorStart, colorEnd;

    public ImageStrip() {
    }

    void initFrames(int width, int srcWidth, int frameCount, int[] pixels) {
        this.width = width;
        int[] row = new int[this.width];
        frames = new Image[frameCount];

        // Fixed-point step from output column to source column, in 4096ths. For example, srcWidth
        // 256 and width 128 give 8192, so x 5 maps to source column 10.
        long scale = srcWidth * 4096 / this.width;
        for (int i = 0; i < frameCount; ++i) {
            for (int x = 0; x < this.width; ++x) {
                row[x] = (int) (x * scale) / 4096;
                if (row[x] >= srcWidth) {
                    row[x] = srcWidth - 1;
                }
                row[x] = pixels[i * srcWidth + row[x]];
            }
            // Each source row becomes one frame, an opaque image of width by 1 pixels.
            frames[i] = Image.createRGBImage(row, this.width, 1, false);
        }
    }

    void initGradient(int width, long lerp, int a0, int a1, int r, int g, int b) {
        this.width = width;
        // Each channel blends the grey level a0 (or a1) weighted by 4096 − lerp with r, g or b
        // weighted by lerp. For example, a0 50, r 255 and lerp 2048 give a red of (102400 +
        // 522240) / 4096 = 152.
        colorStart = ((int) ((a0 * (4096 - lerp) + r * lerp) / 4096) << 16) + ((int) ((a0 * (4096 - lerp) + g * lerp) / 4096) << 8)
                + (int) ((a0 * (4096 - lerp) + b * lerp) / 4096);
        colorEnd = ((int) ((a1 * (4096 - lerp) + r * lerp) / 4096) << 16) + ((int) ((a1 * (4096 - lerp) + g * lerp) / 4096) << 8)
                + (int) ((a1 * (4096 - lerp) + b * lerp) / 4096);
    }
}
