/*
 * Factory callback with one method that returns a newly created object.
 */
package app.verification;

/** Makes a new instance whenever a pool has none left to hand out. */
public interface VerificationListener {
    Object create();
}
