/*
 * Exercises the home screen under Robolectric. Every test starts from a shop that already has a
 * business and an opened Dashboard. It then calls the screen's click handlers or taps its views,
 * and checks the Intent Robolectric recorded in place of a real start. getNextStartedActivity
 * removes the intent it returns, so each check sees only starts made after the previous one. The
 * test sets a PIN, an end date or saved cart items through the app's preferences, DatabaseHelper
 * and InvoiceHelper's static fields, which it shares with the app.
 */
package melnoria.gstbillingapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Consumer;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import libraries.helpvideos.HelpDashboard;
import melnoria.gstbillingapp.account.Pin;
import melnoria.gstbillingapp.ledger.BusyDash;
import melnoria.gstbillingapp.ledger.LowInventory;
import melnoria.gstbillingapp.ledger.Receipt;
import melnoria.gstbillingapp.ledger.Report;
import melnoria.gstbillingapp.online.OnlineLauncher;
import melnoria.gstbillingapp.products.Categories;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.settings.ManageCompany;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;
import melnoria.gstbillingapp.transaction.Cart;
import melnoria.gstbillingapp.transaction.PaymentInOut;
import model.CartItem;
import melnoria.gstbillingapp.testing.DashSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** The home screen, its shortcuts, new and saved transactions, the business sheet. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    private Shop shop;
    private Dashboard home;

    @Before
    public void setUp() throws Exception {
        // Built first so the dashboard opens on a shop that already has a business.
        shop = DashSteps.shopWithBusiness();
        home = DashSteps.openHome();
    }

    @After
    public void tearDown() {
        // The null check keeps a failed setUp from adding a NullPointerException that would hide
        // its real error.
        if (shop != null) shop.close();
    }

    /** Taps a shortcut; the screen it asks for must be the expected one and must start. */
    private Intent open(Consumer<View> shortcut, Class<? extends Activity> screen) throws Exception {
        // The handler is called as a tap would call it, with null for the tapped View.
        shortcut.accept(null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(screen.getSimpleName() + " asked for", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // Launching the recorded intent proves the screen also starts with the extras it was
        // given, not only that it was asked for.
        Activity started = Host.launch(next);
        assertEquals(screen, started.getClass());
        return next;
    }

    @Test
    public void eachShortcutOpensItsScreen() throws Exception {
        assertTrue(((TextView) home.findViewById(R.id.hst)).getText().length() > 0);
        // Each line checks the extra the started screen receives; creditbook, for example, must
        // open LowInventory with fun set to BALANCE.
        assertEquals("BALANCE", open(home::creditbook, LowInventory.class).getStringExtra("fun"));
        assertEquals("ALL", open(home::transactions, Receipt.class).getStringExtra("act_type"));
        assertEquals("pdf", open(home::reports, Report.class).getStringExtra("fun"));
        assertEquals("all", open(home::controlpanel, QConsole.class).getStringExtra("fun"));
        // Some shortcuts only need to open the right class: male and allpros both open Products,
        // and dev and help both open HelpDashboard.
        open(home::admin, BusyDash.class);
        assertEquals("LEDGER", open(home::male, Products.class).getStringExtra("act_type"));
        assertEquals("LEDGER", open(home::allpros, Products.class).getStringExtra("act_type"));
        assertEquals("NOADMIN", open(home::allcats, Categories.class).getStringExtra("act_type"));
        open(home::dev, HelpDashboard.class);
        open(home::help, HelpDashboard.class);
        open(home::onlinestore, OnlineLauncher.class);
    }

    @Test
    public void dashboardPinGuardsTheLockedShortcutsOnly() throws Exception {
        // With a PIN stored and setting "1" at "6", the shortcuts checked below go to the PIN
        // screen first.
        App.getPrefs().editor.putString("PIN", "1234").commit();
        DatabaseHelper.updateSetting("1", "6");

        // creditbook starts Pin with fun set to activity instead of LowInventory, and keeps the
        // LowInventory intent in InvoiceHelper.pendingIntent.
        home.creditbook(null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Pin.class.getName(), next.getComponent().getClassName());
        assertEquals("activity", next.getStringExtra("fun"));
        assertEquals(LowInventory.class.getName(), InvoiceHelper.pendingIntent.getComponent().getClassName());

        home.onlinestore(null);
        assertEquals(Pin.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(OnlineLauncher.class.getName(), InvoiceHelper.pendingIntent.getComponent().getClassName());

        // All items and categories are not locked.
        home.allpros(null);
        // The Products start is recorded on the application's shadow rather than the dashboard's,
        // so it is read from there.
        assertEquals(Products.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aTileOfTheTransactionSheetOpensItsCart() throws Exception {
        // fab shows the transaction sheet, and getBottomSheet keeps handing back that same dialog,
        // which is why sheet is reused below after fab is called again.
        home.fab(null);
        Dialog sheet = home.getBottomSheet().sheetDialog;
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.sale).performClick();
        assertFalse(sheet.isShowing());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Cart.class.getName(), next.getComponent().getClassName());
        assertEquals("current", next.getStringExtra("fun"));
        assertEquals("normal", next.getStringExtra("from"));
        // The -1 default makes a missing toopen fail instead of passing as 0; Cart copies the
        // value into openType.
        assertEquals(0, next.getIntExtra("toopen", -1));
        Cart cart = Host.launch(next);
        assertEquals(0, cart.openType);

        // Each purchase row reads what it opens.
        home.fab(null);
        // Each row's label is read from its first child, so swapped texts between the purchase
        // return and purchase rows are caught.
        assertEquals(home.getString(R.string.Purchase_Return), ((TextView) ((ViewGroup) sheet.findViewById(R.id.pr)).getChildAt(0)).getText().toString());
        assertEquals(home.getString(R.string.Purchase), ((TextView) ((ViewGroup) sheet.findViewById(R.id.purc)).getChildAt(0)).getText().toString());
        sheet.findViewById(R.id.purc).performClick();
        assertEquals(9, shadowOf(home).getNextStartedActivity().getIntExtra("toopen", -1));

        // Payment out skips the cart.
        home.fab(null);
        // The payment-out row starts PaymentInOut directly, and the false default makes an absent
        // isOut extra fail.
        sheet.findViewById(R.id.outlin).performClick();
        next = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentInOut.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isOut", false));
    }

    @Test
    public void anEndedPlanShowsTheExpiryDialogInsteadOfACart() throws Exception {
        // end_date is put in the past and end_date_parsed is removed, leaving only the new end
        // date in the preferences.
        App.getPrefs().editor.putString("end_date", "2000-01-01").remove("end_date_parsed").commit();
        // The purchase tile on the home screen itself is tapped; nothing starts, and the dialog on
        // top carries the subscribe button.
        home.findViewById(R.id.purc).performClick();
        assertNull(shadowOf(home).getNextStartedActivity());
        assertNotNull(Host.topDialog().findViewById(R.id.subscribe));
    }

    @Test
    public void longPressOnATileReopensASavedCart() throws Exception {
        // One item goes into InvoiceHelper.recentItems and is saved under the name Table 4. The
        // list is then emptied, so the reopened cart can only get Tea from the saved record.
        CartItem tea = new CartItem();
        tea.sno = "1";
        tea.name = "Tea";
        tea.quantity = 2.0;
        tea.price = 10.0;
        InvoiceHelper.recentItems.add(tea);
        DatabaseHelper.saveCart("Table 4", false, 0);
        InvoiceHelper.recentItems.clear();

        // No expense cart was saved: nothing opens.
        home.findViewById(R.id.exp).performLongClick();
        assertNull(shadowOf(home).getNextStartedActivity());

        // Long-pressing the quo tile lists the saved carts by name; clicking the first row opens
        // that cart as saved, with toopen 1.
        home.findViewById(R.id.quo).performLongClick();
        ListView rows = Host.topDialog().findViewById(R.id.listView);
        assertEquals("Table 4", rows.getAdapter().getItem(0));
        shadowOf(rows).performItemClick(0);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Cart.class.getName(), next.getComponent().getClassName());
        assertEquals("saved", next.getStringExtra("fun"));
        assertEquals(1, next.getIntExtra("toopen", -1));
        Host.launch(next);
        // Cart.cartAdapter is static, so its first row can be read after the launch; the name Tea
        // shows the item came back from the saved cart.
        assertEquals("Tea", ((CartItem) Cart.cartAdapter.items.get(0)).name);
    }

    @Test
    public void theBusinessSheetAddsAndSwitchesToAnotherBusiness() throws Exception {
        // The Dashboard's start work ends the first launch before the user adds a business.
        assertTrue(PanelSteps.waitUntil(() -> !App.getPrefs().isFirstTimeLaunch(), 5000));
        // The business sheet's first row opens ManageCompany, whose add button starts
        // BusinessActivity.
        home.managecompany(null);
        PanelSteps.row(Host.topDialog().findViewById(R.id.botrec), 0).performClick();
        ManageCompany companies = (ManageCompany) Host.follow(home);
        companies.add(null);
        BusinessActivity add = (BusinessActivity) Host.follow(companies);
        // firmNameInput may still be null just after the start, so the test waits up to five
        // seconds for it.
        assertTrue(Host.idleUntil(() -> add.firmNameInput != null, 5000));
        // Saving with no name is refused with the Enter_Business_Name toast; Host.idle lets the
        // click's queued work run first.
        shadowOf(add).clickMenuItem(R.id.sav);
        Host.idle();
        assertEquals(App.context.getString(R.string.Enter_Business_Name), PanelSteps.toast());
        add.firmNameInput.setText("Second Shop");
        shadowOf(add).clickMenuItem(R.id.sav);
        // The saved name becomes the database file, with spaces turned to underscores: Second Shop
        // selects Second_Shop.qpb, and the add screen finishes.
        assertTrue(Host.idleUntil(() -> "Second_Shop.qpb".equals(App.getPrefs().getSelectedDatabase()) && add.isFinishing(), 10000));
        Dashboard second = DashSteps.openHome();
        second.managecompany(null);
        RecyclerView rows = Host.topDialog().findViewById(R.id.botrec);
        // Measuring and laying out the list makes the RecyclerView create its row views; before
        // that getChildCount is 0 and no row could be found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 1920);
        assertEquals(3, rows.getAdapter().getItemCount());
        View testShop = null;
        // The row whose visible texts include Shop.BUSINESS is kept; if none matches, testShop
        // stays null and the click below throws.
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (Host.visibleTexts(rows.getChildAt(i)).contains(Shop.BUSINESS)) {
                testShop = rows.getChildAt(i);
            }
        }
        testShop.performClick();
        // Choosing that row selects its database, keeps the English locale, finishes this
        // dashboard and starts a new one.
        assertEquals("Test_Shop.qpb", App.getPrefs().getSelectedDatabase());
        assertEquals("en", App.getPrefs().getLocale());
        assertTrue(second.isFinishing());
        assertEquals(Dashboard.class.getName(), shadowOf(second).getNextStartedActivity().getComponent().getClassName());
    }
}
