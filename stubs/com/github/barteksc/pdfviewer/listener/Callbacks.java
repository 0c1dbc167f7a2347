// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which is not on Maven
// Central and is not rebuilt (it draws with a native renderer): a plain view that opens the file,
// counts its pages and reports load and error to the callbacks.
package com.github.barteksc.pdfviewer.listener;

import android.util.Log;

/** The listeners of one PDFView. */
public class Callbacks
{
    private OnLoadCompleteListener onLoadComplete;
    private OnErrorListener onError;
    private OnPageChangeListener onPageChange;

    public void setOnLoadComplete(OnLoadCompleteListener listener)
    {
        onLoadComplete = listener;
    }

    public void setOnError(OnErrorListener listener)
    {
        onError = listener;
    }

    public void setOnPageChange(OnPageChangeListener listener)
    {
        onPageChange = listener;
    }

    public void callOnLoadComplete(int pagesCount)
    {
        if (onLoadComplete != null)
            onLoadComplete.loadComplete(pagesCount);
    }

    /** Hands the error to the listener; without one it is logged. */
    public void callOnError(Throwable t)
    {
        if (onError != null)
            onError.onError(t);
        else
            Log.e("PDFView", "load pdf error", t);
    }

    public void callOnPageChange(int page, int pagesCount)
    {
        if (onPageChange != null)
            onPageChange.onPageChanged(page, pagesCount);
    }
}
