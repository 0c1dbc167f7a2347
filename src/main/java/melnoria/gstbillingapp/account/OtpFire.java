/*
 * OTP screen reached with a "fun" extra of "login" or "register" and a "countrycode" extra.
 * onCreate closes at once when offline; otherwise it builds countryCode and starts the OTP
 * request. The callbacks object and the verificationId and resendToken fields carry verification
 * state. After sign-in, fetchUserOrRegister either looks the user up or registers the device.
 * onOtpVerified records the phone and registered flag that Boot reads on the next launch.
 * onOtpFailed reports an error and closes the screen.
 */
package melnoria.gstbillingapp.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.bumptech.glide.f_2;
import com.google.firebase.auth.PhoneAuthProvider;

import app.adapters.ClickAction;
import app.config.AppSettings;
import app.config.InvoiceHelper;

import helpers.ApiResponseListener;
import app.menu.DataHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.ManageCompany;

import java.util.HashMap;

import account.otp.OtpVerificationCallbacks;
import account.otp.OtpResponseListener;

import app.lockscreen.LockScreenFragment;

import app.network.RequestBuilder2;

import base.SecureActivity;

public class OtpFire extends SecureActivity {


    public int resendAttempts = 0;
    public String countryCode = "+91";
    public LockScreenFragment resendTimer;
    public final OtpVerificationCallbacks callbacks = new OtpVerificationCallbacks(this);
    public String verificationId;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public static final int NO_VALUE = 0;

    public boolean isResending = false;
    public AppSettings sessionPrefs;
    public final String emptyText = "";
    public DataHelper apiClient;

    /**
     * Writes "registered_phone" (checked by Boot.isPhoneRegistered) and "isRegistered" (checked by
     * Boot.registerOrLogin), committing each one. It then opens ManageCompany for a login or
     * Walkthrough for a registration. A "fun" value that is neither opens no screen.
     */
    public static void onOtpVerified(OtpFire activity) {
        AppSettings sessionPrefs = activity.sessionPrefs;
        String phone = sessionPrefs.getUserPhone();
        SharedPreferences.Editor editor = sessionPrefs.editor;
        editor.putString("registered_phone", phone);
        editor.commit();
        SharedPreferences.Editor registeredEditor = activity.sessionPrefs.editor;
        registeredEditor.putBoolean("isRegistered", true);
        registeredEditor.commit();
        if (activity.getIntent().getExtras().getString("fun").equalsIgnoreCase("login")) {
            Intent intent = new Intent(activity.getApplicationContext(), ManageCompany.class);
            intent.putExtra("register", false);
            activity.startActivity(intent);
        }
        if (activity.getIntent().getExtras().getString("fun").equalsIgnoreCase("register")) {
            SharedPreferences.Editor walkthroughEditor = activity.sessionPrefs.editor;
            // New registrations start with "con_up" false.
            walkthroughEditor.putBoolean("con_up", false);
            walkthroughEditor.commit();
            Intent onon = new Intent(activity.getApplicationContext(), Walkthrough.class);
            onon.putExtra("register", true);
            activity.startActivity(onon);
        }
        // A task runs one second later on a Handler bound to the calling thread's looper.
        new Handler().postDelayed(new androidx.activity.d_2(activity, 16), 1000L);
    }


    /**
     * Hides the loading view, shows the error and closes this screen, so the user lands back on the
     * previous one.
     */
    public static void onOtpFailed(OtpFire activity) {
        activity.apiClient.dismiss();
        InvoiceHelper.showMessageDialog(activity.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Error_Occurred_Retry));
        activity.finish();
    }


    @Override
    public final boolean E() {
        finish();
        // The screen is finished before the inherited handling runs.
        return super.E();
    }

    /**
     * Both branches read the phone from sessionPrefs.getUserPhone, so it must be stored before
     * this runs. The login branch posts to "get-users" and routes the result through apiClient
     * with OtpResponseListener mode 1 as userListener. The register branch posts the phone and
     * device id to "register" and hands the response straight to OtpResponseListener mode 2. The
     * loading view opened first is dismissed by onOtpFailed on failure.
     */
    public final void fetchUserOrRegister() {
        apiClient.showLoading(OtpFire.this, InvoiceHelper.getStringRes(R.string.Loading));
        if (getIntent().getExtras().getString("fun").equalsIgnoreCase("login")) {
            Context applicationContext = getApplicationContext();
            String phone = sessionPrefs.getUserPhone();
            apiClient.userListener = new OtpResponseListener(this, 1);
            f_2.H(applicationContext);
            RequestBuilder2 request = f_2.b0(apiClient.baseUrl + "get-users");
            request.setAppHeader(applicationContext.getResources().getString(R.string.headapp));
            request.client = DataHelper.createClient();
            request.bodyParams.put("primary_mobile", phone);
            request.priority = 3;
            request.build().enqueue(new ApiResponseListener(apiClient, 0));
        }
        if (getIntent().getExtras().getString("fun").equalsIgnoreCase("register")) {

            Log.e("registeruser.start", "Yes");
            f_2.H(getApplicationContext());
            RequestBuilder2 requestBuilder = f_2.b0(apiClient.baseUrl + "register");
            requestBuilder.setAppHeader(getResources().getString(R.string.headapp));
            requestBuilder.client = DataHelper.createClient();
            String phone = sessionPrefs.getUserPhone();
            HashMap params = requestBuilder.bodyParams;
            params.put("primary_mobile", phone);
            params.put("device_id", apiClient.getDeviceId());
            requestBuilder.priority = 3;
            requestBuilder.build().enqueue(new OtpResponseListener(OtpFire.this, 2));

        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login2);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.g6));
        C().v("");
        C().q(true);
        getApplicationContext();
        sessionPrefs = App.getPrefs();

        apiClient = new DataHelper(getApplicationContext());
        // When offline the screen closes at once, and no OTP, lookup or registration is requested.
        if (apiClient.isOffline()) {
            finish();
        } else {
            // Example: an extra of "91" gives "+91", replacing the field's default.
            countryCode = "+" + getIntent().getExtras().getString("countrycode");
            // The OTP is requested first; the sign-in that follows runs fetchUserOrRegister.
            new ClickAction(this, 8).onClick(null);
        }
    }

    @Override
    public final void onDestroy() {
        // The timer may never have been created; the resulting exception is ignored, so
        // destruction always reaches super.onDestroy.
        try {
            resendTimer.onDestroy();
            resendTimer = null;
        }catch (Exception e){

        }
        super.onDestroy();
    }
}
