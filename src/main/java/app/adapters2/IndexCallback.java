/*
 * Single-method callback that receives an int index from its caller.
 */
package app.adapters2;

public interface IndexCallback {
    void onIndexSelected(int i);
}
