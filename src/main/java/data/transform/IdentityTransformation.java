/*
 * A transformation step that returns the same object it was given, null included.
 */
package data.transform;

/** The step that changes nothing: what goes in comes out as it is. */
public final class IdentityTransformation {
    public Object transform(Object value) {
        return value;
    }
}
