/*
 * Tests the business list screen against a signed-in shop holding two businesses, Test Shop and
 * Other Shop, each with a .qpb file named after it with underscores. Opening a business selects
 * its file and starts the Dashboard. Deleting one removes its file and sets deleted_at on its
 * server record instead of dropping it. A business whose file is gone appears in a second,
 * cloud-only list, which will not open it but can delete it on the server.
 */
package melnoria.gstbillingapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.BackupSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** The businesses on the device (open, delete) and those kept on the server only. */
@RunWith(RobolectricTestRunner.class)
public class ManageCompanyTest {

    private Shop shop;

    /**
     * Both businesses are added before every test, so each starts with the same two files and
     * server records.
     */
    @Before
    public void setUp() throws Exception {
        shop = BackupSteps.signedInShop();
        shop.addBusiness(Shop.BUSINESS);
        shop.addBusiness("Other Shop");
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    private static ManageCompany open() throws Exception {
        return Host.launch(new Intent(Host.app(), ManageCompany.class));
    }

    private static View row(RecyclerView list, String name) {
        return BackupSteps.companyRow(list, name);
    }

    private JSONObject serverCompany(String sqliteName) throws Exception {
        return BackupSteps.serverCompany(shop, sqliteName);
    }

    @Test
    public void openingABusinessSelectsItAndStartsTheDashboard() throws Exception {
        ManageCompany companies = open();
        // Both businesses are on the device, so the local list has two rows.
        assertEquals(2, companies.recyclerView.getAdapter().getItemCount());
        PanelSteps.click(row(companies.recyclerView, "Test Shop").findViewById(R.id.card_view2));
        assertEquals("Test_Shop.qpb", App.getPrefs().getSelectedDatabase());
        Intent next = shadowOf(companies).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        // The list screen finishes after starting the Dashboard.
        assertTrue(companies.isFinishing());
    }

    @Test
    public void deletingABusinessRemovesItsFileAndServerRecord() throws Exception {
        ManageCompany companies = open();
        // The img button in a row deletes that business, after its confirmation dialog is
        // accepted.
        PanelSteps.click(row(companies.recyclerView, "Other Shop").findViewById(R.id.img));
        PanelSteps.clickInDialog(R.id.positiveBtn);
        File file = new File(com.bumptech.glide.e_2.s(), "Other_Shop.qpb");
        // File removal and list refresh happen asynchronously and are awaited separately; the
        // count is asserted on the next line, so a timeout in the second wait still fails.
        assertTrue("deleted", Host.idleUntil(() -> !file.exists(), 10000));
        Host.idleUntil(() -> companies.recyclerView.getAdapter().getItemCount() == 1, 10000);
        assertEquals(1, companies.recyclerView.getAdapter().getItemCount());
        assertTrue(new File(com.bumptech.glide.e_2.s(), "Test_Shop.qpb").exists());
        // A set deleted_at means the server keeps the record and marks it deleted.
        assertFalse(serverCompany("Other_Shop.qpb").isNull("deleted_at"));
    }

    @Test
    public void aBusinessOnlyOnTheServerIsListedAndCanBeDeletedThere() throws Exception {
        // the phone lost the file (a new phone): the server still has the business
        assertTrue(new File(com.bumptech.glide.e_2.s(), "Other_Shop.qpb").delete());
        ManageCompany companies = open();
        // The cloud list is filled after launch; it is ready once it is shown and has an adapter.
        assertTrue("cloud list", Host.idleUntil(() -> companies.cloudrecyclerView.getVisibility() == View.VISIBLE
                && companies.cloudrecyclerView.getAdapter() != null, 10000));
        View cloud = row(companies.cloudrecyclerView, "Other Shop");
        // Only the business missing from the device is listed there, so Test Shop, still on
        // storage, is absent.
        assertEquals(1, companies.cloudrecyclerView.getAdapter().getItemCount());

        PanelSteps.click(cloud.findViewById(R.id.card_view2));
        // With no file on the device, opening the business only shows
        // Business_not_found_on_Storage.
        assertEquals(App.context.getString(R.string.Business_not_found_on_Storage), PanelSteps.toast());

        // Deleting here needs no confirmation dialog, unlike the device list.
        PanelSteps.click(cloud.findViewById(R.id.img));
        assertTrue("deleted on server", Host.idleUntil(() -> {
            try {
                return !serverCompany("Other_Shop.qpb").isNull("deleted_at");
            } catch (Exception e) {
                return false;
            }
        }, 10000));
        Host.idleUntil(() -> companies.cloudrecyclerView.getVisibility() != View.VISIBLE, 10000);
        // The server delete touched only Other Shop; Test Shop's record still has no deleted_at.
        assertTrue(serverCompany("Test_Shop.qpb").isNull("deleted_at"));
    }
}
