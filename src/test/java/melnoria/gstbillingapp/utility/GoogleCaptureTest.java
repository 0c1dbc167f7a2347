/*
 * Drives GoogleCapture on a signed-in shop with the control panel open. setUp sets the search word
 * through InvoiceHelper.selectedAccount and clears MultiImageActivity.pendingCropUri; both are
 * static, so they carry over between tests. The capture test waits for pendingCropUri to be set as
 * its sign that the image was handed on. The offline test removes the active network before
 * launch.
 */
package melnoria.gstbillingapp.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import app.config.InvoiceHelper;
import libraries.multiimageviewer.MultiImageActivity;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.BackupSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/**
 * An image picked from a Google image search. There is no network here, so the search page
 * is not fetched: the test checks the search asked for, and captures what the page view shows.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleCaptureTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = BackupSteps.signedInShop();
        shop.addBusiness(Shop.BUSINESS);
        PanelSteps.openPanel();
        MultiImageActivity.pendingCropUri = null;
        InvoiceHelper.selectedAccount = "pen";
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    @Test
    public void theShownPageIsCapturedAsTheImage() throws Exception {
        GoogleCapture capture = Host.launch(new Intent(Host.app(), GoogleCapture.class));
        ShadowWebView page = shadowOf(capture.webView);
        // The search word "pen" fills both q and oq of an image search URL (tbm=isch).
        assertEquals("https://www.google.co.in/search?q=pen&oq=pen&sclient=img&source=lnms&tbm=isch", page.getLastLoadedUrl());
        // only Google pages open inside; other links are held back
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(capture.webView, "https://example.com/a.jpg"));

        // onPageFinished is called by hand because nothing loads, and the 400 ms wait lets the
        // page view be shown.
        page.getWebViewClient().onPageFinished(capture.webView, "https://www.google.co.in/search?q=pen");
        PanelSteps.wait(400);
        assertEquals(View.VISIBLE, capture.webView.getVisibility());

        // capture(null) writes what the view shows as a jpg and hands its Uri on through
        // pendingCropUri; the screen then finishes.
        capture.capture(null);
        assertTrue("captured", Host.idleUntil(() -> MultiImageActivity.pendingCropUri != null, 10000));
        PanelSteps.wait(300);
        assertTrue(capture.isFinishing());
        // Exactly one non-empty jpg is left in the temp folder named by R.string.temppdf.
        File[] images = new File(com.bumptech.glide.e_2.q() + capture.getString(R.string.temppdf)).listFiles((dir, name) -> name.endsWith(".jpg"));
        assertNotNull(images);
        assertEquals(1, images.length);
        assertTrue(images[0].length() > 0);
    }

    @Test
    public void offlineTheScreenCloses() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        GoogleCapture capture = Host.launch(new Intent(Host.app(), GoogleCapture.class));
        assertTrue(capture.isFinishing());
        // With no network, the activity finishes before creating its WebView and nothing is
        // captured.
        assertNull(capture.webView);
        assertFalse(MultiImageActivity.pendingCropUri != null);
    }
}
