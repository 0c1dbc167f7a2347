/*
 * Click listener that closes a dialog for one of many numbered uses, with mode deciding whether a
 * refresh callback on the DialogFactory host runs before the dialog is dismissed. Every path ends
 * in dismiss, and no path calls both callbacks. The refresh call always comes first, so the dialog
 * is still showing while it runs.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

public final class DialogCloseListener implements View.OnClickListener {
    public final DialogFactory host;
    public final Dialog dialog;
    /**
     * Values above 22, or below 0, fall to the default branch and behave exactly like mode 0.
     */
    public final int mode;

    /**
     * The host needs onCancelListener set for the refreshing modes and onAcceptListener set for
     * mode 22; a null callback there throws before dismiss is reached.
     */
    public DialogCloseListener(DialogFactory host, Dialog dialog, int mode) {
        this.mode = mode;
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // Modes 0, 3, 4, 7, 10, 13, 16, 20 and any unlisted value call onCancelListener.refresh
        // first. Mode 22 calls onAcceptListener.refresh instead. All other modes only dismiss.
        switch (this.mode) {
            // Because refresh runs first, a refresh that throws leaves the dialog open.
            case 0:
                this.host.onCancelListener.refresh();
                this.dialog.dismiss();
                break;
            case 1:
                this.dialog.dismiss();
                break;
            case 2:
                this.dialog.dismiss();
                break;
            case 3:
                this.host.onCancelListener.refresh();
                this.dialog.dismiss();
                break;
            case 4:
                this.host.onCancelListener.refresh();
                this.dialog.dismiss();
                break;
            case 5:
                this.dialog.dismiss();
                break;
            case 6:
                this.dialog.dismiss();
                break;
            case 7:
                this.host.onCancelListener.refresh();
                this.dialog.dismiss();
                break;
            case 8:
                this.dialog.dismiss();
                break;
            case 9:
                this.dialog.dismiss();
                break;
            case 10:
                this.host.onCancelListener.refresh();
                this.dialog.dismiss();
                break;
            case 11:
                this.dialog.dismiss();
                break;
            case 12:
                this.dialog.dismiss();
                break;
            case 13:
                this.host.onCancelListener.refresh();
                this.dialog.dismiss();
                break;
            case 14:
                this.dialog.dismiss();
                break;
            case 15:
                this.dialog.dismiss();
                break;
            case 16:
                this.host.onCancelListener.refresh();
                this.dialog.dismiss();
                break;
            case 17:
                this.dialog.dismiss();
                break;
            case 18:
                this.dialog.dismiss();
                break;
            case 19:
                this.dialog.dismiss();
                break;
            case 20:
                this.host.onCancelListener.refresh();
                this.dialog.dismiss();
                break;
            case 21:
                this.dialog.dismiss();
                break;
            case 22:
                // Mode 22 is the only path that uses onAcceptListener.
                this.host.onAcceptListener.refresh();
                this.dialog.dismiss();
                break;
            default:
                this.host.onCancelListener.refresh();
                this.dialog.dismiss();
                break;
        }
    }
}
