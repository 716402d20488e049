/*
 * Championship.advance calls onKey for each pressed key, then update once per frame;
 * Championship.draw calls paint.
 */
package Raldeno;

import javax.microedition.lcdui.Graphics;

/**
 * A screen shown over the running race (Championship.overlay); isVisible is true when it must not
 * be covered by the pause menu.
 */
interface ScreenListener {
	boolean isVisible();

	void update(long delta);

	void paint(Graphics g);

	void onKey(int key);
}
