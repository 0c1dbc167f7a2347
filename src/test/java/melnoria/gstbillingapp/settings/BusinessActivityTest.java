package melnoria.gstbillingapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.testing.Shop;

/** H5: a new business is a copy of the bundled database, and opens through App.getDatabase. */
@RunWith(RobolectricTestRunner.class)
public class BusinessActivityTest {

    private Shop shop;

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    @Test
    public void newBusinessOpensFromTheAsset() throws Exception {
        shop = Shop.withBusiness();
        assertTrue(new File(com.bumptech.glide.e_2.s(), "Test_Shop.qpb").exists());
        DatabaseHelper database = App.getDatabase();
        try (Cursor c = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM app_settings", null)) {
            assertTrue(c.moveToFirst());
            assertTrue(c.getInt(0) > 0);
        }
        assertEquals("Test_Shop.qpb", App.getPrefs().getSelectedDatabase());
    }
}
