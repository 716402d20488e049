/*
 * load runs with the stream positioned right after the map and needs the track's world already
 * loaded, since each object is placed by locateOnTrack. Objects are created at the road position
 * found and stored into the handler of the segment node returned.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reads the scenery that follows the map in a .tk file: a byte count, then per object a byte kind
 * (TrackObject.create's kinds), a short distance along the track and a short lateral offset (4096
 * is the road's edge); each object joins the track segment it stands on.
 */
class TrackLoader {
	public void load(DataInputStream stream) throws IOException {
		FixedVector pos = new FixedVector();
		FixedVector dir = new FixedVector();
		// readByte is signed: a count above 127 reads negative and loads no objects.
		int count = stream.readByte();
		for (int i = 0; i < count; i++) {
			int kind = stream.readByte();
			// Shifted by 12 into fixed point: a stored 10 becomes 40960.
			long distance = (long) stream.readShort() << 12;
			// locateOnTrack fills pos and dir with the point at that distance and lateral offset
			// and returns the node the point lies on.
			TimelineNode node = Application.track.getWorld().locateOnTrack(distance, stream.readShort(), null, pos, dir);
			// Objects stand at height 0.
			TrackObject obj = TrackObject.create(kind, pos.x, 0L, pos.z);
			// The distance is kept so insertSorted can order objects along the segment.
			obj.offset = distance;
			node.handler.insertSorted(obj);
		}
	}
}
