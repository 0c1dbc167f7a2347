/*
 * Serves BusinessActivity in two roles. As a list-dialog callback, remove2 applies the chosen
 * state. As a RetryCallback, a failed request shows the server's message and dismisses the loader,
 * and a reply dismisses the loader and then calls createBusinessDatabase.
 */
package app.ui.businessinfo;

import android.util.Log;

import app.billing.AccountItem;
import app.dialog.ActionCallback;
import app.dialog.DriveCallback;
import app.config.InvoiceHelper;

import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;

import org.json.JSONObject;

import app.network.RequestError;
import app.network.RetryCallback;

public final class BusinessUpdateCallback implements ActionCallback, DriveCallback, RetryCallback {
    public final BusinessActivity activity;

    public BusinessUpdateCallback(BusinessActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void remove2(int index) {
        BusinessActivity activity = this.activity;
        // Index 0 means no state: both the text and the selection are cleared. Any other index
        // reads stateCityData.b, so the list shown must come from the same array.
        if (index == 0) {
            activity.stateInput.setText("");
            activity.stateSelection = new AccountItem("", 0);
            return;
        }
        // Example: index 5 stores AccountItem(b[5], 5), and stateInput then shows that same name.
        activity.stateSelection = new AccountItem(((String[]) activity.stateCityData.b)[index], index);
        activity.stateInput.setText(((String[]) activity.stateCityData.b)[index]);
    }

    @Override
    public final void refresh() {
    }

    @Override
    public final void onError(RequestError error) {
        BusinessActivity activity = this.activity;
        try {
            // The error body is parsed as JSON for its message, which is shown with the code, for
            // example "Invalid data (422)". A body that is not JSON or has no message shows
            // nothing, but the error is still logged and the loader dismissed.
            JSONObject jsonObject = new JSONObject(error.body);
            InvoiceHelper.showMessageDialog(activity.getApplicationContext(), jsonObject.getString("message") + " (" + error.code + ")");
        } catch (Exception jSONException) {
        }
        Log.e("Businessinfo.j.update.e", error.body + "/" + error.detail + "/" + error.code);
        activity.networkHelper.dismiss();
    }

    @Override
    public final void onResponse(JSONObject response) {
        Log.e("Businessinfo.j.update.r", "" + response.toString());
        BusinessActivity activity = this.activity;
        // The loader is dismissed before createBusinessDatabase runs.
        activity.networkHelper.dismiss();
        activity.createBusinessDatabase();
    }
}
