/*
 * Handles clicks on two product-screen date fields and picks its path from the field number fixed
 * at construction. Field 0 hands the whole click to an AddProductClickListener. Any other number
 * wraps such a listener in a PendingRequest and opens the picker on the stock date field.
 */
package app.productviews;

import android.view.View;

import app.callbacks.AddProductClickListener;
import app.dispatch.InAppUpdateController;
import app.ui2.PendingRequest;

import melnoria.gstbillingapp.products.AddProductPro;

/**
 * Date fields of the product screen: field 0 is the expiry date (with its remove-or-update choice
 * when set), field 1 the opening stock date, which always opens the date and time picker.
 */
public final class FieldClickListener implements View.OnClickListener {
    public final AddProductPro activity;
    public final InAppUpdateController pickers;
    public final int field;

    public FieldClickListener(AddProductPro activity, InAppUpdateController pickers, int field) {
        this.activity = activity;
        this.pickers = pickers;
        this.field = field;
    }

    @Override
    public void onClick(View view) {
        if (field == 0) {
            // Delegates the whole click, including the remove-or-update choice, then returns so
            // the picker below is not also opened.
            new AddProductClickListener(activity, pickers, 0).onClick(view);
            return;
        }
        com.bumptech.glide.f_2.G(activity);
        // Any kind but 4 hands the picked time to the product's start (stock) time.
        PendingRequest listener = new PendingRequest(new AddProductClickListener(activity, pickers, field), 3);
        // Anchored to the stock date field for every nonzero field number.
        pickers.showPicker(activity.stockDateField, activity, listener);
    }
}
