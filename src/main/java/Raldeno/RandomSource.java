/*
 * One static Random shared by the whole game, seeded by its default constructor.
 */
package Raldeno;

import java.util.Random;

/**
 * Shared random numbers: nextInt(n) is 0..n-1, next(n) is -(n-1)..n-1.
 */
class RandomSource {
	private static Random random = new Random();

	public static int nextInt() {
		return random.nextInt();
	}

	public static int nextInt(int n) {
		// >>> 1 clears the sign bit, so the result is never negative; n must be positive.
		return (random.nextInt() >>> 1) % n;
	}

	public static int next() {
		return random.nextInt();
	}

	public static int next(int n) {
		// Java's % keeps the dividend's sign: -7 % 5 is -2, hence the symmetric range.
		return random.nextInt() % n;
	}
}
