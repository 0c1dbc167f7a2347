/*
 * Closes a report options popup when its cancel view is tapped. kind is stored with the popup.
 */
package app.math;

import android.app.Dialog;
import android.view.View;

/** Cancel of a report options popup: closes the popup. */
public final class ScrollListener implements View.OnClickListener {
    public final Dialog popup;
    public final int kind;

    public ScrollListener(Dialog popup, int kind) {
        this.popup = popup;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Dismisses only the popup; no choice is saved.
        popup.dismiss();
    }
}
