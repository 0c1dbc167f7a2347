// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not rebuilt:
// every fetch fails, so the app keeps the config it has stored.
package com.google.firebase.remoteconfig;

/** The value of one config key. */
public class FirebaseRemoteConfigValue
{
    private final String value;

    FirebaseRemoteConfigValue(String value)
    {
        this.value = value;
    }

    public String asString()
    {
        return value;
    }
}
