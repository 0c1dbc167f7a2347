package app.ui.listeners;

import android.view.View;

import melnoria.gstbillingapp.utility.PdfActivity;

import java.io.File;

/**
 * PDF preview actions: kind 0 hands the file to {@link PdfActivity#shareFile}, any other kind to the
 * activity's share helper.
 */
public final class PdfClickListener implements View.OnClickListener {

    public final PdfActivity activity;

    public final int kind;

    public PdfClickListener(PdfActivity activity, int kind) {
        super();
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                // The file comes from fileUri's path; a URI with no path makes new File throw.
                PdfActivity.shareFile(activity, new File(activity.fileUri.getPath()));
                return;
            default:
                activity.shareHelper.shareViaWhatsapp(new File(activity.fileUri.getPath()));
        }
    }
}
