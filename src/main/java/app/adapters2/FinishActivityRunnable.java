/*
 * Finishes the activity of the CategoryAdapter reached through the owner listener's adapter field,
 * for use as a posted runnable.
 */
package app.adapters2;

import app.ui.ActionClickListener;

public final class FinishActivityRunnable implements Runnable {
    /**
     * Chooses a case in run, but every case, the default included, makes the same finish call, so
     * any value gives the same result.
     */
    public final int index;
    public final ActionClickListener owner;

    public FinishActivityRunnable(ActionClickListener obj, int i) {
        this.index = i;
        this.owner = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // owner.adapter must be a CategoryAdapter, or the cast throws.
        switch (this.index) {
            case 0:
                ((CategoryAdapter) this.owner.adapter).activity.finish();
                return;
            case 1:
                ((CategoryAdapter) this.owner.adapter).activity.finish();
                return;
            case 2:
                ((CategoryAdapter) this.owner.adapter).activity.finish();
                return;
            case 3:
                ((CategoryAdapter) this.owner.adapter).activity.finish();
                return;
            case 4:
                ((CategoryAdapter) this.owner.adapter).activity.finish();
                return;
            default:
                ((CategoryAdapter) this.owner.adapter).activity.finish();
                return;
        }
    }
}
