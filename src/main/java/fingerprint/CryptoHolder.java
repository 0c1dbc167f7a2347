/*
 * Wraps one crypto primitive: each constructor sets its own argument and leaves the other two
 * fields null.
 */
package fingerprint;

import java.security.Signature;

import javax.crypto.Cipher;
import javax.crypto.Mac;

/** The crypto object a fingerprint scan unlocks: exactly one of cipher, signature or mac. */
public final class CryptoHolder {
    /**
     * Only the field of the constructor that was used is non-null, provided its argument was not
     * null.
     */
    public final Cipher cipher;
    public final Signature signature;
    public final Mac mac;

    public CryptoHolder(Cipher cipher) {
        this.cipher = cipher;
        this.signature = null;
        this.mac = null;
    }

    public CryptoHolder(Signature signature) {
        this.cipher = null;
        this.signature = signature;
        this.mac = null;
    }

    public CryptoHolder(Mac mac) {
        this.cipher = null;
        this.signature = null;
        this.mac = mac;
    }
}
