/*
 * Runs off the main thread. doInBackground finds a printer when the job has none, connects, prints
 * the payload once per copy, always disconnects and returns a status code. onPostExecute then
 * shows the matching message on the main thread. Only the first job passed in is printed.
 */
package printing;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import app.config.InvoiceHelper;
import app.connection.ConnectionException;
import app.ui2.PendingRequest;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.utility.ThermalPreview;
import usb.UsbPrinterDevice;

/**
 * Prints a thermal receipt in the background. The job's printer is the USB device it was built
 * with; a job without one (the Bluetooth path) uses the first paired printer that connects. The
 * receipt is sent as many times as the PRINTER_COPIES setting says (1 when unset), and the screen
 * is told how it went.
 */
public final class PrintTask extends AsyncTask<PrintJob, Void, Integer> {
    private static final int PRINTED = 0;
    private static final int NO_PRINTER = 1;
    private static final int NOT_CONNECTED = 2;

    public final ThermalPreview activity;
    public final int kind;

    public PrintTask(ThermalPreview activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    protected Integer doInBackground(PrintJob... jobs) {
        PrintJob job = jobs[0];
        if (job.device == null) {
            job.device = PendingRequest.findConnectableDevice();
            if (job.device == null) {
                return NO_PRINTER;
            }
        }
        SharedPreferences prefs = this.activity.printerSettings.prefs;
        // A missing, zero or negative setting prints one copy.
        int copies = Math.max(1, prefs.getInt("PRINTER_COPIES", 1));
        UsbPrinterDevice device = job.device;
        try {
            device.connect();
            // Each copy goes through printFormattedText, which ends with a feed and a cut, so
            // every copy comes out as a separate receipt.
            for (int copy = 0; copy < copies; copy++) {
                job.printFormattedText(job.payload);
            }
            return PRINTED;
        } catch (ConnectionException e) {
            return NOT_CONNECTED;
        } finally {
            // Runs on success, on ConnectionException and on any other exception.
            device.disconnect();
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        // Any code other than NO_PRINTER or NOT_CONNECTED is reported as printed.
        if (result == NO_PRINTER) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.tail_pz_no_paired_printer));
        } else if (result == NOT_CONNECTED) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.tail_pz_printer_not_connected));
        } else {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.tail_pz_printed));
        }
    }
}
