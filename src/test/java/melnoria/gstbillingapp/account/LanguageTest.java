/*
 * Two paths set the language: the first-run sheet on a fresh device, and the control panel's
 * Settings for a signed-in shop with a business. Both store the locale through App.getPrefs(). The
 * Settings path then restarts Dashboard, and the test launches that restart to read the texts in
 * the new locale.
 */
package melnoria.gstbillingapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import backend.BackendServer;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.AccountSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/**
 * The language, chosen on the first-run sheet or changed in the control panel's Settings; the
 * screens after it show their texts in it.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    private Shop shop;
    private BackendServer backend;

    /**
     * Each test sets only one of the two fields, so both are checked for null.
     */
    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void hindiOnTheFirstRunSheetShowsPhoneEntryInHindi() throws Exception {
        Host.freshDevice();
        backend = Host.startBackend();
        Activity boot = Host.launch(Host.launcherIntent());
        PanelSteps.click(PanelSteps.dialog().findViewById(R.id.hi));

        assertEquals("hi", App.getPrefs().getLocale());
        Activity phone = Host.follow(boot);
        assertEquals(EnterPhone.class, phone.getClass());
        // The phone screen's visible content texts must include the two Hindi texts; the whole
        // list is the failure message.
        List<String> texts = Host.visibleTexts(phone.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.contains("अपना फ़ोन नंबर डालें"));
        assertTrue(texts.toString(), texts.contains("उपयोग की शर्तें"));
    }

    @Test
    public void hindiFromSettingsShowsHindiAndEnglishBringsEnglishBack() throws Exception {
        AccountSteps.newProcess();
        shop = Shop.signedIn();
        shop.addBusiness(Shop.BUSINESS);
        App.getPrefs().editor.putBoolean("isFirstTimeLaunch", false).commit();
        QConsole panel = PanelSteps.openPanel();
        // Row 0 of Settings opens the language sheet, whose tick marks English as the current
        // choice.
        PanelSteps.tap(panel, PanelSteps.SETTINGS, 0);
        Dialog sheet = PanelSteps.dialog();
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.entick).getVisibility());
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.hitick).getVisibility());

        PanelSteps.click(sheet.findViewById(R.id.hi));
        assertEquals("hi", App.getPrefs().getLocale());
        Intent restart = AccountSteps.started(Dashboard.class);
        // The flags are compared exactly, so the restart must clear the task and add no other
        // flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        AccountSteps.startWorkManager();
        Dashboard dashboard = Host.launch(restart);
        // The dashboard's own resources must carry the Hindi locale, not only the stored
        // preference.
        assertEquals("hi", dashboard.getResources().getConfiguration().locale.getLanguage());
        assertTrue(Host.visibleTexts(dashboard.findViewById(android.R.id.content)).contains("बिक्री"));
        panel = PanelSteps.openPanel();
        assertTrue(Host.visibleTexts(settingsRow(panel)).contains("भाषा"));

        PanelSteps.tap(panel, PanelSteps.SETTINGS, 0);
        PanelSteps.click(PanelSteps.dialog().findViewById(R.id.en));
        assertEquals("en", App.getPrefs().getLocale());
        // Switching back to English restarts the dashboard again; that intent is launched to check
        // the English texts.
        dashboard = Host.launch(AccountSteps.started(Dashboard.class));
        assertTrue(Host.visibleTexts(dashboard.findViewById(android.R.id.content)).contains("Sale"));
        assertTrue(Host.visibleTexts(settingsRow(PanelSteps.openPanel())).contains("Language"));
    }

    /** The control panel's Settings ▸ Language row. */
    private static View settingsRow(QConsole panel) {
        // The row's position is the Settings section's start in the recycler plus 2; a section
        // starting at 10 gives row 12.
        return PanelSteps.row(panel.recyclerView, panel.sectionAdapter.sections.get(PanelSteps.SETTINGS).start + 2);
    }
}
