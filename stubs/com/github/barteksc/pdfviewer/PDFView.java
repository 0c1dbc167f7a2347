// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which is not on Maven
// Central and is not rebuilt (it draws with a native renderer): a plain view that opens the file,
// counts its pages and reports load and error to the callbacks.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.Callbacks;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import app.pdf.animation.CsvExporter;

import pdf2.PdfOpener;

/**
 * Shows a PDF document. The stand-in opens the document and counts its pages; it draws no pages.
 * Set the listeners on {@link #callbacks}, then call {@link #load}.
 */
public class PDFView extends RelativeLayout
{
    public static final int STATE_DEFAULT = 1;
    public static final int STATE_LOADED = 2;
    public static final int STATE_SHOWN = 3;
    public static final int STATE_ERROR = 4;

    public int state = STATE_DEFAULT;
    public final Callbacks callbacks = new Callbacks();
    /** The opened document; null until a load succeeds. */
    public PdfFile pdfFile;
    /** The cache of rendered pages; the stand-in renders none, so it stays null. */
    public CsvExporter cacheManager;
    /**
     * Nothing here assigns this, so getScrollHandle always returns null.
     */
    private ScrollHandle scrollHandle;
    private float currentXOffset;
    private float currentYOffset;
    private float zoom = 1f;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** Display options the loader hands on; the stand-in keeps them and draws plain pages. */
    public boolean swipeEnabled = true, annotationRendering, antialiasing;

    public void setSwipeEnabled(boolean enabled)
    {
        swipeEnabled = enabled;
    }

    public void enableAnnotationRendering(boolean enabled)
    {
        annotationRendering = enabled;
    }

    public void enableAntialiasing(boolean enabled)
    {
        antialiasing = enabled;
    }

    /**
     * Opens the document from the source. Success reports loadComplete with the page count and
     * then page 0 as the shown page; failure reports onError.
     */
    public void load(PdfOpener source, String password)
    {
        pdfFile = null;
        currentXOffset = 0;
        currentYOffset = 0;
        zoom = 1f;
        currentPage = 0;
        // Opens and reports on the calling thread before load returns, whereas the library decodes
        // in a background task and reports later.
        try
        {
            PdfiumCore core = new PdfiumCore(getContext());
            PdfDocument document = source.open2(getContext(), core, password);
            pdfFile = new PdfFile(core, document);
        }
        catch (Exception e)
        {
            state = STATE_ERROR;
            callbacks.callOnError(e);
            return;
        }
        state = STATE_LOADED;
        callbacks.callOnLoadComplete(pdfFile.pagesCount);
        callbacks.callOnPageChange(0, pdfFile.pagesCount);
    }

    public int getPageCount()
    {
        return pdfFile == null ? 0 : pdfFile.pagesCount;
    }

    public ScrollHandle getScrollHandle()
    {
        return scrollHandle;
    }

    public float getCurrentXOffset()
    {
        return currentXOffset;
    }

    public float getCurrentYOffset()
    {
        return currentYOffset;
    }

    /** Moves the pages so that the given offsets (zero or negative) are at the view's top left. */
    public void moveTo(float offsetX, float offsetY, boolean moveHandle)
    {
        // The offsets are stored as given, with no clamping to the document bounds, and moveHandle
        // is ignored.
        currentXOffset = offsetX;
        currentYOffset = offsetY;
        invalidate();
    }

    /** Zooms to the given level keeping the pivot point where it is. */
    public void zoomCenteredTo(float zoom, PointF pivot)
    {
        float factor = zoom / this.zoom;
        this.zoom = zoom;
        moveTo(currentXOffset * factor + pivot.x * (1 - factor), currentYOffset * factor + pivot.y * (1 - factor), true);
    }

    /** Redraws the visible part; the stand-in draws no page content. */
    public void loadPages()
    {
        invalidate();
    }

    /** Works out the shown page from the vertical offset (one view height per page) and reports a change. */
    public void loadPageByOffset()
    {
        int count = getPageCount();
        float pageHeight = getHeight() * zoom;
        if (count == 0 || pageHeight <= 0)
            return;
        int page = Math.max(0, Math.min(count - 1, (int) (-currentYOffset / pageHeight)));
        if (page != currentPage)
        {
            currentPage = page;
            callbacks.callOnPageChange(page, count);
        }
    }

    /** Lines the shown page's top up with the view's top. */
    public void performPageSnap()
    {
        moveTo(currentXOffset, -currentPage * getHeight() * zoom, true);
    }
}
