/*
 * Wrapper whose reads and skips never throw. An IOException from the wrapped stream is stored in
 * the public field and turned into an end-of-stream or zero-skip answer, and callers inspect the
 * field afterwards.
 */
package app.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Input stream that does not throw on read: the first IOException is kept in exception and the
 * read reports end of stream, so a decoder that swallows errors still lets the caller see it.
 */
public final class ExceptionCatchingStream extends FilterInputStream {
    public IOException exception;

    public ExceptionCatchingStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() {
        try {
            return super.read();
        } catch (IOException e) {
            exception = e;
            // The reader sees -1 as end of stream and stops. A later successful read does not
            // clear exception.
            return -1;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int count) {
        try {
            return super.read(buffer, offset, count);
        } catch (IOException e) {
            exception = e;
            return -1;
        }
    }

    @Override
    public long skip(long count) {
        try {
            return super.skip(count);
        } catch (IOException e) {
            exception = e;
            // Reports zero bytes skipped. Each new failure overwrites exception, so the field
            // holds the latest one.
            return 0;
        }
    }
}
