/*
 * Handles a click in a camera permission dialog for a barcode reader, acting on the action chosen
 * at construction; each action first cancels the dialog. Actions 0 and 4 request the camera
 * permission with request code 101. Action 2 sets openedSettings and opens this app's details page
 * in system settings for a result with code 102, using a package URI built from the reader's
 * package name. Actions 1, 3 and any other value only call getClass on reader.listener, which
 * throws if it is null.
 */
package app.config;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import libraries.singlelibrary.BarcodeReader;

public final class PermissionDialogListener implements DialogInterface.OnClickListener {

    public final int action;

    public final BarcodeReader reader;


    public PermissionDialogListener(BarcodeReader reader, int action) {
        this.action = action;
        this.reader = reader;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {

        switch (action) {
            case 0:
                dialog.cancel();
                reader.requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
                break;
            case 1:
                dialog.cancel();
                reader.listener.getClass();
                break;
            case 2:
                dialog.cancel();
                reader.openedSettings = true;
                Intent intent2 = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", reader.getPackageName(), null);
                intent2.setData(uri);
                reader.startActivityForResult(intent2, 102);
                break;
            case 3:
                dialog.cancel();
                reader.listener.getClass();
                break;
            case 4:
                dialog.cancel();
                reader.requestPermissions(new String[]{Manifest.permission.CAMERA}, 101);
                break;
            default:
                dialog.cancel();
                reader.listener.getClass();
        }
    }

}
