/*
 * Routes broadcasts to one of two owners according to the mode given at construction. In mode 3
 * the owner is the thermal preview screen: a granted USB permission answer for an attached device
 * starts a PrintTask with that preview's print job on the device. In any other mode the owner is a
 * constraint tracker, which receives every non-null intent. The owner is cast without a check, so
 * the mode and the owner's type must match.
 */
package melnoria.gstbillingapp.callbacks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import app.constraints.BroadcastConstraintTracker;

import melnoria.gstbillingapp.utility.ThermalPreview;

import printing.PrintTask;

import usb.UsbPrinterDevice;

/**
 * Broadcast receiver of two owners, chosen by mode. Mode 3: the thermal preview's USB permission
 * answer; once the user allows the printer, the receipt is printed on it. Other modes: a
 * constraint tracker's broadcasts, handed to the tracker.
 */
public final class UsbReceiverHolder extends BroadcastReceiver {

    /** The action of the permission request that the thermal preview sends. */
    public static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";

    /**
     * Cast to ThermalPreview in mode 3 and to BroadcastConstraintTracker otherwise. A mismatch
     * fails with ClassCastException in onReceive.
     */
    public final Object owner;
    public final int mode;

    public UsbReceiverHolder(Object owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 3:
                // Other actions delivered to a mode-3 receiver are ignored.
                if (!ACTION_USB_PERMISSION.equals(intent.getAction())) {
                    return;
                }
                ThermalPreview preview = (ThermalPreview) owner;
                // Locks on this receiver so that two permission answers arriving together start
                // their print tasks one after the other.
                synchronized (this) {
                    UsbManager manager = (UsbManager) preview.getSystemService(Context.USB_SERVICE);
                    UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                    // Printing starts only when permission was granted and both the USB service
                    // and the device extra are present. A denial does nothing.
                    if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false) && manager != null && device != null) {
                        new PrintTask(preview, 0).execute(preview.buildPrintJob(new UsbPrinterDevice(manager, device)));
                    }
                }
                return;
            default:
                // A null intent is dropped instead of being passed to the tracker.
                if (intent != null) {
                    ((BroadcastConstraintTracker) owner).onBroadcastReceived(intent);
                }
        }
    }
}
