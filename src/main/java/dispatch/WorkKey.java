/*
 * A value key for work spec ids, usable in hash maps and sets.
 */
package dispatch;

/** Identifies one unit of background work by its work spec id; equal ids give equal keys. */
public final class WorkKey {
    public final String workSpecId;

    public WorkKey(String workSpecId) {
        this.workSpecId = workSpecId;
    }

    @Override
    public boolean equals(Object other) {
        // Other types and null never match. workSpecId must not be null, since equals and hashCode
        // call methods on it.
        return other instanceof WorkKey && ((WorkKey) other).workSpecId.equals(this.workSpecId);
    }

    @Override
    public int hashCode() {
        return this.workSpecId.hashCode();
    }

    @Override
    public String toString() {
        return "WorkKey(workSpecId=" + this.workSpecId + ")";
    }
}
