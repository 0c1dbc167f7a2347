/*
 * Turns a get-users answer or a request error into one onChecked call on the listener that mode
 * picks.
 */
package helpers;

import org.json.JSONObject;

import app.menu.DataHelper;
import app.menu.RegistrationCallback;
import app.network.RequestError;
import app.network.RetryCallback;

/**
 * Reads a get-users answer and tells the helper's registration listener whether the user is
 * known: mode 1 tells phoneListener (phone entry), any other mode userListener (login).
 */
public final class ApiResponseListener implements RetryCallback {

    public final DataHelper helper;
    public final int mode;

    public ApiResponseListener(DataHelper helper, int mode) {
        this.helper = helper;
        this.mode = mode;
    }

    @Override
    public void onResponse(JSONObject response) {
        // Only status 1 with a user_data object counts as a known user. A missing status reads as
        // 0 and a missing user_data leaves null, so both report the user as not found.
        JSONObject userData = response.optInt("status", 0) == 1 ? response.optJSONObject("user_data") : null;
        listener().onChecked(userData, userData == null);
    }

    @Override
    public void onError(RequestError error) {
        listener().onChecked(null, true);
    }

    private RegistrationCallback listener() {
        return mode == 1 ? helper.phoneListener : helper.userListener;
    }
}
