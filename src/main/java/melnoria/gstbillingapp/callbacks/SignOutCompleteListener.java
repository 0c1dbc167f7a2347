/*
 * Listens for the end of a Google sign-out, or acts as the toolbar menu presenter's callback,
 * depending on which constructor built it. In sign-out mode, onComplete can clear the stored Drive
 * backup flag and then refresh the backup screen when there is one. In toolbar mode, the
 * presenter's open and close events are forwarded to the window callback as action-bar panel
 * events. The fields are final and fixed at construction, so each instance serves only one of the
 * two roles. A presenter event on a sign-out instance would find holder null.
 */
package melnoria.gstbillingapp.callbacks;

import android.app.Activity;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPresenter;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.config.AppSettings;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.settings.Backuper;

import toolbar.ToolbarWindowHolder;

/**
 * Two listeners in one, chosen by the constructor. With a Backuper it is told when the Google
 * sign-out has finished and brings the backup screen to the signed-out state. With a toolbar
 * holder it is the toolbar menu's presenter callback, passing sub-menu opening and menu closing to
 * the window callback.
 */
public final class SignOutCompleteListener implements OnCompleteListener, MenuPresenter.Callback {

    /**
     * Null for the toolbar constructor, and for the activity constructor when the activity is not
     * a Backuper.
     */
    public final Backuper backuper;
    /** True when the Drive switch was turned off (the switch already cleared the Drive flag). */
    public final boolean fromDriveToggle;
    /**
     * Set only by the toolbar constructor. The menu callbacks dereference it without a check.
     */
    public final ToolbarWindowHolder holder;
    /** Guards against the nested close that dismissing the popups causes. */
    private boolean closingMenu;

    public SignOutCompleteListener(Backuper backuper, boolean fromDriveToggle) {
        this.backuper = backuper;
        this.fromDriveToggle = fromDriveToggle;
        this.holder = null;
    }

    /**
     * Sign-out started from any screen (Backuper.signOutOfDrive): the backup screen's state is
     * refreshed only when that screen is the one given.
     */
    public SignOutCompleteListener(int mode, Activity activity, boolean fromDriveToggle) {
        // A null activity, or any other screen, fails instanceof and leaves backuper null.
        // onComplete then writes to the app-wide settings instead.
        this.backuper = activity instanceof Backuper ? (Backuper) activity : null;
        this.fromDriveToggle = fromDriveToggle;
        this.holder = null;
    }

    public SignOutCompleteListener(ToolbarWindowHolder holder) {
        this.backuper = null;
        this.fromDriveToggle = false;
        this.holder = holder;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        // Signed out with the sign-in button: Drive backup cannot go on without the account.
        if (!fromDriveToggle) {
            // Uses the backup screen's own settings holder when there is one, so that screen's
            // state and the stored flag come from the same object.
            AppSettings settings = backuper != null ? backuper.prefsHolder : App.getSettings();
            SharedPreferences.Editor editor = settings.editor;
            editor.putBoolean("google_drive_enabled", false);
            // commit writes synchronously, so the flag is stored before refreshSignInState reads
            // it on the next line.
            editor.commit();
        }
        if (backuper != null) {
            backuper.refreshSignInState();
        }
    }

    @Override
    public boolean onOpenSubMenu(@NonNull MenuBuilder subMenu) {
        // Returning true reports the sub-menu as handled by this callback.
        holder.callback.onMenuOpened(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, subMenu);
        return true;
    }

    @Override
    public void onCloseMenu(@NonNull MenuBuilder menu, boolean allMenusAreClosing) {
        if (closingMenu) {
            return;
        }
        closingMenu = true;
        // Dismissing the popups can call back into onCloseMenu. The flag is set first so that
        // nested call returns at once and onPanelClosed fires only once.
        holder.toolbar.dismissPopupMenus();
        holder.callback.onPanelClosed(AppCompatDelegate.FEATURE_SUPPORT_ACTION_BAR, menu);
        // Cleared afterwards so the next real close is forwarded again.
        closingMenu = false;
    }
}
