/*
 * Runs a follow-up step once a confirmation dialog on the AddProductPro screen reports back
 * through ActionCallback.refresh, with the action code choosing the step. Code 1 deletes image
 * files in ImageStore slot 0 that do not match the product's saved image paths, clears that slot
 * and closes the screen. Code 3 deletes every image file in slot 0 and closes the screen. Code 5
 * deletes the product and closes the screen only on success. Any other code does nothing.
 */
package app.callbacks;

import java.io.File;
import java.util.ArrayList;

import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.ledger.DatabaseHelper;
import app.menu.ImageStore;

import com.bumptech.glide.e_2;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.AddProductPro;

public final class ConfirmDialogListener implements ActionCallback {

    public final int action;
    public final AddProductPro activity;

    public ConfirmDialogListener(AddProductPro addProductPro, int i) {
        this.action = i;
        this.activity = addProductPro;
    }

    @Override
    public final void refresh() {
        switch (this.action) {
            default: {
                return;
            }
            case 1: {
                String str = InvoiceHelper.pendingReference;
                // Saved image paths for the product now under edit; they are compared with the
                // slot-0 files position by position.
                ArrayList arrayList2 = DatabaseHelper.getImagePaths(0, str);
                if (ImageStore.getFiles(0).size() > 0) {
                    int i2 = 0;
                    while (i2 < ImageStore.getFiles(0).size()) {
                        try {
                            // A file is kept only when its absolute path equals, ignoring case,
                            // the saved entry at the same index.
                            if (!((File) ImageStore.getFiles(0).get(i2)).getAbsolutePath().equalsIgnoreCase(((File)arrayList2.get(i2)).getAbsolutePath())) {
                                // The path that is deleted is e_2.q() joined to the stored file's
                                // absolute path.
                                File file = new File(e_2.q() + ((File) ImageStore.getFiles(0).get(i2)).getAbsolutePath());
                                file.delete();
                            }
                        }
                        catch (Exception ignored) {
                            File file = new File(e_2.q() + ((File) ImageStore.getFiles(0).get(i2)).getAbsolutePath());
                            file.delete();
                        }
                        ++i2;
                    }
                }
                // Both the file list and the path list of slot 0 are emptied before finishing;
                // branch 3 empties only the file list.
                ImageStore.getFiles(0).clear();
                ImageStore.getPaths(0).clear();
                this.activity.finish();
                 return;
            }
            case 3: {
                if (ImageStore.getFiles(0).size() > 0) {
                    int i2 = 0;
                    while (i2 < ImageStore.getFiles(0).size()) {
                        File file = new File(e_2.q() + ((File) ImageStore.getFiles(0).get(i2)).getAbsolutePath());
                        file.delete();
                        ++i2;
                    }
                }
                ImageStore.getFiles(0).clear();
                this.activity.finish();
                return;
            }
            case 5: {
                Boolean bl2 = true;
                // Only a true result from deleteProduct clears pendingReference, sets the DELETE
                // subtitle and finishes; on false the screen stays open with its state unchanged.
                if (DatabaseHelper.deleteProduct(this.activity, bl2)) {
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.DELETE);
                    InvoiceHelper.pendingReference = "";
                    this.activity.finish();
                }
                return;
            }
        }
    }
}
