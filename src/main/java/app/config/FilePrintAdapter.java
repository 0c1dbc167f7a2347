/*
 * Prints an existing file by handing its bytes to the print framework unchanged. onLayout
 * describes one document named after the file, and onWrite copies the file into the descriptor the
 * framework supplies. No pages are rendered here, so the file must already be a PDF, the format
 * the framework expects from onWrite.
 */
package app.config;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FilePrintAdapter extends PrintDocumentAdapter {
    public final File file;

    public FilePrintAdapter(File file) {
        this.file = file;
    }

    @Override
    public final void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes, CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle bundle) {
        if (cancellationSignal.isCanceled()) {
            callback.onLayoutCancelled();
        } else {
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(file.getName()).setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT).build();
            // Passing true marks the layout as changed, so the framework asks for a fresh write.
            callback.onLayoutFinished(info, true);
        }
    }


    @Override
    public final void onWrite(PageRange[] pageRanges, ParcelFileDescriptor parcelFileDescriptor, CancellationSignal cancellationSignal, WriteResultCallback callback) {
        InputStream input = null;
        OutputStream output = null;

        try {
            input = new FileInputStream(file);

            output = new FileOutputStream(parcelFileDescriptor.getFileDescriptor());
            // Copies in 1024-byte chunks, so a 2500-byte file takes reads of 1024, 1024 and 452
            // bytes before read returns -1 and ends the loop.
            byte[] buf = new byte[1024];
            int bytesRead;
            while ((bytesRead = input.read(buf)) > 0) {
                output.write(buf, 0, bytesRead);
            }
            // The requested pageRanges are not consulted; the whole file is reported as written.
            callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
        } catch (FileNotFoundException e) {
            // reported as failed; the streams are closed in finally
            callback.onWriteFailed(e.getMessage());
        } catch (Exception e) {
            // reported as failed; the streams are closed in finally
            callback.onWriteFailed(e.getMessage());
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
