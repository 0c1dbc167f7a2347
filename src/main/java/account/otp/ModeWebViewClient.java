/*
 * One WebViewClient drives three activities. By mode it casts target to the screen it serves and
 * works on that screen's webView and progressBar fields. Link handling decides which URLs load in
 * place, which go to another app and which are blocked. Page start and finish show and hide the
 * progress bar, and on finish scripts are injected to hide parts of the page. A load error shows a
 * network dialog, and in modes 1 and 2 the screen is closed first; modes outside 0 to 2 keep
 * default behaviour.
 */
package account.otp;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.callbacks.DelayedRunnable;
import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.PaymentGateway;
import melnoria.gstbillingapp.root.RootActivity;
import melnoria.gstbillingapp.utility.GoogleCapture;
import melnoria.gstbillingapp.callbacks.BaseActivity2;

/**
 * WebViewClient shared by the payment screen (mode 0), the Google capture screen (mode 1)
 * and the in-app browser screen (mode 2).
 */
public final class ModeWebViewClient extends WebViewClient {

    public final int mode;
    public final BaseActivity2 target;

    public ModeWebViewClient(BaseActivity2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        switch (mode) {
            case 1:
                // Only URLs that contain the google prefix and do not contain url?sa are let
                // through; the web view is hidden and loading goes ahead. Every other URL returns
                // true, so the web view does not load it.
                if (!url.contains("url?sa") && url.contains("https://www.google")) {
                    ((GoogleCapture) target).webView.setVisibility(View.GONE);
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return true;
            case 2:
                melnoria.gstbillingapp.utility.WebView activity = (melnoria.gstbillingapp.utility.WebView) this.target;
                activity.progressBar.setVisibility(View.VISIBLE);
                // The URL is loaded into the activity's web view with the progress bar shown, and
                // the super call's return value is passed back.
                activity.webView.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            case 0:
                // A web view cannot show upi: links, so they go to an external app through
                // ACTION_VIEW. If no app can take the link, the exception is dropped, and
                // returning true still stops the web view from loading it.
                if (url.startsWith("upi:")) {
                    Intent activity1 = new Intent(Intent.ACTION_VIEW);
                    activity1.setData(Uri.parse(url));
                    try {
                        ((PaymentGateway) target).startActivity(activity1);
                    } catch (ActivityNotFoundException e) {
                        // no app on the device can handle this link
                    }
                    return true;
                } else {
                    // Any other link loads in the gateway's own web view with the progress bar
                    // shown.
                    PaymentGateway gateway = (PaymentGateway) target;
                    gateway.progressBar.setVisibility(View.VISIBLE);
                    gateway.webView.loadUrl(url);
                    return super.shouldOverrideUrlLoading(view, url);

                }
            default:
                return false;
        }
    }

    /**
     * The script hides the first element matched by each selector. It also hides the main-header
     * class, which HIDE_FOOTER leaves visible. If an earlier element is missing, the script throws
     * at that point and the later statements do not run.
     */
    private static final String HIDE_HEADER_0 = "javascript:(function() { document.getElementsByClassName('navbar')[0].style.display='none'; document.getElementsByClassName('main-header')[0].style.display='none'; document.getElementsByTagName('footer')[0].style.display='none';document.getElementsByTagName('ng-include')[0].style.display='none'; document.querySelector('div[data-ng-controller]').style.display = 'none';document.querySelector('div[data-name=\"Home\"]').style.display = 'none';document.querySelector('ng-include').style.display = 'none';})()";

    private static final String HIDE_FOOTER = "javascript:(function() { document.getElementsByClassName('navbar')[0].style.display='none';document.getElementsByTagName('footer')[0].style.display='none';document.getElementsByTagName('ng-include')[0].style.display='none'; document.querySelector('div[data-ng-controller]').style.display = 'none';document.querySelector('div[data-name=\"Home\"]').style.display = 'none';document.querySelector('ng-include').style.display = 'none';})()";

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        switch (mode) {
            case 2:
                super.onPageStarted(view, url, favicon);
                ((melnoria.gstbillingapp.utility.WebView) target).progressBar.setVisibility(View.VISIBLE);
                break;
            case 1:
                super.onPageStarted(view, url, favicon);
                if (url.contains("www.google")) {
                    ((GoogleCapture) target).progressBar.setVisibility(View.VISIBLE);
                }
                break;
            case 0:
                super.onPageStarted(view, url, favicon);
                ((PaymentGateway) target).progressBar.setVisibility(View.VISIBLE);
                break;
            default:
                super.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        switch (mode) {
            case 2:
                super.onPageFinished(view, url);
                melnoria.gstbillingapp.utility.WebView activity = (melnoria.gstbillingapp.utility.WebView) this.target;
                // The launching intent must carry a "link" extra, and without it this line throws
                // a NullPointerException. The extra's value, not the finished URL, picks the
                // script, so the header is hidden only when the link names the GST services host
                // checked here.
                if (activity.getIntent().getExtras().getString("link").contains("services.gst.gov.in")) {
                    activity.webView.loadUrl(HIDE_HEADER_0);
                } else {
                    activity.webView.loadUrl(HIDE_FOOTER);
                }
                activity.progressBar.setVisibility(View.GONE);
                break;
            case 1:
                super.onPageFinished(view, url);
                GoogleCapture capture = (GoogleCapture) target;
                // Each call runs a separate script that hides one element by id or class name.
                // Because each is loaded on its own, a missing element stops only that script and
                // the rest still run.
                capture.webView.loadUrl("javascript:(function() {javascript:(function() { document.getElementById('kO001e').style.display='none';})() })()");
                capture.webView.loadUrl("javascript:(function() {document.getElementsByClassName('kxhcC')[0].style.display='none'; })()");
                capture.webView.loadUrl("javascript:(function() {document.getElementsByClassName('Pvpvv DM4yme')[0].style.display='none'; })()");
                capture.webView.loadUrl("javascript:(function() {document.getElementsByClassName('hm60ue')[0].style.display='none'; })()");
                capture.webView.loadUrl("javascript:(function() {document.getElementsByClassName('fDqwl')[0].style.display='none'; })()");
                capture.webView.loadUrl("javascript:(function() {document.getElementsByClassName('kEwVtd')[0].style.display='none'; })()");
                capture.webView.loadUrl("javascript:(function() {document.getElementsByClassName('ZUo4Ze')[0].style.display='none'; })()");
                capture. webView.loadUrl("javascript:(function() {document.getElementsByClassName('bZeFTe')[0].style.display='none'; })()");
                capture.webView.loadUrl("javascript:(function() {document.getElementsByClassName('br4xxd')[0].style.display='none';document.getElementsByClassName('br4xxd')[1].style.display='none'; })()");
                capture. webView.loadUrl("javascript:(function() {document.getElementsByClassName('TWhdod')[0].style.display='none'; })()");
                capture.webView.loadUrl("javascript:(function() {document.getElementsByClassName('CqeZic')[1].style.display='none'; })()");
                capture.webView.loadUrl("javascript:(function() {document.getElementsByClassName('CqeZic')[2].style.display='none'; })()");
                // A new Handler bound to the calling thread, which is the main thread for
                // WebViewClient callbacks, runs DelayedRunnable with this client and code 12 after
                // 300 ms.
                new Handler().postDelayed(new DelayedRunnable(this, 12), 300);
                break;
            case 0:
                super.onPageFinished(view, url);
                PaymentGateway gateway1 = (PaymentGateway) target;
                gateway1.progressBar.setVisibility(View.GONE);
                break;
            default:
                super.onPageFinished(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        switch (mode) {
            case 0:
                PaymentGateway gateway = (PaymentGateway) target;
                InvoiceHelper.showMessageDialog(gateway, InvoiceHelper.getStringRes(R.string.Network_Not_Available_or_Server_Not_Reachable));
                gateway.progressBar.setVisibility(View.GONE);
                break;
            case 1:
                // The capture and browser screens are finished first, and the dialog is then shown
                // with the finishing activity as its context. The payment screen stays open and
                // only hides its progress bar.
                RootActivity capture = (GoogleCapture) target;
                capture.finish();
                InvoiceHelper.showMessageDialog(capture, InvoiceHelper.getStringRes(R.string.Network_Not_Available_or_Server_Not_Reachable));
                break;
            case 2:
                RootActivity activity = (melnoria.gstbillingapp.utility.WebView) target;
                activity.finish();
                InvoiceHelper.showMessageDialog(activity, InvoiceHelper.getStringRes(R.string.Network_Not_Available_or_Server_Not_Reachable));
                break;
        }
    }
}
