/*
 * Action callback that works only in mode 0; any other mode does nothing. It deletes the file held
 * in the holder's written field if that file exists, otherwise it shows an alert. After the delete
 * it either queues a success subtitle in InvoiceHelper or, when the holder is marked done, fires
 * the holder's owner as a click listener.
 */
package app.math;

import android.view.View;

import app.dialog.ActionCallback;
import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;

import java.io.File;

public final class LogoRemoveCallback implements ActionCallback {
    public final int mode;
    public final CacheEditor holder;

    public LogoRemoveCallback(CacheEditor holder, int mode) {
        this.mode = mode;
        this.holder = holder;
    }

    @Override
    public final void refresh() {
        switch (mode) {
            case 0:
                if (((File) holder.written).exists()) {
                    ((File) holder.written).delete();
                    // The owner is cast to a click listener and called with a null view, so its
                    // onClick must not rely on the view.
                    if (!holder.done)
                        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.Remove_Success);
                    else
                        ((View.OnClickListener) holder.owner).onClick(null);
                } else {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.To_Delete_Business_Logo___add_first));
                }
                break;
            default:
                break;
        }
    }
}
