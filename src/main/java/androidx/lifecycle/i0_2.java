/*
 * Exposes its own LifecycleRegistry as the process lifecycle. The counters and flags are plain
 * fields that the activity callbacks update.
 */
package androidx.lifecycle;

/**
 * Lifecycle of the whole app process, driven by its activities: the number of started
 * ({@code a}) and resumed ({@code b}) activities, whether ON_PAUSE ({@code c}) and ON_STOP
 * ({@code d}) have been sent, and the registry that sends them ({@code f}).
 */
public final class i0_2 implements LifecycleOwner {
    public int a;
    public int b;
    /**
     * Both flags start true, so before any activity starts or resumes the process already counts
     * as paused and stopped.
     */
    public boolean c = true;
    public boolean d = true;
    public final LifecycleRegistry f = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return f;
    }
}
