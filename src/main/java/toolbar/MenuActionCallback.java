/*
 * Forwards the opening and closing of a toolbar's menu to the window callback in holder. Item
 * selection returns false, so no item is handled here.
 */
package toolbar;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuBuilder;

/**
 * Menu callback of a toolbar used as the action bar: when the toolbar's menu opens or closes it
 * tells the window callback, the way the window's own panel would. Item clicks are left to the
 * toolbar's own listener.
 */
public final class MenuActionCallback implements MenuBuilder.Callback {
    public final ToolbarWindowHolder holder;

    public MenuActionCallback(ToolbarWindowHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuBuilder menu, @NonNull MenuItem item) {
        return false;
    }

    @Override
    public void onMenuModeChange(@NonNull MenuBuilder menu) {
        // With no window callback there is nobody to tell, so nothing happens.
        if (holder.callback == null) {
            return;
        }
        // A showing overflow means the menu is closing. Otherwise onMenuOpened is called only when
        // onPreparePanel returns true.
        if (holder.toolbar.isOverflowMenuShowing()) {
            holder.callback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
        } else if (holder.callback.onPreparePanel(0, null, menu)) {
            holder.callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
        }
    }
}
