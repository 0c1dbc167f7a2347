/*
 * Sits between the writer and the StreamSink of one cache edit. Callers never see an IOException
 * from it. fail records the error in hasErrors and has the editor discard its dirty files, holding
 * the owner's monitor while it does so.
 */
package app.store;

import java.io.IOException;

import app.math.CacheEditor;
import app.sink.DataSink;
import app.sink.SinkTimeout;
import app.sink.StreamSink;

/**
 * The sink a store editor hands out. The first failed write, flush or close detaches the editor
 * from its entry (its dirty files are discarded) and every later call is ignored, so a broken file
 * never reaches the store.
 */
public final class EditorSink implements DataSink {
    public final CacheEditor editor;
    public final StreamSink sink;
    public boolean hasErrors;

    public EditorSink(CacheEditor editor, StreamSink sink) {
        this.editor = editor;
        this.sink = sink;
    }

    @Override
    public void write(byte[] source, int offset, int byteCount) {
        // Once hasErrors is set the call returns at once, so a stream that failed is never touched
        // again.
        if (hasErrors) {
            return;
        }
        try {
            sink.write(source, offset, byteCount);
        } catch (IOException e) {
            fail();
        }
    }

    @Override
    public void flush() {
        if (hasErrors) {
            return;
        }
        try {
            sink.flush();
        } catch (IOException e) {
            fail();
        }
    }

    @Override
    public void close() {
        if (hasErrors) {
            return;
        }
        try {
            sink.close();
        } catch (IOException e) {
            fail();
        }
    }

    @Override
    public SinkTimeout timeout() {
        // Still forwarded after a failure, since it reads no stream state.
        return sink.timeout();
    }

    private void fail() {
        // Set before the discard, so later calls are skipped even if the discard throws.
        hasErrors = true;
        // Holds editor.owner's monitor during the discard, so it does not overlap other code that
        // synchronizes on that object.
        synchronized (editor.owner) {
            editor.discardDirtyFiles();
        }
    }
}
