/*
 * Handles a click that switches the app language. It commits a LOCALE preference, then forwards
 * the click to the wrapped listener, and optionally restarts Dashboard in a fresh task through the
 * PIN check. Choice 0 stores "en" and any other choice stores "hi". The preference is committed
 * before the delegate runs, so anything the delegate or the restarted dashboard reads already sees
 * the new locale.
 */
package dashboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import app.config.InvoiceHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.Dashboard;

// ── Locale switching wrapper ──────────────────────────────────────
public final class LocaleSwitchListener implements View.OnClickListener {
    /**
     * 0 selects "en"; every other value selects "hi".
     */
    public final int choice;
    public final View.OnClickListener delegate;
    /**
     * When true, the click also relaunches Dashboard after the delegate has run.
     */
    public final boolean restartDashboard;
    public final Activity activity;

    public LocaleSwitchListener(View.OnClickListener delegate, boolean restartDashboard, Activity activity, int choice) {
        this.choice = choice;
        this.delegate = delegate;
        this.restartDashboard = restartDashboard;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        switch (choice) {
            case 0: {
                int flags = InvoiceHelper.flags;
                SharedPreferences.Editor editor = App.getPrefManager().editor;
                editor.putString("LOCALE", "en");
                editor.commit();
                delegate.onClick(view);
                if (restartDashboard) {
                    Intent intent = new Intent(activity, Dashboard.class);
                    // NEW_TASK with CLEAR_TASK discards the current task, so the dashboard starts
                    // fresh with the new locale.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    InvoiceHelper.startWithPinCheck(activity, intent);
                }
                return;
            }
            default: {
                int flags = InvoiceHelper.flags;
                SharedPreferences.Editor editor = App.getPrefManager().editor;
                editor.putString("LOCALE", "hi");
                editor.commit();
                delegate.onClick(view);
                if (restartDashboard) {
                    Intent intent = new Intent(activity, Dashboard.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    InvoiceHelper.startWithPinCheck(activity, intent);
                }
                return;
            }
        }
    }
}
