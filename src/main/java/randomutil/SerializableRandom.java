/*
 * Has no fields of its own, so serializing it stores nothing, and a deserialized copy draws from
 * whatever RandomBase.defaultRandom is in that process.
 */
package randomutil;

import java.io.Serializable;

/**
 * Serializable random that delegates every call to the default instance.
 */
public final class SerializableRandom extends RandomBase implements Serializable {
  @Override
  
  public final int nextBits(final int bitCount){
    return RandomBase.defaultRandom.nextBits(bitCount);
  }

  @Override
  public final int nextInt2() {
    return RandomBase.defaultRandom.nextInt2();
  }

  @Override
  public final int nextIntInRange(final int from, final int until) {
    return RandomBase.defaultRandom.nextIntInRange(from, until);
  }
}
