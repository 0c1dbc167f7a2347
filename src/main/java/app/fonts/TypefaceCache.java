/*
 * Only static holders: impl and cache are created once when the class loads and are shared by
 * every caller, and createCacheKey builds the string keys that cache is looked up by.
 */
package app.fonts;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.LruCache;

import app.adapters.DialogDismissListener;

/**
 * Shared typeface state: the implementation that builds typefaces from font files, and a cache of
 * the typefaces built from resources, keyed by createCacheKey.
 */
public final class TypefaceCache {
    /** Builds typefaces from resource fonts and from fetched font files. */
    public static final DialogDismissListener impl = new DialogDismissListener(15);
    /** Up to 16 typefaces built from resources. */
    public static final LruCache<String, Typeface> cache = new LruCache<>(16);

    private TypefaceCache() {
    }

    /** The key of a resource font: its package, path, cookie, resource id and style. */
    public static String createCacheKey(Resources resources, int id, String path, int cookie, int style) {
        // The parts are joined with hyphens: package p, path f.ttf, cookie 3, id 42 and style 1
        // give p-f.ttf-3-42-1.
        return resources.getResourcePackageName(id) + '-' + path + '-' + cookie + '-' + id + '-' + style;
    }
}
