/*
 * A single callback, run once a backend request stops for any reason.
 */
package p8;

/** Told when a running backend request stops (answered, failed or cancelled). */
public interface b_2 {

    void onStop();
}
