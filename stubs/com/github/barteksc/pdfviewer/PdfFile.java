// Stand-in for AndroidPdfViewer (com.github.barteksc:android-pdf-viewer), which is not on Maven
// Central and is not rebuilt (it draws with a native renderer): a plain view that opens the file,
// counts its pages and reports load and error to the callbacks.
package com.github.barteksc.pdfviewer;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

/** The document a PDFView shows. */
public class PdfFile
{
    public final int pagesCount;

    PdfFile(PdfiumCore core, PdfDocument document)
    {
        pagesCount = core.getPageCount(document);
    }
}
