/*
 * A plain holder for a DecorToolbar and the Window.Callback that MenuActionCallback reports to,
 * plus a flag that starts false.
 */
package toolbar;

import android.view.Window;

import androidx.appcompat.widget.DecorToolbar;

/**
 * A toolbar used as a window's action bar: the toolbar, the window callback that fills its menu,
 * and whether the menu callbacks have been installed on the toolbar yet.
 */
public final class ToolbarWindowHolder {
    public final DecorToolbar toolbar;
    public final Window.Callback callback;
    public boolean menuInitialized;

    public ToolbarWindowHolder(DecorToolbar toolbar, Window.Callback callback) {
        this.toolbar = toolbar;
        this.callback = callback;
    }
}
