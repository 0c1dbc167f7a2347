/*
 * Button handler for the scanner's permission and retry dialogs; its fixed kind selects the
 * action, and every kind except 2 cancels the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import melnoria.gstbillingapp.utility.Scanner;

/**
 * Scanner dialog buttons: open the app settings, request the camera permission, retry the scan, or just dismiss.
 */
public final class ScannerDialogListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final Scanner scanner;

    public ScannerDialogListener(Scanner scanner, int kind) {
        super();
        this.kind = kind;
        this.scanner = scanner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (kind) {
            case 0:
                dialogInterface.cancel();
                // Set before leaving for the system settings screen, whose result comes back under
                // request code 102.
                scanner.awaitingSettings = true;
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // The package URI opens the details page for this app.
                intent.setData(Uri.fromParts("package", scanner.getPackageName(), null));
                scanner.startActivityForResult(intent, 102);
                return;
            case 1:
                dialogInterface.cancel();
                return;
            case 2:
                // Retries without cancelling the dialog here.
                scanner.retryScan();
                return;
            case 3:
                dialogInterface.cancel();
                // Kinds 3 and 5 both ask again for the camera permission with request code 101.
                scanner.requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 101);
                return;
            case 4:
                dialogInterface.cancel();
                return;
            case 5:
                dialogInterface.cancel();
                scanner.requestPermissions(new String[]{android.Manifest.permission.CAMERA}, 101);
                return;
            default:
                dialogInterface.cancel();
        }
    }
}
