/*
 * Collects the two marks for a report and hands the rows to the shared writer. Each mark has a
 * main field and alias fields; prepare and init fill them, and the many alias methods only call
 * those two. write settles on one field separator and one row end, falling back to the defaults,
 * and passes them on with the rows and a callback. The FileCallback overloads first wrap their
 * callback in an ExportCallback.
 */
package csv;

import android.app.Activity;
import android.content.Context;

import java.io.File;
import java.util.ArrayList;

import app.export.ExportCallback;
import files.FileCallback;

/**
 * Writes a report's text rows as a CSV file. The reports build each row with a field separator
 * ("~") and an end-of-row mark ("`") that cannot clash with the commas of the data; the rows are
 * turned into CSV lines and written by the app's CSV writer (app.pdf.animation.CsvExporter).
 * The reports name the two marks differently, so each name is kept.
 */
public final class CsvExporter {
    public static final String DEFAULT_SEPARATOR = "~";
    public static final String DEFAULT_LINE_END = "`";

    public final Context context;
    public String separator = DEFAULT_SEPARATOR;
    /**
     * This field is null until prepare runs; once set, it wins over separator.
     */
    public String delimiter;
    public String quote = DEFAULT_LINE_END;
    /**
     * quoteChar, lineEnd and lineTerminator stay null until init runs.
     */
    public String quoteChar;
    public String lineEnd;
    public String lineTerminator;

    public CsvExporter(Context context) {
        this.context = context;
    }

    /**
     * The second argument is not kept; only the activity is used, as the context.
     */
    public CsvExporter(Activity activity, Object unused) {
        this.context = activity;
    }

    /** Sets the field separator to "~". */
    public void prepare() {
        separator = DEFAULT_SEPARATOR;
        delimiter = DEFAULT_SEPARATOR;
    }

    public void initDelimiter() {
        prepare();
    }

    public void initialize() {
        prepare();
    }

    public void loadBusinessDetails() {
        prepare();
    }

    /** Sets the end-of-row mark to "`". */
    public void init() {
        quote = DEFAULT_LINE_END;
        quoteChar = DEFAULT_LINE_END;
        lineEnd = DEFAULT_LINE_END;
        lineTerminator = DEFAULT_LINE_END;
    }

    public void initLineTerminator() {
        init();
    }

    public void clear() {
        init();
    }

    public void reset() {
        init();
    }

    public void loadSettings() {
        init();
    }

    private String fieldSeparator() {
        // delimiter wins when set; otherwise separator is used, which starts as "~".
        return delimiter != null ? delimiter : separator;
    }

    private String rowEnd() {
        // The first non-null mark in this order is used; quote starts as "`", so the default
        // applies even before init.
        for (String mark : new String[]{lineTerminator, lineEnd, quoteChar, quote}) {
            if (mark != null) {
                return mark;
            }
        }
        return DEFAULT_LINE_END;
    }

    /** Writes headerRows then rows to file as CSV; callback hears the saved file or the error. */
    public void write(File file, ArrayList headerRows, ArrayList rows, ExportCallback callback) {
        app.pdf.animation.CsvExporter writer = new app.pdf.animation.CsvExporter(0);
        writer.payload = fieldSeparator();
        writer.options = rowEnd();
        // Null header or row lists become empty lists, so the writer always gets both.
        writer.exportCsv(file, headerRows == null ? new ArrayList() : headerRows, rows == null ? new ArrayList() : rows, callback);
    }

    public void write(File file, ArrayList headerRows, ArrayList rows, FileCallback callback) {
        write(file, headerRows, rows, new ExportCallback() {
            @Override
            public void onSaved(File saved) {
                // The file is reported before onFinished(true), so listeners see the file first.
                callback.onFileSaved(saved);
                callback.onFinished(true);
            }

            @Override
            public void onError(String message) {
                // On failure the message comes first, then onFinished(false).
                callback.onMessage(message);
                callback.onFinished(false);
            }
        });
    }

    public void writeCsv(File file, ArrayList headerRows, ArrayList rows, ExportCallback callback) {
        write(file, headerRows, rows, callback);
    }

    public void writeCsv(File file, ArrayList headerRows, ArrayList rows, FileCallback callback) {
        write(file, headerRows, rows, callback);
    }

    public void export(File file, ArrayList headerRows, ArrayList rows, ExportCallback callback) {
        write(file, headerRows, rows, callback);
    }

    public void export(File file, ArrayList headerRows, ArrayList rows, FileCallback callback) {
        write(file, headerRows, rows, callback);
    }
}
