/*
 * Clears Glide's disk cache and deletes cropped image files from the app cache directory on a
 * background thread, then writes today's date under the preference key "schedule_30". success is
 * set only after every step, including the commit, has finished. Any exception is swallowed, so
 * the task reports false on failure. onPostExecute only defers to the superclass.
 */
package app.image;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;

import app.config.InvoiceHelper;
import app.config.AppSettings;
import app.util.ThreadUtil;

import melnoria.gstbillingapp.App;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Clears Glide's disk cache and transient cropped files, then records completion time. */
public final class CacheCleanupTask extends AsyncTask<Void, Void, Boolean> {
  public boolean success;

  @Override
  public final Boolean doInBackground(Void[] voidArr) {
    try {
      Glide glide = Glide.get(App.appContext);
      boolean onBackgroundThread = ThreadUtil.isOnBackgroundThread();
      // The thread check throws into the catch below when run on the main thread, leaving success
      // false and nothing cleared.
      if (onBackgroundThread) {
        glide.clearDiskCache();
        deleteCroppedFiles(App.appContext.getCacheDir());
        // The yyyy-MM-dd pattern with an English locale keeps the stored value the same whatever
        // the device language.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        int lastSelectedIndex = InvoiceHelper.lastSelectedIndex;
        AppSettings settings = App.getPrefs();
        String today = dateFormat.format(new Date());
        SharedPreferences.Editor editor = settings.editor;
        editor.putString("schedule_30", today);
        // commit blocks until the preference is written, which this code does off the main thread.
        editor.commit();
        this.success = true;
      } else {
        throw new IllegalArgumentException("You must call this method on a background thread");
      }
    } catch (Exception unused) {
    }
    return Boolean.valueOf(this.success);
  }

  @Override
  public final void onPostExecute(Boolean bool) {
    super.onPostExecute(bool);
  }

  /** Deletes files directly inside the directory whose names contain "cropped" and end with .jpg or .webp. */
  public static void deleteCroppedFiles(File file) {
    // Only the top level is scanned, and a non-directory argument does nothing. For example,
    // img_cropped.webp is deleted, while cropped.png and img.jpg are kept.
    if (file.isDirectory()) {
      for (File file2 : file.listFiles()) {
        if (file2.getAbsoluteFile().getName().contains("cropped") && (file2.getAbsoluteFile().getName().endsWith(".jpg") || file2.getAbsoluteFile().getName().endsWith(".webp"))) {
          file2.delete();
        }
      }
    }
  }
}
