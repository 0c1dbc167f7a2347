/*
 * Steps for transaction tests that go through the app's own screens. A cart is opened for a bill
 * type, lines are added through AddItem and the product picker, proceed starts the next screen,
 * and saveSale or savePurchase complete the save dialogs. product and party insert rows directly
 * into DatabaseHelper.database for the screens to list. Static InvoiceHelper fields are reset
 * before each cart, since static state stays in place between screens.
 */
package melnoria.gstbillingapp.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.transaction.AddItem;
import melnoria.gstbillingapp.transaction.Cart;

/** Shared steps of the transaction tests (section D): items, the cart, the next screen. */
public final class TxnSteps {

    private TxnSteps() {
    }

    /**
     * A shop with its business. The app keeps its files folder in a static cache, as a process
     * does for its lifetime; each test is a fresh process, so the cache starts empty.
     */
    public static Shop shop() throws Exception {
        // Both cached folder paths are reset before the business is created, so no path is carried
        // over from an earlier test in the same JVM.
        com.bumptech.glide.e_2.externalFilesPath = "";
        com.bumptech.glide.e_2.databasesPath = "";
        return Shop.withBusiness();
    }

    /** An item as the product screen saves it (SaveEntityTask): prices, GST rate text, stock. */
    public static void product(String sno, String name, double price, double cost, String gst, double stock) {
        App.getDatabase();
        ContentValues values = new ContentValues();
        values.put("SNO", sno);
        values.put("NAME", name);
        values.put("PRICE", price);
        values.put("COST", cost);
        values.put("STOCK", stock);
        // The GST rate is stored as text here. The other optional fields are empty, with category
        // 0.
        values.put("gst_percent", gst);
        values.put("cess_percent", "0");
        values.put("hsn_code", "");
        values.put("PRIMARY_UNIT", "");
        values.put("SECONDARY_UNIT", "");
        values.put("CONVERSION_RATE", "");
        values.put("discount_percentage", "");
        values.put("category_id", 0);
        DatabaseHelper.database.insert("product_list", null, values);
    }

    /** A party as the contact screen saves it (SaveEntityTask); its key (PHONE). */
    public static String party(String name) {
        App.getDatabase();
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        values.put("user_phone", "9000000001");
        values.put("gst_type", 0);
        // Stored with no GSTIN, gst_type 0 and a zero balance. The row id is returned as the key.
        values.put("CURRENTBALANCE", "0");
        return String.valueOf(DatabaseHelper.database.insert("party_list", null, values));
    }

    /** The screen's contact button opened the party list: pick the named party, come back. */
    public static void pickParty(ActivityController<? extends Activity> screen, String name) throws Exception {
        Products contacts = (Products) Host.follow(screen.get());
        int row = 0;
        // Searches the listed contacts by exact name. A name that is missing runs past the end of
        // the list and stops the test with an exception.
        while (!contacts.adapter.items.get(row).name.equals(name)) {
            row++;
        }
        CatalogueSteps.tapRow(contacts.recyclerView, row);
        // Finishes the picker and returns to the screen that opened it.
        LedgerSteps.comeBack(screen);
    }

    /** The cart screen as the dashboard's tiles open it (InvoiceHelper.openCartAt). */
    public static ActivityController<Cart> openCart(int toopen) throws Exception {
        // These static fields stay set between screens, so they are reset so lines, round-off or a
        // receipt from an earlier cart don't carry over.
        InvoiceHelper.recentItems = new ArrayList();
        InvoiceHelper.roundOffEnabled = false;
        InvoiceHelper.currentReceipt = null;
        // toopen picks the bill type. sell passes 0 for a sale and buy passes 9 for a purchase.
        Intent intent = new Intent(Host.app(), Cart.class).putExtra("fun", "current").putExtra("from", "normal")
                .putExtra("toopen", toopen);
        return LedgerSteps.start(intent);
    }

    /** Add Product, pick the named catalogue item, type the quantity, Save: the line joins the cart. */
    public static void addFromCatalogue(ActivityController<Cart> cart, String name, String qty) throws Exception {
        // -1 leaves the unit spinner untouched.
        addFromCatalogue(cart, name, qty, -1);
    }

    /** As above, first picking the unit at position unit (0 primary, 1 secondary) once its spinner listens. */
    public static void addFromCatalogue(ActivityController<Cart> cart, String name, String qty, int unit) throws Exception {
        cart.get().addmore(null);
        // addmore only asks for AddItem, which is started here from the cart's queued intent.
        ActivityController<AddItem> editor = LedgerSteps.start(shadowOf(cart.get()).getNextStartedActivity());
        editor.get().select(null);
        Products products = (Products) Host.follow(editor.get());
        int row = 0;
        // Same exact-name search as pickParty, with the same exception when the name is missing.
        while (!products.adapter.items.get(row).name.equals(name)) {
            row++;
        }
        CatalogueSteps.tapRow(products.recyclerView, row);
        LedgerSteps.comeBack(editor);
        if (unit >= 0) {
            // The 300 ms pass lets the spinner's listener attach before the unit is set, so the
            // selection takes effect.
            advance(300);
            ((android.widget.Spinner) editor.get().findViewById(R.id.spin)).setSelection(unit);
            Host.idle();
        }
        // The quantity is typed after the unit, which is set first.
        editor.get().qtyField.setText(qty);
        editor.get().findViewById(R.id.update).performClick();
        Host.idle();
        LedgerSteps.comeBack(cart);
    }

    /** Lets posted work that is due within ms run. */
    public static void advance(long ms) {
        // Runs main-looper tasks scheduled up to ms ahead, then whatever they posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        Host.idle();
    }

    /** Taps the cart's proceed button; the screen the cart opens, started. */
    public static Activity proceed(Cart cart) throws Exception {
        // Clears earlier requests, so the activity found below is the one this tap started.
        shadowOf(cart).clearNextStartedActivities();
        cart.nextButton.performClick();
        advance(100);
        // Waits up to 5000 ms. The wait's result is not checked, and follow starts whatever was
        // asked for.
        Host.idleUntil(() -> shadowOf(cart).peekNextStartedActivity() != null, 5000);
        return Host.follow(cart);
    }

    /** Taps the positive button of the dialog on top. */
    public static void confirm() {
        Dialog dialog = Host.topDialog();
        // Fails at once if no dialog is showing, rather than failing on a null view.
        if (dialog == null) {
            throw new AssertionError("no dialog showing");
        }
        View yes = dialog.findViewById(R.id.positiveBtn);
        yes.performClick();
        Host.idle();
    }

    /** The text of the last toast shown (the app's toasts carry their own view). */
    public static String lastToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        // The app's toasts hold a custom view. Its R.id.toast_text text is preferred, then the
        // toast's plain text, and "" when no toast was shown.
        if (toast.getView() != null) {
            android.widget.TextView text = toast.getView().findViewById(R.id.toast_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    public static String value(String sql, Object... args) {
        return LedgerSteps.value(sql, args);
    }

    /** The transaction list as the dashboard's Transactions shortcut opens it: all kinds, dates editable. */
    public static ActivityController<melnoria.gstbillingapp.ledger.Receipt> openTransactions() throws Exception {
        Intent intent = new Intent(Host.app(), melnoria.gstbillingapp.ledger.Receipt.class).putExtra("act_type", "ALL")
                .putExtra("act_header", Host.app().getString(R.string.All)).putExtra("editable", true);
        return LedgerSteps.start(intent);
    }

    /** On the sale screen: Next, the summary card, YES; waits for the invoice preview it opens. */
    public static void saveSale(melnoria.gstbillingapp.transaction.Sale sale) {
        sale.nextButton.performClick();
        Host.idle();
        sale.summaryCard.performClick();
        Host.idle();
        confirm();
        // Waits up to 10000 ms for the preview to be requested. The wait's result is not checked,
        // so a missing preview shows up only in the caller's later checks.
        Host.idleUntil(() -> shadowOf(sale).peekNextStartedActivity() != null, 10000);
    }

    /** A new sale cart with qty of the named item, proceeded and saved. */
    public static void sell(String name, String qty) throws Exception {
        ActivityController<Cart> cart = openCart(0);
        addFromCatalogue(cart, name, qty);
        // The cast assumes a sale cart (toopen 0) proceeds to the Sale screen.
        saveSale((melnoria.gstbillingapp.transaction.Sale) proceed(cart.get()));
    }

    /** A new purchase cart with qty of the named item, proceeded, Do, Save, YES. */
    public static void buy(String name, String qty) throws Exception {
        ActivityController<Cart> cart = openCart(9);
        addFromCatalogue(cart, name, qty);
        // The cast assumes a purchase cart (toopen 9) proceeds to PurchaseReturn.
        savePurchase((melnoria.gstbillingapp.transaction.PurchaseReturn) proceed(cart.get()));
    }

    /** Do, Save, YES on a purchase or purchase-return screen; waits for the PDF it opens. */
    public static void savePurchase(melnoria.gstbillingapp.transaction.PurchaseReturn purchase) {
        purchase.doButton.performClick();
        Host.idle();
        purchase.saveButton.performClick();
        Host.idle();
        confirm();
        // Same wait as saveSale, with the result again not checked.
        Host.idleUntil(() -> shadowOf(purchase).peekNextStartedActivity() != null, 10000);
    }

    /** Tea Box from the item form: 120 (Pcs 11) a Box, cost 90, GST 18 %, 20 Box in stock, 12 Pcs to a Box. */
    public static void teaBox() throws Exception {
        melnoria.gstbillingapp.products.AddProductPro form = CatalogueSteps.newItemForm();
        form.nameField.setText("Tea Box");
        form.priceField.setText("120");
        form.costField.setText("90");
        form.gstField.setText("18");
        form.openingStockField.setText("20");
        form.primaryUnitField.setText("Box");
        form.secondaryUnitField.setText("Pcs");
        form.conversionField.setText("12");
        form.secondaryPriceField.setText("11");
        // Saves through the form's menu item, as a user does.
        shadowOf(form).clickMenuItem(R.id.mybutton);
    }

    /** Taps the cart's proceed button; the screen the cart opens, started, with its controller. */
    public static <T extends Activity> ActivityController<T> proceedTo(Cart cart) throws Exception {
        shadowOf(cart).clearNextStartedActivities();
        cart.nextButton.performClick();
        advance(100);
        Host.idleUntil(() -> shadowOf(cart).peekNextStartedActivity() != null, 5000);
        // Like proceed, but it starts the queued intent through LedgerSteps.start, so the caller
        // gets the screen's controller instead of just the activity.
        return LedgerSteps.start(shadowOf(cart).getNextStartedActivity());
    }
}
