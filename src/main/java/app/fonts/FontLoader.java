/*
 * Loads a Typeface for a font query on the caller's thread, keeps results in a shared BoundedCache
 * keyed by the caller's string, and reports failures as codes in CheckSaveClick. The lock and the
 * callbacksByKey map are shared with ResultCallback, which removes the consumers waiting on a key
 * while holding that lock.
 */
package app.fonts;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import cache.BoundedCache;
import cache.SimpleMap;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class FontLoader {
  public static final Object lock = new Object();
  public static final SimpleMap callbacksByKey = new SimpleMap();
  public static final ThreadPoolExecutor fontExecutor;
  public static final BoundedCache typefaceCache;

  static {
    typefaceCache = new BoundedCache(16);
    ReportGroup threadFactory = new ReportGroup();
    threadFactory.name = "fonts-androidx";
    threadFactory.priority = 10;
    LinkedBlockingDeque linkedBlockingDeque = new LinkedBlockingDeque();
    // Zero core threads, a maximum of one thread and an unbounded queue make queued tasks run one
    // at a time on a single thread, which ends after 10000 ms idle.
    ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 10000, TimeUnit.MILLISECONDS, linkedBlockingDeque, threadFactory);
    executor.allowCoreThreadTimeOut(true);
    fontExecutor = executor;
  }

  public static CheckSaveClick requestFont(String key, Context context, FontQuery query, int style) {
    BoundedCache cache = typefaceCache;
    Typeface cached = (Typeface) cache.get(key);
    if (cached != null) {
      return new CheckSaveClick(cached);
    }
    FontFetchResult result;
    try {
      result = ScrollListener.fetchFonts(context, query);
    }
    catch (PackageManager.NameNotFoundException nameNotFoundException) {
      // A NameNotFoundException from fetchFonts becomes code -1.
      return new CheckSaveClick(-1);
    }
    int status = result.status;
    // 0 means every font is usable; otherwise the error code to report
    int code = 1;
    if (status == 0) {
      FontEntry[] fonts = (FontEntry[]) result.fonts;
      if (fonts != null && fonts.length != 0) {
        code = 0;
        for (FontEntry font : fonts) {
          int fontResult = font.resultCode;
          if (fontResult != 0) {
            // Example: font result codes {0, 2} give code 2, and {0, -5} give -3; a null or empty
            // font list leaves code at 1.
            code = fontResult < 0 ? -3 : fontResult;
            break;
          }
        }
      }
    } else if (status == 1) {
      code = -2;
    } else {
      code = -3;
    }
    if (code != 0) {
      return new CheckSaveClick(code);
    }
    FontEntry[] fonts = (FontEntry[]) result.fonts;
    // Only reached with code 0, so every entry reported 0; a null typeface becomes -3 and is not
    // cached.
    Typeface typeface = TypefaceCache.impl.createFromUris(context, fonts, style);
    if (typeface != null) {
      cache.put(key, typeface);
      return new CheckSaveClick(typeface);
    }
    return new CheckSaveClick(-3);
  }
}
