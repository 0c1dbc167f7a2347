// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not rebuilt:
// every fetch fails, so the app keeps the config it has stored.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.installations.InstallationTokenResult;

import java.io.IOException;
import java.net.HttpURLConnection;

/** Listens for config updates; there is no server, so no stream opens. */
public class ConfigRealtimeHttpClient
{
    /** Internal continuation that would open the update stream: it fails. */
    public static Task<HttpURLConnection> a(HttpURLConnection connection, InstallationTokenResult token)
    {
        return Tasks.forException(new IOException("Remote Config realtime updates are not available"));
    }
}
