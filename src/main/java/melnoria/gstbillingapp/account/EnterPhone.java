/*
 * Screen where the user enters a mobile number before the OTP step. On creation it attaches a
 * PhoneHintRequester, whose picked number comes back through onActivityResult and fills the input.
 * sendotp checks the input and, when online, posts the number to the server's "get-users"
 * endpoint. The response is handled by EnterPhoneResultHandler, set as apiClient's phoneListener.
 * apiClient is created only inside sendotp, so it is null until the user first submits a number.
 */
package melnoria.gstbillingapp.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import app.adapters.ClickAction;

import com.bumptech.glide.f_2;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.hbb20.CountryCodePicker;

import app.math.ReportMenuAdapter;

import app.config.AppSettings;
import app.config.InvoiceHelper;

import helpers.ApiResponseListener;
import app.menu.DataHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;

import libraries.helpvideos.HelpDashboard;

import app.network.RequestBuilder2;

import account.otp.EnterPhoneResultHandler;

import app.billing.PhoneHintRequester;

import base.SecureActivity;

public class EnterPhone extends SecureActivity{


    public CountryCodePicker countryPicker;
    public DataHelper apiClient;
    public AppSettings sessionPrefs;
    public PhoneHintRequester credentialHelper;
    public EditText phoneInput;



    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_phone);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.g6));
        C().g();
        countryPicker = findViewById(R.id.ccp);
        phoneInput = findViewById(R.id.message);
        ExtendedFloatingActionButton fab = findViewById(R.id.extended_fab);
        fab.setOnClickListener(new ClickAction(this,7));
        try {
            credentialHelper = new PhoneHintRequester(this, new EnterPhoneResultHandler(EnterPhone.this));
        }catch (Exception e){

        }
        getApplicationContext();
        sessionPrefs = App.getPrefs();

    }

    public void dev(View view){
        Intent intent = new Intent(getApplicationContext(), HelpDashboard.class);
        startActivity(intent);
    }

    public void sendotp(View v){
        if (com.google.android.gms.measurement.internal.a_2.x(phoneInput,"")) {
            InvoiceHelper.showFancyToast(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Phone_Number));
        }else {
            // Exactly ten characters are accepted, with no country code; "+919876543210" (13
            // characters) is rejected with the incorrect-number toast.
            if (phoneInput.getText().toString().length()==10) {
                apiClient = new DataHelper(getApplicationContext());
                // When offline, nothing happens: no request is sent and no message is shown.
                if (!apiClient.isOffline()) {
                    findViewById(R.id.pg).setVisibility(View.VISIBLE);
                    String phone = phoneInput.getText().toString();
                    Context applicationContext = getApplicationContext();
                    // The listener is attached before the request is enqueued, so it is in place
                    // when the response arrives.
                    apiClient.phoneListener = new EnterPhoneResultHandler(EnterPhone.this);
                    f_2.H(applicationContext);
                    RequestBuilder2 request = f_2.b0(apiClient.baseUrl + "get-users");
                    request.setAppHeader(applicationContext.getResources().getString(R.string.headapp));
                    request.client = DataHelper.createClient();
                    request.bodyParams.put("primary_mobile", phone);
                    request.priority = 3;
                    request.build().enqueue(new ApiResponseListener(apiClient, 1));

                }
            }else {
                InvoiceHelper.showFancyToast(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Incorrect_Phone_Number));
            }
        }

    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhoneHintRequester helper = this.credentialHelper;
        // Acts only on request code 1008 with RESULT_OK (-1); a cancelled picker leaves the input
        // unchanged.
        if (requestCode == 1008 && resultCode == -1) {
            Credential credential = (Credential) data.getParcelableExtra("com.google.android.gms.credentials.Credential");
            String id = credential.getId();
            boolean fetchName = helper.resultPending;
            // Strip the country code prefix from the hinted number
            if (!fetchName && id.length() > 10) {
                // Example: "+919876543210" has length 13, and substring(3) gives "9876543210",
                // which passes the ten-character check in sendotp.
                id = id.substring(3);
            }
            if (fetchName) {
                credential.getName();
                throw null;
            }
            // Reaches this same screen's input through the helper's callback.
            helper.callback.activity.phoneInput.setText(id);
        }
    }

    public void terms(View view){
        ReportMenuAdapter.openTermsOfUse(getApplicationContext());
    }

}
