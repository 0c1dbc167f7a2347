/*
 * A static text helper for phone numbers; the private constructor keeps it from being
 * instantiated.
 */
package app.phone;

/** Phone number text helpers. */
public final class PhoneNumberUtils2 {

    private PhoneNumberUtils2() {
    }

    /** The digits of {@code text} in order, with every other character dropped. */
    public static String extractDigits(String text) {
        // Sized to the input because the result is never longer. A null text throws on length().
        StringBuilder digits = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Only ASCII 0 to 9 pass, so "(12) 3-4" gives "1234" and other Unicode digits are
            // dropped.
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }
}
