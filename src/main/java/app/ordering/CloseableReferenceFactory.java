/*
 * Ranks cached parts by cacheOrder alone; parts with equal order tie.
 */
package app.ordering;

import java.util.Comparator;

import app.cache.CachedPart;

/** Orders cached page parts oldest first (by cacheOrder), so a queue hands out the oldest. */
public final class CloseableReferenceFactory implements Comparator<CachedPart> {
    public final Object owner;

    /** owner is the part cache using this order; kind tags the caller. */
    public CloseableReferenceFactory(Object owner, int kind) {
        this.owner = owner;
    }

    @Override
    public int compare(CachedPart first, CachedPart second) {
        // Integer.compare avoids the overflow of subtracting, where Integer.MIN_VALUE minus 1
        // would wrap to a large positive number.
        return Integer.compare(first.cacheOrder, second.cacheOrder);
    }
}
