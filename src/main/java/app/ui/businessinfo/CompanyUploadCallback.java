/*
 * Sends the business form to the server as a create or an update call and applies the reply.
 * onComplete receives a flag saying whether the server is up. It shows a loader, builds a request
 * holding the phone, registration, company id and form fields, and enqueues it with a new instance
 * of this class as the callback. On a status 1 reply, a new company's returned company_id is
 * stored and saveBusinessData(isNew, true) runs. Any other reply, or a failed request, goes
 * through onError. For a new company, onError deletes the local database file and three external
 * data locations, and it always ends with saveBusinessData(isNew, false).
 */
package app.ui.businessinfo;

import android.util.Log;

import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.math.ReportMenuAdapter;
import app.menu.ContentReceiver;
import app.menu.DataHelper;

import com.bumptech.glide.AppUtils;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;

import java.io.File;

import org.json.JSONObject;

import app.network.RequestBuilder2;
import app.network.RequestError;
import app.network.RetryCallback;

public final class CompanyUploadCallback implements RetryCallback, ContentReceiver {
    public final BusinessActivity activity;
    public final boolean isNew;
    public final String sqliteName;

    public CompanyUploadCallback(BusinessActivity activity, boolean isNew, String sqliteName) {
        this.activity = activity;
        this.isNew = isNew;
        this.sqliteName = sqliteName;
    }

    @Override
    public final void onComplete(boolean isUp) {
        // A false flag shows the Server_Down alert and sends nothing. No loader has been shown at
        // that point.
        if (!isUp) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Server_Down));
            return;
        }
        BusinessActivity activity = this.activity;
        boolean isNew = this.isNew;
        String uploadPath;
        // isNew picks both the loader text and the path appended to networkHelper.baseUrl, either
        // "create-company" or "update-company".
        if (isNew) {
            activity.networkHelper.showLoading(activity, InvoiceHelper.getStringRes(R.string.Adding));
            uploadPath = "create-company";
        } else {
            activity.networkHelper.showLoading(activity, InvoiceHelper.getStringRes(R.string.Updating));
            uploadPath = "update-company";
        }
        activity.getApplicationContext();
        AppSettings prefs = App.getPrefs();
        com.bumptech.glide.f_2.H(activity.getApplicationContext());
        RequestBuilder2 request = com.bumptech.glide.f_2.b0(activity.networkHelper.baseUrl + uploadPath);
        request.setAppHeader(activity.getResources().getString(R.string.headapp));
        activity.networkHelper.getClass();
        request.client = DataHelper.createClient();
        // primary_mobile is read from sessionManager, while registration comes from the
        // preferences returned by App.getPrefs().
        request.bodyParams.put("primary_mobile", activity.sessionManager.getUserPhone());
        request.bodyParams.put("registration", prefs.getRegistrationNo());
        // A new company sends an empty company_id. The id the server returns is stored in
        // onResponse.
        String company_id = "";
        if (!isNew) {
            activity.databaseHelper.getClass();
            company_id = DatabaseHelper.getCompanyId();
        }
        request.bodyParams.put("company_id", company_id);
        request.bodyParams.put("address", BusinessActivity.textOf(activity.addressInput));
        request.bodyParams.put("city", activity.cityInput.getText().toString());
        request.bodyParams.put("state", activity.stateInput.getText().toString());
        request.bodyParams.put("country", "India");
        request.bodyParams.put("pin_code", BusinessActivity.textOf(activity.pinCodeInput));
        request.bodyParams.put("gstin", BusinessActivity.textOf(activity.gstinInput));
        request.bodyParams.put("business_name", BusinessActivity.textOf(activity.firmNameInput));
        // The switch is sent as "1" when checked and "0" otherwise, the same encoding
        // BusinessInitTask reads back from bill_type.
        request.bodyParams.put("bill_type", "" + (activity.billTypeSwitch.isChecked() ? 1 : 0));
        request.bodyParams.put("phone", "" + BusinessActivity.textOf(activity.phoneInput));
        request.bodyParams.put("email", "" + BusinessActivity.textOf(activity.emailInput));
        request.bodyParams.put("user_name", BusinessActivity.textOf(activity.userNameInput));
        request.bodyParams.put("tagline", BusinessActivity.textOf(activity.taglineInput));
        request.bodyParams.put("website", BusinessActivity.textOf(activity.websiteInput));
        // sqlite_name is the database file name this instance was built with, and onError deletes
        // the file of that same name.
        request.bodyParams.put("sqlite_name", this.sqliteName);
        request.priority = 3;
        // A fresh callback with the same isNew and sqliteName receives the reply, so onResponse and
        // onError act on this company's files.
        request.build().enqueue(new CompanyUploadCallback(activity, isNew, this.sqliteName));
    }

    @Override
    public final void onError(RequestError error) {
        Log.e("error", error.body + "/" + error.detail + "/" + error.code);
        boolean isNew = this.isNew;
        BusinessActivity activity = this.activity;
        if (isNew) {
            // roll back the local files created for the new company
            File file = new File(AppUtils.getDatabasesPath() + "/" + this.sqliteName);
            if (file.exists()) {
                file.delete();
            }
            // The data, paththumb and pathimage locations are each built from the external files
            // path and the current getDbFileSuffix(), and are removed with deleteQuietly.
            ReportMenuAdapter.deleteQuietly(new File(AppUtils.getExternalFilesPath() + activity.getString(R.string.data) + InvoiceHelper.getDbFileSuffix()));
            ReportMenuAdapter.deleteQuietly(new File(AppUtils.getExternalFilesPath() + activity.getResources().getString(R.string.paththumb) + InvoiceHelper.getDbFileSuffix()));
            ReportMenuAdapter.deleteQuietly(new File(AppUtils.getExternalFilesPath() + activity.getString(R.string.pathimage) + InvoiceHelper.getDbFileSuffix()));
        }
        // saveBusinessData runs after every failure, with false as its second argument, once any
        // rollback is done.
        activity.saveBusinessData(isNew, false);
    }

    @Override
    public final void onResponse(JSONObject response) {
        BusinessActivity activity = this.activity;
        boolean isNew = this.isNew;
        boolean accepted = false;
        try {
            Log.e("uploadcompany", "" + response.toString());
            // Only status 1 counts as accepted. A missing status, or a missing company_id for a
            // new company, throws JSONException and leaves accepted false, so no id is stored.
            int status = response.getInt("status");
            if (status == 1) {
                if (isNew) {
                    DatabaseHelper databaseHelper = activity.databaseHelper;
                    int companyId = response.getInt("company_id");
                    databaseHelper.getClass();
                    DatabaseHelper.setCompanyId(companyId);
                }
                accepted = true;
            }
        } catch (Exception jSONException) {
        }
        if (!accepted) {
            // A refusal is handled as a failed request: a new company's local files are rolled back.
            onError(new RequestError(200, response.toString(), RequestError.SERVER_ERROR, null));
            return;
        }
        // This is reached only for an accepted reply, so for a new company the returned id has
        // already been stored.
        activity.saveBusinessData(isNew, true);
    }
}
