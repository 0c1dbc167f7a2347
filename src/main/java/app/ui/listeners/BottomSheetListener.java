/*
 * Ties the scanner's bottom sheet to the scanner controls. While the sheet slides open, the
 * controls shrink and the arrow turns. When the sheet settles, the state is recorded on the shared
 * Scanner and the top, side, bottom and help controls are made clickable or not. The scanner's
 * views are dereferenced on every callback, so they must exist before callbacks arrive.
 */
package app.ui.listeners;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import app.adapters2.SpinnerHelper;
import melnoria.gstbillingapp.utility.Scanner;

/**
 * Tracks the sheet state in {@link Scanner#sheetMoving} and toggles whether the scanner buttons are clickable;
 * while the sheet slides, scales the scanner controls down and rotates the arrow.
 */
public final class BottomSheetListener extends BottomSheetBehavior.BottomSheetCallback {

    public final Scanner scanner;

    public BottomSheetListener(Scanner scanner) {
        super();
        this.scanner = scanner;
    }

    @Override
    public void onSlide(View view, float slidePosition) {
        // The library's slide offset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded),
        // so only movement between collapsed and expanded rescales. Halfway (0.5) gives half-size
        // controls and a 90-degree arrow; full expansion gives scale 0 and 180 degrees.
        if (slidePosition > 0) {
            // A zero duration applies each scale at once instead of animating behind the finger.
            scanner.topPanel.animate().scaleX(1 - slidePosition).scaleY(1 - slidePosition).setDuration(0).start();
            scanner.bottomPanel.animate().scaleX(1 - slidePosition).scaleY(1 - slidePosition).setDuration(0).start();
            scanner.sideButton.animate().scaleX(1 - slidePosition).scaleY(1 - slidePosition).setDuration(0).start();
            scanner.arrowIcon.setRotation(slidePosition * 180.0F);
            scanner.helpButton.animate().scaleX(1 - slidePosition).scaleY(1 - slidePosition).setDuration(0).start();
            scanner.hintView.animate().scaleX(1 - slidePosition).scaleY(1 - slidePosition).setDuration(0).start();
        }
    }

    @Override
    public void onStateChanged(View view, int i) {
        Scanner scanner = this.scanner;
        // While the sheet is expanded, the controls under it stop taking taps.
        if (i == BottomSheetBehavior.STATE_EXPANDED) {
            scanner.sheetMoving = true;
            scanner.topPanel.setClickable(false);
            scanner.sideButton.setClickable(false);
            scanner.bottomPanel.setClickable(false);
            scanner.helpButton.setClickable(false);
        }
        if (i == BottomSheetBehavior.STATE_COLLAPSED) {
            scanner.resumeReady.booleanValue();
            scanner.sheetMoving = false;
            scanner.topPanel.setClickable(true);
            scanner.sideButton.setClickable(true);
            scanner.bottomPanel.setClickable(true);
            scanner.helpButton.setClickable(true);
        }
        // -1 gets the same handling as collapsed.
        if (i == -1) {
            scanner.sheetMoving = false;
            scanner.topPanel.setClickable(true);
            scanner.sideButton.setClickable(true);
            scanner.bottomPanel.setClickable(true);
            scanner.helpButton.setClickable(true);
        }
        // Hidden re-enables the controls but leaves sheetMoving at its previous value.
        if (i == BottomSheetBehavior.STATE_HIDDEN) {
            SpinnerHelper.hideKeyboard(scanner);
            scanner.topPanel.setClickable(true);
            scanner.sideButton.setClickable(true);
            scanner.bottomPanel.setClickable(true);
            scanner.helpButton.setClickable(true);
        }
    }
}
