/*
 * Shared single instance whose v closes the sink's output stream; an IOException from closing is
 * printed, not propagated.
 */
package app.stream;

import androidx.work.z_2;

import java.io.IOException;
import java.io.OutputStream;

import sinks.OutputSink;

public final class StreamCloser extends z_2 {
    public static final StreamCloser INSTANCE = new StreamCloser();

    @Override
    public final void v(OutputSink sink) {
        try {
            OutputStream out = sink.stream;
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
