package melnoria.gstbillingapp.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.Shop;

/** C1 browse and search the catalogue, C3 an item's card, C4 delete selected items. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = Shop.withBusiness();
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

    private Products openCatalogue() throws Exception {
        Dashboard.openProducts(Host.app(), "NOADMIN");
        return (Products) CatalogueSteps.next();
    }

    @Test
    public void listsAndSearchesTheCatalogue() throws Exception {
        Products screen = openCatalogue();
        assertEquals(3, screen.recyclerView.getAdapter().getItemCount());
        assertTrue(String.valueOf(screen.getSupportActionBar().getTitle()).contains("(3)"));

        screen.menuSearch.expandActionView();
        screen.searchView.setQuery("an", false);
        Host.idle();
        assertEquals(1, screen.adapter.items.size());
        assertEquals("Banana", screen.adapter.items.get(0).name);
    }

    @Test
    public void stockOnlyHidesItemsOutOfStock() throws Exception {
        Products screen = openCatalogue();
        shadowOf(screen).clickMenuItem(R.id.stock);
        Host.idle();
        assertEquals(2, screen.recyclerView.getAdapter().getItemCount());
        assertEquals(InvoiceHelper.STOCK_ONLY, Host.app().getSharedPreferences("app_pref", 0).getString("is_stock", ""));
    }

    @Test
    public void tappingAnItemOpensItsCard() throws Exception {
        Products screen = openCatalogue();
        CatalogueSteps.tapRow(screen.recyclerView, 2);
        Activity card = CatalogueSteps.next();
        assertTrue(card instanceof SingleProduct);
        assertTrue(Host.visibleTexts(card.getWindow().getDecorView()).contains("Cherry"));
    }

    @Test
    public void deletesTheSelectedItems() throws Exception {
        Products screen = openCatalogue();
        shadowOf(screen).clickMenuItem(R.id.share);
        CatalogueSteps.tapRow(screen.recyclerView, 0);
        CatalogueSteps.tapRow(screen.recyclerView, 1);
        shadowOf(screen).clickMenuItem(R.id.del);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertNull(CatalogueSteps.value("SELECT NAME FROM product_list WHERE SNO='1'"));
        assertNull(CatalogueSteps.value("SELECT NAME FROM product_list WHERE SNO='2'"));
        assertEquals("Cherry", CatalogueSteps.value("SELECT NAME FROM product_list WHERE SNO='3'"));
    }
}
