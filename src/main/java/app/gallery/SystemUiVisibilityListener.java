/*
 * Fades the activity's toolbar in or out whenever the system UI visibility changes. The target
 * alpha comes from the activity's isUiVisible result rather than from the flags passed in.
 */
package app.gallery;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import libraries.multiimageviewer.MultiImageActivity;

public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    public final MultiImageActivity activity;

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        ((Toolbar) this.activity.binding.toolbar).animate().alpha(this.activity.isUiVisible() ? 1f : 0f);
    }

    public SystemUiVisibilityListener(MultiImageActivity activity) {
        this.activity = activity;
    }

}
