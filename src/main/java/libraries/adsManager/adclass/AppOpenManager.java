/*
 * Follows the app's foreground activity and process start events. The constructor registers the
 * instance both as activity lifecycle callbacks and as a process lifecycle observer. It then
 * resolves the open-ad id, first from SplashAdController and otherwise from a JSON string stored
 * in preferences. The start, resume and destroy callbacks keep currentActivity up to date. onStart
 * reads currentActivity along with two flags to decide whether to return early.
 */
package libraries.adsManager.adclass;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.AdFlags;
import com.google.android.gms.ads.appopen.AppOpenAd;
import app.splash.SplashAdController;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.Dashboard;

import org.json.JSONException;
import org.json.JSONObject;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public Activity currentActivity;

    public final App application;
    public AppOpenAd appOpenAd;
    /**
     * The flag is static, so it is shared by all instances.
     */
    public static boolean isShowingAd;

    public static String openAdKey = "g_open";

    public AppOpenManager(App front) {
        this.application = front;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        // Preferences are only read when no id has been set yet, and the "g_open" value is copied
        // only when that key exists.
        if(SplashAdController.openAdId==null){
            SharedPreferences prefspolicy = front.getSharedPreferences("MyPreference", 0);
            prefspolicy.edit().commit();
            try {
                // The "{}" default makes a missing preference parse as an empty object, so no key
                // is found and the id stays unset.
                if(!TextUtils.isEmpty(prefspolicy.getString("pref_PrivacyPolicy", "{}"))) {
                    JSONObject jsonObject = new JSONObject(prefspolicy.getString("pref_PrivacyPolicy", "{}"));
                    if (jsonObject.has("g_open")) {
                        SplashAdController.openAdId = jsonObject.getString("g_open");
                    }
                }
            } catch (JSONException ignore) {
                // Malformed stored JSON is rethrown unchecked, which makes the constructor fail.
                throw new RuntimeException(ignore);
            }
        }
        // openAdKey takes whatever openAdId holds, including null when neither source supplied an
        // id.
        openAdKey = SplashAdController.openAdId;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Each of the three checks returns early: when the skip flag is set, when the current
        // activity is the Dashboard, or when ads are stopped. Only when all three pass is a log
        // line written.
        if (AdFlags.skipOnStart) {
            return;
        }
        if(currentActivity instanceof Dashboard){
            return;
        }
        if(SplashAdController.stopAds){
            return;
        }
        Log.d("AppOpenManager=========", "=========onStart");

    }

    @Override
    public final void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // The destruction of any activity clears the reference; the next start or resume sets it
        // again.
        currentActivity = null;
    }

}
