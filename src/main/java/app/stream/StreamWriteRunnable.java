/*
 * Writes a string payload to a sink's stream and then closes it, at most once per instance. The
 * AtomicInteger it extends holds the state, so any run call after the first one does nothing.
 */
package app.stream;

import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import sinks.OutputSink;

public final class StreamWriteRunnable extends AtomicInteger implements Runnable {
    public final OutputSink output;
    public final Object data;

    public StreamWriteRunnable(OutputSink output, Object data) {
        this.output = output;
        this.data = data;
    }

    @Override
    public final void run() {
        // Runs only once: the state moves from 0 to 2 while writing and to 3 once the stream is closed.
        if (get() == 0 && compareAndSet(0, 2)) {
            OutputSink sink = output;
            OutputStream os = sink.stream;
            String s = (String) data;
            try {
                os.write(s.getBytes());
            } catch (IOException e) {
                // A failed write is reported to the sink's error reporter, and the close still
                // follows.
                sink.errorReporter.report(e.getMessage());
            }

            if (get() == 2) {
                lazySet(3);
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
