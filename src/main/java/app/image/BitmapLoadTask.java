/*
 * Reads a bitmap from a stored file on a background thread and shows it in an ImageView, falling
 * back to a drawable resource when the file is missing. doInBackground decodes the file at e_2.q()
 * plus filePath and records the outcome in loaded. onPostExecute then runs on the UI thread and
 * reads loaded and the bitmap field rather than its argument. Callers must set imageView and
 * filePath before execute.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.e_2;

import melnoria.gstbillingapp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

/** Async task loading a bitmap from a stored file into an ImageView. */
public final class BitmapLoadTask extends AsyncTask<Void, Void, Bitmap> {
  public Bitmap bitmap;
  public ImageView imageView;
  public String filePath;
  public Boolean loaded;

  @Override
  public final Bitmap doInBackground(Void[] voidArr) {
    try {
      File file = new File(e_2.q() + this.filePath);
      this.bitmap = BitmapFactory.decodeStream(new FileInputStream(file));
      this.loaded = Boolean.TRUE;
      return this.bitmap;
    } catch (FileNotFoundException unused) {
      // Only a missing file lands here; whatever bitmap already holds is returned.
      this.loaded = Boolean.FALSE;
      return this.bitmap;
    }
  }

  @Override
  public final void onPreExecute() {
  }

  @Override
  public final void onProgressUpdate(Void[] voidArr) {
  }

  @Override
  public final void onPostExecute(Bitmap bitmap) {
    if (this.loaded) {
      this.imageView.setImageBitmap(this.bitmap);
    }
    if (!this.loaded) {
      try {
        this.imageView.setImageResource(R.drawable.add);
      } catch (Exception unused) {
      }
    }
  }
}
