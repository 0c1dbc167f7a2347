/*
 * A single callback delivers the produced text and the success flag together.
 */
package app.menu;

/**
 * Told the outcome of a chosen option: the text it produced (for example a file id read back from
 * Drive) and whether the step succeeded.
 */
public interface OptionListener {
    void onSelected(String result, boolean success);
}
