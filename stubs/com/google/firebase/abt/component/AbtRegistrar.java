// Stand-in for Firebase A/B Testing (com.google.firebase:firebase-abt), which is not rebuilt.
package com.google.firebase.abt.component;

import com.google.firebase.components.ComponentContainer;

/** Makes the A/B testing component for the component runtime; the stand-in has no state. */
public final class AbtRegistrar
{
    public static AbtRegistrar a(ComponentContainer container)
    {
        return new AbtRegistrar();
    }
}
