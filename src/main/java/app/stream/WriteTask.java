/*
 * Writes a payload to an output sink in one of two ways, chosen by kind. Kind 0 writes each string
 * of an array and then closes the stream. Any other kind hands a single string to a one-shot
 * StreamWriteRunnable that runs on the calling thread.
 */
package app.stream;

import androidx.work.z_2;

import java.io.IOException;
import java.io.OutputStream;

import sinks.ErrorReporter;
import sinks.OutputSink;

public final class WriteTask extends z_2 {
    public final int kind;
    public final Object payload;

    public WriteTask(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void v(OutputSink sink) {
        switch (kind) {
            case 0:
                // Payload is an array of strings, written in order; the stream is closed afterwards.
                Object[] elements = (Object[]) payload;
                int i = 0;
                for (int n = elements.length; i < n; ++i) {
                    Object element = elements[i];
                    if (element != null) {
                        String str = (String) element;
                        // A write error on one element is reported, and the loop goes on with the
                        // next element.
                        try {
                            OutputStream os = sink.stream;
                            os.write(str.getBytes());
                        } catch (IOException e) {
                            ErrorReporter onError = sink.errorReporter;
                            String msg = e.getMessage();
                            onError.report(msg);
                        }
                    } else {
                        // A null element stops the task at once: earlier elements stay written,
                        // later ones are skipped, and the return also skips the close below. For
                        // an array of three with null at index 1, only element 0 is written.
                        ErrorReporter onError = sink.errorReporter;
                        String err = new NullPointerException(
                                com.google.android.gms.measurement.internal.a_2.f("The element at index ", i, " is null")
                        ).getMessage();
                        onError.report(err);
                        return;
                    }
                }

                try {
                    OutputStream os = sink.stream;
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            default:
                new StreamWriteRunnable(sink, payload).run();
        }
    }
}
