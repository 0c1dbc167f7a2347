/*
 * Wraps a non-null Throwable as a failed result. Equality and the hash code follow the wrapped
 * exception, and toString renders "Failure(exception)". Outcome.exceptionOrNull unwraps it.
 */
package result;

import app.util.ReflectUtils;

import java.io.Serializable;

public final class FailureResult implements Serializable {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        // Rejecting null here is what lets hashCode call exception.hashCode() without a null
        // check.
        ReflectUtils.checkNotNullParameter(exception, "exception");
        this.exception = exception;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FailureResult && ReflectUtils.areEqual(exception, ((FailureResult) o).exception);
    }

    @Override
    public int hashCode() {
        return exception.hashCode();
    }

    @Override
    public String toString() {
        return "Failure(" + exception + ")";
    }
}
