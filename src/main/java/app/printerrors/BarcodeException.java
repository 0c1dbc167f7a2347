/*
 * An exception that carries only a message, which it passes straight to its superclass.
 */
package app.printerrors;

/**
 * The code of a barcode cannot be printed in its symbology (wrong length or characters); one kind
 * of the encoding error that the receipt markup parser reports.
 */
public final class BarcodeException extends v7.a_2 {
    public BarcodeException(String message) {
        super(message);
    }
}
