/*
 * Wraps a WorkToken so that lookups match on token.id alone. equals accepts another
 * DueTermAdapter, or a bare WorkToken, with an equal id. hashCode uses the same id, so hashed
 * collections stay consistent with equals.
 */
package work;

import app.dispatch.ConfirmListener;
import app.work2.WorkToken;

/**
 * The start request of one run of a work item, as queued to the processor (TaskRunnable kind 4):
 * the token of the run, compared by the work's id, so the processor sees a second request for a
 * running item as already running.
 */
public final class DueTermAdapter {
    public final WorkToken token;

    public DueTermAdapter(WorkToken token) {
        this.token = token;
    }

    public ConfirmListener getId() {
        return token.id;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof DueTermAdapter) {
            return token.id.equals(((DueTermAdapter) other).token.id);
        }
        // Anything else, including null, is unequal.
        return other instanceof WorkToken && token.id.equals(((WorkToken) other).id);
    }

    @Override
    public int hashCode() {
        return token.id.hashCode();
    }

    @Override
    public String toString() {
        return "StartRequest{" + token.id + '}';
    }
}
