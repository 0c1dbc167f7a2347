// Stand-in for Firebase (com.google.firebase:firebase-common), which is not rebuilt.
package com.google.firebase.platforminfo;

import com.google.firebase.components.ComponentContainer;

/** Publishes the SDK user-agent string; the stand-in names no SDKs. */
public final class DefaultUserAgentPublisher
{
    public static DefaultUserAgentPublisher a(ComponentContainer container)
    {
        return new DefaultUserAgentPublisher();
    }
}
