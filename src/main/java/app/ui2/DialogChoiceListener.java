/*
 * Handles a choice in a dialog, doing one of four things picked by mode, with owner and payload
 * cast to the types that mode expects. Mode 0 has the DueTxn screen send a PartyRecord over
 * WhatsApp, and mode 2 has a LoadingDialog share a File; in both, item 0 targets com.whatsapp and
 * item 1 com.whatsapp.w4b. Mode 1 opens a URL from a Scanner screen, and any other mode runs a
 * typed SQL query in SqliteManagerActivity.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.google.android.material.textfield.TextInputEditText;

import app.config.InvoiceHelper;
import app.dispatch.LoadingDialog;
import sqlite.TableData;
import sqlite.TablePresenter;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.DueTxn;
import melnoria.gstbillingapp.utility.Scanner;

import java.io.File;

import libraries.sqlitemanager.SqliteManagerActivity;

public final class DialogChoiceListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final Object owner;
    public final Object payload;

    public DialogChoiceListener(Object owner, Object payload, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.mode;
        Object obj = this.payload;
        Object obj2 = this.owner;
        switch (i2) {
            case 0:
                // Item indexes other than 0 and 1 fall through and do nothing.
                if (i == 0) {
                    ((DueTxn) obj2).sendWhatsApp("com.whatsapp", (PartyRecord) obj);
                }
                if (i == 1) {
                    ((DueTxn) obj2).sendWhatsApp("com.whatsapp.w4b", (PartyRecord) obj);
                    return;
                }
                return;
            case 1:
                // The clicked item is ignored; a VIEW intent on the payload URI is wrapped in a
                // chooser titled with the Open_with string.
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse((String) obj));
                Intent createChooser = Intent.createChooser(intent, InvoiceHelper.getStringRes(R.string.Open_with));
                Scanner scanner = (Scanner) obj2;
                scanner.startActivity(createChooser);
                return;
            case 2:
                if (i == 0) {
                    ((LoadingDialog) obj2).shareToPackage((File) obj, "com.whatsapp");
                }
                if (i == 1) {
                    ((LoadingDialog) obj2).shareToPackage((File) obj, "com.whatsapp.w4b");
                    return;
                }
                return;
            // An empty query only shows a message. Otherwise the result is built, the text is kept
            // as lastQuery and the result is shown. The dialog is dismissed in both cases.
            default:
                TablePresenter tablePresenter = ((SqliteManagerActivity) obj2).presenter;
                String query = ((TextInputEditText) obj).getText().toString();
                tablePresenter.getClass();
                if (TextUtils.isEmpty(query)) {
                    tablePresenter.view.showMessageRes(R.string.sqlite_manager_empty_custom_query);
                } else {
                    TableData buildData = tablePresenter.buildData(query, null, true);
                    tablePresenter.lastQuery = query;
                    tablePresenter.showResult(buildData, true, true);
                }
                dialogInterface.dismiss();
                return;
        }
    }
}
