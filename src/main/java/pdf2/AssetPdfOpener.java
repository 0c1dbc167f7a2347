/*
 * Copies a bundled asset into a file under the app's cache directory, then opens that copy
 * read-only as a Pdfium document with the given password. The copy is rewritten on every call. The
 * variant field only changes what toString returns.
 */
package pdf2;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens pdf from assets
 */
public final class AssetPdfOpener implements PdfOpener {

    /**
     * Read only by toString: 1 gives "<assetPath>", and any other value gives the default object
     * text.
     */
    public final int variant;
    public final String assetPath;

    public AssetPdfOpener(String assetPath, int variant) {
        this.variant = variant;
        this.assetPath = assetPath;
    }

    @Override
    public PdfDocument open2(
            Context context,
            PdfiumCore pdfiumCore,
            String password
    ) throws IOException {
        File cacheFile = new File(context.getCacheDir(),
                com.google.android.gms.measurement.internal.a_2.k(new StringBuilder(), assetPath, "-pdfview.pdf"));

        // For a nested asset path such as "docs/a.pdf", the cache file's parent directories must
        // exist before FileOutputStream can create it.
        if(assetPath.contains("/")) {
            File parent = cacheFile.getParentFile();
            //noinspection ResultOfMethodCallIgnored
            parent.mkdirs();
        }

        InputStream asset = context.getAssets().open(assetPath);
        OutputStream output = null;
        try {
            // FileOutputStream truncates an existing cache file, so a stale copy is replaced
            // rather than appended to.
            output = new FileOutputStream(cacheFile);
            byte[] buffer = new byte[1024];
            int size;
            // Copies in 1024-byte chunks until read returns -1. Only the bytes actually read are
            // written each time.
            while ((size = asset.read(buffer)) != -1) {
                output.write(buffer, 0, size);
            }
        } finally {
            // the asset stream is closed before the cache file
            try {
                asset.close();
            } finally {
                if (output != null) {
                    output.close();
                }
            }
        }

        // Pdfium opens the cached copy rather than the asset itself, so the copy must be fully
        // written and closed first.
        ParcelFileDescriptor pfd = ParcelFileDescriptor.open(cacheFile, ParcelFileDescriptor.MODE_READ_ONLY);
        return pdfiumCore.newDocument(pfd, password);
    }

    @Override
    public String toString() {
        switch (variant) {
            case 1:
                return "<" + assetPath + ">";
            default:
                return super.toString();
        }
    }
}
