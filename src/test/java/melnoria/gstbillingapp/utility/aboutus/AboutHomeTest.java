/*
 * Tests for the AboutHome pager and the about entries of the panel. Page 0 shares the app and
 * opens its store page. Pages 1 and 2 hold lists whose first row opens another app's store page or
 * a request for a service. The privacy and terms entries open the app's WebView screen with a
 * title extra. Since the shadow WebView loads nothing, the test fires onPageFinished itself and
 * then checks for the script that follows and the hidden progress bar.
 */
package melnoria.gstbillingapp.utility.aboutus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import app.ui3.AboutFragment;
import app.ui3.AppsFragment;
import app.ui3.ServicesFragment;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.BackupSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;
import melnoria.gstbillingapp.utility.WebView;

/** The about pages, rating, more apps, services, and the terms and privacy pages. */
@RunWith(RobolectricTestRunner.class)
public class AboutHomeTest {

    private Shop shop;
    private QConsole panel;

    @Before
    public void setUp() throws Exception {
        shop = BackupSteps.signedInShop();
        shop.addBusiness(Shop.BUSINESS);
        panel = PanelSteps.openPanel();
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    /**
     * Moves the pager, idles so the fragment for that position is attached, then finds the
     * fragment by type rather than by index, because the fragment manager can also hold
     * neighbouring pages.
     */
    private static <T extends Fragment> T page(AboutHome about, int index, Class<T> type) {
        about.pager.setCurrentItem(index);
        Host.idle();
        for (Fragment fragment : about.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Thrown when no attached fragment has the type, so a wrong index fails with the page's
        // class name.
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static View firstRow(Fragment fragment) {
        // Both list pages use the same recycler id, recycler_country.
        RecyclerView list = fragment.getView().findViewById(R.id.recycler_country);
        // The click is made on the row's materialCardView, not on the row itself.
        return PanelSteps.row(list, 0).findViewById(R.id.materialCardView);
    }

    @Test
    public void aboutPagesShareRateAndOpenTheOtherApps() throws Exception {
        AboutHome about = PanelSteps.open(panel, PanelSteps.ABOUT, 8);
        AboutFragment us = page(about, 0, AboutFragment.class);
        PanelSteps.click(us.getView().findViewById(R.id.share));
        // Share starts a chooser. The text to share is in the wrapped intent, and it ends with the
        // app's id parameter.
        Intent send = shadowOf(about).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=melnoria.gstbillingapp"));
        PanelSteps.click(us.getView().findViewById(R.id.rate));
        assertEquals("market://details?id=melnoria.gstbillingapp", shadowOf(about).getNextStartedActivity().getDataString());

        PanelSteps.click(firstRow(page(about, 1, AppsFragment.class)));
        assertEquals("market://details?id=com.yugru.weddinginvite", shadowOf(about).getNextStartedActivity().getDataString());

        PanelSteps.click(firstRow(page(about, 2, ServicesFragment.class)));
        Intent ask = shadowOf(about).getNextStartedActivity();
        // The service request opens a URL whose data ends with the request text for the first
        // service.
        assertTrue(ask.getDataString().endsWith("I would like to have Wedding Invitations"));
    }

    @Test
    public void privacyAndTermsOpenInTheAppsBrowser() throws Exception {
        // ABOUT item 4 is privacy and item 3 is terms. Both open the same WebView class and differ
        // in URL and title.
        WebView privacy = PanelSteps.open(panel, PanelSteps.ABOUT, 4);
        ShadowWebView page = shadowOf(privacy.webView);
        assertEquals("https://appmaker.example/privacy-policy.php", page.getLastLoadedUrl());
        assertEquals(privacy.getString(R.string.Privacy_Policy), privacy.getIntent().getStringExtra("title"));
        // when the page has loaded its site header and footer are hidden
        page.getWebViewClient().onPageFinished(privacy.webView, page.getLastLoadedUrl());
        assertTrue(page.getLastLoadedUrl().startsWith("javascript:"));
        // The finish callback also hides the progress bar.
        assertEquals(View.GONE, privacy.progressBar.getVisibility());

        WebView terms = PanelSteps.open(panel, PanelSteps.ABOUT, 3);
        assertTrue(shadowOf(terms.webView).getLastLoadedUrl().endsWith("terms-and-conditions.php"));

        PanelSteps.tap(panel, PanelSteps.ABOUT, 1);
        // Item 1 rates the app from the panel itself, and item 6 opens the developer's store page.
        assertEquals("market://details?id=melnoria.gstbillingapp", shadowOf(panel).getNextStartedActivity().getDataString());
        PanelSteps.tap(panel, PanelSteps.ABOUT, 6);
        assertTrue(shadowOf(panel).getNextStartedActivity().getDataString().startsWith("https://play.google.com/store/apps/developer"));
    }
}
