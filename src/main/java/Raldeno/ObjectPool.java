/*
 * Holds a Vector of items plus capacity and slot counts; clear swaps in a new empty Vector.
 */
package Raldeno;

import java.util.Vector;

public class ObjectPool {

    public Vector items = new Vector();
    public long capacity = 4096;
    public int slots;

    public ObjectPool(long cap, int maxItems) {
        capacity = cap;
        slots = maxItems;
    }

    public void clear() {
        items = new Vector();
    }
}
