/*
 * Holds timing values, parent and next links, and an optional TrackData handler; scale starts at
 * 4096.
 */
package Raldeno;

class TimelineNode {
    public long timeStart = 0, timeEnd = 0, timeMark = 0, fromValue, scale;
    public TimelineNode parent = null, next = null;
    public long lastValue, elapsed;
    public TrackData handler = null;

    public TimelineNode() {
        scale = 4096;
    }

    public void clearHandler() {
        handler = null;
    }
    
}
