/*
 * Writes byte blocks to an output stream and flushes after each one. On the first IOException it
 * closes the stream and drops it, so later writes are skipped without error and isOpen turns
 * false.
 */
package melnoria.gstbillingapp.callbacks;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The byte channel to a receipt printer that ESC/POS commands are written to. It is open while it
 * has an output stream; a failed write closes it.
 */
public class PrinterStream {

    public OutputStream output;

    public PrinterStream(OutputStream output) {
        this.output = output;
    }

    public boolean isOpen() {
        return output != null;
    }

    public void write(byte[] bytes) {
        if (output == null) {
            return;
        }
        try {
            output.write(bytes);
            output.flush();
        } catch (IOException e) {
            // A failure to close is ignored, because the stream is dropped either way.
            try {
                output.close();
            } catch (IOException ignored) {
            }
            output = null;
        }
    }
}
