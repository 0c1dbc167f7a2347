/*
 * Carries out the confirmed action from a dialog on the add-contact screen, chosen by the action
 * code given at construction. Code 0 deletes the contact, code 3 discards pending images that
 * differ from the saved ones, and codes 1, 2 and 4 do nothing; any other code deletes every
 * pending image. Each path that acts ends by finishing the screen.
 */
package app.ui2;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.AddContactPro;
import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.ledger.DatabaseHelper;
import app.menu.ImageStore;

import java.io.File;
import java.util.ArrayList;

public final class ContactActionListener implements ActionCallback
{
    public final  int action;
    public final  AddContactPro screen;

    public ContactActionListener(AddContactPro screen,int  action) {
        this.action = action;

        this.screen = screen;
    }

    @Override
    public final void refresh() {

        switch (action)
        {
            case 0:
            {
                DatabaseHelper databaseHelper = screen.database;
                databaseHelper.getClass();
                // The screen closes only when the delete succeeds; on failure it stays open with
                // its data. On success the phone and the shared pending reference are cleared, and
                // a DELETE subtitle is left in pendingSubtitle.
                if (DatabaseHelper.deleteContact(screen, true)) {
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.DELETE);
                    screen.phoneNumber = "";
                    InvoiceHelper.pendingReference = "";
                    screen.finish();
                    return;
                }
                return;
            }
            case 1:
            case 2:
            case 4:
                return;

            case 3:
            {
                DatabaseHelper helper = screen.database;
                String phone = screen.phoneNumber;
                helper.getClass();
                ArrayList savedFiles = DatabaseHelper.getImageFiles(1, phone);
                // Pending images in slot 1 are compared by index with the saved list: matching
                // paths are kept and differing ones are deleted. A pending list longer than the
                // saved one makes get(i) throw, and the catch deletes those extras; e.g. saved [a,
                // b] and pending [a, b, c] deletes only c.
                if (ImageStore.getFiles(1).size() > 0) {
                    for (int i = 0; i < ImageStore.getFiles(1).size(); i++) {
                        try {
                            if (!((File) ImageStore.getFiles(1).get(i)).getAbsolutePath().equalsIgnoreCase(((File) savedFiles.get(i)).getAbsolutePath())) {
                                new File(com.bumptech.glide.e_2.q() + ((File) ImageStore.getFiles(1).get(i)).getAbsolutePath()).delete();
                            }
                        } catch (Exception e) {
                            new File(com.bumptech.glide.e_2.q() + ((File) ImageStore.getFiles(1).get(i)).getAbsolutePath()).delete();
                        }
                    }
                }
                ImageStore.getFiles(1).clear();
                ImageStore.getEntries(1).clear();
                screen.finish();
                return;

            }
            default:
            {
                // Every pending file is deleted; only the file list is cleared here, while case 3
                // also clears the entries.
                if (ImageStore.getFiles(1).size() > 0) {
                    for (int i2 = 0; i2 < ImageStore.getFiles(1).size(); i2++) {
                        new File(com.bumptech.glide.e_2.q() + ((File) ImageStore.getFiles(1).get(i2)).getAbsolutePath()).delete();
                    }
                }
                ImageStore.getFiles(1).clear();
                screen.finish();
                return;
            }
        }

    }
}
