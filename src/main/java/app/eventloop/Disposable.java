/*
 * One method contract; each implementer decides how cancelling reaches the scheduled work.
 */
package app.eventloop;

/** Handle of something scheduled; dispose cancels it if it has not run yet. */
public interface Disposable {
    void dispose();
}
