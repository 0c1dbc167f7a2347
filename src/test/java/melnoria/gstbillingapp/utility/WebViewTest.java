/*
 * Tests for two GST lookups. Three taxpayer-search entries in the panel each send an ACTION_VIEW
 * intent to a page of the GST services site. The HSN/SAC search, started from the item form, opens
 * inside the app's WebView activity. Robolectric's WebView loads nothing, so the test calls the
 * page client's callbacks by hand and reads the last URL handed to the view.
 */
package melnoria.gstbillingapp.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import melnoria.gstbillingapp.products.AddProductPro;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.BackupSteps;
import melnoria.gstbillingapp.testing.CatalogueSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** GST taxpayer search in the browser, and the HSN/SAC search inside the app. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /**
     * Section index passed to PanelSteps.tap to reach the taxpayer entries.
     */
    private static final int TAXPAYER = 8;
    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = BackupSteps.signedInShop();
        shop.addBusiness(Shop.BUSINESS);
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    @Test
    public void taxpayerSearchesOpenTheGstPortal() throws Exception {
        QConsole panel = PanelSteps.openPanel();
        String[] pages = {"searchtp", "searchtpbypan", "listoftaxpayer"};
        // Entry i of the section must open pages[i], so the order of the array follows the order
        // of the entries.
        for (int i = 0; i < pages.length; i++) {
            PanelSteps.tap(panel, TAXPAYER, i);
            Intent view = shadowOf(panel).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals("https://services.gst.gov.in/services/" + pages[i], view.getDataString());
        }
    }

    @Test
    public void hsnSearchOpensTheGstPageWithItsHeaderHidden() throws Exception {
        AddProductPro form = CatalogueSteps.newItemForm();
        form.search(null);
        // Host.follow gives the activity the form just started, which must be the app's WebView
        // screen.
        WebView hsn = (WebView) Host.follow(form);
        ShadowWebView page = shadowOf(hsn.webView);
        assertEquals("https://services.gst.gov.in/services/searchhsnsac", page.getLastLoadedUrl());
        // The finish callback is fired by hand. What it loads next is a script that names
        // main-header, and that URL replaces the page URL as the last loaded one.
        page.getWebViewClient().onPageFinished(hsn.webView, page.getLastLoadedUrl());
        assertTrue(page.getLastLoadedUrl().contains("main-header"));

        // a link followed on the page opens in the same screen
        page.getWebViewClient().shouldOverrideUrlLoading(hsn.webView, "https://services.gst.gov.in/services/other");
        assertEquals("https://services.gst.gov.in/services/other", page.getLastLoadedUrl());
    }
}
