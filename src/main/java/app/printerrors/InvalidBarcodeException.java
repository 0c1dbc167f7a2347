/*
 * An exception that carries only a message, which it passes unchanged to its superclass.
 */
package app.printerrors;

/**
 * A barcode tag of the receipt markup has a missing or unusable attribute (type, height, width,
 * text); one kind of the invalid-attribute error that the markup parser reports.
 */
public final class InvalidBarcodeException extends v7.d_2 {
    public InvalidBarcodeException(String message) {
        super(message);
    }
}
