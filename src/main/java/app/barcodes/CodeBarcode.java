/*
 * Validates the code, then fills the inherited fields: the symbology, the data to send, the height
 * from printer.a, and a module width clamped to 2..6.
 */
package app.barcodes;

import app.printerrors.BarcodeException;

/**
 * A barcode for the thermal printer: variant 0 is CODE 128 (any printable ASCII text, sent in
 * code set B), variant 1 is UPC-E (6 to 8 digits). Width and height are in millimetres; width 0
 * picks a middle module width.
 */
public final class CodeBarcode extends BarcodeModel {
    public CodeBarcode(float widthMm, float heightMm, int textPosition, int variant, String code, q7.c_2 printer) throws BarcodeException {
        int modules;
        if (variant == 0) {
            if (code.isEmpty() || !code.matches("[\\x20-\\x7E]+")) {
                throw new BarcodeException("Invalid CODE 128 text: " + code);
            }
            this.type = 73;
            this.data = "{B" + code;
            // The module count is used for the width fit: "ABC" gives 3 × 11 + 35 = 68, and UPC-E
            // always uses 51.
            modules = code.length() * 11 + 35;
        } else {
            if (!code.matches("\\d{6,8}")) {
                throw new BarcodeException("Invalid UPC-E number: " + code);
            }
            this.type = 66;
            this.data = code;
            modules = 51;
        }
        this.height = printer.a(heightMm);
        // If printer.a(widthMm) returns 300 for 68 modules, 300 / 68 = 4 by integer division,
        // which is within 2..6. widthMm 0 skips the printer and gives 3.
        this.width = widthMm == 0 ? 3 : Math.max(2, Math.min(6, printer.a(widthMm) / modules));
        this.textPosition = textPosition;
    }
}
