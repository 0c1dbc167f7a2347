/*
 * Launch screen that lets the app reach the Dashboard only after two separate steps have both
 * finished: the open-ad side set up here, and the login or registration side. onCreate builds a
 * SplashAdController. When online it posts a RemoteConfigFetcher; when offline it parses the
 * stored config and lets the ad side proceed. It then decides from the stored JSON whether an open
 * ad is loaded. onResume checks the Bluetooth permission and runs checkConnectionAndProceed, which
 * branches on network state and stored registration into server login, the registration or
 * language flow, or a direct launch.
 */
package melnoria.gstbillingapp.account;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.appopen.AppOpenAd;

import app.compat.PermissionRequester;

import app.config.AppSettings;
import app.config.InvoiceHelper;

import app.menu.DataHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.RootActivity;

import java.util.Date;

import libraries.helpvideos.HelpDashboard;

import app.splash.RemoteConfigFetcher;
import app.splash.SplashAdController;

import org.json.JSONException;
import org.json.JSONObject;

import account.otp.BootLoginCallback;
import account.otp.RetryClickListener;

public class Boot extends RootActivity{



    public Button permissionButton;
    public TextView supportText;
    public LinearLayout noNetworkLayout;
    public ProgressBar loadingBar;
    public DataHelper apiClient;
    /**
     * Re-entry guard for checkConnectionAndProceed, since onResume can run it again while a login
     * is still pending; it is cleared on the auto-time failure and after the Dashboard launch.
     */
    public boolean loginInProgress = false;
    public static final int NO_VALUE = 0;
    public AppSettings sessionPrefs;
    /**
     * Set by launchDashboardIfReady; the Dashboard starts only once both flags are true.
     */
    public boolean firstStepDone = false;
    public boolean secondStepDone = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InvoiceHelper.bootState = "YES";


        // A launcher tap that reaches an activity which is not the root of its task finishes it,
        // so the existing task comes forward instead of a second boot screen stacking on top.
        if (!isTaskRoot()
                && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)
                && getIntent().getAction() != null
                && getIntent().getAction().equals(Intent.ACTION_MAIN)) {

            finish();
            return;
        }
        overridePendingTransition(R.anim.sheet_slide_in, R.anim.stay);
        setContentView(R.layout.activity_no_permission_page);
        C().g();
        loadingBar = findViewById(R.id.pg);
        permissionButton = findViewById(R.id.button10);
        supportText = findViewById(R.id.support);
        noNetworkLayout = findViewById(R.id.nonet);
        loadingBar.setVisibility(View.GONE);
        apiClient = new DataHelper(getApplicationContext());
        getApplicationContext();
        sessionPrefs = App.getPrefs();
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.g6));


        final BootLoginCallback callback = new BootLoginCallback(Boot.this);
        SplashAdController controller = new SplashAdController();
        controller.appOpenAds = new AppOpenAd[1];
        controller.failCount = 0;
        controller.activity = this;
        controller.callback = callback;
        AppSettings adSettings = new AppSettings(this);
        controller.config = adSettings;
        // Counts as online only when an active network exists and reports connected; a null
        // network info means offline.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        boolean isNetworkAvailable = activeNetworkInfo != null && activeNetworkInfo.isConnected();

        if (isNetworkAvailable) {
            Looper mainLooper = Looper.getMainLooper();
            Handler main = new Handler(mainLooper);
            Runnable command = new RemoteConfigFetcher(controller);
            // Posted to the main looper, so the config fetch runs after onCreate has returned.
            main.post(command);
        } else {
            // Even if no network, attempt parsing config as a fallback
            SplashAdController.parseConfig(adSettings.getPrivacyPolicy());
            // The loading flag keeps a second load from starting if one is already under way.
            if (!controller.loading) {
                controller.loadAd(controller.activity);
            }
            controller.proceedAfterFailure();
        }
        // The preference value is the fallback. Each key below overrides a field only when present
        // in the stored JSON, so a missing key keeps the earlier value.
        SplashAdController.openAdId = adSettings.prefs.getString("pref_g_open", "20");
        try {
            String configJson = adSettings.getPrivacyPolicy();
            JSONObject object = new JSONObject(configJson);
            if (object.has("OpenAdsShow")) {
                SplashAdController.openAdsShow = object.getBoolean("OpenAdsShow");
            }
            if (object.has("g_open")) {
                SplashAdController.openAdId = object.getString("g_open");
            }
            if (object.has("Ads_sequence")) {
                SplashAdController.adsSequence = object.getString("Ads_sequence");
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        if (SplashAdController.openAdsShow && !TextUtils.isEmpty(SplashAdController.openAdId)
                && !TextUtils.isEmpty(SplashAdController.adsSequence)) {
            // An id still equal to the default "20" starts no load here. Otherwise loading is set
            // after loadAd so that later paths do not load twice.
            if (!SplashAdController.openAdId.equals("20")) {
                controller.loadAd(this);
                controller.loading = true;
            }
        } else {
            // With ads switched off or not configured, loading is set so no later path
            // starts a load, and the ad side counts as finished.
            controller.loading = true;
            controller.proceedAfterFailure();
        }

    }
    /**
     * Each caller marks which of two steps finished: true for the first and false for the second;
     * in this file the login side always passes false. When both flags are set, the Dashboard
     * starts through InvoiceHelper.startWithPinCheck, carrying this activity's extras, and this
     * screen closes.
     */
    public final void launchDashboardIfReady(boolean fromFirstCallback) {
        if (fromFirstCallback) firstStepDone = true;
        if (!fromFirstCallback) secondStepDone = true;

        if (!firstStepDone || !secondStepDone) return; // still waiting for one

        Intent intent = new Intent(getApplicationContext(), Dashboard.class);
        // Any failure while copying the incoming extras is ignored, so the Dashboard still opens
        // without them.
        try {
            intent.putExtras(getIntent().getExtras());
        } catch (Exception e) {
            // ignore
        }
        InvoiceHelper.startWithPinCheck(Boot.this, intent);
        finish();
        loginInProgress = false;
    }

    /**
     * Retry handler for the no-network view. It passes retry=true, which lets retryOrLaunchLogin
     * count a relogin attempt instead of going straight to phone entry.
     */
    public void checknet(View view) {
        if (!apiClient.isOffline()) {
            noNetworkLayout.setVisibility(View.GONE);
            supportText.setVisibility(View.GONE);
            if (isPhoneRegistered())
                loginWithServer();
            else
                registerOrLogin(true);
        }
    }

    /**
     * Opens this app's system settings page, where the user can grant the permissions by hand.
     */
    public void per(View view){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void dev(View view){
        Intent intent = new Intent(getApplicationContext(), HelpDashboard.class);
        startActivity(intent);
    }

    @Override
    public final void finish() {
        super.finish();
        overridePendingTransition(R.anim.stay, R.anim.sheet_slide_out);
    }

    /**
     * Registered means a non-empty "registered_phone" preference, which OtpFire.onOtpVerified
     * writes after a successful OTP check.
     */
    public final boolean isPhoneRegistered() {
        return !sessionPrefs.prefs.getString("registered_phone", "").equalsIgnoreCase("");
    }

    public final void checkConnectionAndProceed() {
        // Set before any early return, so a repeated resume cannot start a second login; it is
        // cleared again when auto-time is off so the next resume can retry.
        if (loginInProgress) return;
        loginInProgress = true;

        loadingBar.setVisibility(View.VISIBLE);
        permissionButton.setVisibility(View.GONE);

        // Check if auto-time is enabled first
        if (!InvoiceHelper.checkAutoTimeEnabled(Boot.this)) {
            loginInProgress = false;
            return;
        }

        // Check if login is scheduled / date threshold exceeded
        String scheduleDate = sessionPrefs.prefs.getString("schedule_login", "");
        // An empty "schedule_login" skips the date check entirely.
        if (!scheduleDate.equals("")) {
            Date currentDate = new Date();
            long daysBetween = DataHelper.daysBetween(sessionPrefs.prefs.getString("schedule_login", ""), currentDate);
            // Taken only when daysBetween returns -6 or lower. This branch always returns, so the
            // main flow below is skipped.
            if (daysBetween < -5) {
                if (!apiClient.isOffline()) {
                    loginWithServer();
                } else {
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    supportText.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                }
                return;
            }
        }

        // Main flow: if offline
        if (apiClient.isOffline()) {
            if (!isPhoneRegistered()) {
                registerOrLogin(false);
            } else {
                // An offline, registered user counts as the login side being done (false).
                launchDashboardIfReady(false);
            }
        } else {
            if (!isPhoneRegistered()) {
                registerOrLogin(false);
            } else {
                loginWithServer();
            }
        }
    }



    /**
     * BootLoginCallback receives the server's answer.
     */
    public final void loginWithServer() {
        loadingBar.setVisibility(View.VISIBLE);
        apiClient.login(new BootLoginCallback(Boot.this));
    }

    /**
     * With "isRegistered" false, a language dialog is shown first and its RetryClickListener
     * carries the retry flag forward; otherwise the retry or phone-entry decision happens at once.
     */
    public final void registerOrLogin(boolean retry) {
        if (!sessionPrefs.prefs.getBoolean("isRegistered", false)) {
            Dashboard.showLanguageDialog(Boot.this, new RetryClickListener(Boot.this, retry), false);
        } else {
            retryOrLaunchLogin(retry);
        }
    }

    public final void retryOrLaunchLogin(boolean retry) {
        // At most three counted retries. With relog_count at 0, 1 and 2 the Dashboard side is
        // marked done and the count becomes 1, 2, 3; at 3 the user is sent to EnterPhone. Nothing
        // in this class lowers the count.
        if (retry && sessionPrefs.prefs.getInt("relog_count", NO_VALUE) < 3) {
            int retryCount = sessionPrefs.prefs.getInt("relog_count", NO_VALUE) + 1;
            SharedPreferences.Editor editor = sessionPrefs.editor;
            editor.putInt("relog_count", retryCount);
            editor.commit();
            launchDashboardIfReady(false);
        } else {
            Intent intent = new Intent(getApplicationContext(), EnterPhone.class);
            startActivity(intent);
            finish();
        }
    }




    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On the first denied entry, the screen continues if Bluetooth alone is granted; otherwise
        // both permissions are requested again.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                if (checkSelfPermission(android.Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
                    checkConnectionAndProceed();
                } else {
                    PermissionRequester.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.BLUETOOTH"}, 1);
                }
                return;
            }
        }
        // An empty result array brings back the permission button, so the user can trigger the
        // request manually.
        if (grantResults.length == 0) {
            permissionButton.setVisibility(View.VISIBLE);
        } else {
            checkConnectionAndProceed();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Each resume either continues the boot flow or asks for permissions again; the result
        // returns through onRequestPermissionsResult.
        if (checkSelfPermission(android.Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED) {
            checkConnectionAndProceed();
        } else {
            PermissionRequester.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.BLUETOOTH"}, 1);
        }
    }

}
