/*
 * Callback that receives the scanner progress as a Float and resumes scanning once the progress
 * completes.
 */
package app.ui.listeners;

import android.view.View;

import app.functional.UnaryFunction;
import melnoria.gstbillingapp.utility.Scanner;

/**
 * Once the progress reaches 100, hides the progress view and resumes the scanner.
 */
public final class ProgressListener implements UnaryFunction {

    public final Scanner scanner;

    public ProgressListener(Scanner scanner) {
        super();
        this.scanner = scanner;
    }

    @Override
    public Object invoke(Object value) {
        float f = ((Float) value).floatValue();
        // The comparison is exact, so only a value of exactly 100, such as the one
        // ScannerClickListener sets, triggers the resume.
        if (f == 100.0) {
            // Any exception silently skips the remaining steps, and the call still returns null.
            try {
                scanner.progressBar.setVisibility(View.GONE);
                scanner.resumeReady = Boolean.TRUE;
                scanner.reume(null);
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
