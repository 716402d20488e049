/*
 * A full-screen MIDP GameCanvas that serves as the game's drawing surface and its key source. The
 * constructor copies the screen size into Application's static fields and keeps one Graphics
 * object. Every drawing helper goes through getClippedGraphics, which resets the clip to the whole
 * screen first. While Application.loading is true, key presses and releases become KeyEvent
 * entries in a static queue that pollKey drains from the front, except that releases go straight
 * to keyHandler when one is set. repaintScreen hands the frame to the engine or the race depending
 * on screenState, and showNotify/hideNotify switch the visible flag, the music and the paused
 * flag.
 */
package Raldeno;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.GameCanvas;

public class GameScreen extends GameCanvas
{
	public boolean keysEnabled = true;
	/**
	 * Set by showNotify and cleared by hideNotify.
	 */
	public boolean visible = true;

	private boolean initialized = false;

	/**
	 * Static, so every GameScreen instance shares one queue of KeyEvent objects.
	 */
	private static Vector pendingKeys = new Vector();
	private static Vector pendingItems = new Vector();

	/**
	 * repaintScreen paints Application.engine for 3 and Application.race for 4, and paints nothing
	 * for any other value; hideNotify also uses 4 to decide whether to show the race pause
	 * overlay.
	 */
	public int screenState = 3;

	/**
	 * When non-null, it receives key releases during loading, and those releases bypass the queue.
	 */
	public TimedScreen keyHandler = null;


	/**
	 * Obtained once in the constructor, so every helper draws with this one object and colour
	 * state carries over between calls.
	 */
	private Graphics graphics;


	public GameScreen()
	{
		// Passing false keeps keyPressed/keyReleased callbacks coming, and the queueing below
		// depends on them.
		super(false);

		setFullScreenMode(true);

		// Read after entering full-screen mode; repaintScreen refreshes both values on every
		// paint.
		Application.screenHeight = getHeight();
		Application.screenWidth = getWidth();

		graphics = getGraphics();
	}


	public Graphics getClippedGraphics()
	{
		// The Graphics object is shared, so the clip is reset here to keep a clip set by an
		// earlier caller from cutting off later drawing.
		graphics.setClip(0, 0, Application.screenWidth, Application.screenHeight);

		return graphics;
	}


	/**
	 * Returns and removes the oldest queued KeyEvent, or returns null when the queue is empty.
	 */
	public Object pollKey()
	{
		if (pendingKeys.size() > 0)
		{
			Object entry = (Object)pendingKeys.elementAt(0);

			pendingKeys.removeElementAt(0);

			return entry;
		}

		return null;
	}


	protected void showNotify()
	{
		visible = true;

		if (screenState == 4 && Application.screens.getCurrent() == null)
		{
		}

		// Undoes what hideNotify did: music resumes and the paused flag is cleared.
		Application.getInstance().resumeMusic();

		Application.instance.paused = false;
	}


	protected void hideNotify()
	{
		visible = false;

		// Only acts when MainMenu.selected is 3 and a race exists.
		if (MainMenu.selected == 3 && Application.getRace() != null)
		{
			Application.getRace().suspend();
		}

		// The pause overlay opens only in screen state 4 with no current entry in
		// Application.screens, and only if the overlay exists and is hidden, so repeated hide
		// events do not reopen it.
		if (screenState == 4 && Application.screens.getCurrent() == null && Application.getRace() != null && Application.getRace().overlay != null && !Application.getRace().overlay.isVisible())
		{
			Application.getRace().showPause();
		}

		Application.getInstance().pauseMusic();

		Application.instance.paused = true;
	}


	private static int lastKey = -1;


	public void keyReleased(int keyCode)
	{
		// lastKey is recorded on every release, but releases are dropped entirely unless
		// Application.loading is true.
		lastKey = keyCode;

		if (Application.loading)
		{
			if (keyHandler != null)
			{
				keyHandler.handleKey(keyCode);
			}
			else
			{
				queueKey(keyCode, false);
			}
		}
	}


	public void keyPressed(int keyCode)
	{
		// Presses are always queued, never given to keyHandler, and only while loading.
		if (Application.loading)
		{
			queueKey(keyCode, true);
		}
	}


	public void repaintScreen()
	{
		Graphics clipped = getClippedGraphics();

		try
		{
			// The size is refreshed before painting in case the canvas dimensions changed; unlike
			// showSplash, this method does not call flushGraphics.
			Application.screenWidth = getWidth();
			Application.screenHeight = getHeight();

			switch (screenState)
			{
				case 3:
				{
					Application.engine.paint(clipped);

					break;
				}
				case 4:
				{
					Application.race.draw(clipped);

					break;
				}
			}
		}
		catch (Exception ex) { }
	}


	public void setKeyHandler(TimedScreen screen)
	{
		keyHandler = screen;
	}


	/**
	 * Tries Image.createImage first; if path is null or loading throws, it falls back to
	 * TextUtil.loadImage with the same path. It then fills the screen with bgColor, centres the
	 * image, draws the label 3 pixels above the bottom edge, and flushes.
	 */
	public void showSplash(String path, int bgColor, String label)
	{
		Graphics splashGraphics = getClippedGraphics();

		Image image = null;

		try
		{
			image = (path == null) ? null : Image.createImage(path);
		}
		catch (Exception ex) { }

		if (image == null)
		{
			image = TextUtil.loadImage(path);
		}

		splashGraphics.setColor(bgColor);

		splashGraphics.fillRect(0, 0, getWidth(), getHeight());

		if (image != null)
		{
			splashGraphics.drawImage(image, getWidth() >> 1, getHeight() >> 1, Graphics.HCENTER | Graphics.VCENTER);
		}

		if (label != null)
		{
			BaseScreen.drawText(splashGraphics, label, Application.screenWidth >> 1, Application.screenHeight - 3, Graphics.HCENTER | Graphics.BOTTOM, 0);
		}

		flushGraphics();
	}


	/**
	 * Keys are queued as KeyEvents and pollKey returns them in FIFO order.
	 */
	public void queueKey(final int keyCode, final boolean pressed)
	{
		// KeyEvent gets the inverse of pressed, so its second argument is true for a release.
		pendingKeys.addElement(new KeyEvent(keyCode, !pressed));
	}


	public void clearEvents()
	{
		// Clears only the key queue.
		pendingKeys.removeAllElements();
	}


	public void drawColoredLine(int color, int x1, int y1, int x2, int y2)
	{
		Graphics lineGraphics = getClippedGraphics();

		lineGraphics.setColor(color);

		lineGraphics.drawLine(x1, y1, x2, y2);
	}


	public void drawImageAt(Image image, int x, int y)
	{
		getClippedGraphics().drawImage(image, x, y, 0);
	}


	/**
	 * Scrolls a tile row by offsetX. The offset is reduced modulo the tile width and made
	 * non-positive, so the first tile starts at or left of x=0; tiles are then drawn until the
	 * next x reaches viewWidth. For example, width 100 and offset 250 give 50, then -50, so tiles
	 * go at -50, 50, 150 and so on. At least one tile is always drawn.
	 */
	public void tileImageHorizontally(Image image, int viewWidth, int viewHeight, int offsetX, int y)
	{
		Graphics tileGraphics = getClippedGraphics();

		int tileWidth = image.getWidth();

		int shiftX = offsetX;
		// Java's % keeps the sign of the dividend, so a negative offset such as -250 stays at -50
		// and is not negated.
		shiftX %= tileWidth;

		if (shiftX > 0)
		{
			shiftX = -shiftX;
		}

		while (true)
		{
			tileGraphics.drawImage(image, shiftX, y, 0);

			shiftX += tileWidth;

			if (shiftX >= viewWidth)
			{
				break;
			}
		}
	}


	public void drawColoredRect(int color, int x, int y, int width, int height)
	{
		Graphics rectGraphics = getClippedGraphics();

		rectGraphics.setColor(color);

		rectGraphics.drawRect(x, y, width, height);
	}


	/**
	 * Every size is k*unit>>12 with unit = 4096*width/1000, which makes each size k per-mille of
	 * x2-x1, clamped to at least 1 pixel. For width 200, unit is 819, border 3*819/4096 = 0
	 * (clamped to 1), outer column 38*819/4096 = 7, stripe 1. The method draws a striped column at
	 * each side, two striped horizontal bars, two vertical strips at 205 and 788 per-mille, a
	 * panel between them, and a grid of white squares.
	 */
	public void drawDashboard(int x1, int y1, int x2, int y2)
	{
		long unit = 4096 * (x2 - x1) / 1000;

		Graphics dashGraphics = getClippedGraphics();

		int border = (int)(3 * unit / (1 << 12));
		if (border < 1) { border = 1; }

		dashGraphics.setColor(0x000000);

		int outerW = (int)(38 * unit / (1 << 12));
		if (outerW < 1) { outerW = 1; }

		dashGraphics.fillRect(x1, y1, outerW, y2 - y1);

		dashGraphics.setColor(0xd1d1d1);

		int innerW = (int)(7 * unit / (1 << 12));
		if (innerW < 1) { innerW = 1; }

		dashGraphics.fillRect(x1 + border, y1, innerW, y2 - y1);

		dashGraphics.setColor(0x9a9a9a);

		int thinW = (int)(7 * unit / (1 << 12));
		if (thinW < 1) { thinW = 1; }

		dashGraphics.fillRect(x1 + border + innerW, y1, thinW, y2 - y1);

		dashGraphics.setColor(0x3c3c3c);

		dashGraphics.fillRect(x1 + border + innerW + thinW, y1, thinW, y2 - y1);

		dashGraphics.setColor(0x212121);

		dashGraphics.fillRect(x1 + border + innerW + 2 * thinW, y1, thinW, y2 - y1);

		dashGraphics.setColor(0x000000);

		outerW = (int)(38 * unit / (1 << 12));

		if (outerW < 1) { outerW = 1; }

		int rightX = x2 - outerW;

		dashGraphics.fillRect(rightX, y1, outerW, y2 - y1);

		dashGraphics.setColor(0xd1d1d1);

		innerW = (int)(7 * unit / (1 << 12));

		if (innerW < 1) { innerW = 1; }

		dashGraphics.fillRect(rightX + border, y1, innerW, y2 - y1);

		dashGraphics.setColor(0x9a9a9a);

		thinW = (int)(7 * unit / (1 << 12));

		if (thinW < 1) { thinW = 1; }

		dashGraphics.fillRect(rightX + border + innerW, y1, thinW, y2 - y1);

		dashGraphics.setColor(0x3c3c3c);

		dashGraphics.fillRect(rightX + border + innerW + thinW, y1, thinW, y2 - y1);

		dashGraphics.setColor(0x212121);

		dashGraphics.fillRect(rightX + border + innerW + 2 * thinW, y1, thinW, y2 - y1);

		// Shifts the top bar and everything measured from y1 down by the border width.
		y1 += border;
		dashGraphics.setColor(0x000000);

		int inset = (int)(35 * unit / (1 << 12));
		if (inset < 1) { inset = 1; }

		int barH = (int)(28 * unit / (1 << 12));
		if (barH < 1) { barH = 1; }

		dashGraphics.fillRect(x1 + inset, y1, x2 - x1 - 2 * inset, barH);

		dashGraphics.setColor(0xd1d1d1);

		int stripeH = (int)(7 * unit / (1 << 12));
		if (stripeH < 1) { stripeH = 1; }

		dashGraphics.fillRect(x1 + inset, y1 + stripeH, x2 - x1 - 2 * inset, stripeH);

		dashGraphics.setColor(0x9a9a9a);

		dashGraphics.fillRect(x1 + inset, y1 + 2 * stripeH, x2 - x1 - 2 * inset, stripeH);

		// lower bar is measured from the top edge, before the border inset
		y2 = y1 - border + (int)(237 * unit / (1 << 12));

		dashGraphics.setColor(0x000000);

		inset = (int)(35 * unit / (1 << 12));
		if (inset < 1) { inset = 1; }

		barH = (int)(28 * unit / (1 << 12));
		if (barH < 1) { barH = 1; }

		dashGraphics.fillRect(x1 + inset, y2, x2 - x1 - 2 * inset, barH);

		dashGraphics.setColor(0xd1d1d1);

		stripeH = (int)(7 * unit / (1 << 12));
		if (stripeH < 1) { stripeH = 1; }

		dashGraphics.fillRect(x1 + inset, y2 + stripeH, x2 - x1 - 2 * inset, stripeH);

		dashGraphics.setColor(0x9a9a9a);

		dashGraphics.fillRect(x1 + inset, y2 + 2 * stripeH, x2 - x1 - 2 * inset, stripeH);

		int leftTube = x1 + (int)(205 * unit / (1 << 12));

		dashGraphics.setColor(0x000000);

		// y1 - border + border is just the shifted y1. Each strip runs from there to the bottom
		// stripe of the lower bar.
		dashGraphics.fillRect(leftTube, y1 - border + border, stripeH, y2 + stripeH - (y1 - border + border));

		dashGraphics.setColor(0xd1d1d1);

		dashGraphics.fillRect(leftTube + stripeH, y1 - border + stripeH + border, stripeH, y2 + stripeH - (y1 - border + border) - stripeH);

		int rightTube = x1 + (int)(788 * unit / (1 << 12));

		dashGraphics.setColor(0x000000);

		dashGraphics.fillRect(rightTube, y1 - border + border, stripeH, y2 + stripeH - (y1 - border + border));

		dashGraphics.setColor(0xd1d1d1);

		dashGraphics.fillRect(rightTube - stripeH, y1 - border + stripeH + border, stripeH, y2 + stripeH - (y1 - border + border) - stripeH);

		dashGraphics.setColor(0x3c3c3c);

		dashGraphics.fillRect(leftTube + 2 * stripeH, y1 - border + 2 * stripeH + border, rightTube - leftTube - 3 * stripeH, y2 - (y1 - border + 2 * stripeH + border));

		// Both values come to 55 per-mille of the width, so the square size equals the spacing.
		int dotSpacingY = (int)(55 * unit) / (1 << 12);
		int dotSize = (int)(55 * unit / (1 << 12));

		int dotStartX = x1 + (int)(205 * unit / (1 << 12)) + 5 * stripeH;
		int dotStartY = y1 - border + border + 3 * stripeH;

		dashGraphics.setColor(0xffffff);

		// Even columns (2*row spacings) get squares on rows 0 and 2, and odd columns get them on
		// rows 1 and 3. Five iterations give a 10-by-4 checkerboard of 20 squares.
		for (int row = 0; row < 5; row++)
		{
			int colX = dotStartX + 2 * row * dotSpacingY;

			dashGraphics.fillRect(colX, dotStartY, dotSize, dotSize);
			dashGraphics.fillRect(colX, dotStartY + 2 * dotSpacingY, dotSize, dotSize);

			colX = dotStartX + (2 * row * dotSpacingY + dotSpacingY);

			dashGraphics.fillRect(colX, dotStartY + dotSize, dotSize, dotSize);
			dashGraphics.fillRect(colX, dotStartY + 3 * dotSpacingY, dotSize, dotSize);
		}
	}


	public void drawImageAtOrigin(Image image, int x, int y)
	{
		// An anchor of 0 means TOP|LEFT, so this draws exactly like drawImageAt.
		getClippedGraphics().drawImage(image, x, y, 0);
	}


	/**
	 * Places the untransformed image so that (x, y) is its bottom centre, then draws it with the
	 * given drawRegion transform. For example, a 20x30 image at (100, 200) has its top-left corner
	 * at (90, 170).
	 */
	public void drawImageRegionCentered(Image image, int x, int y, int transform)
	{
		Graphics regionGraphics = getClippedGraphics();

		int adjustedX = x - image.getWidth() / 2;
		int adjustedY = y - image.getHeight();

		regionGraphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), transform, adjustedX, adjustedY, 0);
	}
}
