package app.pin;

/**
 * The lock screen's source of PIN results. The keypad listener checks and posts the entered
 * code itself; the fragment keeps one repository for it.
 */
public final class PinRepository {
}
