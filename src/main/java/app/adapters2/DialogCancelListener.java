/*
 * Serves two dialog APIs. As an ActionCallback it leaves closing the dialog to its caller, and as
 * a button listener it closes the dialog itself.
 */
package app.adapters2;

import android.content.DialogInterface;

import app.dialog.ActionCallback;

/**
 * The Cancel button of a dialog: it does no work of its own and only lets the dialog close. As a
 * DialogFactory callback its refresh does nothing (the factory dismisses the dialog after it); as
 * an AlertDialog button it dismisses the dialog.
 */
public final class DialogCancelListener implements ActionCallback, DialogInterface.OnClickListener {
    /** The screen that opened the dialog, if given. */
    public final Object owner;
    public final int mode;

    public DialogCancelListener() {
        // The no-argument form has no owner and uses mode 0.
        this(null, 0);
    }

    public DialogCancelListener(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void refresh() {
        // Cancelling changes nothing.
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
