/*
 * One click listener class shared by several scanner controls; each instance acts on the Scanner
 * it was built with, according to its fixed kind.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import melnoria.gstbillingapp.utility.Scanner;

/**
 * Scanner: flash, flip camera, progress bar tap, bottom sheet expand/collapse toggle, or resume scan.
 */
public final class ScannerClickListener implements View.OnClickListener {

    public final Scanner scanner;

    public final int kind;

    public ScannerClickListener(Scanner scanner, int kind) {
        super();
        this.kind = kind;
        this.scanner = scanner;
    }

    @Override
    public void onClick(View view) {
        switch (kind) {
            case 0:
                scanner.flash(null);
                return;
            case 1:
                scanner.flipcamera(null);
                return;
            case 2:
                // Sets the exact value 100 that ProgressListener waits for before resuming.
                scanner.progressBar.setProgress(100.0F);
                return;
            case 3:
                // Any state other than collapsed, hidden or mid-drag included, collapses the
                // sheet.
                if (scanner.sheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                    scanner.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                } else {
                    scanner.sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
                return;
            default:
                // Kinds above 3, or negative, resume scanning.
                scanner.reume(null);
        }
    }
}
