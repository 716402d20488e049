/*
 * Keeps a Vector of items and a time; clear empties the items and setTime overwrites the time.
 */
package Raldeno;

import java.util.Vector;

class TimedBuffer {
	private Vector items = null;
	private long lastTime;

	public TimedBuffer() {
		items = new Vector();
		lastTime = 0L;
	}

	public void clear() {
		items.removeAllElements();
	}

	public void setTime(long time) {
		lastTime = time;
	}
}
