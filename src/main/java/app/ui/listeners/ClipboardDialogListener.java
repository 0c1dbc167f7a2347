/*
 * Handles the scan-result dialog button. Unless silent, it copies the text to the clipboard and
 * shows a confirmation. It then stops scanning, hands the text over through InvoiceHelper's shared
 * pendingMessage and syncInProgress fields, and closes both the dialog and the scanner.
 */
package app.ui.listeners;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.utility.Scanner;

/**
 * Optionally copies scan text to clipboard, sets scan result and finishes {@link Scanner}.
 */
public final class ClipboardDialogListener implements DialogInterface.OnClickListener {

    public final String text;
    /**
     * True skips the clipboard copy and its confirmation message.
     */
    public final boolean silent;

    public final Scanner scanner;

    public ClipboardDialogListener(Scanner scanner, boolean silent, String text) {
        super();
        this.scanner = scanner;
        this.silent = silent;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (!silent) {
            scanner.clipData = ClipData.newPlainText("Copied Text", text);
            scanner.clipboard.setPrimaryClip(scanner.clipData);
            Context applicationContext = scanner.getApplicationContext();
            InvoiceHelper.showMessageDialog(applicationContext, "'" + text + "' " + InvoiceHelper.getStringRes(R.string.Copied_to_Clipboard));
        }
        scanner.setScanEnabled(false);
        scanner.onPause();
        InvoiceHelper.pendingMessage = text;
        InvoiceHelper.syncInProgress = Boolean.TRUE;
        dialogInterface.cancel();
        scanner.finish();
    }
}
