// Stand-in for the receipt printer itself (a USB or Bluetooth ESC/POS device, which can't be part
// of the build): it takes the bytes the app sends and appends them to
// <files>/printer/receipts.bin, so a print run can be read back and checked.
package usb;

import android.bluetooth.BluetoothDevice;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.connection.ConnectionException;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.callbacks.PrinterStream;

/**
 * Stand-in for a receipt printer reached over USB or Bluetooth (a device, not rebuilt here). It
 * keeps the device it was found as, and takes the bytes sent to it into a file under the app's
 * files folder (printer/receipts.bin, appended to), so a print run can be read back.
 */
public final class UsbPrinterDevice {
    /** The UsbDevice or BluetoothDevice found. */
    public final Object device;
    public final UsbManager manager;
    public PrinterStream stream;

    public UsbPrinterDevice(UsbManager manager, UsbDevice device) {
        this.manager = manager;
        this.device = device;
    }

    public UsbPrinterDevice(BluetoothDevice device) {
        this.manager = null;
        this.device = device;
    }

    /** The file that receives the printed bytes. */
    public static File outputFile() {
        return new File(new File(App.appContext.getFilesDir(), "printer"), "receipts.bin");
    }

    /** Opens the byte channel; does nothing when it is open already. */
    public void connect() throws ConnectionException {
        if (stream != null && stream.isOpen()) {
            return;
        }
        File file = outputFile();
        file.getParentFile().mkdirs();
        try {
            stream = new PrinterStream(new FileOutputStream(file, true));
        } catch (IOException e) {
            throw new ConnectionException("Unable to connect to the printer", e);
        }
    }

    public boolean isConnected() {
        return stream != null && stream.isOpen();
    }

    public PrinterStream getStream() {
        return stream;
    }

    public void disconnect() {
        if (stream != null && stream.output != null) {
            try {
                stream.output.close();
            } catch (IOException ignored) {
                // already closed
            }
            stream.output = null;
        }
    }
}
