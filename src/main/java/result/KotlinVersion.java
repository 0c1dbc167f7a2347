/*
 * Holds one fixed version value, exposed as CURRENT. It is compared, hashed and checked for
 * equality by its packed integer code, and printed as a literal string.
 */
package result;

import app.util.ReflectUtils;

public final class KotlinVersion implements Comparable<KotlinVersion> {
    public static final KotlinVersion CURRENT = new KotlinVersion();
    public final int versionCode;

    public KotlinVersion() {
        // 2.1.10 encoded as (major << 16) + (minor << 8) + patch
        this.versionCode = 131338;
    }

    @Override
    public int compareTo(KotlinVersion other) {
        ReflectUtils.checkNotNullParameter(other, "other");
        // Subtraction gives the ordering sign. The only code ever set is 131338 (2·65536 + 1·256 +
        // 10), so it cannot overflow, and comparing two instances returns 0.
        return this.versionCode - other.versionCode;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof KotlinVersion)) return false;
        KotlinVersion other = (KotlinVersion) obj;
        return this.versionCode == other.versionCode;
    }

    @Override
    public int hashCode() {
        return versionCode;
    }

    @Override
    public String toString() {
        // This literal must be kept in step with the versionCode set in the constructor.
        return "2.1.10";
    }
}
