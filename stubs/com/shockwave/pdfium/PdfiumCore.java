// Stand-in for PdfiumAndroid (com.github.barteksc:pdfium-android), a native PDF renderer that is
// not on Maven Central and is not rebuilt: it opens a document and counts its pages (with iText),
// and renders nothing.
package com.shockwave.pdfium;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.itextpdf.text.pdf.PdfReader;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/** Opens PDF documents. */
public class PdfiumCore
{
    public PdfiumCore(Context context)
    {
    }

    /**
     * Reads the whole document from the descriptor (closing it) and counts its pages. A file that
     * is not a readable PDF, or a wrong password, raises UncheckedIOException.
     */
    public PdfDocument newDocument(ParcelFileDescriptor fd, String password)
    {
        try
        {
            byte[] content;
            try (InputStream in = new FileInputStream(fd.getFileDescriptor()))
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; )
                    out.write(buffer, 0, n);
                content = out.toByteArray();
            }
            finally
            {
                fd.close();
            }
            PdfReader reader = new PdfReader(content, password == null ? null : password.getBytes());
            try
            {
                return new PdfDocument(reader.getNumberOfPages());
            }
            finally
            {
                reader.close();
            }
        }
        catch (IOException e)
        {
            // PdfiumAndroid's newDocument throws a checked IOException (PdfPasswordException for a
            // wrong password) and keeps the descriptor open until closeDocument; here the
            // descriptor is already closed and the failure is unchecked.
            throw new UncheckedIOException("Cannot open the PDF document", e);
        }
    }

    public int getPageCount(PdfDocument document)
    {
        return document.pageCount;
    }
}
