/*
 * Checks the invoice colour screen, opened at invoicing position 11. It renders a sample invoice
 * to a file shown in pdfView and renders it again when a colour is picked from the swatch dialog.
 * On save it stores the colour index under setting 46 and sets the primary colour returned by
 * e_2.getPrimaryColor.
 */
package melnoria.gstbillingapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Invoice theme: a sample invoice in the picked colours, saved for the invoice PDFs. */
@RunWith(RobolectricTestRunner.class)
public class InvoiceColourTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = PanelSteps.shop();
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    @Test
    public void pickedColourIsPreviewedAndSaved() throws Exception {
        InvoiceColour screen = PanelSteps.open(PanelSteps.openPanel(), PanelSteps.INVOICING, 11);
        // The wait ends when pdfView is shown, after which the sample's output file must hold
        // data.
        assertTrue("sample drawn", PanelSteps.waitUntil(() -> screen.pdfView.getVisibility() == View.VISIBLE, 10000));
        assertTrue(screen.sampleTask.outputFile.length() > 0);

        PanelSteps.click(screen.findViewById(R.id.invoice_colour));
        View swatch = PanelSteps.dialog().getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // Swatches are found by content description; description 3 gives selectedColour 2, so the
        // descriptions count from one and the indexes from zero.
        swatch.findViewsWithText(found, "3", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        PanelSteps.click(found.get(0));
        assertEquals(2, screen.selectedColour);
        assertTrue("sample drawn again", PanelSteps.waitUntil(() -> screen.pdfView.getVisibility() == View.VISIBLE, 10000));

        shadowOf(screen).clickMenuItem(R.id.save);
        assertTrue(screen.isFinishing());
        assertEquals("2", DatabaseHelper.getSetting("46"));
        int[] primary = screen.getResources().getIntArray(R.array.primarycolors);
        // Saved index 2 selects entry 2 of R.array.primarycolors; the stored colour's getRGB must
        // equal that int.
        assertEquals(primary[2], com.bumptech.glide.e_2.getPrimaryColor().getRGB());
    }
}
