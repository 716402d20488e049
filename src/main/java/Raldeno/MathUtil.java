/*
 * init must run before the tables are read; it fills 360 entries, one per whole degree, rounded to
 * the nearest 1/4096. sqrt and acos work on the same scale of 4096.
 */
package Raldeno;

/**
 * Fixed point maths, 4096 is one; angles are degrees times 4096 (1474560 is a full turn). An angle
 * is measured from the +z axis toward +x, so cosTable holds the x and sinTable the z of the unit
 * vector at each whole degree, which is what FixedVector.angleOf gives back.
 */
class MathUtil {
	public static int[] cosTable = new int[360];
	public static int[] sinTable = new int[360];

	public static void init() {
		for (int i = 0; i < 360; i++) {
			double r = Math.toRadians(i);
			// Example: index 90 gives 4096 in cosTable and 0 in sinTable; index 0 the reverse.
			cosTable[i] = (int) Math.floor(Math.sin(r) * 4096 + 0.5);
			sinTable[i] = (int) Math.floor(Math.cos(r) * 4096 + 0.5);
		}
	}

	/** Square root of a fixed point value: sqrt(v / 4096) * 4096. */
	public static long sqrt(long v) {
		// Shifted by 12 so the integer root is again in fixed point: 4.0 is 16384, shifted to
		// 67108864, whose root 8192 is 2.0. Non-positive input gives 0.
		v <<= 12;
		if (v <= 0) {
			return 0;
		}
		long r = (long) Math.sqrt(v);
		// The two loops correct rounding of the double root so r is the exact floor.
		while (r * r > v) {
			r--;
		}
		while ((r + 1) * (r + 1) <= v) {
			r++;
		}
		return r;
	}

	/** Angle (0..180 degrees, times 4096) whose cosine is c (4096 is one). */
	public static long acos(long c) {
		// Binary search over 0..180 degrees times 4096, using that cosine falls across that range;
		// it keeps the largest found angle whose cosine is still above c. c of 4096 or more gives
		// 0, c of 0 gives about 368640 (90 degrees).
		long lo = 0, hi = 737280;
		while (hi - lo > 1) {
			long mid = (lo + hi) / 2;
			if (Math.cos(Math.toRadians(mid / 4096.0)) * 4096 > c) {
				lo = mid;
			} else {
				hi = mid;
			}
		}
		return lo;
	}

	/** FixedVector.angleOf passes the cosine of the angle from the +y axis here. */
	public static long arcTan(long c) {
		return acos(c);
	}

	public static long abs(long v) {
		return v < 0 ? -v : v;
	}

	public static int abs(int v) {
		return v < 0 ? -v : v;
	}

	public static int absInt(int v) {
		return v < 0 ? -v : v;
	}
}
