/*
 * Immutable pair of a work spec id and its progress Data; the constructor passes both to
 * NullChecks before storing them.
 */
package app.dispatch;

import app.checks.NullChecks;

public final class WorkProgress {

    public final String workSpecId;

    public final androidx.work.Data progress;

    public WorkProgress(String workSpecId, androidx.work.Data progress) {
        NullChecks.requireParam(workSpecId, "workSpecId");
        NullChecks.requireParam(progress, "progress");
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
