/*
 * Click handler for the thermal print preview; its fixed kind picks between opening print settings
 * and two ways of sharing the previewed file.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import melnoria.gstbillingapp.settings.PrintSettings;
import melnoria.gstbillingapp.utility.PdfActivity;
import melnoria.gstbillingapp.utility.ThermalPreview;

import java.io.File;

/**
 * Thermal preview: open {@link PrintSettings} (kind 0), pass the file to the share helper (kind 1),
 * or to {@link PdfActivity#shareFile} (any other kind).
 */
public final class ThermalClickListener implements View.OnClickListener {

    public final ThermalPreview thermalPreview;

    public final int kind;

    public ThermalClickListener(ThermalPreview thermalPreview, int kind) {
        super();
        this.kind = kind;
        this.thermalPreview = thermalPreview;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                Intent intent = new Intent(thermalPreview, PrintSettings.class);
                // The only data passed to PrintSettings is this "fun" extra set to "thermal".
                intent.putExtra("fun", "thermal");
                thermalPreview.startActivity(intent);
                return;
            case 1:
                // The File is built from the path part of fileUri at tap time, so a later change
                // to fileUri is picked up.
                thermalPreview.shareHelper.shareViaWhatsapp(new File(thermalPreview.fileUri.getPath()));
                return;
            default:
                PdfActivity.shareFile(thermalPreview, new File(thermalPreview.fileUri.getPath()));
        }
    }
}
