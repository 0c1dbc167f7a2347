/*
 * Shows web image search results for the text in InvoiceHelper.selectedAccount inside a WebView,
 * with a toolbar SearchView prefilled with that query. onCreate closes the screen when DataHelper
 * reports being offline. Otherwise it configures the WebView and calls loadSearchResults, which
 * shows the progress bar and hides the page before loading the new URL. The menu's reload item
 * reruns the same query, the back key walks back through the WebView's history before leaving, and
 * capture hands off to CaptureProcessTask.
 */
package melnoria.gstbillingapp.utility;

import app.ui.listeners.CaptureProcessTask;
import app.ui.listeners.FinishRunnable;
import app.ui.listeners.SearchQueryListener;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.x_2;

import app.config.InvoiceHelper;

import app.menu.DataHelper;
import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import account.otp.ModeWebViewClient;

import app.work.TaskRunnable;

public class GoogleCapture extends BaseActivity {
    public DataHelper launchGuard;
    public ProgressBar progressBar;
    /**
     * Query text used to build the search URL; when it is empty, nothing is loaded.
     */
    public String searchQuery = "";
    public android.webkit.WebView webView;

    /**
     * Builds a Google image search URL (tbm=isch) from searchQuery, percent-encoded by Uri.encode
     * so that "red pen" becomes "red%20pen", and uses that text as both q and oq. An empty query
     * only hides the WebView.
     */
    public final void loadSearchResults() {
        if (!InvoiceHelper.isSameText(this.searchQuery, "")) {
            this.progressBar.setVisibility(0);
            this.webView.setVisibility(8);
            android.webkit.WebView webView = this.webView;
            String str = android.net.Uri.encode(this.searchQuery);
            webView.loadUrl("https://www.google.co.in/search?q=" + str + "&oq=" + str + "&sclient=img&source=lnms&tbm=isch");
            return;
        }
        this.webView.setVisibility(8);
    }

    public void capture(View view) {
        new CaptureProcessTask(this).execute("");
    }

    /**
     * Back first moves through the WebView's history; the activity closes only when there is no
     * earlier page.
     */
    @Override
    public final void onBackPressed() {
        if (this.webView.canGoBack()) {
            this.webView.goBack();
            return;
        }
        super.onBackPressed();
        finish();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // The theme is set before super.onCreate so that the views built afterwards use it.
        setTheme(R.style.AppThemeNo);
        super.onCreate(bundle);
        setContentView(R.layout.activity_google_capture);
        new ToolbarHelper(this, Boolean.TRUE).setTitle(C(), getString(R.string.Google_Search));
        this.launchGuard = new DataHelper(getApplicationContext());
        // When offline, the screen closes before any view is looked up, so webView stays null.
        if (this.launchGuard.isOffline()) {
            finish();
            return;
        }
        // The query is read once, from shared InvoiceHelper state, when the screen is created.
        this.searchQuery = InvoiceHelper.selectedAccount;
        this.webView = (android.webkit.WebView) findViewById(R.id.webview);
        this.progressBar = (ProgressBar) findViewById(R.id.pg);
        WebSettings settings = this.webView.getSettings();
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setDisplayZoomControls(false);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true);
        // JavaScript, DOM storage and multiple windows are switched on here; the WebView defaults
        // leave them off.
        settings.setJavaScriptEnabled(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        this.webView.setWebChromeClient(new WebChromeClient());
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.setInitialScale(100);
        // WebView content debugging is enabled only when the app is built debuggable.
        android.webkit.WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        this.webView.getSettings().setUserAgentString(this.webView.getSettings().getUserAgentString());
        this.webView.setWebViewClient(new ModeWebViewClient(this, 1));
        loadSearchResults();
    }

    /**
     * The first menu item's action view is a SearchView. It is expanded at once with focus cleared
     * and prefilled with searchQuery without submitting it.
     */
    @Override // android.app.Activity
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_reload, menu);
        MenuItem item = menu.getItem(0);
        SearchView searchView = (SearchView) item.getActionView();
        item.expandActionView();
        searchView.clearFocus();
        EditText editText = (EditText) searchView.findViewById(R.id.search_src_text);
        editText.post(new TaskRunnable(this, editText, 23));
        new Handler().postDelayed(new FinishRunnable(this, 0), 500L);
        searchView.setQuery(this.searchQuery, false);
        item.setOnActionExpandListener(new x_2(this, 8));
        searchView.setOnQueryTextListener(new SearchQueryListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override // android.app.Activity
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The reload item reruns the current query.
        if (menuItem.getItemId() == R.id.mybutton) {
            this.webView.setVisibility(8);
            loadSearchResults();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
