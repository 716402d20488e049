/*
 * Builds lookup tables that map a row index to a value and to a scale factor, in 1/4096 fixed
 * point, and inverts that mapping to place a TrackObject. buildSpeedTable must run before
 * buildScaleTable, which reads speedTable, and both must run before computeTarget or lookupScale.
 * buildLevels is independent and splits the indexes into eight bands. computeTarget and
 * lookupScale recover the index from a value with the closed-form inverse of the speedTable
 * formula, and reject indexes at or beyond steps.
 */
package Raldeno;

class SpeedTable
{
  public int viewHeight = 240;
  public int viewWidth = 320;
  public int offset = 0;

  // ---- parametry fizyczne ----
  public int maxSpeed = 105;
  public int maxGear = 150;

  // ---- parametry tabel ----
  public int steps = 100;
  public long unit = 4096L;

  protected long[] speedTable = null;
  public long[] scaleTable = null;
	public int[]   levels=null;

	protected long f0 = 4096L;
  protected long f1 = 4096L;
  protected long dk = (f0-f1)/steps;
  
  protected long endSpeed;

  protected TimelineNode listener = null;

  SpeedTable() {}

  public void setListener(TimelineNode listener)
  {
    this.listener = listener;
  }

  public TimelineNode getListener()
  {
    return listener;
  }

  // ---- budowa SPEED TABLE ----
  public void buildSpeedTable()
  {
    int sTotal = offset + maxSpeed;

    speedTable = new long[steps];

    for (int i = 0; i < steps; i++) {
      int s = offset + i;
      // v = s·maxGear·4096/(offset+maxSpeed−s) grows hyperbolically; with the defaults, i=50 gives
      // 558545 and i=99 gives 10137600. steps must not exceed maxSpeed, or the divisor reaches
      // zero.
      int v = (s * maxGear * 4096) / (sTotal - s);
      speedTable[i] = v;
    }

    endSpeed = speedTable[steps - 1];
  }

  // ---- budowa SCALE TABLE ----
  public void buildScaleTable()
  {
    scaleTable = new long[steps];
    long k1 = 409600L;
    // s0 is the row 0 ratio divided by 4096, so scaleTable[0] is 4096. With the defaults the ratio
    // is 409600 at row 0 and 214825 at row 50, which gives scaleTable[50] = 2148.
    long s0 = computeRatio(k1, speedTable[0]) / 4096L;

    for (int i = 0; i < steps; i++) {
      long s = computeRatio(k1, speedTable[i]) / s0;
      scaleTable[i] = s;
    }
  }

	public void buildLevels()
	{

		levels=new int[steps];

		// tablica leveli
		{
			// Band edges count down from the end as fractions of steps. With steps 100 the edges
			// are first 91, second 85, third 75, fourth 61, five 45, six 31 and seven 15, so
			// levels[91..99] is 0 and levels[0..14] is 7.
			int first=steps-(int)((steps*409L)/4096L);
			int second=steps-(int)((steps*655L)/4096L);
			int third=steps-(int)((steps*1024L)/4096L);
			int fourth=steps-(int)((steps*1638L)/4096L);
			int five=steps-(int)((steps*2253L)/4096L);
			int six=steps-(int)((steps*2867L)/4096L);
			int seven=steps-(int)((steps*3482L)/4096L);


			int a;
			// 0
			for(a=steps-1;a>=first;a--)
				levels[a]=0;

			//1
			for(a=first-1;a>=second;a--)
				levels[a]=1;

			//2
			for(a=second-1;a>=third;a--)
				levels[a]=2;

			//3
			for(a=third-1;a>=fourth;a--)
				levels[a]=3;

			//4
			for(a=fourth-1;a>=five;a--)
				levels[a]=4;

			//5
			for(a=five-1;a>=six;a--)
				levels[a]=5;

			//6
			for(a=six-1;a>=seven;a--)
				levels[a]=6;

			//7
			for(a=seven-1;a>=0;a--)
				levels[a]=7;
		}
	}



  // ---- narzędzia ----
  public long computeRatio(long a, long speed)
  {
    // Scales a by maxGear divided by (value/4096 + maxGear); a value of 0 returns a unchanged.
    return ((a * maxGear) / ((speed + maxGear * 4096L) / 4096L));
  }

  /**
   * Fills vert with a projected box for obj. vert[3] and vert[1] are derived from the row index of
   * obj.center, the scaled height and endPos, and vert[0] and vert[2] are the left and right edges
   * around the projected center. Returns 0 when the index is at or beyond steps, with only vert[3]
   * written. vert needs four entries.
   */
  public int computeTarget(TrackObject obj, int[] vert)
  {
    // --- 1) wyznacz indeks speed ---
    vert[3] =
        (int)(((offset + maxSpeed) * 4096 * obj.center)
            / (maxGear * 4096 + obj.center) / 4096L - offset);

    // The index is the inverse of the speedTable formula; with the defaults, center 558545
    // truncates to 49, one below the row that produced that value.
    if (vert[3] >= steps)
      return 0;

    // --- 2) bierzemy skalę ---
    long tlScale = scaleTable[vert[3]];

    // --- 3) dodatnie przesunięcie ---
    long off = obj.endPos * tlScale / 4096L;

    // --- 4) szerokość i wysokość ---
    long quarterR = (obj.width * (tlScale / 2) / 4096L);
		long height = obj.height * tlScale / 4096L;

    // --- 6) normalizacja ---
    quarterR = (quarterR * unit / 4096L);
    height = (height * unit / 4096L);

    // --- 7) wysokość (zachowana wartość P1->P0) ---
    vert[1] = vert[3] + (int)(height / 4096L);

    // --- 8) przesunięcie wszystkich punktów o P0->posT ---
    vert[1] += (int)(off / 4096L);
    // Both vertical values shift by the same offset, which keeps vert[1]−vert[3] equal to the
    // scaled height.
    vert[3] += (int)(off / 4096L);

    long angle = computeRatio(obj.scale, obj.center);
    long center2 = angle * unit / 4096L;

    center2 = (center2 / 4096L);

    // quarterR holds the half width in fixed point and is cast to int before dividing by 4096, so
    // the edges sit that many pixels on either side of center2.
    vert[0] = (int)center2 - (int)quarterR / 4096;
    vert[2] = (int)center2 + (int)quarterR / 4096;

    return 1;
  }

  // ---- wyszukiwanie skali po 'speed' ----
  public long lookupScale(long speed)
  {
    // Same index inversion as computeTarget; values out of range return -4096 instead of a scale.
    int idx =
        (int)(((offset + maxSpeed) * 4096 * speed) / (maxGear * 4096 + speed)
            / 4096L - offset);
    if (idx >= steps)
      return -4096L;
    return (unit * scaleTable[idx]) / 4096L;
  }
}
