/*
 * Byte sink contract implemented by EditorSink and by the drop-everything ExceptionRecord.
 */
package app.sink;

import java.io.IOException;

/** Where an editor's bytes go: written in chunks, flushed, then closed; timeout bounds a write. */
public interface DataSink {
    void write(byte[] source, int offset, int byteCount) throws IOException;

    void flush() throws IOException;

    void close() throws IOException;

    SinkTimeout timeout();
}
