/*
 * Binds the callback's onError as the sink's error handler at construction, so a null callback
 * throws right there.
 */
package app.export;

import java.io.OutputStream;

import sinks.OutputSink;

/** The open CSV file a write task fills; each failed write is passed to the export's callback. */
public final class CsvWriter extends OutputSink {
    public CsvWriter(OutputStream stream, ExportCallback callback) {
        super(stream, callback::onError);
    }
}
