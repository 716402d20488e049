/*
 * First splash step, asking whether to play with sound. It draws the title, the prompt split into
 * lines and an image, centered on black. Select turns music on and back turns it off; both then
 * open SplashScreen3. Key code -5 or 53 also answers no. The image load falls back to
 * TextUtil.loadImage when Image.createImage throws or gives null.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SplashScreen
  extends BaseScreen
{
  private Image splashImage = null;
  /**
   * Prompt lines split once in the constructor, at the width known then.
   */
  private Vector menuLines = new Vector();
  
  public SplashScreen() {
    try {
      // A failed load is caught here so the fallback loader below gets a turn.
      splashImage = Image.createImage("/sndTube0.png");
    } catch (Exception ignored) {}
    if (splashImage == null) {
      splashImage = TextUtil.loadImage("/sndTube0.png");
    }
    menuLines = TextUtil.splitText(Application.gameTexts.getText(TextKeys.language, "SPLASH_ENABLESOUND"), "+", width, 0);
  }
  
  public void disableSound()
  {
    Application.musicEnabled = false;
    goToNextScreen();
  }
  
  public void enableSound()
  {
    Application.musicEnabled = true;
    goToNextScreen();
  }
  
  private void goToNextScreen() {
    // Both sound answers go through here, so the music flag is set before the next screen exists.
    Application.screens.setCurrent(new SplashScreen3());
  }
  
  public void paint(Graphics g) {
    // Sizes are read from the canvas on each paint and written back into Application, so the
    // layout follows the current canvas size.
    width = (Application.screenWidth = ((Displayable)Application.canvas).getWidth());
    height = (Application.screenHeight = ((Displayable)Application.canvas).getHeight());
    
    g.setColor(0);
    g.fillRect(0, 0, width, height);
    
    // Anchor 17 is Graphics.TOP | Graphics.HCENTER, so the text is centered on x.
    BaseScreen.drawText(g, Application.gameTexts.getText(TextKeys.language, "GAME_TITLE"), width >> 1, 0, 17, 0);
    
    int lineHeight = Application.fontMain.getHeight();
    
    // center the text lines and the image vertically
    int baseY = (height - lineHeight * menuLines.size() - (splashImage != null ? splashImage.getHeight() : 0)) / 2;
    
    int y = 0;
    for (int i = 0; i < menuLines.size(); i++) {
      // After the loop, y holds the last line's top; with no lines it stays 0.
      y = 0 + i * lineHeight + 0 + baseY;
      BaseScreen.drawText(g, (String)menuLines.elementAt(i), width >> 1, y, 17, 0);
    }
    
    if (splashImage != null) {
      // The image goes one line below the last text line.
      g.drawImage(splashImage, width >> 1, y + lineHeight, 17);
    }
    
    SoftKeyBar.drawIcons(g, Commands.accept, Commands.decline);
  }
  
  /**
   * Empty overrides keep the base screen from drawing its status bar or content or running show
   * logic.
   */
  public void drawStatusBar(Graphics g) {}
  
  public void paintContent(Graphics g) {}
  
  public void onShow() {}
  
  protected void onSelect()
  {
    enableSound();
  }
  
  protected void onBack()
  {
    disableSound();
  }
  
  protected void onKeyPressed(int keyCode)
  {
    // Pressing key code -5 or 53 answers "no" and turns sound off; a press, so the release of the
    // key that chose the language does not answer.
    if ((keyCode == -5) || (keyCode == 53)) {
      onBack();
    }
  }
  
  protected void onKeyReleased(int keyCode) {}
}
