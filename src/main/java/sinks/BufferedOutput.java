/*
 * Adds BufferedOutputStream's default buffer; bytes reach the sink on flush, on close or when the
 * buffer fills.
 */
package sinks;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

/** Buffered writer over a sink, such as a store's journal. */
public final class BufferedOutput extends BufferedOutputStream {
    public BufferedOutput(OutputStream sink) {
        super(sink);
    }
}
