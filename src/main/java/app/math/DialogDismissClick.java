/*
 * Click listener that cancels the dialog it was built with when its view is tapped. Mode 0, mode 1
 * and every other mode value all take the same cancel call, so the mode does not change the
 * outcome.
 */
package app.math;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissClick implements View.OnClickListener {
    public final int mode;
    public final Dialog dialog;

    public DialogDismissClick(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                dialog.cancel();
                break;
            case 1:
                dialog.cancel();
                break;
            default:
                dialog.cancel();
                break;
        }
    }
}
