/*
 * Key that can feed its identity into a MessageDigest, which gives the disk cache a file name.
 */
package app.load;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * A load key that can be written into a digest, so the disk cache can name a file after it.
 * Equal keys must write the same bytes.
 */
public interface CacheKey extends Key {
    /**
     * Charset for turning a key's text parts into bytes, so equal keys hash the same on every
     * device.
     */
    Charset CHARSET = Charset.forName("UTF-8");

    void updateDigest(MessageDigest messageDigest);
}
