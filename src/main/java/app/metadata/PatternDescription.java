/*
 * Holds one regular expression as a final field, set once at construction.
 */
package app.metadata;

/** Describes which texts are valid by a regular expression; an empty pattern matches nothing. */
public final class PatternDescription {
    public final String pattern;

    public PatternDescription(String pattern) {
        this.pattern = pattern;
    }
}
