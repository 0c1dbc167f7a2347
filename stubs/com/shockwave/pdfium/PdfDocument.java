// Stand-in for PdfiumAndroid (com.github.barteksc:pdfium-android), a native PDF renderer that is
// not on Maven Central and is not rebuilt: it opens a document and counts its pages (with iText),
// and renders nothing.
package com.shockwave.pdfium;

/** An opened PDF document; the stand-in keeps only its page count. */
public class PdfDocument
{
    final int pageCount;

    PdfDocument(int pageCount)
    {
        this.pageCount = pageCount;
    }
}
