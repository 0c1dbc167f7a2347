/*
 * Supplies ThreadLocalRandom.current(), so each calling thread gets its own generator; the result
 * should stay on the thread that asked for it.
 */
package random;

import java.util.Random;

import randomutil.PlatformRandom;

/** The platform's own per-thread generator (java.util.concurrent.ThreadLocalRandom). */
public final class DefaultPlatformRandom extends PlatformRandom {

    @Override
    public Random getRandom() {
        return java.util.concurrent.ThreadLocalRandom.current();
    }
}
