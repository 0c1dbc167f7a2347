package app.barcode;

/** The scanner screen a barcode handler reports to. */
public interface BarcodeHost {
}
