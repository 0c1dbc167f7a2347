/*
 * Ends a pending business delete on the ItemAdapter whether the request succeeds or fails: both
 * paths log and then call ItemAdapter.finishDelete, while refresh does nothing. MenuClickListener
 * sets it as the delete dialog's cancel listener.
 */
package app.math;

import android.util.Log;

import app.adapters2.ItemAdapter;
import app.dialog.ActionCallback;
import app.network.RequestError;
import app.network.RetryCallback;
import org.json.JSONObject;

public final class CompanyUploadCallback implements ActionCallback, RetryCallback {
    public final ItemAdapter owner;

    public CompanyUploadCallback(ItemAdapter companyAdapter) {
        this.owner = companyAdapter;
    }

    @Override
    public final void onResponse(JSONObject response) {
        try {
            // Any exception while logging is swallowed, so finishDelete still runs.
            Log.e("uploadcompany", "" + response.toString());
        } catch (Exception e) {
        }
        ItemAdapter.finishDelete(this.owner);
    }

    @Override
    public final void onError(RequestError volleyError) {
        Log.e("error", volleyError.code + "/" + volleyError.body + "/" + volleyError.detail);
        ItemAdapter.finishDelete(this.owner);
    }

    @Override
    public final void refresh() {
    }
}
