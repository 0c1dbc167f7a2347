/*
 * Covers the product list opened from the dashboard in NOADMIN mode. It checks the count in the
 * title, search, the price unit chosen on the control panel, the price-range filter and the
 * stock-only toggle. It also checks an item's card with its share, and sharing several items as
 * pictures. Apple at 50, Banana at 20 and Cherry at 80 are added before each test, with Banana the
 * only one given 0 as the fourth addItem argument.
 */
package melnoria.gstbillingapp.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Browse and search the catalogue, its price unit, an item's card and bulk share. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = CatalogueSteps.shop();
        CatalogueSteps.addItem("1", "Apple", 50, 10, 0);
        CatalogueSteps.addItem("2", "Banana", 20, 0, 0);
        CatalogueSteps.addItem("3", "Cherry", 80, 5, 0);
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    /**
     * Starts the list through Dashboard.openProducts and returns the activity that call launched.
     */
    private Products openCatalogue() throws Exception {
        Dashboard.openProducts(Host.app(), "NOADMIN");
        return (Products) CatalogueSteps.next();
    }

    @Test
    public void listsAndSearchesTheCatalogue() throws Exception {
        Products screen = openCatalogue();
        assertEquals(3, screen.recyclerView.getAdapter().getItemCount());
        // The title carries the item count in brackets, here "(3)".
        assertTrue(String.valueOf(screen.getSupportActionBar().getTitle()).contains("(3)"));

        screen.menuSearch.expandActionView();
        // Searching "an" matches only Banana, since neither Apple nor Cherry contains it. The
        // adapter's items list holds the filtered rows after an idle.
        screen.searchView.setQuery("an", false);
        Host.idle();
        assertEquals(1, screen.adapter.items.size());
        assertEquals("Banana", screen.adapter.items.get(0).name);
    }

    @Test
    public void catalogueShowsThePriceUnitChosenOnTheControlPanel() throws Exception {
        // Apple gets a secondary price of 5 beside its price of 50, so the list can show which of
        // the two is in use.
        DatabaseHelper.database.execSQL("UPDATE product_list SET price_secondary=5 WHERE SNO='1'");
        QConsole panel = PanelSteps.openPanel();
        PanelSteps.tap(panel, PanelSteps.ITEM, 7);
        Dialog dialog = Host.topDialog();
        ((RadioButton) dialog.findViewById(R.id.sec)).setChecked(true);
        CatalogueSteps.press(R.id.positiveBtn);
        // Choosing the sec option stores 1 as the saved choice.
        assertEquals(1, DatabaseHelper.getSavedChoice());

        Products screen = openCatalogue();
        String shown = screen.adapter.items.get(0).displayText.toString();
        // The text must hold "5" but not "50", which shows that the secondary price replaced the
        // primary one rather than appearing beside it.
        assertTrue(shown, shown.contains("5") && !shown.contains("50"));
    }

    @Test
    public void theAdvancedFilterKeepsItemsInThePriceRange() throws Exception {
        Products screen = openCatalogue();
        shadowOf(screen).clickMenuItem(R.id.filter);
        View price = CatalogueSteps.row(screen.dialog.findViewById(R.id.recycler_view1), 0);
        // Row 0 of the filter dialog is the price filter; tapping its title opens it before min
        // and max are filled.
        price.findViewById(R.id.title1).performClick();
        ((EditText) price.findViewById(R.id.min)).setText("30");
        ((EditText) price.findViewById(R.id.max)).setText("60");
        screen.dialog.findViewById(R.id.confirm).performClick();
        Host.idle();
        // With a range of 30 to 60 only Apple at 50 stays, while Banana at 20 and Cherry at 80
        // fall out. The title then shows "(1)" followed by an asterisk.
        assertEquals(1, screen.recyclerView.getAdapter().getItemCount());
        assertTrue(String.valueOf(screen.getSupportActionBar().getTitle()).contains("(1)*"));
    }

    @Test
    public void stockOnlyHidesItemsOutOfStock() throws Exception {
        Products screen = openCatalogue();
        shadowOf(screen).clickMenuItem(R.id.stock);
        Host.idle();
        // Banana is hidden, leaving two rows. The choice is remembered as STOCK_ONLY under
        // is_stock in app_pref.
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());
        assertEquals(InvoiceHelper.STOCK_ONLY, Host.app().getSharedPreferences("app_pref", 0).getString("is_stock", ""));
    }

    @Test
    public void anItemsCardOpensFromItsRowAndShares() throws Exception {
        Products screen = openCatalogue();
        // Row 2 is Cherry. Its card must show the name, and its share button must end in a chooser
        // wrapping an ACTION_SEND with a stream, which is polled for up to 10000 ms.
        CatalogueSteps.tapRow(screen.recyclerView, 2);
        Activity card = CatalogueSteps.next();
        assertTrue(card instanceof SingleProduct);
        assertTrue(Host.visibleTexts(card.getWindow().getDecorView()).contains("Cherry"));
        card.findViewById(R.id.scrprod_share_button).performClick();
        assertTrue(Host.idleUntil(() -> shadowOf(Host.app()).peekNextStartedActivity() != null, 10000));
        Intent chooser = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertNotNull(shared.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void sharesTheSelectedItemsAsPictures() throws Exception {
        Products screen = openCatalogue();
        // The share menu item puts the list into selection, and Apple and Cherry are picked. The
        // title then shows "(2)", and the del item with its confirmation sends them on.
        shadowOf(screen).clickMenuItem(R.id.share);
        CatalogueSteps.tapRow(screen.recyclerView, 0);
        CatalogueSteps.tapRow(screen.recyclerView, 2);
        assertTrue(String.valueOf(screen.getSupportActionBar().getTitle()).contains("(2)"));
        shadowOf(screen).clickMenuItem(R.id.del);
        CatalogueSteps.press(R.id.positiveBtn);
        SingleProduct cards = (SingleProduct) CatalogueSteps.next();
        // The SingleProduct started for the selection finishes by itself. It is checked every 200
        // ms up to 50 times, about 10 seconds in all.
        for (int i = 0; i < 50 && !cards.isFinishing(); i++) {
            PanelSteps.wait(200);
        }
        assertTrue(cards.isFinishing());
        // The list is resumed by hand before the ACTION_SEND_MULTIPLE intent is read. That intent
        // must carry two streams, one per selected item.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
        Intent shared = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, shared.getAction());
        assertEquals(2, shared.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
    }
}
