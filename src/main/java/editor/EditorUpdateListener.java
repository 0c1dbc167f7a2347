/*
 * Puts a screen back from its saved-record view into editing when the bar's update button is
 * tapped.
 */
package editor;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import com.google.android.material.appbar.AppBarLayout;

import melnoria.gstbillingapp.R;

/**
 * Update button of the bar shown over a saved bill or payment: it puts the screen back into
 * editing, hiding the bar, restoring the status bar colour and opening the app bar again.
 */
public final class EditorUpdateListener implements View.OnClickListener {
    public final Activity activity;
    public final View editorBar;
    public final Window window;
    public final AppBarLayout appBar;

    /** kind tags the screen (3 the cart, 4 payments); both behave the same. */
    public EditorUpdateListener(Activity activity, View editorBar, Window window, AppBarLayout appBar, int kind) {
        this.activity = activity;
        this.editorBar = editorBar;
        this.window = window;
        this.appBar = appBar;
    }

    @Override
    public void onClick(View view) {
        // Hiding with GONE also frees the space the bar took in the layout.
        editorBar.setVisibility(View.GONE);
        // colorPrimaryDark is read from the app's resources at click time.
        window.setStatusBarColor(activity.getResources().getColor(R.color.colorPrimaryDark));
        // The second true makes the app bar expand with animation.
        appBar.setExpanded(true, true);
    }
}
