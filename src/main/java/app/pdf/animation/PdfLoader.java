/*
 * Gathers view options and listeners as fields; load then applies them to the PDFView and opens
 * the document in one step. Fields are read when load runs, so a change made afterwards has no
 * effect until load is called again.
 */
package app.pdf.animation;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import app.handle.PdfErrorHandler;
import pdf2.PdfOpener;

/**
 * Loads one document into a PDFView: set the options and listeners, then call {@link #load}.
 * The document comes from the opener (an asset, a file, a Uri).
 */
public final class PdfLoader {
    public final PDFView pdfView;
    public final PdfOpener source;
    /** Draws annotations (form fields, comments) along with the page content. */
    public boolean enabled;
    /** Smooths the rendered page (antialiasing). */
    public boolean optionEnabled;
    /** Lets the pages be swiped. */
    public boolean swipeEnabled = true;
    /** Told once the document has opened, with its page count. */
    public OnLoadCompleteListener listener;
    /** A screen told of the load; used when it is an OnLoadCompleteListener. */
    public Object loadListener;
    /** A screen told of page changes; used when it is an OnPageChangeListener. */
    public Object pageListener;
    /** Told when the document cannot be opened. */
    public OnErrorListener errorListener;
    /** The page-number handle shown beside the pages; null for none. */
    public PdfErrorHandler errorHandler;
    /** Password of an encrypted document; null for none. */
    public String password;

    public PdfLoader(PDFView pdfView, PdfOpener source) {
        this.pdfView = pdfView;
        this.source = source;
    }

    /** Hooks up the listeners and handle, then opens the document in the view. */
    public void load() {
        // listener wins over loadListener. A loadListener of another type is ignored, which leaves
        // no load-complete listener.
        final OnLoadCompleteListener onLoad = listener != null ? listener
                : (loadListener instanceof OnLoadCompleteListener ? (OnLoadCompleteListener) loadListener : null);
        final OnPageChangeListener onPage = pageListener instanceof OnPageChangeListener
                ? (OnPageChangeListener) pageListener : null;
        final PdfErrorHandler handle = errorHandler;
        // Set up only while the handle has no parent, so calling load again does not lay it out a
        // second time.
        if (handle != null && handle.getParent() == null) {
            handle.setupLayout(pdfView);
        }
        pdfView.callbacks.setOnLoadComplete(onLoad);
        pdfView.callbacks.setOnError(errorListener);
        // Always installed, even with no handle and no page listener, so page changes pass through
        // one place.
        pdfView.callbacks.setOnPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int pageCount) {
                if (handle != null) {
                    // page is 0-based while the handle shows 1-based numbers, so page 0 displays
                    // 1. The handle then appears and hides after a delay.
                    handle.setPageNum(page + 1);
                    handle.show();
                    handle.hideDelayed();
                }
                if (onPage != null) {
                    onPage.onPageChanged(page, pageCount);
                }
            }
        });
        pdfView.setSwipeEnabled(swipeEnabled);
        pdfView.enableAnnotationRendering(enabled);
        pdfView.enableAntialiasing(optionEnabled);
        // Called last, so every listener and option is in place before the document starts opening
        // and reporting events.
        pdfView.load(source, password);
    }
}
