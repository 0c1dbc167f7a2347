/*
 * closeFinally closes a resource without letting a close failure hide an error that is already
 * being thrown. build freezes a TableIdSet.
 */
package stdlib;

import collect.TableIdSet;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;

/** Small helpers for closing resources and finishing collections. */
public final class StdlibHelpers {

    private StdlibHelpers() {
    }

    /**
     * Closes {@code closeable}. When {@code cause} is set the close runs while that error is
     * already on its way, so a failure to close is added to it as suppressed instead of thrown.
     */
    public static void closeFinally(Closeable closeable, Throwable cause) {
        // Passing null does nothing, so callers may pass a resource that was never opened.
        if (closeable == null) {
            return;
        }
        try {
            // With cause null, an IOException is rethrown wrapped in UncheckedIOException and a
            // RuntimeException is rethrown as is. With cause set, both are only attached to cause,
            // and the caller still throws cause.
            closeable.close();
        } catch (IOException e) {
            if (cause == null) {
                throw new UncheckedIOException(e);
            }
            cause.addSuppressed(e);
        } catch (RuntimeException e) {
            if (cause == null) {
                throw e;
            }
            cause.addSuppressed(e);
        }
    }

    /** Finishes a set being built: later changes are refused. */
    public static TableIdSet build(TableIdSet ids) {
        return TableIdSet.freeze(ids);
    }
}
