/*
 * Confirm-button listener that passes the input field's current text to the host's
 * onPositiveListener apply callback and then dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

public final class InputConfirmListener implements View.OnClickListener {
    public final DialogFactory host;
    public final EditText input;
    public final Dialog dialog;

    public InputConfirmListener(DialogFactory host, EditText input, Dialog dialog, int mode) {
        this.mode = mode;
        this.host = host;
        this.input = input;
        this.dialog = dialog;
    }

    /**
     * The mode is stored, but both branches do the same thing, so any mode value gives the same
     * result.
     */
    public final int mode;

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                // The callback runs before dismiss, so it receives the text while the dialog is
                // still open.
                this.host.onPositiveListener.apply(this.input.getText().toString());
                this.dialog.dismiss();
                break;
            default:
                this.host.onPositiveListener.apply(this.input.getText().toString());
                this.dialog.dismiss();
                break;
        }
    }
}
