/*
 * Checks that the code is all digits and of the right length for its variant, keeps the digits
 * before the check digit, and fills the model's fields from three parallel tables indexed by
 * variant, so a new variant needs an entry in each table.
 */
package app.barcodes;

import app.printerrors.BarcodeException;

/**
 * A numeric retail barcode for the thermal printer: variant 0 EAN-13, 1 EAN-8, 2 UPC-A. The code
 * is sent without its check digit (the printer adds it), so a code given with one is cut to size.
 * Width and height are in millimetres; width 0 picks a middle module width.
 */
public final class EanBarcode extends BarcodeModel {
    private static final int[] TYPES = {67, 68, 65};
    private static final int[] DIGITS = {12, 7, 11};
    private static final int[] MODULES = {95, 67, 95};

    public EanBarcode(float widthMm, float heightMm, int textPosition, int variant, String code, q7.c_2 printer) throws BarcodeException {
        // EAN-13 accepts 12 or 13 digits; a 13-digit code loses its last digit at the substring
        // below.
        if (!code.matches("\\d+") || code.length() < DIGITS[variant] || code.length() > DIGITS[variant] + 1) {
            throw new BarcodeException("Invalid barcode number: " + code);
        }
        this.type = TYPES[variant];
        this.data = code.substring(0, DIGITS[variant]);
        this.height = printer.a(heightMm);
        // Otherwise printer.a(widthMm) is divided by the module count and clamped to 2..6: 380
        // over 95 gives 4, and 100 over 95 gives 1, which is raised to 2.
        this.width = widthMm == 0 ? 3 : Math.max(2, Math.min(6, printer.a(widthMm) / MODULES[variant]));
        this.textPosition = textPosition;
    }
}
