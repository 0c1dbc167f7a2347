/*
 * Help screen whose layout buttons call allVideos, call, chat and remote. onCreate sets up the
 * toolbar and, on first creation only, places a VideoListFragment holding a fixed list of starter
 * videos. The chat helper is built on the first tap and kept for later taps.
 */
package libraries.helpvideos;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.config.InvoiceHelper;
import app.menu.ToolbarHelper;
import app.pdf.animation.CsvExporter;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.util.ArrayList;

import videos.VideoInfo;
import videos.VideoListFragment;

/**
 * Help and support hub (control panel, dashboard and start screens): the first-steps videos as a
 * list, a way to all videos, and the support contacts: call, WhatsApp chat and remote access
 * through AnyDesk.
 */
public class HelpDashboard extends BaseActivity {
    /** The support line, the same one the all-videos screen dials. */
    public static final String SUPPORT_PHONE = "tel:+919000000000";
    /**
     * Used both to look up the installed app and, when it is missing, to open its store listing.
     */
    public static final String ANYDESK_PACKAGE = "com.anydesk.anydeskandroid";

    /**
     * Null until the first chat tap.
     */
    public CsvExporter chatHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The screen sets its own toolbar, so the window has none.
        setTheme(R.style.NoAction);
        // setTheme must come before super.onCreate for the theme to reach the window.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrutil_help_dashboard);
        F((Toolbar) findViewById(R.id.appbarlayout_tool_bar));
        new ToolbarHelper(this, Boolean.TRUE).postLarge(C(), InvoiceHelper.getStringRes(R.string.Help___Support));
        C().q(true);

        // On recreation the fragment manager restores the fragment already placed, so it is not
        // placed again; replace rather than add keeps two lists from stacking.
        if (savedInstanceState == null) {
            // The first steps of the app, in the order a new user takes them.
            ArrayList<VideoInfo> videos = new ArrayList<>();
            // Each entry holds a video id, a title and a duration label.
            videos.add(new VideoInfo("T0T3viN42go", "Invoice Maker Introduction | What features it Provides", "1:48"));
            videos.add(new VideoInfo("rxdrk27sw70", "Update Business Profile", "1:31"));
            videos.add(new VideoInfo("ZKcsjbv4pz8", "Add Item", "4:32"));
            videos.add(new VideoInfo("Q505kZC_-c0", "Add Party", "1:34"));
            videos.add(new VideoInfo("4o9V3F-2zSs", "Create Sale Invoice", "1:38"));
            videos.add(new VideoInfo("XLlxtZiafKY", "Create Purchase Invoice", "1:37"));
            videos.add(new VideoInfo("SLTq15BQzlg", "Record Expenses ", "1:43"));
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.scrutil_videos, new VideoListFragment(videos))
                    .commit();
        }
    }

    @Override
    public final boolean E() {
        finish();
        return true;
    }

    public void allVideos(View view) {
        startActivity(new Intent(this, AllVideos.class));
    }

    public void call(View view) {
        // ACTION_DIAL only fills in the number, so no call permission is needed.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(SUPPORT_PHONE)));
    }

    public void chat(View view) {
        if (chatHelper == null) {
            // Created once with the country code and number, then reused by later taps.
            chatHelper = new CsvExporter(this, "+91", "9000000000");
        }
        chatHelper.sendWhatsApp("+91");
    }

    /** Opens AnyDesk for a remote session, or its store page when it is not installed. */
    public void remote(View view) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher entry.
        Intent launch = getPackageManager().getLaunchIntentForPackage(ANYDESK_PACKAGE);
        if (launch != null) {
            startActivity(launch);
        } else {
            InvoiceHelper.openPlayStore(this, ANYDESK_PACKAGE);
        }
    }
}
