/*
 * Holds a playback state: -1 initially and after stop, 0 after start; the texture queue starts
 * empty and grows by two.
 */
package Raldeno;

import java.util.Vector;

public class PlaybackController {

    private Vector queue = new Vector(3, 2);      // initial capacity 3, increment 2
    private Texture current;
    private int state = -1;

    public PlaybackController() {
        current = null;
    }

    public void start() {
        state = 0;
    }

    public void stop() {
        state = -1;
    }

    public void reset() {
    }

}
