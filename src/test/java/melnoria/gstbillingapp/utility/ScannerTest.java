/*
 * Robolectric tests for the Scanner activity as reached from three places: the settings panel,
 * where a scanned code is shown in a dialog and can be copied; the item form, whose barcode field
 * takes the code; and the cart, where a code that matches a saved product puts that product into
 * InvoiceHelper.recentItems. Every test runs a scan through the same scan() sequence. First it
 * finds the reader the Scanner asked for, then it presets the code, then it builds the reader and
 * feeds the reader's result back. InvoiceHelper holds static state that lives on from one test to
 * the next, so setUp and tearDown reset it.
 */
package melnoria.gstbillingapp.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;

import androidx.test.platform.app.InstrumentationRegistry;

import com.yugru.barcode_reader.BarcodeReaderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.products.AddProductPro;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** The barcode scanner, on its own, for the item form and in the cart. */
@RunWith(RobolectricTestRunner.class)
public class ScannerTest {

    /**
     * Section index passed to PanelSteps.open and PanelSteps.tap to reach the scanner entries of
     * the panel.
     */
    private static final int BARCODE = 6;

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = CatalogueSteps.shop();
        // The camera permission is granted to the whole app before any Scanner is started.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.CAMERA);
        // Both statics outlive a test, so they are reset here. A leftover cart item would break
        // the size checks of 1 and 2 in the cart tests.
        InvoiceHelper.taxInclusive = false;
        InvoiceHelper.recentItems.clear();
    }

    @After
    public void tearDown() {
        // Reset again after each test, even a failing one, because the cart tests set it to true.
        InvoiceHelper.taxInclusive = false;
        if (shop != null) {
            shop.close();
        }
    }

    /** The next reader that the scanner asked for, or null; other started screens are skipped. */
    private static ShadowActivity.IntentForResult nextReader(Scanner scanner) {
        ShadowActivity.IntentForResult request;
        // Each call takes one entry off the shadow's queue, so any non-reader request skipped here
        // is gone for later checks.
        do {
            request = shadowOf(scanner).getNextStartedActivityForResult();
        } while (request != null && !BarcodeReaderActivity.class.getName().equals(request.intent.getComponent().getClassName()));
        return request;
    }

    /** The reader that the scanner opened reads code, and hands its result back. */
    private static void scan(Scanner scanner, String code) {
        ShadowActivity.IntentForResult request = nextReader(scanner);
        // The code must be set before the reader is built, because setup() runs the reader's
        // lifecycle, and that is when it produces its result.
        BarcodeReaderActivity.setNextCode(code);
        Activity reader = Robolectric.buildActivity(BarcodeReaderActivity.class, request.intent).setup().get();
        // If no reader was requested, request is null and this fails with a NullPointerException,
        // not an assertion.
        shadowOf(scanner).receiveResult(request.intent, shadowOf(reader).getResultCode(), shadowOf(reader).getResultIntent());
        // Lets any work the Scanner posted while handling the result run before the test checks
        // for it.
        Host.idle();
    }

    @Test
    public void showsAndCopiesAScannedCode() throws Exception {
        QConsole panel = PanelSteps.openPanel();
        // Item 1 of the BARCODE section opens the Scanner as a standalone tool.
        Scanner scanner = PanelSteps.open(panel, BARCODE, 1);
        scan(scanner, "8901234567");
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("8901234567", shadowOf(shown).getMessage().toString());
        // The positive button both copies the code and ends the Scanner, as the next two
        // assertions show.
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        ClipboardManager clipboard = (ClipboardManager) Host.app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("8901234567", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(scanner.isFinishing());
    }

    @Test
    public void theItemFormTakesTheScannedCode() throws Exception {
        AddProductPro form = CatalogueSteps.newItemForm();
        form.scanImage.performClick();
        // The Scanner is the next activity started by the form's scan button.
        Scanner scanner = (Scanner) CatalogueSteps.next();
        scan(scanner, "8901234567");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
        assertTrue(scanner.isFinishing());
        // The form is resumed by hand because the field is checked only after onResume. That is
        // where the form must have taken the returned code.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(form);
        assertEquals("8901234567", form.barcodeField.getText().toString());
    }

    @Test
    public void theCartGetsTheItemWithTheCode() throws Exception {
        CatalogueSteps.addItem("1", "Apple", 50, 10, 0);
        // addItem takes no barcode, so the code is written straight into product_list for SNO 1.
        DatabaseHelper.database.execSQL("UPDATE product_list SET BARCODE='8901234567' WHERE SNO='1'");
        InvoiceHelper.taxInclusive = true;
        Scanner scanner = Host.launch(new android.content.Intent(Host.app(), Scanner.class));
        scan(scanner, "8901234567");
        assertEquals(1, InvoiceHelper.recentItems.size());
        assertEquals("Apple", ((model.CartItem) InvoiceHelper.recentItems.get(0)).name);
    }

    @Test
    public void theCartRescansAfterTheTimerThatThePanelSets() throws Exception {
        CatalogueSteps.addItem("1", "Apple", 50, 10, 0);
        DatabaseHelper.database.execSQL("UPDATE product_list SET BARCODE='8901234567' WHERE SNO='1'");
        InvoiceHelper.taxInclusive = true;
        Scanner scanner = Host.launch(new android.content.Intent(Host.app(), Scanner.class));
        scan(scanner, "8901234567");
        // 1500 ms is longer than the default one-second timer, so a second reader request should
        // exist by then.
        PanelSteps.wait(1500);
        assertNotNull("read again after the default second", nextReader(scanner));

        QConsole panel = PanelSteps.openPanel();
        PanelSteps.tap(panel, BARCODE, 3);
        // Entering 0 in the timer entry (item 3) stores "0" under scanner_timer in app_pref, as
        // the next assertion checks.
        CatalogueSteps.enter("0");
        assertEquals("0", Host.app().getSharedPreferences("app_pref", 0).getString("scanner_timer", ""));
        InvoiceHelper.taxInclusive = true;
        Scanner untimed = Host.launch(new android.content.Intent(Host.app(), Scanner.class));
        scan(untimed, "8901234567");
        PanelSteps.wait(1500);
        // With the timer at 0, no new reader is asked for even after 1500 ms.
        assertNull(nextReader(untimed));
        // One Apple from each Scanner. The list is not cleared between the two launches.
        assertEquals(2, InvoiceHelper.recentItems.size());
    }
}
