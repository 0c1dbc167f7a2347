package melnoria.gstbillingapp.account;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.AccountSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** A2: the language, changed in the control panel's Settings; the dashboard starts again in it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        AccountSteps.newProcess();
        shop = Shop.signedIn();
        shop.addBusiness(Shop.BUSINESS);
        App.getPrefs().editor.putBoolean("isFirstTimeLaunch", false).commit();
    }

    @After
    public void tearDown() {
        shop.close();
    }

    @Test
    public void hindiFromSettingsRestartsTheDashboardInHindi() throws Exception {
        QConsole panel = PanelSteps.openPanel();
        PanelSteps.tap(panel, PanelSteps.SETTINGS, 0);
        Dialog sheet = PanelSteps.dialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.entick).getVisibility());
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.hitick).getVisibility());

        PanelSteps.click(sheet.findViewById(R.id.hi));
        assertEquals("hi", App.getPrefs().getLocale());
        Intent restart = AccountSteps.started(Dashboard.class);
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        AccountSteps.startWorkManager();
        Dashboard dashboard = Host.launch(restart);
        assertEquals("hi", dashboard.getResources().getConfiguration().locale.getLanguage());
    }
}
