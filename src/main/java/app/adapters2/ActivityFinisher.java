/*
 * Runnable that finishes the activity of the owner listener's adapter, which must be a
 * ProductListAdapter; both mode branches do the same thing, so mode never changes the outcome.
 */
package app.adapters2;

public final class ActivityFinisher implements Runnable {
    public final int mode;
    public final app.ui.ActionClickListener owner;

    public ActivityFinisher(app.ui.ActionClickListener owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                ((ProductListAdapter) this.owner.adapter).activity.finish();
                return;
            default:
                ((ProductListAdapter) this.owner.adapter).activity.finish();
                return;
        }
    }
}
