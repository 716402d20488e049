/*
 * Pairs a key code with a release flag in the canvas queue; Championship.advance passes only
 * presses to the overlay.
 */
package Raldeno;

/**
 * One queued key: its code and whether it was a release; GameScreen queues them and ScreenManager
 * reads them in order.
 */
public class KeyEvent {
	public int code;
	public boolean released;

	public KeyEvent(int code, boolean released) {
		this.code = code;
		this.released = released;
	}
}
