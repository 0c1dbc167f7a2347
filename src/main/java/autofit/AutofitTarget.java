/*
 * Callback with one method that runs after a text size change.
 */
package autofit;

/** Told after its autofit helper has changed the text size. */
public interface AutofitTarget {
    void resize();
}
