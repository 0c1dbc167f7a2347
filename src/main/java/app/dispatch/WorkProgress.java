package app.dispatch;

import app.checks.NullChecks;

public final class WorkProgress {

    public final String workSpecId;

    public final androidx.work.g_2 progress;

    /**
     * Both values pass requireParam before either field is assigned.
     */
    public WorkProgress(String workSpecId, androidx.work.g_2 progress) {
        NullChecks.requireParam(workSpecId, "workSpecId");
        NullChecks.requireParam(progress, "progress");
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
