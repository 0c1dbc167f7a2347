/*
 * Callback that receives a start and end value whenever a range changes.
 */
package app.ledger;

public interface ActionListener {
    void onRangeChanged(int start, int end);
}
