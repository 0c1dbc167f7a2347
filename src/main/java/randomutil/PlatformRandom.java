/*
 * Random source backed by a java.util.Random that subclasses supply through getRandom.
 */
package randomutil;

import java.util.Random;

public abstract class PlatformRandom extends RandomBase {

  abstract public Random getRandom();

  @Override
  public final int nextBits(final int bits) {
    // Keeps the top bits of a 32-bit draw, so bits 3 gives nextInt()>>>29, a value from 0 to 7.
    // The mask is all ones for bits 1 to 32 and zero for bits 0, so 0 bits returns 0.
    return (getRandom().nextInt() >>> (32 - bits)) & (-bits >> 31);
  }

  @Override
  public final int nextInt2() {
    return getRandom().nextInt();
  }
}
