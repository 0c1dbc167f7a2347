/*
 * A mutable box for one result, null until it is set.
 */
package holder;

/** Keeps the result a background step produced, for the code that waits on it. */
public final class ResultHolder {
    public Object value;
}
