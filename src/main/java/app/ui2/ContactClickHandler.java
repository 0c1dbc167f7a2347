/*
 * Opens one of two screens from the add-contact screen, chosen by kind: 0 opens MultiList with pos
 * 0, and any other value opens the multi-image viewer.
 */
package app.ui2;

import android.content.Intent;
import android.view.View;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.ledger.AddContactPro;
import melnoria.gstbillingapp.ledger.MultiList;

import libraries.multiimageviewer.MultiImageActivity;

public final class ContactClickHandler implements View.OnClickListener
{
   public final AddContactPro activity;
    public   final    int kind;

    public ContactClickHandler(AddContactPro a ,int kind) {
        this.kind = kind;

        this.activity = a;
    }

    @Override
    public final void onClick(View view) {

        int i = kind;

        AddContactPro addContactPro = activity;

        // The image viewer is told to edit when the contact already exists and to add otherwise,
        // and pinVerified is set just before it starts.
        if (i != 0) {
            Intent intent = new Intent(addContactPro.getApplicationContext(), MultiImageActivity.class);
            if (addContactPro.isOldContact) {
                intent.putExtra("fun", "edit");
            } else {
                intent.putExtra("fun", "add");
            }
            intent.putExtra("pos", 1);
            InvoiceHelper.pinVerified = true;
            addContactPro.startActivity(intent);
            return;
        }
        Intent intent2 = new Intent(addContactPro, MultiList.class);
        intent2.putExtra("pos", 0);
        addContactPro.startActivity(intent2);
    }
}
