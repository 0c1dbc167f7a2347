/*
 * Makes the viewer's PDFView visible once the PDF library reports that the document has finished
 * loading, so the view stays hidden until its pages are ready.
 */
package app.pdf.listener;

import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import melnoria.gstbillingapp.utility.AnyPDF;

/** Shows the bundled help, privacy or terms document once the viewer has opened it. */
public final class PdfLoadListener implements OnLoadCompleteListener {
    public final AnyPDF activity;

    public PdfLoadListener(AnyPDF activity) {
        this.activity = activity;
    }

    @Override
    public void loadComplete(int nbPages) {
        // The page count is not used; the only effect is the visibility change.
        this.activity.pdfView.setVisibility(View.VISIBLE);
    }
}
