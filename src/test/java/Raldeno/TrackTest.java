/*
 * Loads the test track with each race type and checks its shape and its gates. load builds a track
 * at a fixed layout, passing the type through Championship.difficulty only for loadTrack and then
 * putting the old value back. The tests walk the node loop and the list of gate events.
 */
package Raldeno;

import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(EmulatorRunner.class)
public class TrackTest {
	static RaceTrack load(int type) {
		RaceTrack track = new RaceTrack();
		track.setupTrack(240, 320, 80, 82, 120, 4096, 21);
		int difficulty = Championship.difficulty;
		// loadTrack takes the race type from Championship.difficulty, so it is set only for that
		// call.
		Championship.difficulty = type;
		track.loadTrack("/trck1.tk", 0);
		Championship.difficulty = difficulty;
		return track;
	}

	/** The nodes form a loop linked both ways, and totalLength is the length around it. */
	@Test
	public void trackIsAClosedLoopOfItsLength() throws Exception {
		Game.start();
		TrackMap map = load(2).getWorld();
		TimelineNode node = map.firstNode;
		double length = 0;
		// Walks parent links for at most 10000 steps, checking that each parent's next points back
		// and adding the straight distance between consecutive nodes.
		for (int i = 0; i < 10000 && (i == 0 || node != map.firstNode); i++) {
			TimelineNode next = node.parent;
			assertSame(node, next.next);
			length += Math.sqrt((double) (next.timeStart - node.timeStart) * (next.timeStart - node.timeStart)
					+ (double) (next.timeEnd - node.timeEnd) * (next.timeEnd - node.timeEnd));
			node = next;
		}
		assertSame(map.firstNode, node);
		// The summed length must match totalLength within 1%.
		assertEquals(length, map.totalLength, length / 100);
	}

	/** Giant gets gates, slalom sticks, set closer; each alternates the side to pass; downhill none. */
	@Test
	public void gatesFollowTheRaceType() throws Exception {
		Game.start();
		// Each row holds width, minimum gap, gap spread and the largest |startTime|; type 2 has no
		// row because it has no gates.
		int[][] rule = { { 30, 700, 200, 1000 }, { 16, 400, 80, 2000 } };
		for (int type = 0; type < 3; type++) {
			TrackMap map = load(type).getWorld();
			Vector events = map.events;
			int objects = 0;
			for (int i = 0; i < map.segments.length; i++) {
				for (int j = 0; j < map.segments[i].size(); j++) {
					// Every object is rule width << 12 wide, and there are as many objects as
					// events.
					assertEquals(rule[type][0] << 12, map.segments[i].get(j).width);
					objects++;
				}
			}
			assertEquals(events.size(), objects);
			assertEquals(type == 2, events.size() == 0);
			for (int i = 0; i < events.size(); i++) {
				TimedSpan span = (TimedSpan) events.elementAt(i);
				assertEquals(i % 2 == 0, span.active);
				assertTrue(Math.abs(span.startTime) <= rule[type][3]);
				// The first gate has nothing before it, so it is given the minimum gap and always
				// passes; after that, for type 0, gaps run from 700 up to but not including 900 (x
				// 4096).
				long gap = i == 0 ? rule[type][1] * 4096L : span.endTime - ((TimedSpan) events.elementAt(i - 1)).endTime;
				assertTrue(gap >= rule[type][1] * 4096L && gap < (rule[type][1] + rule[type][2]) * 4096L);
			}
		}
	}
}
