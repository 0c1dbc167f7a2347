/*
 * Robolectric tests that drive the control panel's item screens against a shop set up by
 * CatalogueSteps with one item, Apple. The first test names and enables the first additional
 * field, then checks the stored row and the item form. The second hides the PRICE specification
 * and checks the item card, and the third renames a field and scrolls its row away and back.
 * tearDown closes the shop after each test, and stored values are read back with SQL through
 * CatalogueSteps.value.
 */
package melnoria.gstbillingapp.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Item additional fields (SpecData) and which specifications the item card shows. */
@RunWith(RobolectricTestRunner.class)
public class SpecDataTest {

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
    public void aNamedFieldSwitchedOnIsSavedAndOfferedOnTheItemForm() throws Exception {
        QConsole panel = PanelSteps.openPanel();
        // Entry 2 of the panel's item section opens SpecData. Row 0 holds the lowest position,
        // which the assertions expect to be position 1.
        SpecData screen = PanelSteps.open(panel, PanelSteps.ITEM, 2);
        View first = CatalogueSteps.row(screen.findViewById(R.id.scrprod_list), 0);
        ((EditText) first.findViewById(R.id.rowtext)).setText("Colour");
        ((CompoundButton) first.findViewById(R.id.swit)).setChecked(true);
        // isFinishing shows the name check passed; a blank enabled field would keep the screen
        // open behind an alert.
        shadowOf(screen).clickMenuItem(R.id.save);
        assertTrue(screen.isFinishing());
        assertEquals("Colour", CatalogueSteps.value("SELECT title FROM custom_fields WHERE is_product=1 AND position=1"));
        assertEquals("1", CatalogueSteps.value("SELECT enabled FROM custom_fields WHERE is_product=1 AND position=1"));

        // pendingReference is set to the reference given to the item in setUp before the
        // existing-item form opens. That form's custom field adapter must then offer exactly the
        // one enabled field.
        InvoiceHelper.pendingReference = "1";
        AddProductPro form = Host.launch(new android.content.Intent(Host.app(), AddProductPro.class)
                .putExtra("isOld", true).putExtra("act_type", "NOADMIN"));
        assertEquals(1, form.customFieldAdapter.getItemCount());
    }

    @Test
    public void aHiddenSpecificationLeavesTheItemCard() throws Exception {
        QConsole panel = PanelSteps.openPanel();
        SpecVisiblity screen = PanelSteps.open(panel, PanelSteps.ITEM, 6);
        // Finds the PRICE row by its key, so the test does not depend on where that specification
        // sits in the list.
        int price = -1;
        for (int i = 0; i < screen.adapter.items.size(); i++) {
            if ("PRICE".equals(((app.params.ParamItem) screen.adapter.items.get(i)).key)) {
                price = i;
            }
        }
        CompoundButton visible = CatalogueSteps.row(screen.recyclerView, price).findViewById(R.id.swit);
        visible.setPressed(true);
        visible.setChecked(false);
        shadowOf(screen).clickMenuItem(R.id.save);
        // Unchecking the switch and saving stores is_visible 0 for PRICE in spec_visibility.
        assertEquals("0", CatalogueSteps.value("SELECT is_visible FROM spec_visibility WHERE spec_key='PRICE'"));

        InvoiceHelper.pendingReference = "1";
        SingleProduct card = Host.launch(new android.content.Intent(Host.app(), SingleProduct.class)
                .putExtra("fun", "ADMIN").putExtra("act_type", "NOADMIN"));
        // The card for the same item then drops Price but still shows Stock, so only the hidden
        // specification goes.
        assertFalse(Host.visibleTexts(card.getWindow().getDecorView()).contains("Price"));
        assertTrue(Host.visibleTexts(card.getWindow().getDecorView()).contains("Stock"));
    }

    /** A field renamed, the list scrolled to its end and back: the row still shows the new name. */
    @Test
    public void aRenamedFieldKeepsItsNameWhenScrolledBackTo() throws Exception {
        SpecData screen = PanelSteps.open(PanelSteps.openPanel(), PanelSteps.ITEM, 2);
        androidx.recyclerview.widget.RecyclerView list = screen.findViewById(R.id.scrprod_list);
        ((EditText) CatalogueSteps.row(list, 0).findViewById(R.id.rowtext)).setText("Colour");
        // Measuring and laying out at 1080 by 400 gives the list a real height. Scrolling 20000
        // pixels down and back then pushes row 0 off screen, so it is recycled and bound again.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 400);
        list.scrollBy(0, 20000);
        list.scrollBy(0, -20000);
        EditText name = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rowtext);
        // The name survives rebinding because the edit is kept in the row's ParamItem, not only in
        // the EditText.
        assertEquals("Colour", name.getText().toString());
    }
}
