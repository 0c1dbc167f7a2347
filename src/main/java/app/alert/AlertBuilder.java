/*
 * Adds no behaviour of its own; every setting and show call belongs to AlertDialog.Builder.
 */
package app.alert;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/** Builder of the app's plain alert dialogs (title, list of choices), themed like the app. */
public final class AlertBuilder extends AlertDialog.Builder {
    public AlertBuilder(Context context) {
        super(context);
    }
}
