// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which is not on Maven
// Central and is not rebuilt (it draws with a native renderer): a plain view that opens the file,
// counts its pages and reports load and error to the callbacks.
package com.github.barteksc.pdfviewer.listener;

/** Told which page is shown. */
public interface OnPageChangeListener
{
    void onPageChanged(int page, int pageCount);
}
