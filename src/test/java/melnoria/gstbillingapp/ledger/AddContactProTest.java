/*
 * Covers the party list and the party form. The tests add a party with an opening balance, pick or
 * create a party group, search the group list and show a custom field on the form. Each test
 * starts on a fresh ledger with one business. It checks what was saved by querying `party_list`,
 * `contact_ledger` and `party_group` directly. `LedgerSteps.comeBack` resumes an earlier screen,
 * and the tests use it to check that the screen reloads after a child screen finishes.
 */
package melnoria.gstbillingapp.ledger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.SpecData;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.Shop;

/** The party list with balances, adding a party, its group and additional fields. */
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
        // `pendingPath` is static state that the balance list reads, so it has to be set before
        // the list starts.
        InvoiceHelper.pendingPath = "ALL";
        ActivityController<LowInventory> list = LedgerSteps.start(
                new Intent(Host.app(), LowInventory.class).putExtra("fun", "BALANCE"));
        LowInventory parties = list.get();
        // The BALANCE list starts empty on a fresh ledger, which shows the empty layout.
        assertEquals(View.VISIBLE, parties.emptyLayout.getVisibility());

        parties.findViewById(R.id.fab).performClick();
        AddContactPro form = (AddContactPro) Host.follow(parties);
        assertNotNull(form);
        form.nameInput.setText("Ravi Traders");
        form.phoneInput.setText("9000000001");
        form.openingBalanceInput.setText("250");
        // Pressing the receive button before saving records the 250 opening balance as money to
        // receive. It is stored as -250.
        form.receiveButton.performClick();
        shadowOf(form).clickMenuItem(R.id.mybutton);
        assertTrue("form closed", Host.idleUntil(form::isFinishing, 10000));

        assertEquals("-250", LedgerSteps.value("SELECT CURRENTBALANCE FROM party_list WHERE NAME=?", "Ravi Traders"));
        // Ledger rows are keyed by the party's PHONE value. That value is read back first, and the
        // POSITION 22 entry is then looked up by it.
        String key = LedgerSteps.value("SELECT PHONE FROM party_list WHERE NAME=?", "Ravi Traders");
        assertEquals(-250.0, Double.parseDouble(LedgerSteps.value(
                "SELECT AMOUNT FROM contact_ledger WHERE POSITION=22 AND PHONE=?", key)), 0.001);

        // Resuming the list makes it reload, so the new party appears as its only item.
        LedgerSteps.comeBack(list);
        assertEquals(1, parties.items.size());
        assertTrue(Host.visibleTexts(parties.recycler).contains("Ravi Traders"));
    }

    @Test
    public void groupPickedOnTheFormIsSavedAndKeptWhileUsed() throws Exception {
        ActivityController<AddContactPro> started = LedgerSteps.start(new Intent(Host.app(), AddContactPro.class)
                .putExtra("act_type", "CONTACTSELECT").putExtra("isOld", false));
        AddContactPro form = started.get();
        form.groupInput.performClick();
        MultiList groups = (MultiList) Host.follow(form);
        // `listType` 0 is the kind that the form's group field opens.
        assertEquals(0, groups.listType);
        groups.addButton.performClick();
        Dialog add = Host.topDialog();
        ((EditText) add.findViewById(R.id.message)).setText("Wholesale");
        LedgerSteps.press(add, R.id.positiveBtn);
        assertEquals(1, groups.items.size());
        // Tapping a row's `lin` view hands the group back to the form and finishes the list.
        // `comeBack` then resumes the form with the picked name filled in.
        groups.recyclerView.getChildAt(0).findViewById(R.id.lin).performClick();
        assertTrue(groups.isFinishing());

        LedgerSteps.comeBack(started);
        assertEquals("Wholesale", form.groupInput.getText().toString());
        form.nameInput.setText("Ravi Traders");
        shadowOf(form).clickMenuItem(R.id.mybutton);
        assertTrue(Host.idleUntil(form::isFinishing, 10000));
        String group = LedgerSteps.value("SELECT group_id FROM party_group WHERE group_name='Wholesale'");
        // The party row stores the group's `group_id`, not its name.
        assertEquals(group, LedgerSteps.value("SELECT group_id FROM party_list WHERE NAME='Ravi Traders'"));

        MultiList again = Host.launch(new Intent(Host.app(), MultiList.class).putExtra("pos", 0));
        // Deleting a group that a party still uses is refused with a toast naming the group, so
        // `party_group` still holds one row.
        again.recyclerView.getChildAt(0).findViewById(R.id.del).performClick();
        assertTrue(LedgerSteps.lastToast(), LedgerSteps.lastToast().contains("Wholesale"));
        assertEquals("1", LedgerSteps.value("SELECT COUNT(*) FROM party_group"));
    }

    /** Two groups added from the form's group list; typing "Ret" in its search shows just "Retail". */
    @Test
    public void groupSearchFindsTheGroupTypedWithACapital() throws Exception {
        AddContactPro form = Host.launch(new Intent(Host.app(), AddContactPro.class)
                .putExtra("act_type", "CONTACTSELECT").putExtra("isOld", false));
        form.groupInput.performClick();
        MultiList groups = (MultiList) Host.follow(form);
        for (String name : new String[]{"Retail", "Wholesale"}) {
            groups.addButton.performClick();
            Dialog add = Host.topDialog();
            ((EditText) add.findViewById(R.id.message)).setText(name);
            LedgerSteps.press(add, R.id.positiveBtn);
        }
        assertEquals(2, groups.items.size());

        groups.searchItem.expandActionView();
        // The query is typed in without submitting. After idling, the filter keeps only "Retail",
        // so exactly one row remains and the empty view stays hidden.
        groups.searchView.setQuery("Ret", false);
        Host.idle();
        assertEquals(1, groups.recyclerView.getAdapter().getItemCount());
        assertTrue(Host.visibleTexts(groups.recyclerView).toString(), Host.visibleTexts(groups.recyclerView).contains("Retail"));
        assertTrue(groups.emptyView.getVisibility() != View.VISIBLE);
    }

    @Test
    public void additionalFieldShowsOnTheFormAndIsSaved() throws Exception {
        // Defines an additional party field, "Birthday", in row 0 of the field list and switches
        // it on. Saving closes the field screen.
        SpecData fields = Host.launch(new Intent(Host.app(), SpecData.class).putExtra("act_type", "ADDSPEC").putExtra("product", 0));
        RecyclerView rows = fields.findViewById(R.id.scrprod_list);
        ((EditText) rows.getChildAt(0).findViewById(R.id.rowtext)).setText("Birthday");
        ((CompoundButton) rows.getChildAt(0).findViewById(R.id.swit)).setChecked(true);
        shadowOf(fields).clickMenuItem(R.id.save);
        assertTrue(fields.isFinishing());

        AddContactPro form = Host.launch(new Intent(Host.app(), AddContactPro.class)
                .putExtra("act_type", "CONTACTSELECT").putExtra("isOld", false));
        // The new party form picks up that one field. Its input sits on tab 3 and uses the field
        // name as its hint.
        assertEquals(1, form.customFieldAdapter.items.size());
        form.tabLayout.getTabAt(3).select();
        Host.idle();
        EditText birthday = form.customFieldsList.getChildAt(0).findViewById(R.id.sno);
        assertEquals("Birthday", ((com.google.android.material.textfield.TextInputLayout) form.customFieldsList.getChildAt(0)
                .findViewById(R.id.hint)).getHint().toString());
        birthday.setText("12 March");
        form.nameInput.setText("Ravi Traders");
        shadowOf(form).clickMenuItem(R.id.mybutton);
        assertTrue(Host.idleUntil(form::isFinishing, 10000));
        // The value typed into the first custom field is saved in the `custom_1` column.
        assertEquals("12 March", LedgerSteps.value("SELECT custom_1 FROM party_list WHERE NAME='Ravi Traders'"));
    }
}
