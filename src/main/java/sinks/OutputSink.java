/*
 * Pairs the stream with its error reporter in final fields, so a task receives both as one object.
 */
package sinks;

import java.io.OutputStream;

/**
 * Where a stream-writing task (WriteTask, StreamCloser) sends its bytes: the open stream, and the
 * reporter that hears of each write that fails. The task closes the stream when it is done.
 */
public class OutputSink {
    public final OutputStream stream;
    public final ErrorReporter errorReporter;

    public OutputSink(OutputStream stream, ErrorReporter errorReporter) {
        this.stream = stream;
        this.errorReporter = errorReporter;
    }
}
