/*
 * Text watcher that asks the activity to redraw its displayed fields after every change to the
 * watched field. The earlier callbacks do nothing.
 */
package app.watchers;

import android.text.Editable;
import android.text.TextWatcher;

import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;

/**
 * Watches a field of the business details: every edit refreshes the business card preview, so
 * it always shows what is typed. kind tags the caller.
 */
public final class FieldTextWatcher implements TextWatcher {
    public final BusinessActivity activity;

    public FieldTextWatcher(BusinessActivity activity, int kind) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Runs after the edit has been applied, so the refresh reads the field's new text.
        activity.updateDisplayedFields();
    }
}
