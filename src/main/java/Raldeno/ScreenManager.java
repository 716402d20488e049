/*
 * Keeps one current screen, shared by all instances through a static field, and forwards painting,
 * per-frame ticks and queued key events to it.
 */
package Raldeno;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ScreenManager {
	private Canvas canvas;
	public static BaseScreen current = null;

	public void setCanvas(Canvas canvas) {
		this.canvas = canvas;
	}

	public BaseScreen getCurrent() {
		return current;
	}

	/**
	 * A null screen clears the overlay; otherwise the canvas is attached before onShow.
	 */
	public void setCurrent(BaseScreen screen) {
		current = screen;
		if (current != null) {
			current.setCanvas(canvas);
			current.onShow();
		}

	}

	public void render(Graphics graphics) {
		if (current != null) {
			current.paint(graphics);
			current.drawStatusBar(graphics);
		}
	}

	/**
	 * onShow is called again on every update, before tick.
	 */
	public void update(long delta) {
		if (current != null) {
			current.onShow();
			current.tick(delta);
			processInput();
		}
	}

	/**
	 * Drains the key queue: releases go to onKeyReleased, soft keys to onSelect and onBack, others
	 * to onKeyPressed and onGameAction; current is rechecked because a handler may clear it.
	 */
	public void processInput() {
		try {
			Object unused = null;
			Object keyEvent;
			while ((keyEvent = Application.canvas.pollKey()) != null && current != null) {
				if (((KeyEvent) keyEvent).released) {
					current.onKeyReleased(((KeyEvent) keyEvent).code);
					continue;
				}
				if (((KeyEvent) keyEvent).code == Application.leftSoftKey) {
					current.onSelect();
					continue;
				}
				if (((KeyEvent) keyEvent).code == Application.rightSoftKey) {
					current.onBack();
					continue;
				}
				current.onKeyPressed(((KeyEvent) keyEvent).code);
				if (canvas != null && current != null) {
					current.onGameAction(canvas.getGameAction(((KeyEvent) keyEvent).code));
				}
			}
		} catch (Exception e) {
		}
	}
}
