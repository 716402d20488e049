/*
 * Builds and draws reflection strips in one of three render modes. readSource copies an image's
 * pixels for modes below 2. buildFrames makes one ImageStrip per width factor, with scaled rows in
 * modes 0 and 1 and blended colours in mode 2, and then drops the pixel copy. drawFrame picks a
 * row or colour from the fractional part of scale. In modes 0 and 1, readSource or load must run
 * before each buildFrames call.
 */
package Raldeno;

import javax.microedition.lcdui.Image;

public class ReflectionSprite {
    private int[] sourcePixels;
    /**
     * Defaults that readSource replaces with the image's width and height; each image row becomes
     * one frame.
     */
    private int sourceWidth = 256, frameCount = 2;
    public ImageStrip[] frames;
    public int tintStart = 0xff, tintMid = 0x80, tintEnd = 0x40, alphaStart = 50, alphaEnd = 65;

    public int renderMode = 1;

    public void buildFrames(int length, long[] lengths, int frameCount) {
        frames = new ImageStrip[frameCount];
        int width;
        for (int i = 0; i < frameCount; ++i) {
            // Width factors are in 4096ths: length 100 with factor 2048 gives width 50.
            width = (int) (length * lengths[i]) / 4096;
            frames[i] = new ImageStrip();
            if (renderMode < 2) {
                frames[i].initFrames(width, sourceWidth, this.frameCount, sourcePixels);
            } else {
                long progress = 0;
                // The blend applies only past the first three quarters of the strips. With
                // frameCount 8, start is 24576: strip 6 gets 0, and strip 7 gets 4096 × 4096 /
                // 8192 = 2048.
                int start = 4096 * (3 * frameCount) / 4;
                if (i * 4096 > start) {
                    progress = 4096 * (4096 * i - start) / (4096 * frameCount - start);
                }
                frames[i].initGradient(width, progress, alphaStart, alphaEnd, tintStart, tintMid, tintEnd);
            }
        }
        sourcePixels = null;
    }

    public void readSource(Image image) {
        if (renderMode < 2) {
            int w = image.getWidth();
            int width = image.getWidth(), height = image.getHeight();
            sourcePixels = new int[width * height];
            image.getRGB(sourcePixels, 0, w, 0, 0, width, height);
            sourceWidth = width;
            frameCount = height;
        }
    }

    void drawFrame(int index, int x, int y, long scale) {
        // Maps the fractional part of scale across sourceWidth: scale 6144 with sourceWidth 256
        // gives 128.
        int currFrame = (int) (sourceWidth * (scale - 4096 * (scale / 4096)) / 4096);

        int w = frames[index].width;
        if (renderMode == 0) {
            Application.canvas.drawImageAt(frames[index].frames[currFrame % frameCount], x - w / 2, y);
        } else if (renderMode == 1) {
            // Only two states here: a position above 128 picks the first frame, so 128 itself
            // picks the second.
            if (currFrame % 256 > 128) {
                Application.canvas.drawImageAt(frames[index].frames[0], x - w / 2, y);
            } else {
                Application.canvas.drawImageAt(frames[index].frames[1], x - w / 2, y);
            }
        } else {
            if (currFrame % 256 > 128) {
                Application.canvas.drawColoredLine(frames[index].colorStart, x - w / 2, y, x + w / 2, y);
            } else {
                Application.canvas.drawColoredLine(frames[index].colorEnd, x - w / 2, y, x + w / 2, y);
            }
        }
    }

    /**
     * Only reads the source; buildFrames must still be called afterward.
     */
    public void load(Image image) {
        readSource(image);
    }

}
