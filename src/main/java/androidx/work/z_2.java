/*
 * Pairs an abstract write step with two stateless helpers. One tells whether an HTTP method may
 * send a body, and the other finds a USB device's printer interface.
 */
package androidx.work;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbInterface;

import sinks.OutputSink;

/**
 * A task that writes its content to an output sink (see StreamCloser and WriteTask), with the
 * two small static checks that the export and printer code use.
 */
public abstract class z_2 {

    /** Writes this task's content to {@code sink}. */
    public abstract void v(OutputSink sink);

    /** Whether an HTTP request with {@code method} may carry a body (not GET or HEAD). */
    public static boolean p(String method) {
        // Matching is exact and case-sensitive, so "POST" and "get" both return true; a null
        // method throws.
        return !(method.equals("GET") || method.equals("HEAD"));
    }

    /** The printer-class interface of {@code device}, or null when it has none. */
    public static UsbInterface i(UsbDevice device) {
        int count = device.getInterfaceCount();
        // Scans the interfaces in index order and returns the first printer-class match.
        for (int index = 0; index < count; index++) {
            UsbInterface usbInterface = device.getInterface(index);
            if (usbInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                return usbInterface;
            }
        }
        return null;
    }
}
