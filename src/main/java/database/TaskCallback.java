/*
 * Logs the outcome of a report's CSV export: the saved file's full path, or the error message.
 */
package database;

import java.io.File;

import app.config.InvoiceHelper;
import app.export.ExportCallback;
import app.report.ProfitReportTask;

/**
 * Hears how the CSV copy of a sale, income or expense report ended (kind 15 for the category
 * layout, 24 for the item layout). The outcome is logged; the report goes on to its PDF either way.
 */
public final class TaskCallback implements ExportCallback {
    public final ProfitReportTask task;
    public final int kind;

    public TaskCallback(ProfitReportTask task, int kind) {
        this.task = task;
        this.kind = kind;
    }

    @Override
    public void onSaved(File file) {
        // The absolute path is logged so the saved copy can be found on the device.
        InvoiceHelper.logDebug("CSV saved: " + file.getAbsolutePath());
    }

    @Override
    public void onError(String message) {
        InvoiceHelper.logDebug("CSV export failed: " + message);
    }
}
