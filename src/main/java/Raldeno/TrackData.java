/*
 * Holds one track section's settings and its TrackObjects ordered by offset.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public class TrackData {
	public static int TYPE_NONE = 0;
	public static int TYPE_FORWARD = 1;
	public static int TYPE_BACK = 2;
	public Vector items = new Vector();
	public int kind;
	public int distance;
	public int wind;
	public int speed;

	public void clear() {
		items.removeAllElements();
	}

	public int size() {
		return items.size();
	}

	public TrackObject get(int index) {
		return (TrackObject) items.elementAt(index);
	}

	/**
	 * Inserts before the first larger offset, so equal offsets keep their arrival order.
	 */
	public void insertSorted(TrackObject obj) {
		int count = items.size();
		for (int i = 0; i < count; i++) {
			if (get(i).offset > obj.offset) {
				items.insertElementAt(obj, i);
				return;
			}
		}

		items.addElement(obj);
	}

	/**
	 * Reads signed bytes: kind, distance in tens (12 gives 120), wind (negated on stages 8 to 14),
	 * speed, then a count of TrackObjects appended unsorted; a count of 128 or more reads as
	 * negative and loads none.
	 */
	public void load(DataInputStream stream) throws IOException {
		kind = stream.readByte();
		distance = stream.readByte() * 10;
		wind = stream.readByte();
		if (Application.track.stage >= 8 && Application.track.stage <= 14) {
			wind = -wind;
		}

		speed = stream.readByte();
		byte count = stream.readByte();
		if (count > 0) {
			for (int i = 0; i < count; i++) {
				TrackObject obj = new TrackObject();
				obj.loadFromStream(stream);
				items.addElement(obj);
			}
		}
	}
}
