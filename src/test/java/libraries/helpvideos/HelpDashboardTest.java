/*
 * Robolectric tests of the help screen. setUp signs in a shop, adds a business and opens the help
 * panel through the ABOUT entry; tearDown closes the shop. played checks that a video intent
 * targets FullScreenVideo, launches it and returns the URL its web view last loaded, which each
 * test compares with the expected embed address. The second test checks the intents started by the
 * support actions.
 */
package libraries.helpvideos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.BackupSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Help videos played full screen, and the support line, chat and remote help. */
@RunWith(RobolectricTestRunner.class)
public class HelpDashboardTest {

    private Shop shop;
    private HelpDashboard help;

    @Before
    public void setUp() throws Exception {
        // shop is assigned first, so tearDown can close it even when a later setUp step throws.
        shop = BackupSteps.signedInShop();
        shop.addBusiness(Shop.BUSINESS);
        help = PanelSteps.open(PanelSteps.openPanel(), PanelSteps.ABOUT, 0);
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    private static String played(Intent video) throws Exception {
        assertEquals(FullScreenVideo.class.getName(), video.getComponent().getClassName());
        FullScreenVideo player = Host.launch(video);
        WebView web = player.findViewById(R.id.youtube_web_view);
        // The shadow records the URL passed to loadUrl, so the test can read which address the
        // player opened.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void aListedVideoPlaysFullScreen() throws Exception {
        ListView list = help.findViewById(R.id.listView);
        // Clicks list position 1 with id 1 and no view; the second entry is expected to be the
        // profile video.
        list.performItemClick(null, 1, 1);
        Intent video = shadowOf(help).getNextStartedActivity();
        assertEquals("Update Business Profile", video.getStringExtra("title"));
        assertEquals("https://www.youtube.com/embed/rxdrk27sw70", played(video));

        // Called with a null view; the screen it starts is then opened through Host.follow and
        // cast to AllVideos.
        help.allVideos(null);
        AllVideos all = (AllVideos) Host.follow(help);
        RecyclerView videos = all.findViewById(R.id.recycler_view1);
        // Index 2 is the recycler's third row.
        android.view.View third = PanelSteps.row(videos, 2);
        assertEquals("View Item catalogue and Share", ((android.widget.TextView) third.findViewById(com.google.firebase.R.id.title)).getText().toString());
        PanelSteps.click(third.findViewById(R.id.container));
        assertEquals("https://www.youtube.com/embed/JZLD7ld19f4", played(shadowOf(all).getNextStartedActivity()));
    }

    @Test
    public void supportByPhoneChatAndRemoteSession() {
        // Each support action is called with a null view and must start an activity, which
        // getNextStartedActivity returns.
        help.call(null);
        Intent dial = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+919000000000", dial.getDataString());

        help.chat(null);
        Intent chat = shadowOf(help).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // Only the prefix is checked, so the digits after the country code are free to vary.
        assertTrue(chat.getDataString().startsWith("https://wa.me/+91"));

        // AnyDesk is not installed: its store page opens
        help.remote(null);
        Intent store = shadowOf(help).getNextStartedActivity();
        // The data string doubles as the failure message, showing which URI was opened instead.
        assertTrue(store.getDataString(), store.getDataString().contains("com.anydesk.anydeskandroid"));
    }
}
