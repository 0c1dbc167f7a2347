/*
 * Covers the control panel QConsole: its title and Invoicing section, and the printer row that
 * launches PrintSettings. It also covers the search screen QConsoleSearch and how a hit marks a
 * row back in the panel, the round-off dialog that stores a mode in the database, and the
 * preference reset. Through PanelSteps, a row is named by a section constant and an index within
 * that section.
 */
package melnoria.gstbillingapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.AppSettings;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Control panel and its search; auto round-off; reset preferences. */
@RunWith(RobolectricTestRunner.class)
public class QConsoleTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = PanelSteps.shop();
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    @Test
    public void printerRowOpensPrinterSettingsForAllPrinters() throws Exception {
        QConsole panel = PanelSteps.openPanel();
        assertEquals(panel.getString(R.string.CONTROL_PANEL), panel.titleView.getText().toString());
        assertEquals(panel.getString(R.string.Invoicing), panel.sectionAdapter.menuGroups.get(PanelSteps.INVOICING).title);

        // Invoicing row 1 launches PrintSettings with fun=all, unlike the thermal-only entry that
        // PrintSettingsTest launches directly.
        PanelSteps.tap(panel, PanelSteps.INVOICING, 1);

        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(PrintSettings.class.getName(), next.getComponent().getClassName());
        assertEquals("all", next.getStringExtra("fun"));
    }

    @Test
    public void searchHitTakesThePanelToItsRow() throws Exception {
        // The panel is built with an ActivityController, not PanelSteps.openPanel, so the test can
        // pause and resume it after the search closes.
        ActivityController<QConsole> controller = Robolectric.buildActivity(QConsole.class, PanelSteps.panelIntent()).setup();
        Host.idle();
        QConsole panel = controller.get();
        PanelSteps.click(panel.getWindow().getDecorView().findViewById(R.id.switchAB));
        // The switchAB view opens the search screen; Host.follow returns the activity the panel
        // started.
        QConsoleSearch search = (QConsoleSearch) Host.follow(panel);
        assertNotNull(search);

        SearchView searchView = PanelSteps.find(search.getWindow().getDecorView(), SearchView.class);
        // The query is matched against row titles. The loop keeps the index of the row titled
        // Transaction Prefixes, or the last such row if there are several.
        searchView.setQuery("prefix", false);
        Host.idle();
        String wanted = panel.getString(R.string.Transaction_Prefixes);
        int hit = -1;
        for (int i = 0; i < search.resultsView.getAdapter().getItemCount(); i++) {
            TextView title = PanelSteps.row(search.resultsView, i).findViewById(R.id.personNameTextView);
            if (wanted.equals(title.getText().toString())) {
                hit = i;
            }
        }
        assertTrue("Transaction Prefixes found", hit >= 0);
        // Clicking the hit's cell must close the search screen.
        PanelSteps.click(PanelSteps.row(search.resultsView, hit).findViewById(R.id.holdercell));
        PanelSteps.wait(300);
        assertTrue("search closes", search.isFinishing());

        // The panel is paused and resumed, as it is when the search screen finishes, before its
        // marked row and selection are read.
        controller.pause().resume();
        Host.idle();
        // Invoicing's ninth row is the one found, and it is the one marked
        assertTrue((Boolean) panel.sectionAdapter.menuGroups.get(PanelSteps.INVOICING).checked.get(8));
        assertEquals(PanelSteps.INVOICING, panel.selectedGroup);
        assertEquals(8, panel.selectedItem);
    }

    @Test
    public void roundOffIsSwitchedOnAndOff() throws Exception {
        QConsole panel = PanelSteps.openPanel();
        // Invoicing row 12 is round-off. Its dialog shows the current state, Disabled at first,
        // and the positive button sets mode 1.
        PanelSteps.tap(panel, PanelSteps.INVOICING, 12);
        TextView message = PanelSteps.dialog().findViewById(R.id.message);
        assertTrue(message.getText().toString().contains(panel.getString(R.string.Disabled)));
        PanelSteps.clickInDialog(R.id.positiveBtn);
        assertEquals(1, DatabaseHelper.getRoundOffMode());

        // Opening it again shows Enabled, and the negative button sets mode 0, so each opening
        // reads the stored mode afresh.
        PanelSteps.tap(panel, PanelSteps.INVOICING, 12);
        message = PanelSteps.dialog().findViewById(R.id.message);
        assertTrue(message.getText().toString().contains(panel.getString(R.string.Enabled)));
        PanelSteps.clickInDialog(R.id.negativeBtn);
        assertEquals(0, DatabaseHelper.getRoundOffMode());
    }

    @Test
    public void resetDropsViewPreferencesButKeepsTheLoginAndBusiness() throws Exception {
        AppSettings prefs = App.getPrefs();
        // Two view preferences that should be dropped and a notification id that should be kept
        // are stored before the reset.
        prefs.editor.putInt("product_grid_count", 3).putString("items_sort", "name")
                .putString("notification_id", "9f0c2a52-4b7e-4f5e-9a43-0c1d2e3f4a5b").commit();
        QConsole panel = PanelSteps.openPanel();

        // Settings row 2 is the reset; confirming it removes the view preferences.
        PanelSteps.tap(panel, PanelSteps.SETTINGS, 2);
        PanelSteps.clickInDialog(R.id.positiveBtn);

        assertFalse(prefs.prefs.contains("product_grid_count"));
        assertFalse(prefs.prefs.contains("items_sort"));
        // The login phone, the selected database file and the registration number all survive the
        // reset.
        assertEquals(Shop.PHONE, prefs.prefs.getString("registered_phone", ""));
        assertEquals("Test_Shop.qpb", prefs.getSelectedDatabase());
        assertEquals(shop.registration, prefs.getRegistrationNo());
        // the dashboard still finds the scheduled reminders to replace them
        assertEquals("9f0c2a52-4b7e-4f5e-9a43-0c1d2e3f4a5b", prefs.prefs.getString("notification_id", ""));
    }
}
