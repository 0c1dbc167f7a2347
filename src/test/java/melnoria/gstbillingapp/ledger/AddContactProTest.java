package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.Shop;

/** E1, E2: the party list with balances, and adding a party from it. */
@RunWith(RobolectricTestRunner.class)
public class AddContactProTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        LedgerSteps.freshProcess();
        shop = Shop.withBusiness();
    }

    @After
    public void tearDown() {
        shop.close();
    }

    @Test
    public void addPartyWithOpeningBalanceShowsInCreditBook() throws Exception {
        InvoiceHelper.pendingPath = "ALL";
        ActivityController<LowInventory> list = LedgerSteps.start(
                new Intent(Host.app(), LowInventory.class).putExtra("fun", "BALANCE"));
        LowInventory parties = list.get();
        assertEquals(View.VISIBLE, parties.emptyLayout.getVisibility());

        parties.findViewById(R.id.fab).performClick();
        AddContactPro form = (AddContactPro) Host.follow(parties);
        assertNotNull(form);
        form.nameInput.setText("Ravi Traders");
        form.phoneInput.setText("9000000001");
        form.openingBalanceInput.setText("250");
        form.receiveButton.performClick();
        shadowOf(form).clickMenuItem(R.id.mybutton);
        assertTrue("form closed", Host.idleUntil(form::isFinishing, 10000));

        assertEquals("-250", LedgerSteps.value("SELECT CURRENTBALANCE FROM party_list WHERE NAME=?", "Ravi Traders"));
        String key = LedgerSteps.value("SELECT PHONE FROM party_list WHERE NAME=?", "Ravi Traders");
        assertEquals(-250.0, Double.parseDouble(LedgerSteps.value(
                "SELECT AMOUNT FROM contact_ledger WHERE POSITION=22 AND PHONE=?", key)), 0.001);

        LedgerSteps.comeBack(list);
        assertEquals(1, parties.items.size());
        assertTrue(Host.visibleTexts(parties.recycler).contains("Ravi Traders"));
    }
}
