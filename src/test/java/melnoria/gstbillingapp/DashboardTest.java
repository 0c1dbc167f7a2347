package melnoria.gstbillingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melnoria.gstbillingapp.ledger.LowInventory;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.Shop;

/** B1-B5: the home screen, its shortcuts, new and saved transactions, the business sheet. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Shop shop;
    private Dashboard home;

    @Before
    public void setUp() throws Exception {
        shop = Shop.withBusiness();
        home = Host.launch(new Intent(Host.app(), Dashboard.class));
    }

    @After
    public void tearDown() {
        shop.close();
    }

    @Test
    public void creditBookShortcutOpensBalances() throws Exception {
        assertTrue(((TextView) home.findViewById(R.id.hst)).getText().length() > 0);
        home.creditbook(null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(LowInventory.class.getName(), next.getComponent().getClassName());
        assertEquals("BALANCE", next.getStringExtra("fun"));
    }
}
