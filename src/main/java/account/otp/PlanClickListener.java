/*
 * Handles the two buttons of the plan screen. Applying a dealer ID posts the typed code to the
 * get-users endpoint, and DealerCallback in mode 3 then fills in refSuccess, dirty and dealerCode
 * from the reply. Proceeding reads those fields together with the input box. It then either goes
 * straight to the billing form or first asks whether to continue without a verified dealer.
 */
package account.otp;

import android.content.Context;
import android.view.View;

import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.eventloop.CheckBoxSettings;
import app.menu.DataHelper;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.ProceedPlan;
import app.network.RequestBuilder2;

/**
 * Mode 0 applies the entered dealer ID; any other mode proceeds to payment.
 */
public final class PlanClickListener implements View.OnClickListener {

    public final ProceedPlan plan;
    public final int mode;

    public PlanClickListener(ProceedPlan plan, int mode) {
        this.mode = mode;
        this.plan = plan;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                // An empty input shows a prompt and clears the status text, and no request is
                // sent.
                if (CheckBoxSettings.textEquals(plan.nameInput, "")) {
                    InvoiceHelper.showMessageDialog(plan.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Dealer_ID_to_Apply));
                    plan.refSuccess.setText("");
                    plan.dirty = false;
                } else {
                    plan.progressBar.setVisibility(View.VISIBLE);
                    plan.proceedButton.setText(InvoiceHelper.getStringRes(R.string.Applying));
                    // dirty is cleared at once, and only a successful reply sets it back to true.
                    plan.dirty = false;

                    Context activity =  plan.getApplicationContext();
                    DataHelper dataHelper = new DataHelper(activity);
                    plan.refSuccess.setVisibility(View.GONE);
                    plan.getApplicationContext();
                    App.getInstance();
                    com.bumptech.glide.f_2.H(plan.getApplicationContext());
                    RequestBuilder2 builder = com.bumptech.glide.f_2.b0(dataHelper.baseUrl + "get-users");
                    builder.setAppHeader(plan.getResources().getString(R.string.headapp));
                    builder.client = DataHelper.createClient();
                    // The typed ID is sent as the registration body parameter with priority 3, and
                    // the request is queued to run asynchronously.
                    builder.bodyParams.put("registration", plan.nameInput.getText().toString());
                    builder.priority = 3;
                    builder.build().enqueue(new DealerCallback(plan, 3));
                }
                break;
            default:

             // When no dealer code is stored, the form toggles only if dirty is set and the input
             // is empty.
             if (plan.dealerCode.equalsIgnoreCase("")&&plan.dirty&&CheckBoxSettings.textEquals(plan.nameInput, "")) {
                 ProceedPlan.toggleBillingForm(plan);
             }
             // A typed but unverified ID asks for confirmation first. Yes uses DealerCallback mode
             // 1, which toggles the billing form, and No uses mode 0, which does nothing.
             if(plan.dealerCode.equalsIgnoreCase("")&&!CheckBoxSettings.textEquals(plan.nameInput, "")){

                 String m = plan.nameInput.getText().toString()+" "+InvoiceHelper.getStringRes(R.string.Dealer_ID_is_either_not_applied_or_not_found_Proceed_to_Payment);
                 DialogFactory dialog = new DialogFactory(plan);
                 dialog.message = m;
                 dialog.title = "Alert";
                 String yes = InvoiceHelper.getStringRes(R.string.YES);
                 DealerCallback positive = new DealerCallback(plan, 1);
                 dialog.positiveText = yes;
                 dialog.onAcceptListener = positive;
                 String no = InvoiceHelper.getStringRes(R.string.NO);
                 DealerCallback negative = new DealerCallback(plan, 0);
                 dialog.negativeText = no;
                 dialog.onCancelListener = negative;
                 dialog.setIconResource(R.drawable.person);
                 dialog.cancelable = true;
                 dialog.showAlertDialog();
             }



              // A verified code with a non-empty input goes straight to the billing form.
              if(!plan.dealerCode.equalsIgnoreCase("")&&!CheckBoxSettings.textEquals(plan.nameInput, "")){
                  ProceedPlan.toggleBillingForm(plan);
              }
              else if(!plan.dealerCode.equalsIgnoreCase("")&&!CheckBoxSettings.textEquals(plan.nameInput, "")){
                  ProceedPlan.toggleBillingForm(plan);
              }

         }
    }
}
