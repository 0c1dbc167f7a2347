/*
 * Holds two values of any types, either of which may be null. Equality is null-tolerant and checks
 * both parts. toString renders "(first, second)".
 */
package result;

import app.util.ReflectUtils;

import java.io.Serializable;

public final class PairValue<A, B> implements Serializable {
    public final A first;
    public final B second;

    public PairValue(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof PairValue)) return false;
        PairValue<?, ?> other = (PairValue<?, ?>) obj;
        return ReflectUtils.areEqual(this.first, other.first) && ReflectUtils.areEqual(this.second, other.second);
    }

    @Override
    public int hashCode() {
        int result = first == null ? 0 : first.hashCode();
        // Combines the parts as 31·hash(first) + hash(second). For example, hashes 1 and 2 give
        // 33, and a null part counts as 0.
        result = 31 * result + (second == null ? 0 : second.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "(" + first + ", " + second + ")";
    }
}
