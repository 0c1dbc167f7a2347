/*
 * Implementers write only e, and onChanged forwards every LiveData delivery to it unchanged.
 */
package androidx.lifecycle;

/** Receives each new value of an observed result; a LiveData Observer under its shrunk name. */
public interface e0_2 extends Observer<Object> {

    void e(Object value);

    @Override
    default void onChanged(Object value) {
        e(value);
    }
}
