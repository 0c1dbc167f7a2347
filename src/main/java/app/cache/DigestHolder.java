/*
 * Wraps one MessageDigest so that the same object can pass through the pool and be reset between
 * uses.
 */
package app.cache;

import java.security.MessageDigest;

/** A reusable message digest, kept in a pool so cache keys can be hashed without new allocations. */
public final class DigestHolder {
    public final MessageDigest messageDigest;

    public DigestHolder(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }
}
