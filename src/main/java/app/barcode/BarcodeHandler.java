/*
 * Holds the host and a finished flag that starts false; other code sets and checks the flag.
 */
package app.barcode;

/**
 * Hands the barcodes a scan detects to its host screen; finished is set once a result has been
 * delivered, so later detections are ignored.
 */
public final class BarcodeHandler {
    public final BarcodeHost host;
    public boolean finished;

    public BarcodeHandler(BarcodeHost host) {
        this.host = host;
    }
}
