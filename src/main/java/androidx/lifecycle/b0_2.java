/*
 * Wraps MutableLiveData with the short-named entry points i and d. The cross-thread hand-off
 * fields start at the "none waiting" marker.
 */
package androidx.lifecycle;

/**
 * Observable value of the app (a MutableLiveData). A value handed over from another thread waits
 * in {@code f}, guarded by {@code a_3}, until the main thread delivers it; {@code k} marks "none
 * waiting".
 */
public class b0_2 extends MutableLiveData<Object> {
    /**
     * Compared by identity, so no real value can be mistaken for it.
     */
    public static final Object k = new Object();

    public final Object a_3 = new Object();
    public volatile Object f = k;

    /** Sets the value now (main thread) and tells the active observers. */
    public void i(Object value) {
        // setValue must run on the main thread, because LiveData rejects calls from other threads.
        setValue(value);
    }

    /** Observes the value while {@code owner} is at least started. */
    public void d(LifecycleOwner owner, Observer<Object> observer) {
        observe(owner, observer);
    }
}
