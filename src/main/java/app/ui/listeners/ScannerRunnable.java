/*
 * Posted work for the scanner, with one of two actions fixed by kind: kind 0 matches scanning to
 * the barcode result's enabled flag, and any other kind warns about several codes.
 */
package app.ui.listeners;

import com.google.android.material.snackbar.Snackbar;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.utility.Scanner;

/**
 * Calls {@link Scanner#setScanEnabled(boolean)} (kind 0) or shows a warning snackbar about more than one code
 * in the focus area.
 */
public final class ScannerRunnable implements Runnable {

    public final Scanner scanner;

    public final int kind;

    public ScannerRunnable(Scanner scanner, int kind) {
        super();
        this.kind = kind;
        this.scanner = scanner;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // Any exception, such as a null barcode result, is swallowed and scanning is left
                // as it was.
                try {
                    scanner.setScanEnabled(scanner.barcodeResult.isScanEnabled());
                } catch (Exception ignored) {
                }
                return;
            default:
                // The long snackbar attaches to the activity's content root view.
                Snackbar.make(scanner.findViewById(android.R.id.content), InvoiceHelper.getStringRes(R.string.More_than_one_Code_Detected_in_focus_area_Readjust_for_accurate_Scan), Snackbar.LENGTH_LONG).
                        setActionTextColor(scanner.getResources().getColor(android.R.color.holo_red_light)).show();
        }
    }
}
