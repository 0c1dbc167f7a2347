/*
 * Checks the plan screen and the plan reminders that start-up raises. Each test begins with a
 * fresh process and a signed-in shop. It then either opens the Plan screen directly or goes
 * through the launcher with `startApp`. The shop's backend end date is moved to set up the free,
 * ending-soon and expired cases. Assertions read the status line, the three plan cards, the
 * no-internet view and the notification. `tearDown` closes the shop after every test, so no
 * backend state carries over to the next one.
 */
package melnoria.gstbillingapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.AccountSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** The plan's status and the plan list, and how the dashboard tells of a plan that ends. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest {

    private Shop shop;

    /**
     * `newProcess` must run before `signedIn`, so that the signed-in shop is built on a cleared
     * process rather than on state left by a previous test.
     */
    @Before
    public void setUp() throws Exception {
        AccountSteps.newProcess();
        shop = Shop.signedIn();
    }

    @After
    public void tearDown() {
        shop.close();
    }

    /**
     * Reads the text of the status line (`R.id.sub`), which packs the registration number, the
     * plan name and the days left or overdue into one string.
     */
    private static String status(Plan plan) {
        return ((TextView) plan.findViewById(R.id.sub)).getText().toString();
    }

    /**
     * The plan list is filled asynchronously. This waits up to 10000 ms for an adapter to appear
     * and fails the test if the list never loads.
     */
    private static RecyclerView cards(Plan plan) {
        RecyclerView picker = plan.findViewById(R.id.item_picker);
        assertTrue("plans listed", Host.idleUntil(() -> picker.getAdapter() != null, 10000));
        return picker;
    }

    /** Logs in again the way the app starts, and opens the dashboard that Boot asks for. */
    private Dashboard startApp() throws Exception {
        // WorkManager is started and earlier starts are forgotten before the launch. As a result,
        // `AccountSteps.started` only sees activities that this launch opens.
        AccountSteps.startWorkManager();
        AccountSteps.forgetStarted();
        Activity boot = Host.launch(Host.launcherIntent());
        // Boot hands off to the next screen asynchronously, so the test waits until a started
        // activity exists before following it.
        Host.idleUntil(() -> shadowOf(boot).peekNextStartedActivity() != null, 10000);
        return (Dashboard) Host.follow(boot);
    }

    /**
     * Reads the notification posted with id 3, which both the ending-soon and the expired tests
     * expect to carry the plan notice.
     */
    private static Notification planNotice() {
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(3);
    }

    @Test
    public void planScreenShowsStatusAndPlans() throws Exception {
        Plan plan = Host.launch(new Intent(Host.app(), Plan.class));
        String status = status(plan);
        // A fresh sign-in is expected to be on the free plan with 30 days left. The status starts
        // with "Reg No. ", then the shop's registration and a comma.
        assertTrue(status, status.startsWith("Reg No. " + shop.registration + ", "));
        assertTrue(status, status.contains(plan.getString(R.string.Free)));
        assertTrue(status, status.contains(plan.getString(R.string.Subscription_Expires_in, "30")));

        RecyclerView picker = cards(plan);
        // Three plans are listed. Row index 1 is expected to be the yearly card.
        assertEquals(3, picker.getAdapter().getItemCount());
        View yearly = PanelSteps.row(picker, 1);
        assertEquals("12 months of all features", ((TextView) yearly.findViewById(R.id.months)).getText().toString());
        assertEquals("Yearly", ((TextView) yearly.findViewById(R.id.type)).getText().toString());
    }

    @Test
    public void pullToRefreshReadsThePlanAgain() throws Exception {
        Plan plan = Host.launch(new Intent(Host.app(), Plan.class));
        cards(plan);
        // The end date is moved to two days ago only after the first load, so the refresh alone
        // must pick up the change.
        shop.backend.setEndDate(shop.registration, LocalDate.now().minusDays(2));
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipe = plan.findViewById(R.id.swipeContainer);
        // Calls the refresh listener's `onRefresh` directly, just as a pull on the swipe layout
        // would. The status should then read expired two days ago.
        new app.dispatch.DialogActionListener(plan, swipe, 17).onRefresh();
        assertTrue(Host.idleUntil(() -> status(plan).contains(plan.getString(R.string.Subscription_Expired_2, "2")), 10000));
    }

    @Test
    public void offlinePlanListWaitsForReload() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, the Plan screen shows the no-internet view (`nointer`) instead
        // of loading the list.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Plan plan = Host.launch(new Intent(Host.app(), Plan.class));
        assertEquals(View.VISIBLE, plan.findViewById(R.id.nointer).getVisibility());

        // The saved network is restored before `reload`. The reload then lists the three plans and
        // hides the no-internet view again.
        shadowOf(connectivity).setActiveNetworkInfo(network);
        plan.reload(null);
        assertEquals(3, cards(plan).getAdapter().getItemCount());
        assertEquals(View.GONE, plan.findViewById(R.id.nointer).getVisibility());
    }

    @Test
    public void planEndingSoonIsNotified() throws Exception {
        shop.addBusiness(Shop.BUSINESS);
        // Five days before the end date the app only warns, with "5" in the notice. No plan-over
        // screen (`Over`) is started.
        shop.backend.setEndDate(shop.registration, LocalDate.now().plusDays(5));
        Dashboard dashboard = startApp();
        assertNull("no plan-over screen", AccountSteps.started(Over.class));
        assertEquals(dashboard.getString(R.string.resubs, "5"), shadowOf(planNotice()).getContentText().toString());
    }

    @Test
    public void expiredPlanStopsNewTransactions() throws Exception {
        shop.addBusiness(Shop.BUSINESS);
        // Three days past the end date, start-up posts the expired notice and also starts `Over`,
        // which the test then launches from the recorded intent.
        shop.backend.setEndDate(shop.registration, LocalDate.now().minusDays(3));
        Dashboard dashboard = startApp();
        assertEquals(dashboard.getString(R.string.Your_Subscription_has_been_Expired_Renew_Now),
                shadowOf(planNotice()).getContentText().toString());

        Over over = Host.launch(AccountSteps.started(Over.class));
        // `Over`'s plan button leads to the Plan screen, whose status shows the plan expired three
        // days ago.
        over.plan(null);
        Plan plan = Host.launch(AccountSteps.started(Plan.class));
        assertTrue(status(plan).contains(plan.getString(R.string.Subscription_Expired_2, "3")));

        // Starting a sale on an expired plan opens a dialog instead. Its subscribe button starts
        // the Plan screen.
        dashboard.createtransaction(dashboard.findViewById(R.id.sale));
        PanelSteps.clickInDialog(R.id.subscribe);
        assertNotNull(AccountSteps.started(Plan.class));
    }
}
