/*
 * Checks what the launcher screen does for a shop that is already registered and has a business.
 * Each test sets a preference, a backend record or a device setting, boots from the launcher, and
 * looks at the screen Boot started. relog_count counts failed silent logins and schedule_login
 * holds the date of the last login, both through App.getPrefs().
 */
package melnoria.gstbillingapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.AccountSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.Shop;

/** The launcher screen of a registered shop logs in again in silence and opens the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class BootLoginTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        // The new process state comes first; the signed-in shop then adds the business the boot
        // will open.
        AccountSteps.newProcess();
        shop = Shop.signedIn();
        shop.addBusiness(Shop.BUSINESS);
    }

    @After
    public void tearDown() {
        shop.close();
    }

    /** Boot from the launcher; the screen it started, by class name, or null. */
    private String bootAndNext() throws Exception {
        AccountSteps.forgetStarted();
        Activity boot = Host.launch(Host.launcherIntent());
        // peekNextStartedActivity only looks, leaving the intent for getNextStartedActivity below;
        // if nothing starts within ten seconds the method returns null.
        Host.idleUntil(() -> shadowOf(boot).peekNextStartedActivity() != null, 10000);
        Intent next = shadowOf(boot).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void silentLoginOpensDashboard() throws Exception {
        // Starting from two recorded failures shows that a successful login resets the count to 0.
        App.getPrefs().editor.putInt("relog_count", 2).commit();
        shop.backend.setEndDate(shop.registration, LocalDate.now().plusDays(90));

        assertEquals(Dashboard.class.getName(), bootAndNext());
        assertEquals(0, App.getPrefs().prefs.getInt("relog_count", -1));
        assertEquals(InvoiceHelper.getTodayDate(), App.getPrefs().prefs.getString("schedule_login", ""));
        // The login stored the backend's record again.
        assertEquals(90, InvoiceHelper.getRemainingTrialDays());
    }

    @Test
    public void failedLoginRetriesSilentlyThreeTimesThenAsksForThePhone() throws Exception {
        // With the backend stopped the login fails: the count goes from 2 to 3 and the dashboard
        // still opens, but the next boot, at 3, sends the user to EnterPhone.
        shop.backend.stop();
        App.getPrefs().editor.putInt("relog_count", 2).commit();
        assertEquals(Dashboard.class.getName(), bootAndNext());
        assertEquals(3, App.getPrefs().prefs.getInt("relog_count", -1));

        assertEquals(EnterPhone.class.getName(), bootAndNext());
    }

    @Test
    public void clockNotSetByNetworkStopsTheStart() throws Exception {
        // AUTO_TIME at 0 means the clock is not set by the network. Boot then shows the auto-time
        // dialog, starts no dashboard and does no login, so schedule_login keeps its empty
        // default.
        Settings.Global.putInt(Host.app().getContentResolver(), Settings.Global.AUTO_TIME, 0);
        AccountSteps.forgetStarted();
        Host.launch(Host.launcherIntent());
        assertNull(AccountSteps.started(Dashboard.class));
        assertEquals("no login", "", App.getPrefs().prefs.getString("schedule_login", ""));
        TextView title = Host.topDialog().findViewById(R.id.title);
        assertEquals(Host.app().getString(R.string.core_auto_time_title), title.getText().toString());
    }

    @Test
    public void offlineStartNeedsALoginWithinFiveDays() throws Exception {
        // A null active network makes the device offline: a last login two days ago still opens
        // the dashboard, while seven days ago shows noNetworkLayout instead.
        ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        App.getPrefs().editor.putString("schedule_login", LocalDate.now().minusDays(2).toString()).commit();
        assertEquals(Dashboard.class.getName(), bootAndNext());

        App.getPrefs().editor.putString("schedule_login", LocalDate.now().minusDays(7).toString()).commit();
        AccountSteps.forgetStarted();
        Boot boot = Host.launch(Host.launcherIntent());
        assertNull(AccountSteps.started(Dashboard.class));
        assertEquals(View.VISIBLE, boot.noNetworkLayout.getVisibility());
    }
}
