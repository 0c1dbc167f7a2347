/*
 * close runs prepareFinish before finishAffinity, so the keyboard is hidden while the focused view
 * still has a window.
 */
package app.compat;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** Closing steps of a screen that hands over to another part of the app. */
public final class ActivityHelper {
    private ActivityHelper() {
    }

    /** Hides the keyboard of the screen before it closes. */
    public static void prepareFinish(Activity activity) {
        View focus = activity.getCurrentFocus();
        // With no focused view there is nothing to hide; the focused view's window token is what
        // hideSoftInputFromWindow needs.
        if (focus != null) {
            InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            keyboard.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Closes the screen together with the app's screens below it in its task. */
    public static void close(Activity activity) {
        prepareFinish(activity);
        // finishAffinity ends this screen and the screens below it that share its affinity, not
        // only the top one.
        activity.finishAffinity();
    }
}
