/*
 * Shows one page named by the intent extras inside an android.webkit.WebView. onCreate sets up the
 * settings and the client before calling loadUrl, so the first page already loads with JavaScript
 * on and under the client. The activity passes itself to the client. Back presses go through the
 * WebView's page history before the screen closes.
 */
package melnoria.gstbillingapp.utility;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import account.otp.ModeWebViewClient;

import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

/**
 * In-app browser for the privacy policy, terms of use and GST search pages: loads the "link"
 * extra under the "title" extra. ModeWebViewClient (mode 2) keeps the links inside this screen,
 * shows the progress bar while a page loads and hides the sites' headers and footers.
 */
public class WebView extends BaseActivity {
    public android.webkit.WebView webView;
    public ProgressBar progressBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The screen uses the window's action bar for its title.
        setTheme(R.style.AppThemeNo);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrutil_web_view);
        new ToolbarHelper(this, Boolean.TRUE).postLarge(C(), getIntent().getStringExtra("title"));
        C().q(true);
        webView = findViewById(R.id.webview);
        progressBar = findViewById(R.id.pg);
        WebSettings settings = webView.getSettings();
        // The client hides page parts with JavaScript, and the GST pages need DOM storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Overview mode with a wide viewport zooms out pages laid out for wide screens so they fit
        // the display.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(new ModeWebViewClient(this, 2));
        webView.loadUrl(getIntent().getStringExtra("link"));
    }

    @Override
    public final boolean E() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed() {
        // Back steps through the pages opened here before it closes the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }
}
