/*
 * Builds a closed track from loaded segments and places and projects objects along it. Points are
 * TimelineNode objects in a ring: parent leads forward, next leads back, timeStart and timeEnd
 * hold x and z, and timeMark holds the distance from the start. Fixed-point values use 4096 as
 * one. load reads TrackData segments, and buildTrack turns them into straight, curved and Bezier
 * runs, closes the ring and computes each node's scale and the quarter markers. locateOnTrack
 * turns a distance and a lateral offset into a position and heading. placeObjects uses it to
 * project nodes and objects into view space, and the two pair-placing methods scatter objects with
 * matching events.
 */
package Raldeno;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

class TrackMap {
  /**
   * Multiplies the lateral argument in locateOnTrack; a lateral of 1 on a unit heading moves the
   * point 150 sideways.
   */
  public static int lateralScale = 150;
  /**
   * Handlers met on the last placeObjects walk, in order of change, rebuilt on every call.
   */
  Vector touchedTiles = new Vector(3, 2);
  Matrix2D projector = new Matrix2D();
  FixedVector scratchA = new FixedVector();
  FixedVector scratchB = new FixedVector();
  
  /**
   * Angle added per node by buildCurve, which also uses it to work out step length.
   */
  public static long segmentLength = 16384L;
  /**
   * Reset to 0 whenever events is replaced.
   */
  public int currentIndex = 0;
  
  /**
   * TimedSpan entries from the pair-placing methods; null until one of them or clearEvents runs.
   */
  public Vector events = null;
  
  public TimelineNode firstNode;
  /**
   * Set by computeSpeeds to a node three steps behind the first node past each quarter of
   * totalLength.
   */
  public TimelineNode quarterNode;
  public TimelineNode halfNode;
  public TimelineNode threeQuarterNode;
  public long totalLength;
  public TrackData[] segments;
  public Vector drawList = new Vector();
  /**
   * Last heading used by placeObjects. initTrack sets it to -409600, below the -40960 blend
   * threshold, so the first call after a build does not blend.
   */
  public FixedVector smoothedOffset = new FixedVector();
  
  public TrackMap() {
    this.firstNode = null;
  }
  
  /**
   * Finds the node whose segment holds distance, starting from hint or a quarter marker. It writes
   * the unit heading of that segment to dir and the point, shifted by lateral, to pos. Returns
   * that node, or null when the search steps off the back of the list.
   */
  public TimelineNode locateOnTrack(long distance, long lateral, TimelineNode hint, FixedVector pos, FixedVector dir) {
    TimelineNode node = hint;
    // without a hint, start from the quarter marker nearest to the distance
    if (node == null) {
      // The 204800 margin moves each switch to a later marker a little past the quarter point.
      if (distance < this.totalLength / 4L + 204800L) {
        node = this.firstNode;
      } else if (distance < this.totalLength / 2L + 204800L) {
        node = this.quarterNode;
      } else if (distance < 3L * this.totalLength / 4L + 204800L) {
        node = this.halfNode;
      } else {
        node = this.threeQuarterNode;
      }
    }
    
    // walk forward until the node holding the distance is found
    while (true) {
      // The first node past distance means the wanted segment starts one node back. Reaching the
      // end, or a forward link that does not grow timeMark (the wrap to the start), stops on the
      // current node.
      if (node.timeMark > distance) {
        node = node.next;
        break;
      }
      if (node.parent == null || node.parent.timeMark <= node.timeMark) {
        break;
      }
      node = node.parent;
    }
    
    if (node == null) {
      return null;
    }
    TimelineNode resultNode = node;
    
    // Distance already covered inside this segment.
    long along = distance - node.timeMark;
    
    // Heading from this node to the next one forward, made unit length by normalize.
    dir.x = node.parent.timeStart - node.timeStart;
    dir.z = node.parent.timeEnd - node.timeEnd;
    dir.normalize();
    
    // Example: node at (0, 0), dir (0, 4096), along 8192 gives pos (0, 8192).
    pos.x = node.timeStart + along * dir.x / 4096L;
    pos.z = node.timeEnd + along * dir.z / 4096L;
    
    // The sideways offset follows (dir.z, -dir.x); with dir (0, 4096) and lateral 2, pos.x grows
    // by 2 * 150 = 300.
    pos.x += lateral * lateralScale * dir.z / 4096L;
    pos.z += lateral * lateralScale * -dir.x / 4096L;
    
    return resultNode;
  }
  
  /**
   * Locates the viewer like locateOnTrack, smooths the heading, then projects nodes ahead of the
   * viewer and every object on the handlers it meets into view space. Node results go into
   * lastValue and elapsed, and object results into scale and center. Returns the located node or
   * null.
   */
  public TimelineNode placeObjects(long distance, long lateral, TimelineNode hint, long ahead, FixedVector pos, FixedVector dir, TrackObject[] objects, int numberOfObjects) {
    TimelineNode node = locateOnTrack(distance, lateral, hint, pos, dir);
    if (node == null) {
      return null;
    }
    
    TimelineNode resultNode = node;
    
    // blend with the previous direction to smooth the view
    if (this.smoothedOffset.x > -40960L) {
      // The weights sum to 8192, so the new heading counts for about 15 percent and the previous
      // one for the rest.
      dir.x = (1229L * dir.x + 6963L * this.smoothedOffset.x) / 8192L;
      dir.z = (1229L * dir.z + 6963L * this.smoothedOffset.z) / 8192L;
      dir.normalize();
    }
    this.smoothedOffset.x = dir.x;
    this.smoothedOffset.z = dir.z;
    
    this.touchedTiles.removeAllElements();
    
    Matrix2D.invert(dir, this.projector);
    
    TimelineNode current = node;
    // Starting one node back keeps the segment the viewer stands on in the projected set.
    if (current.next != null) {
      current = current.next;
    }
    this.touchedTiles.addElement(current.handler);
    
    TrackData lastHandler = current.handler;
    
    int stepCount = 0;
    long accumulated = 0L;
    
    TimelineNode start = current;
    TimelineNode cursor = current;
    while (true) {
      this.scratchA.x = cursor.timeStart - pos.x;
      this.scratchA.z = cursor.timeEnd - pos.z;
      
      this.projector.transform(this.scratchA, this.scratchB);
      
      // These stored view coordinates are what interpolateHeight later reads.
      cursor.lastValue = this.scratchB.x;
      cursor.elapsed = this.scratchB.z;
      
      // A handler is added only when it differs from the previous node's.
      if (cursor.handler != lastHandler) {
        this.touchedTiles.addElement(cursor.handler);
        lastHandler = cursor.handler;
      }
      
      // Stops past the depth limit, after ahead units of track length, at the end of an open list,
      // or after a full lap.
      if ((cursor.elapsed > ahead) || (accumulated > ahead) || (cursor.parent == null) || (cursor.parent == start)) break;
      cursor = cursor.parent;
      
      accumulated += cursor.fromValue;
      stepCount++;
    }
    
    // The caller's objects come first, then the objects of each touched handler.
    this.drawList.removeAllElements();
    
    for (int idx = 0; idx < numberOfObjects; idx++) {
      this.drawList.addElement(objects[idx]);
    }
    
    int groupCount = this.touchedTiles.size();
    for (int idx = 0; idx < groupCount; idx++) {
      int itemCount = ((TrackData)this.touchedTiles.elementAt(idx)).size();
      for (int item = 0; item < itemCount; item++) {
        this.drawList.addElement(((TrackData)this.touchedTiles.elementAt(idx)).get(item));
      }
    }
    
    int drawCount = this.drawList.size();
    for (int idx = 0; idx < drawCount; idx++) {
      TrackObject obj = (TrackObject)this.drawList.elementAt(idx);
      // startPos and length serve as the object's world x and z here.
      this.scratchA.x = obj.startPos - pos.x;
      this.scratchA.z = obj.length - pos.z;
      
      this.projector.transform(this.scratchA, this.scratchB);
      
      obj.scale = this.scratchB.x;
      obj.center = this.scratchB.z;
    }
    
    return resultNode;
  }
  
  /**
   * Locates like locateOnTrack and returns the mean scale of the found node and the three after
   * it. Returns 4096 when nothing is found. It needs three forward links past the node, which a
   * closed ring gives.
   */
  public long getAverageSpeed(long distance, long lateral, TimelineNode hint, FixedVector pos, FixedVector dir) {
    TimelineNode node = locateOnTrack(distance, lateral, hint, pos, dir);
    if (node == null)
      return 4096L;
    TimelineNode resultNode = node;
    return (node.scale + node.parent.scale + node.parent.parent.scale + node.parent.parent.parent.scale) / 4L;
  }
  
  /**
   * Walks forward from hint until a node's view depth passes time, giving up with null after 60
   * steps. It then interpolates lastValue between that node and the one behind it into result.x.
   * It relies on the values placeObjects stored.
   */
  public TimelineNode interpolateHeight(long time, TimelineNode hint, FixedVector result) {
    int searchDepth = 0;
    
    TimelineNode node = hint;
    while (node.elapsed <= time) {
      node = node.parent;
      if (++searchDepth > 60)
        return null;
    }
    long prevLast = node.next.lastValue;
    long prevElapsed = node.next.elapsed;
    long curLast = node.lastValue;
    long curElapsed = node.elapsed;
    
    // Example: previous node (100 at depth 0), current (300 at depth 1000), time 500: (200*500 +
    // 100*1000) / 1000 = 200.
    result.x = ((curLast - prevLast) * (time - prevElapsed) + prevLast * (curElapsed - prevElapsed)) / (curElapsed - prevElapsed);
    
    // Returning the earlier node lets the next call with a larger time begin its walk there.
    return node.next;
  }
  
  protected void clearNodes() {
    this.firstNode = null;
  }
  
  /**
   * Starts a new list with one node at (x, y) and distance 0, and resets totalLength and the
   * smoothing sentinel.
   */
  protected void initTrack(long x, long y, TrackData handler) {
    this.firstNode = new TimelineNode();
    this.firstNode.timeStart = x;
    this.firstNode.timeEnd = y;
    this.firstNode.timeMark = 0L;
    this.firstNode.parent = null;
    this.firstNode.next = null;
    this.firstNode.handler = handler;
    this.firstNode.scale = 4096L;
    
    this.totalLength = 0L;
    
    this.smoothedOffset.x = -409600L;
    this.smoothedOffset.z = -409600L;
  }
  
  /**
   * Counts nodes forward from the first, stopping at the end of an open list or on returning to
   * the first in a ring.
   */
  protected int countNodes() {
    if (this.firstNode == null) {
      return 0;
    }
    
    int count = 1;
    TimelineNode node = this.firstNode;
    while ((node.parent != null) && (node.parent != this.firstNode)) {
      node = node.parent;
      count++;
    }
    return count;
  }
  
  /**
   * Follows index forward links from the first node; on a closed ring an index past the count
   * wraps around.
   */
  TimelineNode nodeAt(int index) {
    TimelineNode result = null;
    if (this.firstNode == null) {
      return null;
    }
    
    result = this.firstNode;
    for (int step = 0; step != index; step++) {
      result = result.parent;
      if (result == null) {
        return null;
      }
    }
    return result;
  }
  
  protected TimelineNode lastNode() {
    TimelineNode current = this.firstNode;
    while ((current.parent != null) && (current.parent != this.firstNode)) {
      current = current.parent;
    }
    return current;
  }
  
  /**
   * Adds a node after the current open end, with its distance mark and segment length, and links
   * it both ways. The list must not yet be closed, or the walk to the end does not stop.
   */
  protected TimelineNode appendNode(long x, long y) {
    if (this.firstNode == null) {
      System.out.println("ERROR: m_pFirstTrackNode is null...");
    }
    TimelineNode tail = this.firstNode;
    while (tail.parent != null) {
      tail = tail.parent;
    }
    
    // The length comes from MathUtil.sqrt of the squared differences, each divided by 4096 before
    // adding.
    long segLength = MathUtil.sqrt((x - tail.timeStart) * (x - tail.timeStart) / 4096L + (y - tail.timeEnd) * (y - tail.timeEnd) / 4096L);
    
    tail.parent = new TimelineNode();
    tail.parent.timeStart = x;
    tail.parent.timeEnd = y;
    tail.parent.scale = 4096L;
    tail.parent.timeMark = (tail.timeMark + segLength);
    tail.parent.fromValue = segLength;
    tail.parent.parent = null;
    tail.parent.next = tail;
    
    // totalLength tracks only the open chain until a build step closes the ring.
    this.totalLength = tail.parent.timeMark;
    return tail.parent;
  }
  
  /**
   * Adds a straight of the given length as two nodes, at its midpoint and its end. When the end
   * would land on the start node, it closes the ring instead of adding the end.
   */
  protected void buildStraight(long length, TrackData handler) {
    int nodeCount = countNodes();
    
    if (nodeCount == 0) {
      initTrack(0L, 0L, handler);
      nodeCount++;
    }
    
    // A lone start node gives no heading, so the first straight runs along +z from the origin.
    if (nodeCount == 1) {
      TimelineNode newNode = appendNode(0L, length / 2L);
      newNode.handler = handler;
      newNode = appendNode(0L, length);
      newNode.handler = handler;
    } else {
      // The heading continues the direction of the last segment.
      TimelineNode newNode = nodeAt(nodeCount - 2);
      TimelineNode tail = nodeAt(nodeCount - 1);
      FixedVector dir = new FixedVector();
      dir.x = (tail.timeStart - newNode.timeStart);
      dir.z = (tail.timeEnd - newNode.timeEnd);
      dir.normalize();
      
      newNode = appendNode(tail.timeStart + dir.x * length / 2L / 4096L, tail.timeEnd + dir.z * length / 2L / 4096L);
      newNode.handler = handler;
      // close the loop when the straight ends at the start node
      if ((MathUtil.abs(tail.timeStart + dir.x * length / 4096L - this.firstNode.timeStart) < 819L) && (MathUtil.abs(tail.timeEnd + dir.z * length / 4096L - this.firstNode.timeEnd) < 819L)) {
        // Within 819 on both axes counts as the start; the start node then takes the end node's
        // place.
        newNode.parent = this.firstNode;
        this.firstNode.next = newNode;
        
        long segLength = MathUtil.sqrt((this.firstNode.timeStart - newNode.timeStart) * (this.firstNode.timeStart - newNode.timeStart) / 4096L + (this.firstNode.timeEnd - newNode.timeEnd) * (this.firstNode.timeEnd - newNode.timeEnd) / 4096L);
        
        this.totalLength = (newNode.timeMark + segLength);
      } else {
        newNode = appendNode(tail.timeStart + dir.x * length / 4096L, tail.timeEnd + dir.z * length / 4096L);
        newNode.handler = handler;
      }
    }
  }
  
  protected void buildCurve(long radius, long turnAmount, TrackData handler) {
    // Example: radius 65536 sweeps four steps of 16384; radius*4096/16384 = 16384, so turnAmount
    // 409600 gives stepSize 102400, and four steps add up to 409600.
    long stepSize = MathUtil.abs(turnAmount * 4096L / (radius * 4096L / segmentLength));
    
    int nodeCount = countNodes();
    long startAngle = 0L;
    if (nodeCount == 0) {
      initTrack(0L, 0L, handler);
      nodeCount++;
    }
    
    // With only a start node the arc begins at angle 0; otherwise it continues the last segment's
    // heading.
    if (nodeCount != 1) {
      TimelineNode newNode = nodeAt(nodeCount - 2);
      TimelineNode tail = nodeAt(nodeCount - 1);
      
      FixedVector dir = new FixedVector();
      dir.x = tail.timeStart - newNode.timeStart;
      dir.z = tail.timeEnd - newNode.timeEnd;
      dir.normalize();
      
      startAngle = FixedVector.angleOf(dir);
    }
    
    long currentAngle = startAngle;
    // The sign of radius decides whether the angle rises or falls toward endAngle.
    long endAngle = startAngle + radius;
    TimelineNode current = nodeAt(nodeCount - 1);
    do
    {
      // the curve is complete without reaching the start node
      if (radius > 0L) {
        currentAngle += segmentLength;
        
        if (currentAngle > endAngle) return;
      } else {
        currentAngle -= segmentLength;
        
        if (currentAngle < endAngle) {
          return;
        }
      }
      FixedVector dir = new FixedVector();
      FixedVector.setAngle(currentAngle, dir);
      
      // Each step moves stepSize along the new heading from the previous node.
      current = appendNode(current.timeStart + dir.x * stepSize / 4096L, current.timeEnd + dir.z * stepSize / 4096L);
      current.handler = handler;
    } while ((MathUtil.abs(current.timeStart - this.firstNode.timeStart) >= 819L) || (MathUtil.abs(current.timeEnd - this.firstNode.timeEnd) >= 819L));
    

    // The node that came near the start is dropped from the forward chain; the one before it links
    // to the start node.
    current = current.next;
    current.parent = this.firstNode;
    this.firstNode.next = current;
    
    long segLength = MathUtil.sqrt((current.timeStart - this.firstNode.timeStart) * (current.timeStart - this.firstNode.timeStart) / 4096L + (current.timeEnd - this.firstNode.timeEnd) * (current.timeEnd - this.firstNode.timeEnd) / 4096L);
    
    this.totalLength = (current.timeMark + segLength);
  }
  
  /**
   * Closes the track with a cubic Bezier from the last node back to the first, split into
   * numberOfSteps points. It needs at least two nodes, and the first node must have a forward link
   * for the end tangent.
   */
  protected void buildBezier(int numberOfSteps, TrackData handler) {
    if (countNodes() < 2) {
      return;
    }
    
    TimelineNode endNode = lastNode();
    
    FixedVector p0 = new FixedVector();
    p0.x = endNode.timeStart;
    p0.z = endNode.timeEnd;
    
    FixedVector p3 = new FixedVector();
    p3.x = this.firstNode.timeStart;
    p3.z = this.firstNode.timeEnd;
    
    FixedVector chord = new FixedVector();
    chord.x = (p3.x - p0.x);
    chord.z = (p3.z - p0.z);
    // normalize returns the chord length, which sizes both control arms.
    long chordLen = chord.normalize();
    
    FixedVector control1 = new FixedVector();
    // First control point: along the last segment's heading, 1638/4096 of the chord beyond p0.
    control1.x = (p0.x - endNode.next.timeStart);
    control1.z = (p0.z - endNode.next.timeEnd);
    control1.normalize();
    control1.x *= 1638L * chordLen / 4096L;
    control1.x /= 4096L;
    control1.z *= 1638L * chordLen / 4096L;
    control1.z /= 4096L;
    control1.x += p0.x;
    control1.z += p0.z;
    
    FixedVector control2 = new FixedVector();
    // Second control point: on the far side of the start node from the node after it, so the curve
    // arrives along the track's starting direction.
    control2.x = (p3.x - this.firstNode.parent.timeStart);
    control2.z = (p3.z - this.firstNode.parent.timeEnd);
    control2.normalize();
    control2.x *= 1638L * chordLen / 4096L;
    control2.x /= 4096L;
    control2.z *= 1638L * chordLen / 4096L;
    control2.z /= 4096L;
    control2.x += p3.x;
    control2.z += p3.z;
    
    long prevX = p0.x;
    long prevY = p0.z;
    long tension = 8192L / 10L;
    // Example: 8 steps gives stepSize 512 and points at t = 512, 1024 ... 4096; 3 steps gives
    // 1365, so the last t is 4095.
    long stepSize = 4096 / numberOfSteps;
    
    for (long step = stepSize; step <= 4096L; step += stepSize) {
      long t = step;
      long t2 = t * t / 4096L;
      long t3 = t * t2 / 4096L;
      
      long u = 4096L - t;
      long u2 = u * u / 4096L;
      long u3 = u * u2 / 4096L;
      
      // The p0 and p3 terms and the divided control terms all carry one factor of 4096, removed by
      // the divisions below.
      long curX = u3 * p0.x + 3L * t * u2 * control1.x / 4096L + 3L * t2 * u * control2.x / 4096L + t3 * p3.x;
      
      long curY = u3 * p0.z + 3L * t * u2 * control1.z / 4096L + 3L * t2 * u * control2.z / 4096L + t3 * p3.z;
      
      curX /= 4096L;
      curY /= 4096L;
      
      long segLength = MathUtil.sqrt((curX - prevX) * (curX - prevX) / 4096L + (curY - prevY) * (curY - prevY) / 4096L);
      
      TimelineNode newNode = appendNode(curX, curY);
      newNode.handler = handler;
      prevX = curX;
      prevY = curY;
      
      segLength = MathUtil.sqrt((newNode.timeStart - this.firstNode.timeStart) * (newNode.timeStart - this.firstNode.timeStart) / 4096L + (newNode.timeEnd - this.firstNode.timeEnd) * (newNode.timeEnd - this.firstNode.timeEnd) / 4096L);
      // This tests the distance from the new point to the start node against 204800.
      if (segLength <= 204800L) {
        // close the loop from the node before the one that reached the start
        segLength = MathUtil.sqrt((newNode.next.timeStart - this.firstNode.timeStart) * (newNode.next.timeStart - this.firstNode.timeStart) / 4096L + (newNode.next.timeEnd - this.firstNode.timeEnd) * (newNode.next.timeEnd - this.firstNode.timeEnd) / 4096L);
        
        this.totalLength = (newNode.next.timeMark + segLength);
        
        // The node that reached the start stays linked back to newNode.next, but no forward link
        // leads to it.
        newNode.next.parent = this.firstNode;
        this.firstNode.next = newNode.next;
        this.firstNode.fromValue = segLength;
        return;
      }
    }
  }
  
  /**
   * Rebuilds the node ring from segments in order, then sets totalLength from the closing segment
   * and computes scales and markers. The last segments must close the ring, since firstNode.next
   * is read.
   */
  protected void buildTrack() {
    clearNodes();
    
    int segmentCount = this.segments.length;
    for (int idx = 0; idx < segmentCount; idx++) {
      TrackData segment = this.segments[idx];
      
      if (segment.kind == TrackData.TYPE_NONE) {
        // Segment fields are scaled by 4096 into fixed point before building.
        buildStraight(segment.distance * 4096, segment);
      } else if (segment.kind == TrackData.TYPE_FORWARD) {
        buildCurve(segment.wind * 4096, segment.distance * 4096, segment);
      } else if (segment.kind == TrackData.TYPE_BACK) {
        buildBezier(segment.speed, segment);
      }
    }
    this.totalLength = (this.firstNode.next.timeMark + MathUtil.sqrt((this.firstNode.timeStart - this.firstNode.next.timeStart) * (this.firstNode.timeStart - this.firstNode.next.timeStart) / 4096L + (this.firstNode.timeEnd - this.firstNode.next.timeEnd) * (this.firstNode.timeEnd - this.firstNode.next.timeEnd) / 4096L));
    
    computeSpeeds();
  }
  
  /**
   * Walks the ring once from the first node. It sets the quarter markers and gives each node with
   * links both ways a scale from how sharply the track turns there relative to its two segment
   * lengths.
   */
  protected void computeSpeeds() {
    this.quarterNode = null;
    this.halfNode = null;
    this.threeQuarterNode = null;
    
    for (TimelineNode node = this.firstNode; ; node = node.parent) {
      if ((this.quarterNode == null) && (node.timeMark > this.totalLength / 4L))
        this.quarterNode = node.next.next.next;
      if ((this.halfNode == null) && (node.timeMark > this.totalLength / 2L))
        this.halfNode = node.next.next.next;
      if ((this.threeQuarterNode == null) && (node.timeMark > 3L * this.totalLength / 4L))
        this.threeQuarterNode = node.next.next.next;
      long angle = 0L;
      
      long refScale = 4096L;
      if ((node.next != null) && (node.parent != null)) {
        FixedVector prevSeg = new FixedVector();
        prevSeg.x = (node.timeStart - node.next.timeStart);
        prevSeg.z = (node.timeEnd - node.next.timeEnd);
        long prevAngle = prevSeg.normalize();
        
        FixedVector nextSeg = new FixedVector();
        nextSeg.x = (node.parent.timeStart - node.timeStart);
        nextSeg.z = (node.parent.timeEnd - node.timeEnd);
        long nextAngle = nextSeg.normalize();
        
        // The angle between the incoming and outgoing unit headings comes from acos of their dot
        // product.
        angle = MathUtil.acos((prevSeg.x * nextSeg.x + prevSeg.z * nextSeg.z) / 4096L);
        
        if (angle > 737280L) {
          // Angles above 737280 are folded to 1474560 minus the angle.
          angle = 1474560L - angle;
        }
        // Example: angle 40960 with segment lengths 81920 and 81920 gives 4096*40960/163840 =
        // 1024. The result is kept between 0 and 2048.
        refScale = 4096L * MathUtil.abs(angle) / (nextAngle + prevAngle);
        
        if (refScale > 2048L) {
          refScale = 2048L;
        }
        if (refScale < 0L) {
          refScale = 0L;
        }
        
        long prevAng = FixedVector.angleOf(prevSeg);
        long nextAng = FixedVector.angleOf(nextSeg);
        

        node.scale = MathUtil.abs(refScale);
      }
      
      // The last node before the ring returns to the start ends the walk.
      if ((node.parent == null) || (node.parent == this.firstNode)) break;
    }
  }
  
  /**
   * Puts one kind-1 object into the handler of the node found 819200 along the centre line;
   * nothing is added if that lookup fails.
   */
  public void addStartObject()
  {
    FixedVector drawPos = new FixedVector();
    FixedVector direction = new FixedVector();
    
    TrackObject added = null;
    TimelineNode hint = null;
    

    int nodeType = 1;
    
    hint = locateOnTrack(819200L, 0L, null, drawPos, direction);
    if (hint != null) {
      added = TrackObject.create(nodeType, 0L, 0L, 40960L);
      added.offset = 40960L;
      hint.handler.insertSorted(added);
    }
  }
  
  /**
   * Replaces events and places objects of kinds 10 and 11 in turn from distance 10240000 to the
   * track end. Each object goes into the handler of the node its distance falls on, with a
   * TimedSpan recording its lateral offset and distance. The do-while tries the first place even
   * on a shorter track.
   */
  public void placeNarrowObjectPairs() {
    this.events = new Vector();
    FixedVector drawPos = new FixedVector();
    FixedVector direction = new FixedVector();
    
    TrackObject added = null;
    TimelineNode hint = null;
    

    long distance = 10240000L;
    long lateral = 4096L;
    
    int index = 0;
    int[] objectKinds = new int[] { 10, 11 };
    
    do
    {
      int elementType = objectKinds[index];
      // Flips between 0 and 1, so the two kinds alternate.
      index = 1 - index;
      if (elementType == 10) {
        // absInt(...) % 2000 - 1000 gives -1000..999 for non-negative absInt results.
        lateral = MathUtil.absInt(RandomSource.nextInt()) % 2000 - 1000;
      } else if (elementType == 11) {
        lateral = MathUtil.absInt(RandomSource.nextInt()) % 2000 - 1000;
      }
      hint = locateOnTrack(distance, lateral, null, drawPos, direction);
      
      if (hint != null) {
        added = TrackObject.create(elementType, drawPos.x, 0L, drawPos.z);
        added.offset = distance;
        hint.handler.insertSorted(added);
        
        TimedSpan span = new TimedSpan();
        // startTime holds the lateral offset and endTime the track distance; active marks the
        // first kind of each pair.
        span.startTime = lateral;
        span.endTime = distance;
        if (elementType == 10) {
          span.active = true;
        } else {
          span.active = false;
        }
        this.events.addElement(span);
      }
      // Gaps are 700 to 899 units, scaled by 4096.
      distance += (MathUtil.absInt(RandomSource.nextInt()) % 200 + 700) * 4096;
    } while (distance <= this.totalLength);
    // Event reading starts over from the first span.
    this.currentIndex = 0;
  }
  
  /**
   * Same scheme as placeNarrowObjectPairs, with kinds 12 and 13 and wider offsets.
   */
  public void placeWideObjectPairs()
  {
    this.events = new Vector();
    FixedVector drawPos = new FixedVector();
    FixedVector direction = new FixedVector();
    
    TrackObject added = null;
    TimelineNode hint = null;
    

    long distance = 10240000L;
    long lateral = 4096L;
    
    int index = 0;
    int[] objectKinds = new int[] { 12, 13 };
    
    do
    {
      int elementType = objectKinds[index];
      index = 1 - index;
      if (elementType == 12) {
        // -2000..1999 for non-negative absInt results.
        lateral = MathUtil.absInt(RandomSource.nextInt()) % 4000 - 2000;
      } else if (elementType == 13) {
        lateral = MathUtil.absInt(RandomSource.nextInt()) % 4000 - 2000;
      }
      hint = locateOnTrack(distance, lateral, null, drawPos, direction);
      
      if (hint != null) {
        added = TrackObject.create(elementType, drawPos.x, 0L, drawPos.z);
        added.offset = distance;
        hint.handler.insertSorted(added);
        
        TimedSpan span = new TimedSpan();
        span.startTime = lateral;
        span.endTime = distance;
        if (elementType == 12) {
          span.active = true;
        } else {
          span.active = false;
        }
        this.events.addElement(span);
      }
      // Gaps are 400 to 479 units, scaled by 4096, closer than the narrow pairs.
      distance += (MathUtil.absInt(RandomSource.nextInt()) % 80 + 400) * 4096;
    } while (distance <= this.totalLength);
    
    this.currentIndex = 0;
  }
  
  /**
   * Empties events so later readers see a list instead of null.
   */
  public void clearEvents() {
    this.events = new Vector();
    this.currentIndex = 0;
  }
  
  /**
   * Reads a byte count, then that many segments, each loading its own data in order, and builds
   * the ring at once.
   */
  public void load(DataInputStream input)
    throws IOException
  {
    byte segmentCount = input.readByte();
    this.segments = new TrackData[segmentCount];
    
    for (int idx = 0; idx < segmentCount; idx++) {
      this.segments[idx] = new TrackData();
      this.segments[idx].load(input);
    }
    

    buildTrack();
  }
  
  /**
   * Drops segments, markers, draw list, events and node links. events must not be null, so a place
   * method or clearEvents has to run first; the node walk needs a closed ring.
   */
  public void release()
  {
    this.events.removeAllElements();
    
    this.quarterNode = null;
    this.halfNode = null;
    this.threeQuarterNode = null;
    
    this.drawList.removeAllElements();
    
    int segmentCount = this.segments.length;
    for (int idx = 0; idx < segmentCount; idx++) {
      this.segments[idx].clear();
      this.segments[idx] = null;
    }
    this.segments = null;
    
    TimelineNode node = this.firstNode;
    TimelineNode nodeStart = this.firstNode;
    // Going round the ring, each step cuts backward links and clears handlers until the walk
    // returns to the start.
    do {
      node.next = null;
      node = node.parent;
      node.clearHandler();
      node.next = null;
    } while (node != nodeStart);
    // Cutting the start's forward link leaves no cycle among the nodes.
    node.parent = null;
    
    Object targetNode = null;
    this.firstNode = null;
  }
}
