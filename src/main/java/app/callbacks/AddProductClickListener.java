/*
 * Handles two clicks on the AddProductPro screen through an InAppUpdateController helper. Code 0
 * manages the expiry date: one outcome of a check on the expiry field opens a date picker at once,
 * the other shows a list dialog offering to remove or update the date. Any other code asks the
 * helper to confirm deleting the product named by InvoiceHelper.pendingReference. Results come
 * back through PendingRequest objects built with this listener and a code (4 for the date, 5 for
 * the delete).
 */
package app.callbacks;

import android.view.View;
import android.widget.EditText;

import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.dispatch.DataHolder;
import app.dispatch.InAppUpdateController;
import app.ui2.PendingRequest;

import com.bumptech.glide.f_2;
import com.google.android.gms.measurement.internal.a_2;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.AddProductPro;

import java.util.ArrayList;

public final class AddProductClickListener implements android.view.View.OnClickListener {

    public final int action;
    public final AddProductPro activity;
    /**
     * Shared helper that carries out the picker and delete-confirmation work for this listener.
     */
    public final InAppUpdateController helper;

    public AddProductClickListener(AddProductPro addProductPro, InAppUpdateController addProductHelper, int i) {
        this.action = i;
        this.activity = addProductPro;
        this.helper = addProductHelper;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default: {
                f_2.G(this.activity);
                boolean flag = this.activity.isAddMode;
                InAppUpdateController helper = this.helper;
                AddProductPro activity = this.activity;
                // The helper gets the add-mode flag and a PendingRequest tagged 5, which is the
                // callback handed to it for the delete outcome.
                helper.confirmDelete(InvoiceHelper.pendingReference, activity, flag, new PendingRequest(this, 5));
                return;
            }
            case 0: {
                f_2.G(this.activity);
                EditText textView = this.activity.expiryField;
                AddProductPro activity = this.activity;
                InAppUpdateController helper = this.helper;
                PendingRequest dialogClickListener = new PendingRequest(this, 4);
                // When a_2.x on the expiry field against "" is true the picker opens directly;
                // otherwise the user first chooses between the two list items below.
                if (a_2.x(textView, "")) {
                    helper.showPicker(textView, activity, dialogClickListener);
                    return;
                }
                // The list shows Remove before Update, in the order the items are added here.
                ArrayList items = new ArrayList();
                items.add(InvoiceHelper.getStringRes(R.string.Remove_Date));
                items.add(InvoiceHelper.getStringRes(R.string.Update_Date));
                DialogFactory baseActivity = new DialogFactory(activity);
                baseActivity.title = InvoiceHelper.getStringRes(R.string.Date);
                baseActivity.cancelable = true;
                baseActivity.setIconResource(R.drawable.calender);
                // DataHolder tagged 6 gets the same helper, field, PendingRequest (code 4) and
                // activity that the direct picker path uses, so a chosen item can lead back to the
                // same picker.
                DataHolder dateListener = new DataHolder(6, helper, textView, dialogClickListener, activity);
                // Every DialogFactory field is assigned before showListDialog, which is the last
                // call in this branch.
                baseActivity.items = items;
                baseActivity.onDateListener = dateListener;
                baseActivity.showListDialog();
                return;
            }
        }
    }
}
