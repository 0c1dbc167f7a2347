/*
 * Keeps BufferedInputStream's internal buffer and mark limit reachable from outside. mark only
 * ever raises the limit, and every read first copies that limit into the inherited field and then
 * republishes the buffer.
 */
package app.decode;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Buffered input stream whose buffer and mark limit the decoder can reach: raising markLimit (for
 * example to the buffer length) lets a decode that reads the image bounds first rewind to the mark.
 */
public final class BufferedStream extends BufferedInputStream {
    public byte[] buffer;
    public int markLimit;

    public BufferedStream(InputStream in, int size) {
        super(in, size);
        // buffer must be refreshed after each read, because BufferedInputStream can swap in a
        // larger array while it keeps a mark.
        this.buffer = buf;
    }

    @Override
    public synchronized void mark(int readLimit) {
        // The limit is never lowered: mark(100) after mark(8192) still keeps 8192.
        markLimit = Math.max(markLimit, readLimit);
        super.mark(markLimit);
    }

    @Override
    public synchronized int read() throws IOException {
        applyMarkLimit();
        int value = super.read();
        buffer = buf;
        return value;
    }

    @Override
    public synchronized int read(byte[] target, int offset, int count) throws IOException {
        applyMarkLimit();
        int read = super.read(target, offset, count);
        buffer = buf;
        return read;
    }

    private void applyMarkLimit() {
        // A markLimit set directly from outside takes effect at the next read.
        if (markLimit > marklimit) {
            marklimit = markLimit;
        }
    }
}
