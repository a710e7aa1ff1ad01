/*
 * Produces pseudo-random numbers from a 64-bit xorshift step on one long state instead of
 * java.util.Random's own algorithm. Every public method draws from nextLong, and next(bits) keeps
 * the low bits of one step, so a seed of 0 only ever yields 0.
 */
package unnamed;

import java.util.Random;

public class FastRandom extends Random {

	private long state;

	public FastRandom() {
		setSeed(System.currentTimeMillis());
	}

	public FastRandom(long seed) {
		setSeed(seed);
	}

	protected int next(int bits) {
		if (bits <= 0) {
			throw new IllegalArgumentException(
					"FastRandom.nextInt() numberOfBits must be positive");
		}

		return (int) (nextLong() & (1L << bits) - 1L);
	}

	public double nextDouble() {
		return (((long) next(26) << 27) + next(27)) / 9007199254740992.0D;
	}

	public float nextFloat() {
		return next(24) / 16777216.0F;
	}

	public int nextInt() {
		return (int) nextLong();
	}

	public int nextInt(int bound) {
		// Folds the remainder to non-negative, e.g. a draw of -7 with bound 5 gives -2, which
		// becomes 2.
		return Math.abs(nextInt() % bound);
	}

	public long nextLong() {
		long l = this.state;

		l ^= l << 21;
		l ^= l >>> 35;
		l ^= l << 4;

		return this.state = l;
	}

	public void setSeed(long seed) {
		this.state = seed;
	}
}
