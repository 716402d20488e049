/*
 * Holds a 2D fixed-point direction in x and z and converts between it and an angle in fixed-point
 * degrees through MathUtil's tables.
 */
package Raldeno;

// Coordinates are fixed point, 4096 is one.
public class FixedVector {
	public long x;
	public long z;

	public FixedVector() {
		this.x = 0L;
		this.z = 0L;
	}

	/**
	 * Scales the vector to unit length and returns the old length; a vector whose squared length
	 * is at most 1 stays unchanged and gives 0.
	 */
	public long normalize() {
		long xx = x * x / 4096L;
		long yy = z * z / 4096L;
		if (xx + yy > 1L) {
			long length = MathUtil.sqrt(xx + yy);
			x *= 4096L;
			x /= length;
			z *= 4096L;
			z /= length;
			return length;
		}

		return 0L;
	}

	public static void setAngle(long angle, FixedVector vector) {
		// The index is whole degrees, so 370*4096 gives 10; only one wrap is applied each way.
		int index = (int) (angle / 4096L);
		if (index >= 360) {
			index -= 360;
		}

		if (index < 0) {
			index += 360;
		}

		vector.x = MathUtil.cosTable[index];
		vector.z = MathUtil.sinTable[index];
	}

	public static long angleOf(FixedVector vector) {
		if (vector.x == 0L && vector.z == 0L) {
			return -12288000L;
		} else {
			long zero = 0L;
			long unit = 4096L;
			long lenSq = (vector.x * vector.x + vector.z * vector.z) / 4096L;
			if (lenSq <= 1L) {
				return -12288000L;
			} else {
				long length = MathUtil.sqrt(lenSq);
				long angle = MathUtil.arcTan(
						(zero * (4096L * vector.x / length) + unit * (4096L * vector.z / length)) / 4096L);
				if (angle < 0L) {
					angle += 1474560L;
				}

				if (vector.x < 0L) {
					angle = 1474560L - angle;
				}

				return angle;
			}
		}
	}
}
