/*
 * Immutable map key over three classes. equals compares first and second with equals and third
 * through Objects.equals, so only third may be null; hashCode counts a null third as 0, keeping
 * equal keys on equal hashes.
 */
package app.keys;

/** Map key made of up to three classes; two keys are equal when all three classes are. */
public final class ClassTripleKey {
    public final Class first;
    public final Class second;
    public final Class third;

    public ClassTripleKey(Class first, Class second, Class third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClassTripleKey)) {
            return false;
        }
        ClassTripleKey key = (ClassTripleKey) other;
        return first.equals(key.first) && second.equals(key.second) && java.util.Objects.equals(third, key.third);
    }

    @Override
    public int hashCode() {
        // With hashes a, b and c the result is (a*31 + b)*31 + c, and int overflow simply wraps
        // around.
        int result = first.hashCode() * 31 + second.hashCode();
        return result * 31 + (third != null ? third.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ClassTripleKey{first=" + first + ", second=" + second + ", third=" + third + '}';
    }
}
