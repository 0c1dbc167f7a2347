/*
 * Singleton around the platform key store. deleteKey loads AndroidKeyStore and removes the PIN's
 * alias, and it turns any failure into a PinException carrying ERROR_DELETE_KEY.
 */
package app.security;

import java.security.KeyStore;

/** The platform key store entry that protects the saved PIN. */
public final class PinKeyStore {
    public static final PinKeyStore instance = new PinKeyStore();

    /** Code of a PinException thrown when the key could not be deleted. */
    public static final int ERROR_DELETE_KEY = 1;

    private static final String KEY_STORE = "AndroidKeyStore";
    private static final String KEY_ALIAS = "pin_code_key";

    private PinKeyStore() {
    }

    /** Deletes the PIN key, so a new PIN has to be set up. */
    public void deleteKey() throws PinException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KEY_STORE);
            // A KeyStore must be loaded before it can be used; AndroidKeyStore takes a null load
            // parameter.
            keyStore.load(null);
            keyStore.deleteEntry(KEY_ALIAS);
        } catch (Exception e) {
            throw new PinException("Can not delete key: " + e.getMessage(), ERROR_DELETE_KEY, e);
        }
    }
}
