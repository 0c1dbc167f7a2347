/*
 * Holds the process-wide singletons: the preferences wrapper and the company database, each
 * created lazily from the application context that onCreate captures. getDatabase reopens the
 * database whenever the database name selected in preferences no longer matches the one currently
 * opened. Because of that, switching company takes effect on the next call from anywhere. The
 * static accessors depend on onCreate having run first, since both read appContext. onCreate also
 * turns on crash reporting, starts both ad SDKs, and watches process lifecycle events to keep
 * isForeground current.
 */
package melnoria.gstbillingapp;

import android.content.Context;
import android.content.res.Configuration;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.base.BaseApplication;

import app.config.AppSettings;

import app.ledger.DatabaseHelper;

import libraries.adsManager.adclass.AppOpenManager;

import dashboard.AdStatusLogger;

public class App extends BaseApplication implements LifecycleObserver {
    public static DatabaseHelper database;
    public static AppSettings prefs;
    /**
     * True between the process-level ON_START and ON_STOP events, so it reflects the whole app
     * rather than any single activity.
     */
    public static boolean isForeground;
    public static Context appContext;
    // The same context under the names other callers read.
    public static Context context;
    public static App instance;

    public static DatabaseHelper getDatabase() {
        // Reopens when nothing is cached or when the stored selection differs from
        // DatabaseHelper.openedDatabase, ignoring case. For example, if the selection is "shop_b"
        // while "shop_a" is open, create and prepare both run again.
        if (database == null || !getPrefs().getSelectedDatabase().equalsIgnoreCase(DatabaseHelper.openedDatabase)) {
            database = DatabaseHelper.create(appContext);
            // Runs after create on every reopen, with the flag set to true.
            DatabaseHelper.prepare(appContext, true);
        }
        return database;
    }

    public static AppSettings getPrefs() {
        // Built on first use from appContext, which is only set in onCreate, so the first call
        // must come after the application has been created.
        if (prefs == null) {
            Context context = appContext;
            AppSettings appSettings = new AppSettings();
            // Opens the private preferences file "app_pref". One editor is created here and kept
            // on the settings object for later writes.
            appSettings.prefs = context.getSharedPreferences("app_pref", Context.MODE_PRIVATE);
            appSettings.editor = appSettings.prefs.edit();
            prefs = appSettings;
        }
        return prefs;
    }

    /** The open company database; the callers below use these names for {@link #getDatabase()}. */
    public static DatabaseHelper getDatabaseHelper() {
        return getDatabase();
    }

    public static DatabaseHelper getDbHelper() {
        return getDatabase();
    }

    public static DatabaseHelper getInstance() {
        return getDatabase();
    }

    public static DatabaseHelper b() {
        return getDatabase();
    }

    public static DatabaseHelper initialize() {
        return getDatabase();
    }

    public static DatabaseHelper init() {
        return getDatabase();
    }

    /** The app's preferences; the callers below use these names for {@link #getPrefs()}. */
    public static AppSettings getSettings() {
        return getPrefs();
    }

    public static AppSettings getAppSettings() {
        return getPrefs();
    }

    public static AppSettings getSession() {
        return getPrefs();
    }

    public static AppSettings getPrefManager() {
        return getPrefs();
    }

    public static AppSettings getPreferences() {
        return getPrefs();
    }

    public static AppSettings getAppInstance() {
        return getPrefs();
    }

    public static AppSettings c() {
        return getPrefs();
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before anything calls getPrefs or getDatabase, because both read this context.
        appContext = getApplicationContext();
        context = appContext;
        instance = this;
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        // Observing the ProcessLifecycleOwner means onAppForegrounded and onAppBackgrounded fire
        // for the app as a whole, not per activity.
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
        MobileAds.initialize(App.this, new AdStatusLogger());
        AudienceNetworkAds.initialize(App.this);
        new AppOpenManager(App.this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onAppBackgrounded() {
        //No active activity in foreground. App in background.
        isForeground = false;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onAppForegrounded() {
        //App in Foreground.
        isForeground = true;
    }
}
