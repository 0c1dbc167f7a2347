/*
 * Closes a dialog when a view is clicked. Depending on the action code fixed at construction, it
 * first calls refresh on the owning DialogFactory's onCancelListener or onAcceptListener. In every
 * branch the listener call comes before dismiss, so the listener runs while the dialog is still
 * showing.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

@SuppressWarnings({"unused","FieldCanBeLocal"})
public final class DialogDismissListener implements View.OnClickListener {
    // Set once in the constructor; it selects whether onCancelListener, onAcceptListener or
    // neither is called before dismissing.
    public final int action;
    public final DialogFactory owner;
    public final Dialog dialog;

    // The same DialogFactory and dialog can be shared by several instances that differ only in
    // action, one per button.
    public DialogDismissListener(DialogFactory dialogFactory, Dialog dialog, int i) {
        this.action=i;
        this.owner=dialogFactory;
        this.dialog=dialog;
    }

    @Override
    public void onClick(View view) {
        // Actions 0, 3, 9, 16, 20, 23 and 26 call the cancel listener. Actions 2, 5, 6, 11, 13 and
        // 19 call the accept listener. All others, including unknown values, only dismiss. The
        // owner must have a listener set for any action that calls one.
        switch (action) {
            case 0:
                // If refresh throws, dismiss is skipped and the dialog stays open.
                owner.onCancelListener.refresh();
                dialog.dismiss();
                return;
            // Branches that only dismiss never read owner, so they work even when the factory's
            // listeners are null.
            case 1:
                dialog.dismiss();
                return;
            case 2:
                // Accept actions notify onAcceptListener first; a null listener here throws before
                // the dialog closes.
                owner.onAcceptListener.refresh();
                dialog.dismiss();
                return;
            case 3:
                owner.onCancelListener.refresh();
                dialog.dismiss();
                return;
            case 4:
                dialog.dismiss();
                return;
            case 5:
                owner.onAcceptListener.refresh();
                dialog.dismiss();
                return;
            case 6:
                owner.onAcceptListener.refresh();
                dialog.dismiss();
                return;
            case 7:
                dialog.dismiss();
                return;
            case 8:
                dialog.dismiss();
                return;
            case 9:
                owner.onCancelListener.refresh();
                dialog.dismiss();
                return;
            case 10:
                dialog.dismiss();
                return;
            case 11:
                owner.onAcceptListener.refresh();
                dialog.dismiss();
                return;
            case 12:
                dialog.dismiss();
                return;
            case 13:
                owner.onAcceptListener.refresh();
                dialog.dismiss();
                return;
            case 14:
                dialog.dismiss();
                return;
            case 15:
                dialog.dismiss();
                return;
            case 16:
                owner.onCancelListener.refresh();
                dialog.dismiss();
                return;
            case 17:
                dialog.dismiss();
                return;
            case 18:
                dialog.dismiss();
                return;
            case 19:
                owner.onAcceptListener.refresh();
                dialog.dismiss();
                return;
            case 20:
                owner.onCancelListener.refresh();
                dialog.dismiss();
                return;
            case 21:
                dialog.dismiss();
                return;
            case 22:
                dialog.dismiss();
                return;
            case 23:
                owner.onCancelListener.refresh();
                dialog.dismiss();
                return;
            case 24:
                dialog.dismiss();
                return;
            case 25:
                dialog.dismiss();
                return;
            case 26:
                owner.onCancelListener.refresh();
                dialog.dismiss();
                return;
            case 27:
                dialog.dismiss();
                return;
            case 28:
                dialog.dismiss();
                return;
            // Negative codes and codes above 28 land here.
            default:
                dialog.dismiss();
                return;
        }
    }
}
