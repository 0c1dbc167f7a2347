/*
 * Declares one no-argument refresh method for implementers to run on request.
 */
package app.config;

public interface Refreshable {

    void refresh();

}
