/*
 * Handles a click by sending a back press to the multi-image activity, so the view acts like the
 * back button.
 */
package app.gallery;

import android.view.View;

import libraries.multiimageviewer.MultiImageActivity;

public final class BackClickListener implements View.OnClickListener {
    public final int mode;
    public final MultiImageActivity activity;

    @Override
    public final void onClick(View view) {
        // Both mode values run the same call, so the mode given to the constructor does not change
        // the outcome.
        switch (this.mode) {
            case 0:
                this.activity.onBackPressed();
                return;
            default:
                this.activity.onBackPressed();
                return;
        }
    }

    public BackClickListener(MultiImageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

}
