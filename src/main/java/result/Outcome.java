/*
 * Wraps a result that is either a plain success value or a FailureResult. Equality, the hash code
 * and toString follow the inner value. toString prints "Success(value)" unless the inner value is
 * a failure.
 */
package result;

import app.util.ReflectUtils;

import java.io.Serializable;

public final class Outcome implements Serializable {
    public final Object inner;

    public Outcome(Object inner) {
        this.inner = inner;
    }

    /**
     * Takes the raw inner value rather than an Outcome. For example,
     * exceptionOrNull(outcome.inner) returns the throwable for a failure and null for any success,
     * including a null success.
     */
    public static Throwable exceptionOrNull(Object value) {
        return value instanceof FailureResult ? ((FailureResult) value).exception : null;
    }

    @Override
    public boolean equals(Object value) {
        return value instanceof Outcome && ReflectUtils.areEqual(inner, ((Outcome) value).inner);
    }

    @Override
    public int hashCode() {
        // A null success value hashes to 0.
        return inner == null ? 0 : inner.hashCode();
    }

    @Override
    public String toString() {
        return inner instanceof FailureResult
                ? inner.toString() // "Failure(" + ... + ")"
                : "Success(" + inner + ")";
    }
}
