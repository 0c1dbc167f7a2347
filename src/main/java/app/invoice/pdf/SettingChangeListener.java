/*
 * Applies a picker's new position to one of two screens, chosen by mode. Mode 0 treats the target
 * as InvoiceColour: it stores the new colour index and rebuilds both theme colours and the
 * recoloured icon. It then restarts the sample-invoice render so the preview matches. Any other
 * mode treats the target as BusinessActivity and reapplies its colour theme. In both modes the
 * work runs only when the position actually changes.
 */
package app.invoice.pdf;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Image;

import melnoria.gstbillingapp.root.RootActivity;
import melnoria.gstbillingapp.settings.InvoiceColour;
import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;
import picker.IntPairListener;

import java.io.ByteArrayOutputStream;

public final class SettingChangeListener implements IntPairListener {

    public final int mode;
    public final RootActivity target;

    public SettingChangeListener(RootActivity target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onValueChanged(int prevPos, int newPos) {
        // The casts below assume the mode matches the target's real class; a mismatch throws
        // ClassCastException.
        switch(this.mode) {
            case 0 : {
                InvoiceColour colour = (InvoiceColour) target;
                int previous = colour.selectedColour;
                // The index is stored even when unchanged, while the colour work below runs only
                // on a real change.
                colour.selectedColour = newPos;
                if(previous != newPos) {
                    colour.secondaryColor = new BaseColor(colour.secondaryColours[colour.selectedColour]);
                    colour.primaryColor = new BaseColor(colour.primaryColours[colour.selectedColour]);
                    Bitmap bitmap = colour.iconBitmap;
                    int[] primaryColours = colour.primaryColours;
                    // recolour the icon from the old primary colour to the new one
                    colour.iconBitmap = InvoiceColour.replaceColour(bitmap, primaryColours[previous], primaryColours[colour.selectedColour]);
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    // PNG is lossless, so quality 100 has no effect; the bytes feed iText's Image
                    // below.
                    colour.iconBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                    try {
                        colour.iconImage = Image.getInstance(stream.toByteArray());
                        // If conversion throws, iconBitmap is already replaced but iconImage keeps
                        // its old value.
                        colour.iconImage.scaleAbsolute(100.0f, 100.0f);
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                    AsyncTask task = colour.sampleTask;
                    // A task cancelled with cancel(true) gets onCancelled instead of
                    // onPostExecute, so it cannot load a stale preview. An AsyncTask instance runs
                    // only once, so a new one is created each time.
                    if(task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
                        colour.sampleTask.cancel(true);
                    }
                    colour.sampleTask = new SampleInvoiceTask(colour);
                    colour.sampleTask.execute();
                }
                break;
            }
            default : {
                BusinessActivity activity = (BusinessActivity) target;
                int previous = activity.colorIndex;
                activity.colorIndex = newPos;
                if(previous != newPos) {
                    activity.applyColorTheme();
                }
                break;
            }
        }
    }

}
