/*
 * Reacts to position changes of a view animation by updating the multi-image activity's controls.
 * In mode 0 the activity applies the alpha itself through applyUiAlpha. Any other mode drives the
 * full-screen background, toolbar and image directly from the position value.
 */
package app.gallery;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.animation.PositionChangeListener;

import com.alexvasilkov.gestures.views.GestureImageView;

import libraries.multiimageviewer.MultiImageActivity;

public final class ControlsVisibilityListener implements PositionChangeListener {
    public final int mode;
    public final MultiImageActivity activity;

    @Override
    public final void onPositionChanged(float position, boolean exiting) {
        switch (this.mode) {
            case 0:
                this.activity.applyUiAlpha(position, exiting);
                return;
            // Position is used unchanged as alpha, so 0.5 leaves background and toolbar visible at
            // half opacity. The full image is hidden only when position is 0 and the animation is
            // exiting, so it stays shown at the start of an entering animation.
            default:
                // Full-screen views are hidden while the position is at zero
                ((View) this.activity.binding.fullBackground).setVisibility(position == 0.0F ? View.INVISIBLE : View.VISIBLE);
                ((View) this.activity.binding.fullBackground).setAlpha(position);
                ((Toolbar) this.activity.binding.fullToolbar).setVisibility(position == 0.0F ? View.INVISIBLE : View.VISIBLE);
                ((Toolbar) this.activity.binding.fullToolbar).setAlpha(position);
                ((GestureImageView) this.activity.binding.fullImage).setVisibility(position == 0.0F && exiting ? View.INVISIBLE : View.VISIBLE);
                return;
        }
    }

    public ControlsVisibilityListener(MultiImageActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

}
