/*
 * A RelativeLayout placed on the PDF view that shows the page number in a centred TextView. show
 * cancels any pending hide before making it visible, and hideDelayed posts the hide on a
 * main-thread Handler, so the handle stays up while scrolling goes on and disappears a second
 * after hideDelayed unless show comes first.
 */
package app.handle;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;

import androidx.activity.d_2;

/**
 * The scroll handle of a PDF view: a small tab at the view's right edge showing the current page
 * number. It shows while the pages move and hides itself again after a pause (hideRunnable, which
 * makes it INVISIBLE).
 */
public class PdfErrorHandler extends RelativeLayout implements ScrollHandle {
    private static final int HANDLE_WIDTH_DP = 65;
    private static final int HANDLE_HEIGHT_DP = 40;

    /**
     * Bound to the main looper, so the posted hide runs on the UI thread, where visibility can be
     * changed.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /** Hides the handle; posted with a delay after scrolling stops. */
    public final Runnable hideRunnable = new d_2(this, 13);
    public final TextView textView;
    public PDFView pdfView;

    public PdfErrorHandler(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        // Translucent light grey: alpha 200 of 255 over grey 230.
        setBackgroundColor(Color.argb(200, 230, 230, 230));
        setVisibility(INVISIBLE);
        LayoutParams tvParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        addView(textView, tvParams);
    }

    private int dp(int value) {
        // Converts dp to pixels and truncates; e.g. 65 dp at density 2.75 is 178.75, so 178 px.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /** Places the handle at the right edge of the PDF view. */
    public void setupLayout(PDFView view) {
        this.pdfView = view;
        LayoutParams params = new LayoutParams(dp(HANDLE_WIDTH_DP), dp(HANDLE_HEIGHT_DP));
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.setMargins(0, 0, 0, 0);
        setGravity(Gravity.CENTER);
        // The PDF view becomes the parent, which is the same view destroyLayout later removes the
        // handle from.
        view.addView(this, params);
    }

    public void destroyLayout() {
        if (pdfView != null) {
            pdfView.removeView(this);
        }
    }

    /** Shows the 1-based page number. */
    public void setPageNum(int pageNum) {
        textView.setText(String.valueOf(pageNum));
    }

    public boolean shown() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        // Removing a queued hide first stops an earlier hideDelayed from hiding a handle that was
        // just shown again.
        handler.removeCallbacks(hideRunnable);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(INVISIBLE);
    }

    /** Hides the handle one second from now. */
    public void hideDelayed() {
        handler.postDelayed(hideRunnable, 1000L);
    }
}
