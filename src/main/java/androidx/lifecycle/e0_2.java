package androidx.lifecycle;

/** Receives each new value of an observed result. */
public interface e0_2 {

    void e(Object value);
}
