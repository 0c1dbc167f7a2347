package app.code;

/**
 * Observer that a PIN code view holds to hear about its code. The keypad casts it back to the
 * lock screen's observer and acts on the code itself, so it declares no callbacks.
 */
public interface CodeObserver {
}
