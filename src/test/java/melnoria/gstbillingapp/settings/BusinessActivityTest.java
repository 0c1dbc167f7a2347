/*
 * Tests creating and editing a business profile. Adding a business writes a database file named
 * after it, with spaces as underscores and a .qpb ending, and makes that file the selected
 * database in prefs. A second business with a taken name gets a digit added. Editing goes through
 * the Dashboard and control panel, saves to the business_data table and shows up in the server's
 * company list. Each test builds the kind of shop it needs, and tearDown closes it.
 */
package melnoria.gstbillingapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;
import melnoria.gstbillingapp.testing.BackupSteps;
import melnoria.gstbillingapp.testing.DashSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** A new business is a copy of the bundled database; the profile is edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class BusinessActivityTest {

    /**
     * Assigned inside each test rather than in a setUp, because the tests need different kinds of
     * shop.
     */
    private Shop shop;

    @After
    public void tearDown() {
        // Null when a test failed before creating its shop, so closing is skipped.
        if (shop != null) {
            shop.close();
        }
    }

    @Test
    public void newBusinessOpensFromTheAsset() throws Exception {
        shop = BackupSteps.signedInShop();
        shop.addBusiness(Shop.BUSINESS);
        assertTrue(new File(com.bumptech.glide.e_2.s(), "Test_Shop.qpb").exists());
        // Called before using the static DatabaseHelper.database so that it refers to the
        // currently selected business.
        DatabaseHelper database = App.getDatabase();
        try (Cursor c = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM app_settings", null)) {
            assertTrue(c.moveToFirst());
            // A non-empty app_settings table shows the new business came from the prepared copy
            // with its rows, not an empty schema.
            assertTrue(c.getInt(0) > 0);
        }
        assertEquals("Test_Shop.qpb", App.getPrefs().getSelectedDatabase());
    }

    /**
     * Starts the add flow through the fun=add extra, then waits until firmNameInput is assigned,
     * since it is not ready when launch returns.
     */
    private static BusinessActivity openAdd() throws Exception {
        BusinessActivity screen = Host.launch(new Intent(Host.app(), BusinessActivity.class).putExtra("fun", "add"));
        assertTrue(Host.idleUntil(() -> screen.firmNameInput != null, 5000));
        return screen;
    }

    @Test
    public void aTakenNameGetsADigitAndAnEmptyNameIsRefused() throws Exception {
        shop = BackupSteps.signedInShop();
        shop.addBusiness(Shop.BUSINESS);
        BusinessActivity empty = openAdd();
        shadowOf(empty).clickMenuItem(R.id.sav);
        Host.idle();
        // An empty name only raises the Enter_Business_Name toast; the screen stays open and no
        // file is selected.
        assertEquals(App.context.getString(R.string.Enter_Business_Name), PanelSteps.toast());
        assertFalse(empty.isFinishing());

        BusinessActivity again = openAdd();
        again.firmNameInput.setText(Shop.BUSINESS);
        shadowOf(again).clickMenuItem(R.id.sav);
        // Test_Shop.qpb already exists, so the same name becomes Test_Shop1.qpb. The wait needs
        // both the new selection and the finish, as both happen after save returns.
        assertTrue(Host.idleUntil(() -> "Test_Shop1.qpb".equals(App.getPrefs().getSelectedDatabase()) && again.isFinishing(), 10000));
        assertTrue(new File(com.bumptech.glide.e_2.s(), "Test_Shop1.qpb").exists());
    }

    @Test
    public void editedProfileIsSavedInTheBusinessAndOnTheServer() throws Exception {
        shop = DashSteps.shopWithBusiness();
        Dashboard home = DashSteps.openHome();
        // The Dashboard's start work ends the first launch; the profile then hides its date field.
        assertTrue(PanelSteps.waitUntil(() -> !App.getPrefs().isFirstTimeLaunch(), 5000));
        // controlpanel is called with null, and the activity it starts is followed, cast to
        // QConsole and opened at invoicing position 0.
        home.controlpanel(null);
        BusinessActivity screen = PanelSteps.open((QConsole) Host.follow(home), PanelSteps.INVOICING, 0);
        // The wait also requires the name field to show the stored business name, so the edits
        // below are made after the profile has loaded.
        assertTrue(Host.idleUntil(() -> screen.firmNameInput != null
                && Shop.BUSINESS.equals(screen.firmNameInput.getText().toString()), 5000));
        assertEquals(View.GONE, screen.findViewById(R.id.dobhold).getVisibility());
        screen.firmNameInput.setText("Test Shop Two");
        screen.phoneInput.setText("9123456780");
        screen.emailInput.setText("shop@example.com");
        screen.gstinInput.setText("27AAAPL1234C1Z5");
        screen.addressInput.setText("12 Market Road");
        shadowOf(screen).clickMenuItem(R.id.sav);
        assertTrue(Host.idleUntil(screen::isFinishing, 10000));

        App.getDatabase();
        // The profile is read back from the business_data row with SN=1; columns come back in the
        // order of the SELECT.
        try (Cursor c = DatabaseHelper.database.rawQuery("SELECT FIRMNAME, PHONE, EMAIL, GSTIN, FIRMADDRESS FROM business_data WHERE SN=1", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Test Shop Two", c.getString(0));
            assertEquals("9123456780", c.getString(1));
            assertEquals("shop@example.com", c.getString(2));
            assertEquals("27AAAPL1234C1Z5", c.getString(3));
            assertEquals("12 Market Road", c.getString(4));
        }
        JSONArray companies = BackupSteps.serverCompanies(shop);
        // The server still holds one company for the business. Its business_name follows the edit,
        // while sqlite_name stays Test_Shop.qpb, so renaming leaves the file name alone.
        assertEquals(1, companies.length());
        JSONObject company = companies.getJSONObject(0);
        assertEquals("Test Shop Two", company.getString("business_name"));
        assertEquals("Test_Shop.qpb", company.getString("sqlite_name"));
    }
}
