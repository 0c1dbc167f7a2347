// Stand-in for Firebase component runtime (com.google.firebase:firebase-components), which is not
// rebuilt.
package com.google.firebase.inject;

/** Supplies a component on demand. */
public interface Provider<T>
{
    T get();
}
