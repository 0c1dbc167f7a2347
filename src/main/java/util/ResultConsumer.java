/*
 * Callback contract: one call of accept hands over a background call's result.
 */
package util;

/** Receives the result of a background call. */
public interface ResultConsumer {
    void accept(Object result);
}
