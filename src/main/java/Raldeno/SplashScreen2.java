package Raldeno;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loading screen that shows the splash image and a loading caption, then calls Application
 * initialization and moves to the next screen a few paint cycles later.
 */
public class SplashScreen2 extends BaseScreen {

    private Image splashImage = null;
    private int frameCount = 0;

    public SplashScreen2() {
        // Load splash image directly from JAR
        try {
            // createImage throws when the resource is absent, so the exception is swallowed and
            // the null check below takes over.
            splashImage = Image.createImage("/splash.png");
        } catch (Exception e) {}
        
        if (splashImage == null) {
            // Fall back to the alternate image loader
            splashImage = TextUtil.loadImage("/splash.png");
        }
    }

    public void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, Application.screenWidth, Application.screenHeight);

        // The caption goes to the top over the image, or to the bottom when no image could be
        // loaded.
        if (splashImage != null) {
            // Draw splash image at top-left, aligned 20 (TOP|LEFT)
            g.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            
            // Draw loading text at top center
            String loadingText = Application.gameTexts.getText(TextKeys.language, "ID_GAME_LOADING");
            drawText(g, loadingText, Application.screenWidth >> 1, 3, Graphics.TOP | Graphics.HCENTER, 0);
        } else {
            // Without an image, draw text at bottom center
            String loadingText = Application.gameTexts.getText(TextKeys.language, "ID_GAME_LOADING");
            drawText(g, loadingText, Application.screenWidth >> 1, Application.screenHeight - 3, Graphics.BOTTOM | Graphics.HCENTER, 0);
        }

        paintContent(g);
    }

    public void drawStatusBar(Graphics g) {}

    public void paintContent(Graphics g) {
        frameCount++;
        // Initialization waits for the second frame so the splash has been painted at least once
        // before the work starts.
        if (frameCount == 2) Application.instance.initialize();

        // Equality rather than >= means this runs once, on exactly the fifth frame; later frames
        // do nothing here.
        if (frameCount == 5) {
            // Release splash images and switch to the next screen on the fifth frame
            SpriteCache.removeImage("/splash_1.png");
            SpriteCache.removeImage("/splash_2.png");
            SpriteCache.removeImage("/splash_3.png");

            Application.screens.setCurrent(new MainMenu());
        }
    }

    protected void onKeyPressed(int key) {}
    protected void onKeyReleased(int key) {}
    protected void onSelect() {}
    protected void onBack() {}
    public void onShow() {}
}
