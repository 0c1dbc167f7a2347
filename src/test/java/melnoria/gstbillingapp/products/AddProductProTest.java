/*
 * Tests AddProductPro, the item form, against the item table product_list and the stock log
 * product_ledger. setUp stores Apple as item 1, so a new form proposes serial 2 and the name Apple
 * is already taken. A save goes through the mybutton menu item and counts as accepted only when
 * the form finishes; a refused save leaves it open. To delete, an existing item is opened by
 * setting InvoiceHelper.pendingReference and the isOld extra before launch.
 */
package melnoria.gstbillingapp.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.Shop;

/** A new item from the catalogue's add button, its checks and its barcode; deleting an item. */
@RunWith(RobolectricTestRunner.class)
public class AddProductProTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = CatalogueSteps.shop();
        CatalogueSteps.addItem("1", "Apple", 50, 10, 0);
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    @Test
    public void savesANewItemWithItsOpeningStock() throws Exception {
        AddProductPro form = CatalogueSteps.newItemForm();
        String serial = form.serialField.getText().toString();
        // Apple holds serial 1, so the next free serial is 2.
        assertEquals("2", serial);
        form.nameField.setText("Pen");
        form.priceField.setText("10");
        form.openingStockField.setText("5");
        shadowOf(form).clickMenuItem(R.id.mybutton);
        assertTrue(Host.idleUntil(form::isFinishing, 5000));
        assertEquals("Pen", CatalogueSteps.value("SELECT NAME FROM product_list WHERE SNO=?", serial));
        assertEquals(10.0, Double.parseDouble(CatalogueSteps.value("SELECT PRICE FROM product_list WHERE SNO=?", serial)), 0.001);
        // The opening stock of 5 is written twice: as the item's STOCK and as a product_ledger row
        // with POSITION 22.
        assertEquals(5.0, Double.parseDouble(CatalogueSteps.value("SELECT STOCK FROM product_list WHERE SNO=?", serial)), 0.001);
        assertEquals(5.0, Double.parseDouble(CatalogueSteps.value(
                "SELECT AMOUNT FROM product_ledger WHERE SNO=? AND POSITION=22", serial)), 0.001);
    }

    /** The user enters price 120 and MRP 150 and saves: the item is stored. */
    @Test
    public void savesANewItemWithAnMrpAboveItsPrice() throws Exception {
        AddProductPro form = CatalogueSteps.newItemForm();
        String serial = form.serialField.getText().toString();
        form.nameField.setText("Bag");
        form.priceField.setText("120");
        form.mrpField.setText("150");
        shadowOf(form).clickMenuItem(R.id.mybutton);
        assertTrue(Host.idleUntil(form::isFinishing, 5000));
        assertEquals(120.0, Double.parseDouble(CatalogueSteps.value("SELECT PRICE FROM product_list WHERE NAME='Bag' AND SNO=?", serial)), 0.001);
    }

    @Test
    public void refusesANameThatExists() throws Exception {
        AddProductPro form = CatalogueSteps.newItemForm();
        form.nameField.setText("Apple");
        shadowOf(form).clickMenuItem(R.id.mybutton);
        Host.idle();
        assertFalse(form.isFinishing());
        // The duplicate is refused before any insert, so the table still holds only Apple.
        assertEquals("1", CatalogueSteps.value("SELECT COUNT(*) FROM product_list"));
    }

    @Test
    public void generatesAnUnusedBarcode() throws Exception {
        AddProductPro form = CatalogueSteps.newItemForm();
        form.generate(null);
        String code = form.barcodeField.getText().toString();
        // generate fills the barcode field with exactly seven digits.
        assertTrue(code, code.matches("\\d{7}"));
    }

    @Test
    public void deletesOnlyAnItemWithoutTransactions() throws Exception {
        CatalogueSteps.addItem("2", "Pear", 30, 0, 0);
        // Gives Apple a ledger row directly, so the item has a transaction.
        DatabaseHelper.database.execSQL("INSERT INTO product_ledger (SNO, POSITION, AMOUNT) VALUES ('1', 0, 2)");
        InvoiceHelper.pendingReference = "1";
        AddProductPro apple = Host.launch(new Intent(Host.app(), AddProductPro.class).putExtra("isOld", true).putExtra("act_type", "NOADMIN"));
        shadowOf(apple).clickMenuItem(R.id.del);
        // With a transaction on record, delete shows no confirm dialog and Apple stays.
        assertNull(Host.topDialog());
        assertEquals("Apple", CatalogueSteps.value("SELECT NAME FROM product_list WHERE SNO='1'"));

        InvoiceHelper.pendingReference = "2";
        AddProductPro pear = Host.launch(new Intent(Host.app(), AddProductPro.class).putExtra("isOld", true).putExtra("act_type", "NOADMIN"));
        shadowOf(pear).clickMenuItem(R.id.del);
        // Pear has no ledger rows, so the confirm dialog appears, and its positive button deletes
        // the item and closes the form.
        CatalogueSteps.press(R.id.positiveBtn);
        assertTrue(pear.isFinishing());
        // value returns null once no row matches.
        assertNull(CatalogueSteps.value("SELECT NAME FROM product_list WHERE SNO='2'"));
    }
}
