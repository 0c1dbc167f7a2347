/*
 * Base class for the random sources. Subclasses supply nextInt2 and nextBits, and nextIntInRange
 * builds a uniform value in [from, until) from them. defaultRandom uses a platform-backed source
 * when the API level is unknown or at least 34, and a per-thread one otherwise.
 */
package randomutil;

public abstract class RandomBase {
  
  public static final PlatformRandom defaultRandom = platform.PlatformInfo.apiLevel == null || platform.PlatformInfo.apiLevel >= 34 ? new random.DefaultPlatformRandom() : new ThreadLocalRandom();
  public static final SerializableRandom serializableRandom = new SerializableRandom();
  
  abstract public int nextInt2();

  public int nextIntInRange(final int from, final int until) {
    if (until > from) {
      int n = until - from;
      // n overflows to a negative value when the range has more than 2^31 values. A range of
      // exactly 2^31 values wraps to MIN_VALUE, which the power-of-two path still handles with 31
      // bits.
      if (n > 0 || n == Integer.MIN_VALUE) {
        int rnd;
        // A power-of-two width takes its log2(n) top bits directly; for example n = 8 takes 3
        // bits.
        if ((n & -n) == n) {
          int bits = 31 - Integer.numberOfLeadingZeros(n);
          rnd = nextBits(bits);
        }
        else {
          int bits;
          do {
            // Rejection loop: a 31-bit draw is reduced mod n, and the sum below overflows to
            // negative when the draw falls in the last partial block of n. Such draws would favor
            // low results, so they are retried.
            bits = nextInt2() >>> 1;
            rnd = bits % n;
          }
          while (bits - rnd + (n - 1) < 0);
        }
        return from + rnd;
      }
      // The range is wider than an int can hold: draw until the value falls inside.
      int rnd;
      do {
        rnd = nextInt2();
      }
      while (from > rnd || rnd >= until);
      return rnd;
    } else{
      throw new IllegalArgumentException("Random range is empty: [" + from + ", " + until + ").");
    }
  }
  
  abstract public int nextBits(final int bits);
}
