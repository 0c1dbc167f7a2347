/*
 * Receives the result of the dealer-ID lookup and of the proceed dialog for a ProceedPlan screen,
 * and writes it straight into that screen's views and its dirty and dealerCode fields. A verified
 * dealer sets dirty to true and stores the typed ID as dealerCode. Every failure path resets dirty
 * to false and dealerCode to an empty string, which PlanClickListener checks before it goes on to
 * payment.
 */
package account.otp;

import android.util.Log;
import android.view.View;

import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.network.RequestError;
import app.network.RetryCallback;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.ProceedPlan;
import org.json.JSONObject;

public final class DealerCallback implements ActionCallback, p8.b_2, RetryCallback {

    public final ProceedPlan plan;
    public final int mode;

    public DealerCallback(ProceedPlan plan, int mode) {
        this.mode = mode;
        this.plan = plan;
    }

    @Override
    public void refresh() {
        // Mode 0, used for the dialog's No button, does nothing. Every other mode, such as 1 for
        // Yes, toggles the billing form.
        switch (mode) {
            default:
                ProceedPlan.toggleBillingForm(plan);
                break;
            case 0:

                break;
        }
    }

    @Override
    public void onStop() {

        plan.billLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Log.e("ProceedPlan.j.getuser.r", "" + response.toString());
            // A status of 1 means the dealer exists, and the name is read from the user_data
            // object. Any other status, or any exception such as a missing key, ends in the same
            // failure state.
            if (response.getInt("status") == 1) {

                JSONObject jsonArray = response.getJSONObject("user_data");

                plan.refSuccess.setText("(" + "Dealer Verified : " + jsonArray.getString("name") + ")");
                plan.proceedButton.setText("Applied");
                plan.refSuccess.setVisibility(View.VISIBLE);
                plan. dirty = true;
                // The code is read from the input when the response arrives, so any text edited
                // while the request was in flight is what gets stored.
                plan.dealerCode = plan.nameInput.getText().toString();

            } else {
                plan.refSuccess.setText("(" + InvoiceHelper.getStringRes(R.string.Error_in_Dealer_ID) + ")");
                plan.refSuccess.setVisibility(View.VISIBLE);
                plan.proceedButton.setText(InvoiceHelper.getStringRes(R.string.APPLY));
                plan.dirty = false;
                plan.dealerCode = "";
            }

        } catch (Exception e) {
            plan.refSuccess.setText("(" + InvoiceHelper.getStringRes(R.string.Error_in_Dealer_ID) + ")");
            plan.refSuccess.setVisibility(View.VISIBLE);
            plan.proceedButton.setText(InvoiceHelper.getStringRes(R.string.APPLY));
            plan. dirty = false;
            plan. dealerCode = "";
        }
        // The progress bar is hidden on every response path, success or failure.
        plan. progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onError(RequestError error) {
        plan. refSuccess.setText("(" + InvoiceHelper.getStringRes(R.string.Dealer_not_Found) + ")");
        plan. progressBar.setVisibility(View.GONE);
        plan.  refSuccess.setVisibility(View.VISIBLE);
        plan.dirty = false;
        plan.     proceedButton.setText(InvoiceHelper.getStringRes(R.string.APPLY));
        plan.     dealerCode = "";

    }


}
