/*
 * Runs one deferred job against a Dashboard, chosen by the action code given at construction.
 * Action 0 shows the backup dialog only while the dashboard is resumed, and otherwise sets
 * pendingBackup instead. Action 1 does the startup work: it makes sure prefManager is set, may
 * request the push token, starts an in-app update check, opens whatever the launching intent's
 * notification extras point to, and clears the first-launch flag. Any other code only clears
 * actionPending.
 */
package dashboard;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.BaseBundle;

import androidx.lifecycle.Lifecycle;

import app.dispatch.InAppUpdateController;
import app.config.AppUpdateListener;
import app.config.InvoiceHelper;
import app.results.ActivityResultHandler;
import app.menu.DataHelper;
import app.ui2.PendingRequest;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.firebase.messaging.FirebaseMessaging;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.settings.Backuper;

import libraries.notificationhelp.EndNotification;

// ── Deferred dashboard tasks ──────────────────────────────────────
public final class DashboardInitTask implements Runnable {
    /**
     * Selects the job in run: 0 is the backup dialog, 1 is startup work, any other value clears
     * actionPending.
     */
    public final int action;
    public final Dashboard dashboard;

    public DashboardInitTask(Dashboard dashboard, int action) {
        this.action = action;
        this.dashboard = dashboard;
    }

    @Override
    public void run() {
        switch (action) {
            case 0:
                // A dialog should not be shown from an activity that is not in the foreground, so
                // below RESUMED the request is only recorded in pendingBackup and the dialog is
                // skipped.
                if (!dashboard.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                    dashboard.pendingBackup = true;
                    return;
                }
                dashboard.pendingBackup = false;
                Backuper.showBackupDialog(dashboard, dashboard.database, false);
                return;
            case 1: {
                DataHelper helper = new DataHelper(dashboard.getApplicationContext());
                // prefManager is filled from the App-wide instance when still null, because the
                // token, first-launch checks below dereference it.
                if (dashboard.prefManager == null) {
                    int flags = InvoiceHelper.flags;
                    dashboard.prefManager = App.getPrefManager();
                }
                // The push token is requested only while firebase_token_uploaded is unset and the
                // device is online.
                if (!dashboard.prefManager.preferences.getBoolean("firebase_token_uploaded", false) && !helper.isOffline()) {
                    ActivityResultHandler handler = new ActivityResultHandler(helper, dashboard, false);
                    // The token request completes asynchronously, and its result reaches the
                    // ActivityResultHandler through the PendingRequest listener.
                    FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new PendingRequest(handler, 27));
                }
                InAppUpdateController controller = new InAppUpdateController(dashboard);
                // The controller is stored on the dashboard before its update manager is created,
                // and both exist before the update-info request is issued.
                dashboard.updateHelper = controller;
                AppUpdateManager manager = AppUpdateManagerFactory.create((Activity) controller.activity);
                controller.updateManager = manager;
                manager.getAppUpdateInfo().addOnSuccessListener(new AppUpdateListener(controller, 0));
                BaseBundle extras = dashboard.getIntent().getExtras();
                if (extras != null) {
                    try {
                        String type = extras.getString("type");
                        String link = extras.getString("link");
                        Intent intent;
                        // If the extras lack a "type" key, type is null and this call throws,
                        // which the catch below absorbs, so nothing is started.
                        if (type.equalsIgnoreCase("message")) {
                            intent = new Intent(dashboard, EndNotification.class);
                            intent.putExtra("id", 4);
                        } else if (type.equalsIgnoreCase("browser")) {
                            // For type "browser" the "link" extra is opened through an ACTION_VIEW
                            // intent. A missing link makes Uri.parse throw, and the catch absorbs
                            // that too.
                            intent = new Intent("android.intent.action.VIEW", Uri.parse(link));
                        } else {
                            intent = null;
                        }
                        if (intent != null) {
                            dashboard.startActivity(intent);
                        }
                    } catch (Exception e) {
                        // malformed notification extras are ignored
                    }
                }
                // The flag defaults to true, so on a first run it is written as false. commit()
                // writes synchronously, and later runs skip this block.
                if (dashboard.prefManager.preferences.getBoolean("isFirstTimeLaunch", true)) {
                    SharedPreferences.Editor editor = dashboard.prefManager.editor;
                    editor.putBoolean("isFirstTimeLaunch", false);
                    editor.commit();
                }
                return;
            }
            default:
                dashboard.actionPending = false;
                return;
        }
    }
}
