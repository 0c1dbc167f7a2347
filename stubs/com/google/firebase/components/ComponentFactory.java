// Stand-in for Firebase component runtime (com.google.firebase:firebase-components), which is not
// rebuilt.
package com.google.firebase.components;

/** Makes one component from the container. */
public interface ComponentFactory<T>
{
    T create(ComponentContainer container);
}
