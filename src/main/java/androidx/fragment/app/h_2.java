package androidx.fragment.app;

/** A running fragment animation whose end must be reported. */
public interface h_2 {

    /** Reports that the animation has ended. */
    void a();
}
