/*
 * The constructor used decides which fields are filled: the size constructor creates map, the
 * owner constructor sets owner and index for an export slot or the prefix dialog, and the picture
 * constructor stores the alignment and the decoded raster. The export and dialog methods check the
 * runtime type of owner and do nothing for any other kind. Methods that use map or image depend on
 * the matching constructor having run.
 */
package app.fonts;

import android.database.Cursor;

import java.io.File;
import java.util.ArrayList;

import app.cache.LruCacheMap;
import app.config.InvoiceHelper;
import app.dialog.TextCallback;
import app.dispatch.DialogActionListener;
import app.export.ExportCallback;
import app.ledger.DatabaseHelper;
import app.printing.PrintJob;
import escpos.EscPosBuilder;
import app.report.GstReportTask2;
import app.report.ReportExportTask;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.Prefix;

/**
 * One small class in several roles, picked by the constructor (as the app's other merged
 * helpers): the size limit and store of a pattern cache (kind 5); the end of one report file of a
 * spreadsheet export (the task and its slot); the OK of the new-prefix dialog (kind 4); and a
 * picture on a thermal receipt line, given as hexadecimal raster bytes.
 */
public final class ReportCallback implements ExportCallback, TextCallback, w7.a_2, PrintJob {
    public final int kind;
    public final Object owner;
    public final int index;

    /** Pattern cache: at most maxSize entries, least recently used dropped first. */
    public int maxSize;
    public LruCacheMap map;

    /** Receipt picture: its line, alignment letter and raster bytes. */
    public String alignment;
    public byte[] image;

    /**
     * map is built with max(16, maxSize), so a maxSize of 4 still passes 16 to it while maxSize
     * itself stays 4.
     */
    public ReportCallback(int maxSize, int kind) {
        this.kind = kind;
        this.owner = null;
        this.index = 0;
        this.maxSize = maxSize;
        this.map = new LruCacheMap(this, Math.max(16, maxSize));
    }

    /** Export slot index of task (a report export or GST report), or prefix type of Prefix. */
    public ReportCallback(Object owner, int index, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.index = index;
    }

    /**
     * owner is the receipt line; the hex text is trimmed first, and a null text becomes an empty
     * raster.
     */
    public ReportCallback(DialogActionListener line, String alignment, String hexImage) {
        this.kind = 0;
        this.owner = line;
        this.index = 0;
        this.alignment = alignment;
        this.image = hexToBytes(hexImage == null ? "" : hexImage.trim());
    }

    private static byte[] hexToBytes(String hex) {
        // Two hex digits make one byte, e.g. "0AFF" gives {10, -1}; an odd last digit is dropped
        // because the length is halved by integer division, and a pair that is not hex throws
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Synchronized so concurrent puts take turns on this object; map exists only after the size
     * constructor.
     */
    public final synchronized void put(Object key, Object value) {
        map.put(key, value);
    }

    /** A picture takes its own line, so no text columns. */
    @Override
    public int length() {
        return 0;
    }

    /** Prints the picture on its own line at its alignment. */
    @Override
    public PrintJob print(EscPosBuilder builder) {
        // C centres the picture and R aligns it right; any other letter, or null, falls back to
        // left.
        builder.align("C".equals(alignment) ? EscPosBuilder.ALIGN_CENTER
                : "R".equals(alignment) ? EscPosBuilder.ALIGN_RIGHT : EscPosBuilder.ALIGN_LEFT);
        // Alignment goes back to left afterwards so the lines that follow are not affected.
        builder.write(image).newLine().align(EscPosBuilder.ALIGN_LEFT);
        return this;
    }

    /** A report file is written: its slot is done, and the workbook is built once all are. */
    @Override
    public void onSaved(File file) {
        finishSlot();
    }

    /** A report file failed: the slot still counts as done so the export does not wait forever. */
    @Override
    public void onError(String message) {
        InvoiceHelper.logDebug("report file " + index + ": " + message);
        finishSlot();
    }

    private void finishSlot() {
        // The owner's type picks which list is marked; index must lie inside that list, and any
        // other owner, null included, makes this do nothing.
        if (owner instanceof ReportExportTask) {
            ReportExportTask task = (ReportExportTask) owner;
            ((ArrayList) task.reportFlags).set(index, Boolean.TRUE);
            task.buildWorkbook();
        } else if (owner instanceof GstReportTask2) {
            GstReportTask2 task = (GstReportTask2) owner;
            task.results.set(index, Boolean.TRUE);
            task.writeExcel();
        }
    }

    /** New-prefix dialog: stores the typed prefix for the document type and refreshes its list. */
    @Override
    public void apply(String text) {
        if (!(owner instanceof Prefix)) {
            return;
        }
        Prefix screen = (Prefix) owner;
        String prefix = text == null ? "" : text.trim();
        // Empty prefixes and those containing an apostrophe are dropped silently, with no alert;
        // null text counts as empty.
        if (prefix.isEmpty() || InvoiceHelper.containsApostrophe(prefix)) {
            return;
        }
        // The duplicate check for this document type comes first, so a prefix that already exists
        // shows the alert and nothing is inserted.
        try (Cursor cursor = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM prefixes WHERE type=? AND prefix=?",
                new String[]{String.valueOf(index), prefix})) {
            if (cursor.moveToFirst() && cursor.getInt(0) > 0) {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.core_prefix_exists));
                return;
            }
        }
        // A new prefix starts at number 1 and is not the default.
        DatabaseHelper.database.execSQL("INSERT INTO prefixes (type,prefix,number,is_default) VALUES (?,?,1,0)",
                new Object[]{index, prefix});
        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Successful));
        // Refreshed last so the spinner already includes the new row.
        screen.setupPrefixSpinner(index);
    }
}
