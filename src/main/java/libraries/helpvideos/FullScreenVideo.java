/*
 * Plays one video inside a WebView. It reads "title" and "link" from the intent extras and uses
 * the title for the toolbar. It then loads the YouTube embed page for the link id with JavaScript
 * enabled. A connectivity check runs last.
 */
package libraries.helpvideos;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import app.menu.DataHelper;
import app.menu.ToolbarHelper;

import account.otp.ModeWebViewClient;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.callbacks.BaseActivity2;

public class FullScreenVideo extends BaseActivity2 {

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed(); return super.onSupportNavigateUp();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.NoAction);
        setContentView(R.layout.activity_full_screen_video);
        Toolbar toolbar = (Toolbar) findViewById(R.id.appbarlayout_tool_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle=getIntent().getExtras();
        // getExtras returns null when the activity is started without extras, so the caller must
        // always supply both keys.
        String videoTitle=bundle.getString("title");
        String videoId=bundle.getString("link");

        ToolbarHelper toolbarHelper = new ToolbarHelper(this, true);
        toolbarHelper.setTitle(getSupportActionBar(), videoTitle);

        WebView webView = findViewById(R.id.youtube_web_view);
        webView.setWebViewClient(new ModeWebViewClient(this, 3));

        final WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the embedded player page to run.
        webSettings.setJavaScriptEnabled(true);
        // Together with the wide viewport below, this scales the embed page to fit the width of
        // the view.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        webView.loadUrl("https://www.youtube.com/embed/" + videoId);

        // The check runs after loadUrl, so the page has already started loading when finish is
        // called.
        DataHelper dataHelper = new DataHelper(getApplicationContext());
        // When offline, the screen closes right after setup.
        if(dataHelper.isOffline()){
            finish();
        }
    }
}
