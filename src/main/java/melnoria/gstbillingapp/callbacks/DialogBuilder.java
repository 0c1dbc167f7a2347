/*
 * An AlertDialog.Builder with no changes; it uses the context's default alert dialog theme.
 */
package melnoria.gstbillingapp.callbacks;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Builder of the SQLite manager's alert dialogs (title, message, a custom view and two buttons).
 */
public class DialogBuilder extends AlertDialog.Builder {

    public DialogBuilder(Context context) {
        super(context);
    }
}
