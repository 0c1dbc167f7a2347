/*
 * A single callback that receives each text message while sheets are processed.
 */
package sheets;

/** Receives the progress messages of a spreadsheet import or export. */
public interface SheetCallback {
    void onMessage(String message);
}
