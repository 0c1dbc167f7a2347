/*
 * Opens PdfActivity from a saved sale or from a report and checks what its buttons and menu start.
 * sell() produces the viewer, and started() and chosen() pull out the intents it launched. size()
 * reads the shared file's length back through the FileProvider, which shows the shared Uri names
 * the same file. Each test opens its own shop, so tearDown closes one only when it was made.
 */
package melnoria.gstbillingapp.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.FileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.Report;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.LedgerSteps;
import melnoria.gstbillingapp.testing.ReportSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.testing.TxnSteps;
import melnoria.gstbillingapp.transaction.Cart;
import melnoria.gstbillingapp.transaction.Sale;

/** A PDF viewed, shared, saved; sent to a party on WhatsApp; a report's CSV opened from the viewer. */
@RunWith(RobolectricTestRunner.class)
public class PdfActivityTest {

    private Shop shop;

    @Before
    public void newProcess() {
        // FileProvider keeps the share roots of the first test's folders in a static cache.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    /** A one-line sale (to the party, if named) saved from the cart; the viewer it opens, started. */
    private static PdfActivity sell(String party) throws Exception {
        // Soap gets price 100, tax "18" and stock 10. It is added to whatever shop the caller
        // opened, so the caller must open one first.
        TxnSteps.product("P1", "Soap", 100, 60, "18", 10);
        ActivityController<Cart> cart = TxnSteps.openCart(0);
        TxnSteps.addFromCatalogue(cart, "Soap", "1");
        ActivityController<Sale> sale = TxnSteps.proceedTo(cart.get());
        // Without a party the sale has no buyer; the WhatsApp test needs a party for its phone
        // number.
        if (party != null) {
            sale.get().opencon(null);
            TxnSteps.pickParty(sale, party);
        }
        TxnSteps.saveSale(sale.get());
        return (PdfActivity) ReportSteps.awaitNext(sale.get());
    }

    /** Clicks the first button under the root that shows the text. */
    private static boolean tap(View root, String text) {
        // The search is depth first. A Button whose text matches is clicked, a ViewGroup's
        // children are searched in order, and the first match ends the search. It returns false
        // when nothing matches.
        if (root instanceof Button && text.contentEquals(((Button) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tap(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The size the FileProvider gives for the shared Uri (the file it names). */
    private static long size(Activity from, Uri uri) {
        try (Cursor c = from.getContentResolver().query(uri, null, null, null, null)) {
            // The assertion fails, naming the Uri, when the provider returns no row.
            assertTrue(String.valueOf(uri), c != null && c.moveToFirst());
            return c.getLong(c.getColumnIndexOrThrow(OpenableColumns.SIZE));
        }
    }

    /** The next intent with the action that the activity started; those before it (permission asks) are passed over. */
    private static Intent started(Activity from, String action) {
        Intent next;
        // Intents with other actions are consumed and dropped. If none match, the loop ends on
        // null and the assertion fails with the action as its message.
        while ((next = shadowOf(from).getNextStartedActivity()) != null && !action.equals(next.getAction())) {
            // not the one looked for
        }
        assertNotNull(action, next);
        return next;
    }

    /** The intent inside the chooser the activity started. */
    private static Intent chosen(Activity from) {
        // The chooser wraps the real intent in EXTRA_INTENT.
        return started(from, Intent.ACTION_CHOOSER).getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void invoiceIsSharedAndSavedFromTheViewer() throws Exception {
        shop = TxnSteps.shop();
        PdfActivity viewer = sell(null);
        File pdf = new File(viewer.fileUri.getPath());
        assertTrue(pdf.length() > 0);
        assertTrue(viewer.fileName, viewer.fileName.endsWith(".pdf"));

        viewer.shareFab.performClick();
        Intent send = chosen(viewer);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/pdf", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(InvoiceHelper.FILE_PROVIDER_AUTHORITY, stream.getAuthority());
        // The shared stream's reported size equals the size of the PDF on disk.
        assertEquals(pdf.length(), size(viewer, stream));

        // Download: the system's document picker is asked for a place, and the PDF is copied there.
        tap(viewer.getWindow().getDecorView(), viewer.getString(R.string.Download));
        ShadowActivity.IntentForResult create = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.intent.getAction());
        // Request code 11 brings the picker's answer back to the viewer, and the title suggests
        // the PDF's own name.
        assertEquals(11, create.requestCode);
        assertEquals(viewer.fileName, create.intent.getStringExtra(Intent.EXTRA_TITLE));
        Uri place = Uri.parse("content://com.android.externalstorage.documents/document/primary%3ADownload%2FInvoice.pdf");
        File picked = new File(Host.app().getCacheDir(), "picked.pdf");
        // The content resolver is pointed at a local file for the picked place. The picker's OK
        // result is then delivered, so the viewer copies into that file.
        shadowOf(viewer.getContentResolver()).registerOutputStream(place, new FileOutputStream(picked));
        shadowOf(viewer).receiveResult(create.intent, Activity.RESULT_OK, new Intent().setData(place));
        Host.idle();
        assertEquals(pdf.length(), picked.length());
    }

    @Test
    public void invoiceGoesToThePartyOnWhatsapp() throws Exception {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // WhatsApp is registered with the package manager so the viewer can target its package.
        shadowOf(Host.app().getPackageManager()).installPackage(whatsapp);
        shop = TxnSteps.shop();
        // The phone "98470 12345" becomes the jid 919847012345: the space is dropped and 91 is put
        // in front.
        LedgerSteps.addParty("Ravi Traders", "98470 12345", "0", true);
        PdfActivity viewer = sell("Ravi Traders");

        // downloadFab here sends to WhatsApp. started() skips any intents launched before the
        // send.
        viewer.downloadFab.performClick();
        Intent send = started(viewer, Intent.ACTION_SEND);
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("919847012345@s.whatsapp.net", send.getStringExtra("jid"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(InvoiceHelper.FILE_PROVIDER_AUTHORITY, stream.getAuthority());
    }

    @Test
    public void lowStockCsvOpensFromTheViewersExportMenu() throws Exception {
        shop = Shop.withBusiness();
        // Rock Salt's last argument, 2, comes back as its stock in the CSV, and Basmati Rice must
        // be left out of the list.
        ReportSteps.item("A1", "Basmati Rice", 100, 80, 5, 10);
        ReportSteps.item("B2", "Rock Salt", 20, 15, 5, 2);
        Report report = ReportSteps.openReports("pdf");
        // Group 5, row 5 opens the low-stock report, whose viewer shows the export item.
        ReportSteps.tapRow(report, 5, 5);
        PdfActivity viewer = (PdfActivity) ReportSteps.awaitNext(report);
        assertTrue(viewer.exportItem.isVisible());

        shadowOf(viewer).clickMenuItem(R.id.opex);
        Intent view = chosen(viewer);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("text/csv", view.getType());
        // The CSV is written as Temp/LowStock.csv and opened through the chooser as text/csv, and
        // its size is checked against viewer.file.
        assertTrue(view.getData().getPath(), view.getData().getPath().endsWith("/Temp/LowStock.csv"));
        assertEquals(viewer.file.length(), size(viewer, view.getData()));
        String csv = new String(Files.readAllBytes(viewer.file.toPath()), StandardCharsets.UTF_8);
        assertTrue(csv, csv.contains("SNO,Item Name,Stock,Stock Alert At,Cost"));
        assertTrue(csv, csv.contains("B2,Rock Salt,2"));
        assertTrue(csv, !csv.contains("Basmati Rice"));
    }
}
