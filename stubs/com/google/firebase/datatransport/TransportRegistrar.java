// Stand-in for Firebase's data transport glue (com.google.firebase:firebase-datatransport), which is
// not rebuilt: nothing is sent.
package com.google.firebase.datatransport;

import com.google.firebase.components.ComponentContainer;

/** Makes the transport component for the component runtime; the stand-in has no state. */
public final class TransportRegistrar
{
    public static TransportRegistrar a(ComponentContainer container)
    {
        return new TransportRegistrar();
    }
}
