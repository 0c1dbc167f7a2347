/*
 * Checks the business status screen that BusyDash shows when launched with fun BALANCE. setUp
 * starts a fresh process and a shop with a business, then adds Ravi Traders with 250 flagged true
 * and Mohan Supplies with 100 flagged false. The test reads both balances from the parties card,
 * follows the first parties row into a LowInventory list, and then follows the Cash row of the
 * banks card into its Ledger.
 */
package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.Shop;

/** The business status cards and the lists they open. */
@RunWith(RobolectricTestRunner.class)
public class BusyDashTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        LedgerSteps.freshProcess();
        shop = Shop.withBusiness();
        LedgerSteps.addParty("Ravi Traders", "9000000001", "250", true);
        LedgerSteps.addParty("Mohan Supplies", "9000000002", "100", false);
    }

    @After
    public void tearDown() {
        shop.close();
    }

    @Test
    public void cardsShowBalancesAndOpenTheirLists() throws Exception {
        BusyDash dash = Host.launch(new Intent(Host.app(), BusyDash.class).putExtra("fun", "BALANCE"));
        RecyclerView parties = dash.findViewById(R.id.scrledger_parties_list);
        List<String> texts = Host.visibleTexts(parties);
        // Both balances are compared against InvoiceHelper.formatRupeesText output rather than a
        // fixed string, so the check follows whatever formatting that helper applies.
        assertTrue(texts.toString(), texts.contains(InvoiceHelper.formatRupeesText("250.00", true)));
        assertTrue(texts.toString(), texts.contains(InvoiceHelper.formatRupeesText("100.00", true)));

        // After this click the static InvoiceHelper.pendingPath holds MINUS, and the list that
        // opens holds only Ravi Traders, the party flagged true.
        parties.getChildAt(0).performClick();
        LowInventory toReceive = (LowInventory) Host.follow(dash);
        assertEquals("MINUS", InvoiceHelper.pendingPath);
        assertEquals(1, toReceive.items.size());
        assertTrue(Host.visibleTexts(toReceive.recycler).contains("Ravi Traders"));

        RecyclerView banks = dash.findViewById(R.id.scrledger_banks_list);
        assertTrue(Host.visibleTexts(banks).toString(), Host.visibleTexts(banks).contains("Cash"));
        banks.getChildAt(0).performClick();
        Ledger cash = (Ledger) Host.follow(dash);
        // An account row opens its Ledger with fun payled, the same value the accounts list uses
        // in CashBankTest, and type_category is 1 for Cash.
        assertEquals("payled", cash.getIntent().getStringExtra("fun"));
        assertEquals("Cash", cash.partyName);
        assertEquals(1, cash.type_category);
    }
}
