package app.model3;

import java.io.Serializable;

/**
 * Settings of the PIN keypad (LockScreenFragment), kept in its saved state. Every field is public
 * and mutable.
 */
public final class BusinessInfoRecord implements Serializable {
    /** Title above the code. */
    public String email;
    /** Text of the footer button; empty hides it. */
    public String label;
    /** Whether the fingerprint button is offered. */
    public boolean isLocked;
    /** Whether a wrong code is reported and the code cleared. */
    public boolean errorActionEnabled;
    public String businessName;
    /** 0 holds the code until Next is pressed; otherwise each complete code is checked. */
    public int stateCode;
    /** Number of digits of the code. */
    public int countryCode;
    public boolean vibrateOnError;
    public boolean shakeOnError;
    /** Whether a new code must be entered twice. */
    public boolean website;
    /** Title shown while the new code is entered the second time. */
    public String state;
}
