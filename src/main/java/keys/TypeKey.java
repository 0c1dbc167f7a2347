/*
 * An immutable key of three classes, any of which may be null, compared by identity so that maps
 * can be indexed by a class triple.
 */
package keys;

/** Map key made of up to three classes; equal when all three are the same. */
public final class TypeKey {
    public final Class first;
    public final Class second;
    public final Class third;

    public TypeKey(Class first, Class second, Class third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TypeKey)) {
            return false;
        }
        TypeKey key = (TypeKey) other;
        // Identity fits Class objects, since a class loader keeps one Class per class; two nulls
        // in the same place match.
        return this.first == key.first && this.second == key.second && this.third == key.third;
    }

    @Override
    public int hashCode() {
        // Null counts as 0, so for example (A, null, null) hashes to 961 times A's hash, and equal
        // keys always hash alike.
        int result = this.first == null ? 0 : this.first.hashCode();
        result = 31 * result + (this.second == null ? 0 : this.second.hashCode());
        return 31 * result + (this.third == null ? 0 : this.third.hashCode());
    }

    @Override
    public String toString() {
        return "TypeKey{first=" + this.first + ", second=" + this.second + ", third=" + this.third + '}';
    }
}
