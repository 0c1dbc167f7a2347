/*
 * Singleton whose only state is a reference to the PinKeyStore singleton, set when the class
 * loads.
 */
package app.security;

/** Entry point of the PIN protection; pinHelper is the key store that holds the PIN's key. */
public final class PinSecurity {
    public static final PinSecurity instance = new PinSecurity();

    public final PinKeyStore pinHelper = PinKeyStore.instance;

    private PinSecurity() {
    }
}
