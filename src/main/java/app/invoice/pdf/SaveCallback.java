/*
 * Sends the BillPayment payment details to the server and reports the outcome back to the screen.
 * onComplete with true shows a loading indicator and enqueues an update-company request, with a
 * new SaveCallback as its receiver. The request's parameters depend on which radio buttons are
 * checked. That receiver logs the outcome and then calls saveSettings(true) after a response or
 * saveSettings(false) after an error.
 */
package app.invoice.pdf;

import android.util.Log;

import org.json.JSONObject;

import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.menu.ContentReceiver;
import app.menu.DataHelper;
import app.network.RequestError;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.BillPayment;
import app.network.RetryCallback;
import app.network.RequestBuilder2;

public final class SaveCallback implements ContentReceiver, RetryCallback {
    public final BillPayment billPayment;

    public SaveCallback(BillPayment billPayment) {
        this.billPayment = billPayment;
    }

    @Override
    public final void onResponse(JSONObject jSONObject) {
        // An exception while logging is ignored so saveSettings(true) still runs.
        try {
            Log.e("upload", "billpayment.java " + jSONObject.toString());
        } catch (Exception unused) {
        }
        this.billPayment.saveSettings(true);
    }

    @Override
    public final void onError(RequestError requestError) {
        Log.e("error", "billpayment.java " + requestError.code + "/" + requestError.body + "/" + requestError.detail);
        this.billPayment.saveSettings(false);
    }

    @Override
    public final void onComplete(boolean z) {
        // A false argument does nothing: no request is sent and no loading indicator is shown.
        if (z) {
            BillPayment billPayment = this.billPayment;
            billPayment.paymentSaver.showLoading(billPayment, InvoiceHelper.getStringRes(R.string.Updating));
            billPayment.getApplicationContext();
            AppSettings settings = App.getPrefs();
            com.bumptech.glide.f_2.H(billPayment.getApplicationContext());
            // The URL is the helper's baseUrl followed by "update-company".
            RequestBuilder2 request = com.bumptech.glide.f_2.b0(billPayment.paymentSaver.baseUrl + "update-company");
            request.setAppHeader(billPayment.getResources().getString(R.string.headapp));
            billPayment.paymentSaver.getClass();
            request.client = DataHelper.createClient();
            // Every request identifies the account by user phone, registration number and company
            // id.
            request.addParam("primary_mobile", settings.getUserPhone());
            request.addParam("registration", settings.getRegistrationNo());
            billPayment.paymentSettings.getClass();
            request.addParam("company_id", DatabaseHelper.getCompanyId());
            // Bank fields are sent only when bank details are selected, and UPI fields only when
            // UPI is selected. Within UPI, the VPA and bank-account sub-options each add their own
            // fields.
            if (billPayment.bankDetailsRadio.isChecked()) {
                request.addParam("bank_account_ifsc", billPayment.getText(billPayment.brat));
                request.addParam("bank_account_holder", billPayment.getText(billPayment.kt));
                request.addParam("bank_account_number", billPayment.getText(billPayment.acct));
            }
            if (billPayment.upiRadio.isChecked()) {
                request.addParam("merchant_name_upi", billPayment.getText(billPayment.name));
                if (billPayment.vpaRadio.isChecked()) {
                    request.addParam("vpa_upi", billPayment.getText(billPayment.vpa));
                }
                if (billPayment.bankAccountRadio.isChecked()) {
                    // The UPI account holder is always sent as an empty string.
                    request.addParam("bank_account_holder_upi", "");
                    request.addParam("account_number_upi", billPayment.getText(billPayment.acc));
                    request.addParam("bank_ifsc_upi", billPayment.getText(billPayment.ifc));
                }
            }
            request.priority = 3;
            request.build().enqueue(new SaveCallback(billPayment));
        }
    }
}
