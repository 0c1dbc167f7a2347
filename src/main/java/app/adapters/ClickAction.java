/*
 * Dispatches a view click on a fixed integer action code, casting the stored target to the type
 * that code expects and running one screen-specific reaction. The reactions include alerts,
 * toggling a checkbox, clearing a country search box, opening the country dialog, resending a
 * Firebase phone OTP, and showing admin-password or category-icon dialogs. Others close a dialog,
 * start the backup, console-search or add-item screens, or complete an in-app update. Target and
 * code are fixed at construction, so a target of the wrong type for its code raises
 * ClassCastException only when the view is tapped. Codes 0 to 16 have their own branches, and
 * every other code falls to the update-completion default.
 */
package app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.view.View;

import com.github.lguipeng.library.animcheckbox.AnimCheckBox;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthOptions;
import com.google.firebase.auth.PhoneAuthProvider;
import com.hbb20.CcpBridge;
import com.hbb20.CountryCodePicker;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.EnterPhone;
import melnoria.gstbillingapp.account.OtpFire;
import melnoria.gstbillingapp.account.Pin;
import melnoria.gstbillingapp.ledger.AddExpPro;
import melnoria.gstbillingapp.ledger.DueTxn;
import melnoria.gstbillingapp.products.AddProductPro;
import melnoria.gstbillingapp.products.ManageCategory;
import melnoria.gstbillingapp.settings.Backuper;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.settings.QConsoleSearch;

import alert.TouchMessages;
import app.config.InvoiceHelper;
import app.dispatch.InAppUpdateController;
import app.callbacks.CategoryIconListener;
import app.dialog.DialogFactory;
import app.ui.businessinfo.BusinessClickListener;
import app.itemsuggest.ItemSuggestAdapter;
import app.math.ControlSection;
import app.billing.ConsoleEntry;
import account.otp.OtpVerificationCallbacks;
import account.otp.PinDialogListener;
import countries.CountryPickerHolder;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class ClickAction implements View.OnClickListener {
    /**
     * Receives whatever object the chosen branch casts to: an activity, dialog, checkbox, picker,
     * holder or adapter, depending on the action code.
     */
    public final Object target;
    /**
     * Selects the branch in onClick; any value outside 0 to 16 reaches the default branch.
     */
    public final int action;

    public ClickAction(Object target, int action) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // TransactionAdapter installs code 0 on the amount fields of rows whose term is
                // not enabled, so tapping such a field shows this alert instead of editing it.
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Select_Transaction_First));
                break;
            case 1:
                break;
            case 2:
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Business_not_found_on_Storage));
                break;
            case 3:
                // Up to three views each carry an optional template message; the tapped view is
                // matched by identity against them.
                TouchMessages tm = (TouchMessages) target;
                Message message = null;
                // Message.obtain copies the template, so the stored message stays intact and the
                // same view can send it again on a later tap.
                if (tm.firstMessage != null && v == tm.firstView)
                    message = Message.obtain(tm.firstMessage);
                else if (tm.secondMessage != null && v == tm.secondView) message =
                        Message.obtain(tm.secondMessage);
                else if (tm.thirdMessage != null && v == tm.thirdView)
                    message = Message.obtain(tm.thirdMessage);
                if (message != null) message.sendToTarget();
                // Sent on every tap with code 1 and the payload, even when no per-view message
                // matched or its template was null.
                tm.handler.obtainMessage(1, tm.payload).sendToTarget();
                break;
            case 4:
                AnimCheckBox checkBox = (AnimCheckBox) target;
                // Inverts the current checked state, so a second tap restores the first state.
                checkBox.setChecked(!checkBox.isChecked());
                break;
            case 5:
                CountryPickerHolder h = (CountryPickerHolder) target;
                // Clears the country search text held by the picker holder.
                h.searchInput.setText("");
                break;
            case 6:
                CountryCodePicker countryCodePicker = (CountryCodePicker) target;
                // Nothing happens unless the picker is clickable. The initial-scroll setting then
                // decides whether the selected name code or null is passed to the dialog.
                if (CcpBridge.isCcpClickable(countryCodePicker))
                    if (countryCodePicker.isDialogInitialScrollToSelectionEnabled())
                        countryCodePicker.launchCountrySelectionDialog(countryCodePicker.getSelectedCountryNameCode());
                    else countryCodePicker.launchCountrySelectionDialog(null);
                break;
            case 7:
                ((EnterPhone) target).sendotp(null);
                break;
            case 8:
                OtpFire otpPro = (OtpFire) target;

                // When the API client reports offline, the OTP screen closes instead of requesting
                // a code.
                boolean dateres = otpPro.apiClient.isOffline();
                // Offline, the screen closes without requesting a new OTP.
                if (dateres)
                    otpPro.finish();
                else {
                    // The loading indicator is shown before the request so it covers the
                    // asynchronous verification.
                    otpPro.apiClient.showLoading(otpPro, InvoiceHelper.getStringRes(R.string.Requesting_OTP));
                    // Any current Firebase user is signed out before verification starts again.
                    FirebaseAuth.getInstance().signOut();
                    OtpVerificationCallbacks mCallBack = otpPro.callbacks;
                    // The number sent is the stored country code followed directly by the saved
                    // phone, with a 60 second timeout; the earlier resend token makes Firebase
                    // treat this as a resend, and results reach the screen's own callbacks.
                    PhoneAuthOptions options =
                            PhoneAuthOptions.newBuilder(FirebaseAuth.getInstance())
                                    .setActivity(otpPro)
                                    .setPhoneNumber(otpPro.countryCode + otpPro.sessionPrefs.getUserPhone())
                                    .setTimeout(60L, TimeUnit.SECONDS)
                                    .setCallbacks(mCallBack)
                                    .setForceResendingToken(otpPro.resendToken)
                                    .build();

                    // Returns at once; the outcome arrives later through the callbacks given in
                    // the options.
                    PhoneAuthProvider.verifyPhoneNumber(options);
                }

                break;
            case 9:
                Pin pin = (Pin) target;
                // Builds a cancelable text-entry dialog for the admin password; pressing OK hands
                // the input to a PinDialogListener bound to the same Pin screen.
                final DialogFactory editdialog = new DialogFactory(pin);
                editdialog.title = InvoiceHelper.getStringRes(R.string.Enter_Admin_Password);
                editdialog.hint = "";
                editdialog.message = "";
                editdialog.inputType = 532481;
                editdialog.cancelable = true;
                editdialog.setIconResource(R.drawable.setting);
                final PinDialogListener listener = new PinDialogListener(pin);
                editdialog.positiveText = InvoiceHelper.getStringRes(R.string.OK);
                editdialog.onPositiveListener = listener;
                editdialog.showEditDialog();
                break;
            case 10:
                DueTxn dueTxn = (DueTxn) target;
                // Calls the screen's party filter with a null argument.
                dueTxn.filterparty(null);
                break;
            case 11:
                ManageCategory manageCategory = (ManageCategory) target;
                // With no category image chosen yet, the image-source picker opens directly;
                // otherwise a list lets the user remove or replace the current image.
                if (manageCategory.selectedBitmap == null)
                    manageCategory.showImageSourceDialog();
                else {
                    ArrayList<String> iconlist = new ArrayList<>();
                    // Remove is added first and Update second, fixing their indexes in the list
                    // handled by CategoryIconListener.
                    iconlist.add(InvoiceHelper.getStringRes(R.string.Remove));
                    iconlist.add(InvoiceHelper.getStringRes(R.string.Update));
                    final DialogFactory editdialog1 = new DialogFactory(manageCategory);
                    editdialog1.title = InvoiceHelper.getStringRes(R.string.Select_Option);
                    editdialog1.cancelable = true;
                    final CategoryIconListener listener1 =
                            new CategoryIconListener(manageCategory, 0);
                    editdialog1.items = iconlist;
                    editdialog1.onDateListener = listener1;
                    editdialog1.showListDialog();
                }
                break;
            case 12:
                ((Dialog) target).cancel();
                break;
            case 13:
                Activity activity = (Activity) target;
                // Opens the backup screen from whichever activity is the target.
                Intent intent = new Intent(activity, Backuper.class);
                activity.startActivity(intent);
                break;
            case 14:
                QConsole qConsole = (QConsole) target;
                // Flattens every console section into ConsoleEntry objects for the search screen,
                // each keeping its section index and label index.
                Intent intent1 = new Intent(qConsole.getApplicationContext(), QConsoleSearch.class);
                ArrayList<ControlSection> sections = qConsole.sectionAdapter.menuGroups;
                ArrayList<ConsoleEntry> entries = new ArrayList<>();
                // Positions advance by two at the start of each section and by one per label. For
                // example, a first section with two labels gives 2 and 3, and the next section's
                // first label gets 6.
                int posi = -1;
                for (int c = 0; c < sections.size(); c++) {
                    posi = posi + 2;
                    for (int i = 0; i < sections.get(c).labels.size(); i++) {
                        posi++;
                        // labels, descriptions and icons are parallel lists. descriptions and icons
                        // need at least as many entries as labels, and their items must be
                        // String, String and Integer.
                        entries.add(new ConsoleEntry((String) sections.get(c).labels.get(i),
                                (String) sections.get(c).descriptions.get(i),
                                (Integer) sections.get(c).icons.get(i), posi, c, i));
                    }
                }
                // The whole list travels to the search screen under the "list" extra.
                intent1.putExtra("list", entries);
                qConsole.startActivity(intent1);
                break;
            case 15:
                BusinessClickListener businessClickListener = (BusinessClickListener) target;
                // Switches the business share icon image and sets its view tag to 0.
                businessClickListener.activity.shareIcon.setImageResource(R.drawable.vcard_select);
                businessClickListener.activity.shareIcon.setTag(0);
                break;
            case 16:
                ItemSuggestAdapter itemSuggestAdapter = (ItemSuggestAdapter) target;
                Intent i = null;
                // The typed suggestion text is stored in the static InvoiceHelper.pendingTitle
                // before the add screen opens.
                InvoiceHelper.pendingTitle = itemSuggestAdapter.autoComplete.getText().toString();
                // Category 0 opens the product screen with no category (-1); 1 and 2 open the
                // expense/income screen with isExp true or false.
                if (itemSuggestAdapter.category == 0) {
                    i = new Intent(itemSuggestAdapter.context, AddProductPro.class);
                    i.putExtra("act_header", InvoiceHelper.getStringRes(R.string.Item));
                    i.putExtra("categoryid", -1);
                }
                if (itemSuggestAdapter.category == 1) {
                    i = new Intent(itemSuggestAdapter.context, AddExpPro.class);
                    i.putExtra("isExp", true);
                    i.putExtra("act_header", InvoiceHelper.getStringRes(R.string.Expense));
                }
                if (itemSuggestAdapter.category == 2) {
                    i = new Intent(itemSuggestAdapter.context, AddExpPro.class);
                    i.putExtra("isExp", false);
                    i.putExtra("act_header", InvoiceHelper.getStringRes(R.string.Income));
                }
                // Extras shared by all three categories mark the entry as new and its purpose as
                // adding to the cart.
                i.putExtra("isOld", false);
                i.putExtra("act_type", "ADDTOCART");
                itemSuggestAdapter.context.startActivity(i);
                break;
            // Any unlisted code treats the target as an InAppUpdateController and asks its
            // AppUpdateManager to complete the update.
            default:
                ((AppUpdateManager) ((InAppUpdateController) target).updateManager).completeUpdate();
        }
    }
}
