/*
 * Resolves a font provider by its authority, checks that it belongs to the expected package and
 * has one of the allowed sets of signing certificates, then queries it and turns its rows into a
 * FontFetchResult. fetchFonts drives this path and calls signedByOneOf only after the package
 * check passes, and the provider is queried only after both checks succeed. A failed lookup or a
 * package mismatch throws NameNotFoundException. A signature mismatch or a null cursor returns
 * status 1 with no entries.
 */
package app.fonts;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Asks a downloadable-fonts provider (a content provider of another app) for the fonts of a
 * query: the provider must be installed under the requested package and signed with one of the
 * query's certificate sets, and each row it returns becomes a FontEntry with the file's URI,
 * weight, slant and result code.
 */
public final class ScrollListener {
    private ScrollListener() {
    }

    /**
     * Status 0 means the query ran, even when the cursor had no rows and the array is empty.
     * Try-with-resources closes the cursor on every path, including the early return for a null
     * cursor.
     */
    public static FontFetchResult fetchFonts(Context context, FontQuery query) throws PackageManager.NameNotFoundException {
        ProviderInfo provider = context.getPackageManager().resolveContentProvider(query.providerAuthority, 0);
        if (provider == null) {
            throw new PackageManager.NameNotFoundException("No package found for authority: " + query.providerAuthority);
        }
        if (!provider.packageName.equals(query.providerPackage)) {
            throw new PackageManager.NameNotFoundException("Found content provider " + query.providerAuthority
                    + ", but package was not " + query.providerPackage);
        }
        // The provider's signing certificates must be one of the query's sets; else status 1.
        if (!signedByOneOf(context, provider.packageName, query.certificates)) {
            return new FontFetchResult(1, new FontEntry[0]);
        }
        Uri base = new Uri.Builder().scheme("content").authority(query.providerAuthority).build();
        // Font files are addressed under the file path only when the provider reports a file_id
        // column: file_id 7 gives the authority's /file/7. Without that column, the row's first
        // column (_id) is appended to the bare authority URI instead.
        Uri files = new Uri.Builder().scheme("content").authority(query.providerAuthority).appendPath("file").build();
        ArrayList<FontEntry> fonts = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(base,
                new String[]{"_id", "file_id", "font_weight", "font_italic", "result_code"}, "query = ?",
                new String[]{query.query}, null)) {
            if (cursor == null) {
                return new FontFetchResult(1, new FontEntry[0]);
            }
            int fileColumn = cursor.getColumnIndex("file_id");
            int weightColumn = cursor.getColumnIndex("font_weight");
            int italicColumn = cursor.getColumnIndex("font_italic");
            int resultColumn = cursor.getColumnIndex("result_code");
            while (cursor.moveToNext()) {
                long id = fileColumn == -1 ? cursor.getLong(0) : cursor.getLong(fileColumn);
                Uri uri = ContentUris.withAppendedId(fileColumn == -1 ? base : files, id);
                // Missing columns fall back to defaults: weight 400, result code 0, and upright. A
                // font is italic only when the column exists and holds exactly 1.
                int weight = weightColumn == -1 ? 400 : cursor.getInt(weightColumn);
                boolean italic = italicColumn != -1 && cursor.getInt(italicColumn) == 1;
                int result = resultColumn == -1 ? 0 : cursor.getInt(resultColumn);
                fonts.add(new FontEntry(uri, weight, italic, result));
            }
        }
        return new FontFetchResult(0, fonts.toArray(new FontEntry[0]));
    }

    /**
     * Compares sets, not lists. The provider matches only when one allowed set equals its
     * certificates exactly, so a set with an extra or a missing certificate fails. Duplicates
     * count once, and an empty list of sets gives false.
     */
    private static boolean signedByOneOf(Context context, String packageName, List<List<byte[]>> certificates)
            throws PackageManager.NameNotFoundException {
        HashSet<ByteBuffer> signatures = new HashSet<>();
        for (Signature signature : context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures) {
            // ByteBuffer wrappers compare and hash by content, which raw byte arrays do not, so
            // equal certificates meet in the HashSet.
            signatures.add(ByteBuffer.wrap(signature.toByteArray()));
        }
        for (List<byte[]> set : certificates) {
            HashSet<ByteBuffer> expected = new HashSet<>();
            for (byte[] certificate : set) {
                expected.add(ByteBuffer.wrap(certificate));
            }
            // For example, a provider signed with A and B matches the set {A, B} but not {A} or
            // {A, B, C}.
            if (expected.equals(signatures)) {
                return true;
            }
        }
        return false;
    }
}
