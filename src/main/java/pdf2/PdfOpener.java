/*
 * Opens a Pdfium document from a context, a Pdfium core and a password, reporting I/O failures as
 * IOException.
 */
package pdf2;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.IOException;

public interface PdfOpener {
    PdfDocument open2(Context context, PdfiumCore pdfiumCore, String password) throws IOException;
}
