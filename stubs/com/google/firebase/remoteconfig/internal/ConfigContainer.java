// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not rebuilt:
// every fetch fails, so the app keeps the config it has stored.
package com.google.firebase.remoteconfig.internal;

/** A set of fetched config values; the stand-in never holds any. */
public class ConfigContainer
{
}
