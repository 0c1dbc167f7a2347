// Stand-in for Firebase component runtime (com.google.firebase:firebase-components), which is not
// rebuilt.
package com.google.firebase.components;

/** Gives a component factory the components it depends on. */
public interface ComponentContainer
{
    <T> T get(Class<T> type);
}
