/*
 * Adapter from an OutputStream to the sink operations, used by EditorSink. Only write checks the
 * timeout; flush and close go straight to the stream.
 */
package app.sink;

import java.io.IOException;
import java.io.OutputStream;

/** Writes bytes to an output stream, checking the timeout before each write. */
public final class StreamSink {
    private final OutputStream out;
    private final SinkTimeout timeout;

    public StreamSink(OutputStream out, SinkTimeout timeout) {
        this.out = out;
        this.timeout = timeout;
    }

    public void write(byte[] source, int offset, int byteCount) throws IOException {
        // The check runs before the write, so a deadline that passes during a write is only
        // noticed on the next call.
        this.timeout.throwIfReached();
        this.out.write(source, offset, byteCount);
    }

    public void flush() throws IOException {
        this.out.flush();
    }

    public void close() throws IOException {
        this.out.close();
    }

    public SinkTimeout timeout() {
        return this.timeout;
    }

    @Override
    public String toString() {
        return "sink(" + this.out + ")";
    }
}
