/*
 * A Runnable that shows the PDF screen's share and download buttons when run. kind is stored, but
 * run does not check it, so every instance shows both buttons.
 */
package actions;

import melnoria.gstbillingapp.utility.PdfActivity;

/**
 * Runs when the PDF viewer's entry animation ends (kind 16): the share and download buttons are
 * shown over the document.
 */
public final class ViewAction implements Runnable {
    public final PdfActivity activity;
    public final int kind;

    public ViewAction(PdfActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        this.activity.shareFab.show();
        this.activity.downloadFab.show();
    }
}
