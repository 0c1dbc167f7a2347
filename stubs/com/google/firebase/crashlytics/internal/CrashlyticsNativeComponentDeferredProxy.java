// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics), which is not
// rebuilt: it records nothing.
package com.google.firebase.crashlytics.internal;

import com.google.firebase.inject.Provider;

/** Holds the native crash component once it becomes available. */
public final class CrashlyticsNativeComponentDeferredProxy
{
    private Provider<?> provider;

    /** Stores the provider handed in when the native component arrives. */
    public static void a(CrashlyticsNativeComponentDeferredProxy proxy, Provider<?> provider)
    {
        proxy.provider = provider;
    }
}
