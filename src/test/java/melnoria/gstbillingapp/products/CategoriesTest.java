/*
 * Exercises the category screens reached from the control panel's Item group. It covers adding,
 * validating, renaming and deleting categories through the ManageCategory form, and raising every
 * price in a category by a percentage. Categories and items are seeded through CatalogueSteps
 * before the panel opens. Results are checked by reading category_list and product_list directly.
 */
package melnoria.gstbillingapp.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Manage categories (control panel ▸ Item ▸ Manage Category), bulk price change. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = CatalogueSteps.shop();
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    /**
     * Opens the control panel and returns the Categories screen started from the given position in
     * its Item group. Position 0 lists the categories, and position 4 is used for the bulk price
     * change.
     */
    private static Categories open(int item) throws Exception {
        QConsole panel = PanelSteps.openPanel();
        return PanelSteps.open(panel, PanelSteps.ITEM, item);
    }

    /**
     * Looks up a category's id by its name. It yields null when no row matches, which is how the
     * refusal and deletion tests see that nothing is stored.
     */
    private static String category(String name) {
        return CatalogueSteps.value("SELECT category_id FROM category_list WHERE CATEGORYNAME=?", name);
    }

    @Test
    public void addsACategory() throws Exception {
        Categories list = open(0);
        list.addcat(null);
        ManageCategory form = (ManageCategory) CatalogueSteps.next();
        form.nameInput.setText("Fruits");
        shadowOf(form).clickMenuItem(R.id.mybutton);
        assertTrue(Host.idleUntil(form::isFinishing, 5000));
        assertTrue(category("Fruits") != null);
        // The list is resumed by hand, as returning to it would do, before its rows are counted.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(list);
        assertEquals(1, list.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void refusesANameThatStartsWithADigit() throws Exception {
        Categories list = open(0);
        list.addcat(null);
        ManageCategory form = (ManageCategory) CatalogueSteps.next();
        form.nameInput.setText("5Star");
        shadowOf(form).clickMenuItem(R.id.mybutton);
        // A single idle lets any save run. The form staying open and the absence of a "5Star" row
        // show that the name was rejected.
        Host.idle();
        assertFalse(form.isFinishing());
        assertNull(category("5Star"));
    }

    @Test
    public void renamesACategoryFromItsTile() throws Exception {
        CatalogueSteps.addCategory(3, "Fruits");
        Categories list = open(0);
        CatalogueSteps.tapRow(list.recyclerView, 0);
        ManageCategory form = (ManageCategory) CatalogueSteps.next();
        assertEquals("Fruits", form.nameInput.getText().toString());
        form.nameInput.setText("Fresh Fruits");
        shadowOf(form).clickMenuItem(R.id.mybutton);
        assertTrue(Host.idleUntil(form::isFinishing, 5000));
        // The renamed row keeps id 3, so the form updated the existing category rather than adding
        // a new one.
        assertEquals("3", category("Fresh Fruits"));
    }

    @Test
    public void deletesOnlyAnEmptyCategory() throws Exception {
        CatalogueSteps.addCategory(3, "Fruits");
        CatalogueSteps.addCategory(4, "Nuts");
        CatalogueSteps.addItem("1", "Apple", 50, 10, 3);
        Categories list = open(0);
        CatalogueSteps.tapRow(list.recyclerView, 0);
        ManageCategory fruits = (ManageCategory) CatalogueSteps.next();
        // Fruits still holds Apple, so deleting it shows no confirmation dialog and its row stays.
        shadowOf(fruits).clickMenuItem(R.id.del);
        assertNull(Host.topDialog());
        assertEquals("3", category("Fruits"));

        CatalogueSteps.tapRow(list.recyclerView, 1);
        ManageCategory nuts = (ManageCategory) CatalogueSteps.next();
        shadowOf(nuts).clickMenuItem(R.id.del);
        // Nuts is empty, so a dialog appears, and pressing its negativeBtn is what removes the
        // category. The removal is polled for up to 5000 ms.
        CatalogueSteps.press(R.id.negativeBtn);
        assertTrue(Host.idleUntil(() -> category("Nuts") == null, 5000));
    }

    @Test
    public void raisesTheCategorysPricesByAPercentage() throws Exception {
        CatalogueSteps.addCategory(3, "Fruits");
        CatalogueSteps.addItem("1", "Apple", 100, 10, 3);
        CatalogueSteps.addItem("2", "Pear", 50, 10, 3);
        Categories list = open(4);
        CatalogueSteps.tapRow(list.recyclerView, 0);
        // Two choices are picked in turn before the percentage is entered. With 10 entered,
        // Apple's 100 becomes 100 × 1.10 = 110 and Pear's 50 becomes 55.
        CatalogueSteps.pick(2);
        CatalogueSteps.pick(0);
        CatalogueSteps.enter("10");
        assertEquals(110.0, Double.parseDouble(CatalogueSteps.value("SELECT PRICE FROM product_list WHERE SNO='1'")), 0.001);
        assertEquals(55.0, Double.parseDouble(CatalogueSteps.value("SELECT PRICE FROM product_list WHERE SNO='2'")), 0.001);
    }
}
