/*
 * Drives the onboarding walkthrough, using synthetic swipes to move through its six pages. The
 * floating button appears only on the last page. When the tour was opened with "register" true,
 * that button starts business setup (`ManageCompany`, again with "register" true) and closes the
 * tour. With "register" false, skipping only closes it. Starts are forgotten in the setup, so the
 * absence checks see only this test's intents.
 */
package melnoria.gstbillingapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.ManageCompany;
import melnoria.gstbillingapp.testing.AccountSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;

/** The six onboarding pages; after registration the last one leads on to business setup. */
@RunWith(RobolectricTestRunner.class)
public class WalkthroughTest {

    @Before
    public void setUp() throws Exception {
        AccountSteps.newProcess();
        Host.freshDevice();
        AccountSteps.forgetStarted();
    }

    /** A swipe to the left across the page. */
    private static void swipeLeft(View page) {
        long t = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 500, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 500, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, 500, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 50, 500, 0));
        PanelSteps.wait(1000);
    }

    @Test
    public void afterRegisteringTheLastPageLeadsToBusinessSetup() throws Exception {
        Walkthrough tour = Host.launch(new Intent(Host.app(), Walkthrough.class).putExtra("register", true));
        View page = tour.findViewById(R.id.onboardingRootView);
        assertFalse(tour.floatingButton.isOrWillBeShown());
        // Six pages take five swipes. The button is expected to be shown only after the fifth (i
        // == 4), never on the earlier pages.
        for (int i = 0; i < 5; i++) {
            swipeLeft(page);
            assertEquals(i == 4, tour.floatingButton.isOrWillBeShown());
        }
        PanelSteps.click(tour.floatingButton);
        Intent next = AccountSteps.started(ManageCompany.class);
        assertTrue(next.getBooleanExtra("register", false));
        assertTrue(tour.isFinishing());
    }

    @Test
    public void tourFromAboutOnlyCloses() throws Exception {
        // As the control panel's About ▸ Walkthrough opens it.
        Walkthrough tour = Host.launch(new Intent(Host.app(), Walkthrough.class).putExtra("register", false));
        // Skipping a tour opened without registration must not start `ManageCompany`; it only
        // finishes the tour.
        tour.skip(tour.skipView);
        assertNull(AccountSteps.started(ManageCompany.class));
        assertTrue(tour.isFinishing());
    }
}
