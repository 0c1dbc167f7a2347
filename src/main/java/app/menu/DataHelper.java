/*
 * Wraps the app's calls to its backend. newRequest builds each request on baseUrl with the app
 * header, a 60-second client and priority 3. checkAccess and connect send get-users and hear back
 * through LoadingDialog or ApiResponseListener, both built with this instance. One progressDialog
 * and two listener fields hold shared state, so only one loading dialog shows at a time. The
 * static date helpers parse yyyy-MM-dd and yield 0 or the raw text when a date can't be read.
 */
package app.menu;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.bumptech.glide.f_2;

import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import account.otp.BootLoginCallback;
import app.dispatch.LoadingDialog;
import app.network.RequestBuilder2;
import app.work2.FileTarget;
import helpers.ApiResponseListener;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;

/**
 * Client side of the app's own backend: its base URL (R.string.baseurl), the network state, the
 * loading dialog shown while a request runs, the login and access checks, and the date helpers of
 * the login and backup schedules.
 */
public final class DataHelper {

    /**
     * The value is passed twice to each request's client: 60 seconds.
     */
    private static final int TIMEOUT_MS = 60_000;
    /**
     * 86,400,000 ms, the length of a day used by the day counts below.
     */
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    /** LoadingDialog hands the checkAccess answer to the receiver for any kind but 18 and 25. */
    private static final int CHECK_ACCESS_KIND = 0;

    public final Context context;
    public final String baseUrl;
    /**
     * Null whenever no loading dialog is open.
     */
    public ProgressDialog progressDialog;
    /** Told whether the phone typed on EnterPhone belongs to a known user (get-users). */
    public RegistrationCallback phoneListener;
    /** Told whether the phone being logged in belongs to a known user (get-users). */
    public RegistrationCallback userListener;

    public DataHelper(Context context) {
        this.context = context;
        this.baseUrl = context.getString(R.string.baseurl);
    }

    /** Connection settings for one request. */
    public static RequestBuilder2.Client createClient() {
        return new RequestBuilder2.Client(TIMEOUT_MS, TIMEOUT_MS);
    }

    /** True when the device has no connected network. */
    public boolean isOffline() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service is treated as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected();
    }

    /** Shows a modal loading dialog with the message on activity, in place of any earlier one. */
    public void showLoading(Activity activity, String message) {
        // Any earlier dialog is closed first, so a second call never leaves an orphaned dialog on
        // screen.
        dismiss();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(message);
        // The user can't back out of the dialog while the request runs; it closes only through
        // dismiss.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    public void dismiss() {
        if (isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so isShowing reports false afterwards.
        progressDialog = null;
    }

    /** The ANDROID_ID of this device, sent as device_id on registration. */
    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Asks the server for this user's record. When it answers, the receiver gets true; when it
     * cannot be reached, false and a "server down" alert. The loading dialog shows meanwhile.
     */
    public void checkAccess(Activity activity, ContentReceiver receiver) {
        showLoading(activity, activity.getString(R.string.Loading));
        RequestBuilder2 request = newRequest("get-users");
        // The user is looked up by the stored registration number.
        request.bodyParams.put("registration", App.getPrefs().getRegistrationNo());
        request.build().enqueue(new LoadingDialog(this, receiver, CHECK_ACCESS_KIND));
    }

    /** Logs the registered phone in again for Boot, which hears back through FileTarget mode 26. */
    public void login(BootLoginCallback callback) {
        connect(new FileTarget(callback, 26));
    }

    /**
     * Fetches the registered phone's record with get-users and stores it, then tells outcome
     * whether that worked.
     */
    public void connect(FileTarget outcome) {
        // Replaces any earlier listener, so only the latest connect call hears the answer.
        userListener = (userData, failed) -> {
            if (!failed) {
                // User data is saved before outcome is told, so the outcome can read the stored
                // values.
                saveUserData(userData);
            }
            outcome.onResult(!failed);
        };
        RequestBuilder2 request = newRequest("get-users");
        // Sends an empty phone when none is registered.
        request.bodyParams.put("primary_mobile", App.getPrefs().prefs.getString("registered_phone", ""));
        request.build().enqueue(new ApiResponseListener(this, 0));
    }

    private RequestBuilder2 newRequest(String endpoint) {
        // Called before every request is built.
        f_2.H(context);
        RequestBuilder2 request = f_2.b0(baseUrl + endpoint);
        request.setAppHeader(context.getString(R.string.headapp));
        // Each request gets a fresh client with the same timeouts.
        request.client = createClient();
        request.priority = 3;
        return request;
    }

    /**
     * Stores the server's "user_data": registration number, name, phone, the subscription end
     * date (as sent, yyyy-MM-dd, and for display) and the paid and lifetime flags.
     */
    public static void saveUserData(JSONObject userData) {
        // Missing fields are stored as "" or 0 instead of failing.
        String endDate = userData.optString("end_date", "");
        SharedPreferences.Editor editor = App.getPrefs().editor;
        editor.putString("registration_no", userData.optString("registration", ""));
        editor.putString("user_name", userData.optString("name", ""));
        editor.putString("user_phone", userData.optString("primary_mobile", ""));
        editor.putString("end_date", endDate);
        // Unreadable dates are stored as sent (see formatForDisplay).
        editor.putString("end_date_parsed", formatForDisplay(endDate));
        editor.putInt("is_paid", userData.optInt("is_paid", 0));
        // Only 1 counts as lifetime.
        editor.putBoolean("is_life_time", userData.optInt("is_life_time", 0) == 1);
        editor.commit();
    }

    /**
     * Whole days from now to date (yyyy-MM-dd): negative for a past date, e.g. -6 for a date six
     * days ago. 0 when date cannot be read.
     */
    public static long daysBetween(String date, Date now) {
        Date parsed = parse(date);
        // The date parses to midnight and the division truncates toward zero. Today's date at
        // 15:00 gives -0.625, which becomes 0; yesterday's date at 15:00 gives -1.625, which
        // becomes -1.
        return parsed == null ? 0 : (parsed.getTime() - now.getTime()) / DAY_MS;
    }

    /** Whole days from from to to, both yyyy-MM-dd: 1 when to is the next day. 0 when unreadable. */
    public static long compareDates(String from, String to) {
        Date start = parse(from);
        Date end = parse(to);
        // The result is rounded rather than truncated, so a 23- or 25-hour day across a clock
        // change still counts as 1.
        return start == null || end == null ? 0 : Math.round((end.getTime() - start.getTime()) / (double) DAY_MS);
    }

    private static Date parse(String date) {
        try {
            // A new formatter is made per call, so nothing is shared between threads. English is
            // used so the result does not depend on the device locale.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date);
        } catch (ParseException | NullPointerException e) {
            // A null or malformed date gives null, which the callers turn into 0 or the raw text.
            return null;
        }
    }

    private static String formatForDisplay(String date) {
        Date parsed = parse(date);
        // Produces "dd MMM yyyy" with English month names. Unreadable input comes back unchanged.
        return parsed == null ? date : new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(parsed);
    }
}
