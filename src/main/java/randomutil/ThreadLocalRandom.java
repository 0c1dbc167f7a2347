/*
 * Platform random that gives each thread its own java.util.Random through PerThreadValue kind 0.
 */
package randomutil;

import java.util.Random;

public final class ThreadLocalRandom extends PlatformRandom {

  public final PerThreadValue localRandom = new PerThreadValue(0);

  @Override
  public final Random getRandom() {
    return (Random) localRandom.get();
  }
}
