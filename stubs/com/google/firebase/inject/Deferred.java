// Stand-in for Firebase component runtime (com.google.firebase:firebase-components), which is not
// rebuilt.
package com.google.firebase.inject;

/** A component that may become available later. */
public interface Deferred<T>
{
    /** Told when the component is available. */
    interface DeferredHandler<T>
    {
        void handle(Provider<T> provider);
    }
}
