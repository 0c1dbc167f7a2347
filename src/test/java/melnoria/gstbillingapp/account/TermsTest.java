/*
 * Follows the terms-of-use link from the phone entry screen. The link starts the app's `WebView`
 * screen with the Terms title, and that screen loads the URL passed in its "link" extra. The setup
 * gives a fresh process on a fresh device, so no signed-in state is carried over.
 */
package melnoria.gstbillingapp.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.AccountSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.utility.WebView;

/**
 * The terms of use as the app reaches them, from the phone entry's link (the Terms and AnyPDF
 * screens have no caller).
 */
@RunWith(RobolectricTestRunner.class)
public class TermsTest {

    @Before
    public void setUp() throws Exception {
        AccountSteps.newProcess();
        Host.freshDevice();
    }

    @Test
    public void phoneEntryLinkOpensTheTerms() throws Exception {
        EnterPhone entry = Host.launch(new Intent(Host.app(), EnterPhone.class));
        // Starts are forgotten after the phone screen opens, so the only started intent found is
        // the one the terms link produces.
        AccountSteps.forgetStarted();
        entry.terms(null);
        Intent intent = AccountSteps.started(WebView.class);
        assertEquals(entry.getString(R.string.Terms_of_Use), intent.getStringExtra("title"));
        WebView screen = Host.launch(intent);
        // The page the web view loads must be exactly the "link" extra, not a URL that the screen
        // builds itself.
        assertEquals(intent.getStringExtra("link"), shadowOf(screen.webView).getLastLoadedUrl());
    }
}
