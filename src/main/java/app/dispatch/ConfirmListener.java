/*
 * Value key for work runs: an equal spec id and generation give equal objects and equal hash
 * codes, so it can index hash maps and sets.
 */
package app.dispatch;

/**
 * Identifies one run of a background work request: the work spec id and its generation (a spec
 * that is updated gets a new generation). Equal ids name the same run.
 */
public final class ConfirmListener {
    public final String workSpecId;
    public final int generation;

    public ConfirmListener(String workSpecId, int generation) {
        this.workSpecId = workSpecId;
        this.generation = generation;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof ConfirmListener)) {
            return false;
        }
        ConfirmListener id = (ConfirmListener) other;
        // workSpecId is dereferenced here and in hashCode, so a null id throws
        // NullPointerException.
        return workSpecId.equals(id.workSpecId) && generation == id.generation;
    }

    @Override
    public int hashCode() {
        // Id "a" (hash 97) at generation 2 hashes to 97 * 31 + 2 = 3009, and at generation 3 to
        // 3010.
        return workSpecId.hashCode() * 31 + generation;
    }

    @Override
    public String toString() {
        return "WorkGenerationalId(workSpecId=" + workSpecId + ", generation=" + generation + ")";
    }
}
