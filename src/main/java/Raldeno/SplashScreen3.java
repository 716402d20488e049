/*
 * Uses frame as the shared index into the paths, fill colors and images, all of which are loaded
 * in the constructor. tick and onKeyPressed advance frame the same way, and paint draws the
 * current image centered over its fill color.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Each splash image is shown for 3.0 time units or until a key is pressed; after the last one,
 * the intro starts.
 */
public class SplashScreen3 extends BaseScreen {

    private int frame;
    private String[] splashPaths = new String[] {
            "/splash_1.png",
            "/splash_2.png",
            "/splash_3.png"
    };
    private int[] backgroundColors = new int[] {
            0xFFFFFF,
            0xFFFFFF,
            0xFFFFFF
    };
    private Image[] images = null;
    private long elapsed = 0;

    public SplashScreen3() {
        images = new Image[backgroundColors.length];
        for (int i = 0; i < backgroundColors.length; i++) {
            // A failed Image.createImage is ignored, and TextUtil.loadImage is then tried for any
            // slot that is still null.
            try {
                images[i] = Image.createImage(splashPaths[i]);
            } catch (Exception e) {

            }
            if (images[i] == null)
                images[i] = TextUtil.loadImage(splashPaths[i]);

        }
        frame = 0;
    }

    public void tick(long dt) {
        super.tick(dt);
        elapsed += dt;
        // On the last frame elapsed is not reset, so showIntro is called again on every later tick
        // while this screen still ticks.
        if (elapsed > 3 * 0x1000) {
            if (frame < backgroundColors.length - 1) {
                frame++;
                elapsed = 0;
            } else {
                Application.instance.showIntro();
            }
        }
    }

    public void paint(Graphics g) {
        g.setColor(backgroundColors[frame]);
        g.fillRect(0, 0, Application.screenWidth, Application.screenHeight);
        if (images != null) {
            g.drawImage(images[frame], Application.screenWidth / 2, Application.screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    public void drawStatusBar(Graphics g) {
    }

    /**
     * Any key skips the rest of the current image's time; on the last image it starts the intro at
     * once.
     */
    protected void onKeyPressed(int keyCode) {
        if (frame < backgroundColors.length - 1) {
            frame++;
            elapsed = 0;
        } else {
            Application.instance.showIntro();
        }
    }

    protected void onKeyReleased(int keyCode) {
    }

    public void paintContent(Graphics g) {
    }

    public void onShow() {
    }

    protected void onSelect() {
    }

    protected void onBack() {
    }
}
