/*
 * Routes the backend's replies on the OTP screen. The lookup callback and the register response
 * both end in accept on success, while a failed lookup or a request error goes to
 * OtpFire.onOtpFailed. A refused register sends a further get-users request keyed by device_id
 * instead of failing at once.
 */
package account.otp;

import org.json.JSONObject;

import app.dispatch.ClickDebouncer;
import app.menu.DataHelper;
import app.menu.RegistrationCallback;
import app.network.RequestBuilder2;
import app.network.RequestError;
import app.network.RetryCallback;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.OtpFire;

/**
 * OtpFire's answers from the backend. Mode 1 is the login lookup (as the helper's userListener),
 * mode 2 the register request. A known or new user's record is stored and the phone counts as
 * verified; a register that the server refuses looks up who holds this device.
 */
public final class OtpResponseListener implements RegistrationCallback, RetryCallback {

    public final OtpFire activity;
    public final int mode;

    public OtpResponseListener(OtpFire activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onChecked(JSONObject userData, boolean failed) {
        if (failed) {
            OtpFire.onOtpFailed(activity);
        } else {
            accept(userData);
        }
    }

    @Override
    public void onResponse(JSONObject response) {
        // Success needs status 1 and a user_data object. A missing status counts as 0, so a reply
        // such as {"status":1} without user_data is still treated as refused.
        JSONObject userData = response.optInt("status", 0) == 1 ? response.optJSONObject("user_data") : null;
        if (userData != null) {
            accept(userData);
            return;
        }
        // Refused: the device may already be registered with another number. ClickDebouncer
        // asks get-users for the device's user and shows who holds it, or fails the screen.
        DataHelper helper = activity.apiClient;
        RequestBuilder2 request = com.bumptech.glide.f_2.b0(helper.baseUrl + "get-users");
        request.setAppHeader(activity.getResources().getString(R.string.headapp));
        request.client = DataHelper.createClient();
        request.bodyParams.put("device_id", helper.getDeviceId());
        request.priority = 3;
        // The response goes to an outer ClickDebouncer that wraps an inner one holding the
        // activity, both with kind 0.
        request.build().enqueue(new ClickDebouncer(null, new ClickDebouncer(activity, null, 0), 0));
    }

    @Override
    public void onError(RequestError error) {
        OtpFire.onOtpFailed(activity);
    }

    private void accept(JSONObject userData) {
        DataHelper.saveUserData(userData);
        // Order matters: the record is saved and the helper's loading is dismissed before
        // OtpFire.onOtpVerified runs.
        activity.apiClient.dismiss();
        OtpFire.onOtpVerified(activity);
    }
}
