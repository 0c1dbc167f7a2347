/*
 * Static scroll helper: a ListView target scrolls its content with scrollListBy, and any other
 * target is cast to View and moved with scrollBy.
 */
package autoscroll;

import android.view.View;
import android.widget.ListView;

/** Scrolls an auto-scroll target vertically by a number of pixels. */
public final class ScrollHelper {

    private ScrollHelper() {
    }

    public static void scrollBy(Object target, int deltaY) {
        if (target instanceof ListView) {
            ((ListView) target).scrollListBy(deltaY);
        } else {
            ((View) target).scrollBy(0, deltaY);
        }
    }
}
