/*
 * Null-object DataSink: write, flush and close do nothing and never throw, so the writer can keep
 * its normal path after a failure.
 */
package app.sink;

/**
 * The sink a disk-store editor hands out when it can no longer write (it lost its entry or the
 * file could not be opened): every byte written to it is dropped.
 */
public final class ExceptionRecord implements DataSink {
    /**
     * Each instance has its own timeout with no deadline.
     */
    private final SinkTimeout timeout = new SinkTimeout();

    public void write(byte[] source, int offset, int byteCount) {
    }

    public void flush() {
    }

    public void close() {
    }

    public SinkTimeout timeout() {
        return this.timeout;
    }
}
