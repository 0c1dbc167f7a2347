/*
 * Refresh callback bound to one Scanner and a kind fixed at construction; refresh resets that
 * scanner unless the kind is 1.
 */
package app.ui.listeners;

import app.dialog.ActionCallback;
import melnoria.gstbillingapp.utility.Scanner;

/**
 * Resets the scanner for every kind except 1, which does nothing.
 */
public final class ScannerCallback implements ActionCallback {

    /**
     * Fixed at construction, so a given instance always acts the same way.
     */
    public final int kind;

    public final Scanner scanner;

    public ScannerCallback(Scanner scanner, int kind) {
        super();
        this.kind = kind;
        this.scanner = scanner;
    }

    @Override
    public void refresh() {
        switch (kind) {
            case 1:
                return;
            default:
                scanner.resetScanner();
        }
    }
}
