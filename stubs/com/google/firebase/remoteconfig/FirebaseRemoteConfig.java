// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which is not rebuilt:
// every fetch fails, so the app keeps the config it has stored.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.IOException;

/** Remote key/value settings; nothing is ever fetched, so every key holds its empty default. */
public class FirebaseRemoteConfig
{
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig()
    {
    }

    public static FirebaseRemoteConfig getInstance()
    {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings)
    {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Always fails: the config server can't be reached. */
    public Task<Boolean> fetchAndActivate()
    {
        return Tasks.forException(new IOException("Remote Config fetch failed: no config server"));
    }

    /** The value of a key; with nothing fetched it is the empty default. */
    public FirebaseRemoteConfigValue getValue(String key)
    {
        // The key is ignored and every key gives an empty string, whereas Firebase returns the
        // activated value or the in-app default and falls back to an empty string only when the
        // key has neither.
        return new FirebaseRemoteConfigValue("");
    }

    /** Internal continuation of fetchAndActivate: fails as the fetch did, else reports nothing activated. */
    public static Task<Boolean> g(FirebaseRemoteConfig config, Task<?> fetchTask, Task<?> activeTask, Task<?> done)
    {
        if (!fetchTask.isSuccessful())
            return Tasks.forException(fetchTask.getException() != null ? fetchTask.getException() : new IOException("fetch failed"));
        return Tasks.forResult(false);
    }

    /** Internal continuation: the first task when it succeeded, else the second. */
    public static Object h(Task<?> first, Task<?> second)
    {
        return first.isSuccessful() ? first : second;
    }
}
