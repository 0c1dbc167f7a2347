/*
 * Payment screen that loads the subscription purchase page in a WebView. It sends a form POST of
 * the stored registration number and three intent extras ("plancode", "dealer", "gst_details") to
 * the base URL plus "buy-subscription". Back presses step back through WebView history before
 * leaving, and E() routes through the same path. When offline, onCreate returns before the WebView
 * is looked up, leaving webView null; onBackPressed checks for this.
 */
package melnoria.gstbillingapp.account;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.config.InvoiceHelper;

import app.menu.DataHelper;
import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import account.otp.ModeWebViewClient;

public class PaymentGateway extends BaseActivity {

    public String paymentUrl = "";
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public final boolean E() {
        onBackPressed();
        return true;
    }

    @Override
    public final void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that it applies when the views are built.
        this.setTheme(R.style.AppThemeNo);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yug_web);
        DataHelper apiClient = new DataHelper(getApplicationContext());
        if (apiClient.isOffline()) {
            return;
        }

        C().q(true);
        C().x();
        webView = findViewById(R.id.webview);
        new ToolbarHelper(this, Boolean.TRUE).postLarge(C(), InvoiceHelper.getStringRes(R.string.Payment));
        progressBar = findViewById(R.id.pg);
        paymentUrl = getResources().getString(R.string.baseurl) + "buy-subscription";
        progressBar.setVisibility(View.VISIBLE);
        webView.getSettings().setUserAgentString("androidapp");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowContentAccess(true);
        // This replaces the "androidapp" agent set above, so the page sees a mobile Chrome agent
        // string.
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Linux; Android;) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/58.0.3029.83 Mobile Safari/537.36");
        try {
            getApplicationContext();
            // Each value is form-encoded, so "a b&c" becomes "a+b%26c". All three extras must be
            // present, since a null one makes encode throw.
            String postData = "registration=" + URLEncoder.encode(App.getPrefs().getRegistrationNo(), "UTF-8")
                    + "&code=" + URLEncoder.encode(getIntent().getExtras().getString("plancode"), "UTF-8")
                    + "&referal_code=" + URLEncoder.encode(getIntent().getExtras().getString("dealer"), "UTF-8")
                    + "&gst_details=" + URLEncoder.encode(getIntent().getExtras().getString("gst_details"), "UTF-8");
            webView.postUrl(paymentUrl, postData.getBytes());
        } catch (UnsupportedEncodingException e) {
            InvoiceHelper.showMessageDialog(getApplicationContext(), "Endocing Exception");
            finish();
        }

        webView.setWebViewClient(new ModeWebViewClient(this, 0));
    }


}
