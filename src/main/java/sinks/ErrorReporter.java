/*
 * One method that receives a text message for each write failure.
 */
package sinks;

/** Hears the message of each failure while a stream task writes. */
public interface ErrorReporter {
    void report(String message);
}
