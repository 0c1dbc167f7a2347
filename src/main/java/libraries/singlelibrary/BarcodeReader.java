/*
 * Entry activity for scanning. onCreate starts the reader screen when the camera permission is
 * held and asks for it otherwise. Three request codes route the flow through
 * onRequestPermissionsResult and onActivityResult. A permission answer starts the scan or shows
 * the refusal dialog, a return from settings checks again, and a finished scan shows the code and
 * passes the result back.
 */
package libraries.singlelibrary;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.vision.barcode.Barcode;
import com.yugru.barcode_reader.BarcodeReaderActivity;

import app.config.PermissionDialogListener;
import app.ui2.PendingRequest;
import app.work.TaskRunnable;

import melnoria.gstbillingapp.R;

/**
 * Camera step of the barcode reader: asks for the camera permission, explains a refusal in a
 * dialog whose buttons PermissionDialogListener handles (ask again, open the app's settings, or
 * give up), then runs the reader screen, shows the code read and hands the result back.
 */
public class BarcodeReader extends AppCompatActivity {
    /**
     * The three codes must differ, since both callbacks switch on them.
     */
    public static final int REQUEST_CAMERA = 101;
    public static final int REQUEST_SETTINGS = 102;
    public static final int REQUEST_SCAN = 103;

    /** The screen told when the user gives up the permission: this reader itself. */
    public Object listener;
    /** Holds this reader as the target that a read code is shown on. */
    public PendingRequest pendingRequest;
    /** Set while the app's settings screen is open, so the permission is checked again after. */
    public boolean openedSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        listener = this;
        pendingRequest = new PendingRequest(this, -1);
        if (hasCamera()) {
            // After recreation the reader screen is already running and its result still arrives
            // here, so the scan is not started twice.
            if (savedInstanceState == null) {
                startScan();
            }
        } else {
            // Without the permission, the scan starts only from onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    private boolean hasCamera() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void startScan() {
        startActivityForResult(new Intent(this, BarcodeReaderActivity.class), REQUEST_SCAN);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Other request codes are left to the super call.
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // The permission is checked directly rather than read from grantResults, which can be
        // empty when the request is interrupted.
        if (hasCamera()) {
            startScan();
            return;
        }
        // After a plain refusal the request can be repeated (action 0); once the system stops
        // asking, only the settings screen can grant it (action 2). Giving up closes the reader.
        boolean canAsk = shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
        // Cancel finishes without calling setResult, so the caller gets the default cancelled
        // result.
        new AlertDialog.Builder(this)
                .setMessage(R.string.scrutil_camera_needed)
                .setCancelable(false)
                .setPositiveButton(canAsk ? R.string.scrutil_retry : R.string.scrutil_open_settings,
                        new PermissionDialogListener(this, canAsk ? 0 : 2))
                .setNegativeButton(R.string.CANCEL, (dialog, which) -> finish())
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The settings screen reports no useful result code, so the permission is checked again.
        if (requestCode == REQUEST_SETTINGS) {
            openedSettings = false;
            if (hasCamera()) {
                startScan();
            } else {
                finish();
            }
        } else if (requestCode == REQUEST_SCAN) {
            // A cancelled scan, or one without a barcode, shows nothing but still returns the
            // reader's result.
            if (data != null && data.getParcelableExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE) != null) {
                Barcode barcode = data.getParcelableExtra(BarcodeReaderActivity.KEY_CAPTURED_BARCODE);
                new TaskRunnable(this, barcode, 26).run();
            }
            // The reader's result code and data pass through unchanged, whether or not a code was
            // read.
            setResult(resultCode, data);
            finish();
        }
    }
}
