/*
 * Builds the starting state for the home-screen, PDF and printing tests: a new process with one
 * signed-in business and WorkManager ready. openHome then starts the dashboard and empties the
 * activity-start queues, so later checks see only what the test's own steps start.
 */
package melnoria.gstbillingapp.testing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.Dashboard;

/** Steps the home-screen, PDF and printing tests share. */
public final class DashSteps {

    private DashSteps() {
    }

    /** A new process with a signed-in shop, its one business made, and WorkManager started. */
    public static Shop shopWithBusiness() throws Exception {
        Shop shop = BackupSteps.signedInShop();
        // WorkManager is started after the business exists and before the home screen opens, since
        // the home screen schedules its work on start.
        shop.addBusiness(Shop.BUSINESS);
        BackupSteps.startWorkManager();
        return shop;
    }

    /**
     * The home screen, started as the launcher's chain starts it. The process lifecycle (which
     * Robolectric doesn't start) would mark the app as in front, so that background work such as
     * the reminder worker leaves the company database open.
     */
    public static Dashboard openHome() throws Exception {
        // Set before the launch, so the dashboard's start and any worker it schedules already see
        // the app as in front.
        App.isForeground = true;
        Dashboard home = Host.launch(new Intent(Host.app(), Dashboard.class));
        // The notification permission request it makes on start is not the test's concern.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop it
        }
        // Starts queued on the application are dropped as well as the dashboard's own.
        AccountSteps.forgetStarted();
        return home;
    }
}
