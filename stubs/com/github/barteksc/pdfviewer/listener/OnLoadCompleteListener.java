// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which is not on Maven
// Central and is not rebuilt (it draws with a native renderer): a plain view that opens the file,
// counts its pages and reports load and error to the callbacks.
package com.github.barteksc.pdfviewer.listener;

/** Told when a document has been opened. */
public interface OnLoadCompleteListener
{
    void loadComplete(int nbPages);
}
