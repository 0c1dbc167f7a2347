// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not rebuilt:
// every fetch fails, so the app keeps the config it has stored.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Runs config fetches. */
public class ConfigFetchHandler
{
    /** Internal continuation: a fetch that is served from the cached settings. */
    public static Task<FetchResponse> b(FetchResponse response, ConfigContainer cachedSettings)
    {
        return Tasks.forResult(response);
    }

    /** The outcome of one fetch. */
    public static class FetchResponse
    {
    }
}
