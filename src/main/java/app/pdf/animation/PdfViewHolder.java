/*
 * Wraps one PDFView in a final field, so main-thread work can be handed the view as a single
 * object.
 */
package app.pdf.animation;

import com.github.barteksc.pdfviewer.PDFView;

/** The PDF view that rendered pages and page errors are handed back to on the main thread. */
public final class PdfViewHolder {
    public final PDFView pdfView;

    public PdfViewHolder(PDFView pdfView) {
        this.pdfView = pdfView;
    }
}
