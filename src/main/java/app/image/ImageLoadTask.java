/*
 * Decides on a background thread whether a stored image file exists for a record, then on the UI
 * thread shows either that file or a generated letter placeholder in an ImageView. The two
 * constructors set mode. Mode 0 asks DatabaseHelper.getImageName for the image name from fileName
 * and cacheKey, while mode 1 treats fileName itself as the image name. prepareImage, run from
 * doInBackground, sets cachedFile, cachedFileExists and, when the file is missing, displayOptions.
 * displayImage, run from onPostExecute, reads those fields. contactMode selects the oval grey
 * placeholder and the contact loader for the file.
 */
package app.image;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.shapes.OvalShape;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.e_2;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.textdrawable.ImageHolder;
import app.textdrawable.ImageOptionsBuilder;

import melnoria.gstbillingapp.R;

import java.io.File;

/** load image, fall back to placeholder on failure. */
public final class ImageLoadTask extends AsyncTask<Void, Void, Bitmap> {
  public final Activity activity;
  public final DatabaseHelper cacheHelper;
  public final String fileName;
  public final String name;
  public final RequestManager requestManager;
  /**
   * Holds a String in mode 0 and a Double in mode 1; prepareImage casts it to String only in mode
   * 0.
   */
  public final Object cacheKey;
  /**
   * Fixed by the constructor: 0 for the String-key one, 1 for the Double one. Every switch treats
   * any value other than 0 like 1.
   */
  public final int mode;
  /**
   * Starts FALSE and becomes TRUE only when the file is found on disk.
   */
  public Boolean cachedFileExists;
  public File cachedFile;
  public final ImageView imageView;
  /**
   * Built only when the file is missing; displayImage reads it only in that case.
   */
  public ImageHolder displayOptions;
  public boolean contactMode;

  public ImageLoadTask(Activity activity, ImageView imageView, RequestManager requestManager, String fileName, String name, String cacheKey, DatabaseHelper cacheHelper) {
    this.mode = 0;
    this.cachedFileExists = Boolean.FALSE;
    this.contactMode = false;
    this.activity = activity;
    this.fileName = fileName;
    this.name = name;
    this.cacheHelper = cacheHelper;
    this.requestManager = requestManager;
    this.imageView = imageView;
    this.cacheKey = cacheKey;
    // A key such as "CONTACT_12" turns on contactMode. cacheKey must not be null here.
    if (cacheKey.contains("CONTACT")) {
      this.contactMode = true;
    }
  }

  /** Checks for the stored image file and builds placeholder options when it is missing. */
  public final void prepareImage() {
    switch (this.mode) {
      case 0:
        try {
          String fileName = this.fileName;
          Object obj = this.cacheKey;
          // The cast holds because the mode 0 constructor only accepts a String key.
          String imageName = DatabaseHelper.getImageName(fileName, (String) obj);
          // A null or empty name skips the disk check and leads straight to the placeholder.
          if (imageName == null || imageName.equalsIgnoreCase("")) {
            this.cachedFileExists = Boolean.FALSE;
          } else {
            this.cachedFile = new File(e_2.q() + imageName);
            if (this.cachedFile.exists()) {
              this.cachedFileExists = Boolean.TRUE;
            }
            if (!this.cachedFile.exists()) {
              this.cachedFileExists = Boolean.FALSE;
            }
          }
          // Contact placeholders set text, oval shape and grey colour on the builder directly.
          // Other placeholders pass the ripple colour and first letter to configure instead.
          if (!this.cachedFileExists.booleanValue()) {
            if (this.contactMode) {
              ImageOptionsBuilder optionsBuilder = ImageHolder.builder();
              optionsBuilder.height = this.activity.getResources().getColor(R.color.greylight2);
              optionsBuilder.isRound = true;
              optionsBuilder.isBold = true;
              optionsBuilder.text = InvoiceHelper.firstCharOf(this.name);
              int i = this.activity.getResources().getColor(R.color.grey_5);
              optionsBuilder.shape = new OvalShape();
              optionsBuilder.color = i;
              this.displayOptions = new ImageHolder(optionsBuilder);
            } else {
              ImageOptionsBuilder optionsBuilder2 = ImageHolder.builder();
              optionsBuilder2.height = this.activity.getResources().getColor(R.color.greylight2);
              optionsBuilder2.isRound = true;
              optionsBuilder2.isBold = true;
              this.displayOptions = optionsBuilder2.configure(this.activity.getResources().getColor(R.color.pad_button_ripple_color), InvoiceHelper.firstCharOf(this.name));
            }
          }
        } catch (Exception unused) {
          // Any exception in the lookup or the placeholder build marks the file as missing.
          this.cachedFileExists = Boolean.FALSE;
        }
        break;
      default:
        try {
          // Mode 1 uses fileName itself as the image name, and an empty name means no file. A null
          // fileName throws and is caught below.
          if (!this.fileName.equalsIgnoreCase("")) {
            this.cachedFile = new File(e_2.q() + this.fileName);
            if (this.cachedFile.exists()) {
              this.cachedFileExists = Boolean.TRUE;
            }
            if (!this.cachedFile.exists()) {
              this.cachedFileExists = Boolean.FALSE;
            }
          } else {
            this.cachedFileExists = Boolean.FALSE;
          }
        } catch (Exception unused2) {
          this.cachedFileExists = Boolean.FALSE;
        }
        // Unlike mode 0, this placeholder step sits outside the try, so it also runs after an
        // exception in the lookup.
        if (!this.cachedFileExists.booleanValue()) {
          if (this.contactMode) {
            ImageOptionsBuilder optionsBuilder3 = ImageHolder.builder();
            optionsBuilder3.height = this.activity.getResources().getColor(R.color.greylight2);
            optionsBuilder3.isRound = true;
            optionsBuilder3.isBold = true;
            optionsBuilder3.text = InvoiceHelper.firstCharOf(this.name);
            int i = this.activity.getResources().getColor(R.color.grey_5);
            optionsBuilder3.shape = new OvalShape();
            optionsBuilder3.color = i;
            this.displayOptions = new ImageHolder(optionsBuilder3);
          } else {
            ImageOptionsBuilder optionsBuilder4 = ImageHolder.builder();
            optionsBuilder4.height = this.activity.getResources().getColor(R.color.greylight2);
            optionsBuilder4.isRound = true;
            optionsBuilder4.isBold = true;
            this.displayOptions = optionsBuilder4.configure(this.activity.getResources().getColor(R.color.pad_button_ripple_color), InvoiceHelper.firstCharOf(this.name));
          }
        }
        break;
    }
  }

  @Override
  public final Bitmap doInBackground(Void[] voidArr) {
    // Both modes do the same work. The Bitmap result is always null, and onPostExecute ignores its
    // argument.
    switch (this.mode) {
      case 0:
        prepareImage();
        return null;
      default:
        prepareImage();
        return null;
    }
  }

  @Override
  public final void onPreExecute() {
  }

  @Override
  public final void onProgressUpdate(Void[] voidArr) {
    switch (this.mode) {
      case 0:
        return;
      default:
        return;
    }
  }

  @Override
  public final void onPostExecute(Bitmap bitmap) {
    switch (this.mode) {
      case 0:
        displayImage();
        break;
      default:
        displayImage();
        break;
    }
  }

  /** Loads image from cached file into the ImageView, or applies placeholder options. */
  public final void displayImage() {
    int i = this.mode;
    RequestManager requestManager = this.requestManager;
    switch (i) {
      case 0:
        // Mode 0 makes the view visible before choosing a source, while mode 1 does it inside each
        // branch; the visible result is the same.
        this.imageView.setVisibility(View.VISIBLE);
        // Exactly one of the two following branches runs, since cachedFileExists does not change
        // between them. contactMode chooses e_2.O over e_2.M for the file.
        if (this.cachedFileExists) {
          if (this.contactMode) {
            e_2.O(this.imageView, this.cachedFile, requestManager);
          } else {
            e_2.M(this.imageView, this.cachedFile, requestManager);
          }
        }
        if (!this.cachedFileExists) {
          e_2.Q(this.imageView, this.displayOptions, requestManager);
          break;
        }
        break;
      default:
        if (this.cachedFileExists) {
          this.imageView.setVisibility(View.VISIBLE);
          if (this.contactMode) {
            e_2.O(this.imageView, this.cachedFile, requestManager);
          } else {
            e_2.M(this.imageView, this.cachedFile, requestManager);
          }
        }
        if (!this.cachedFileExists) {
          this.imageView.setVisibility(View.VISIBLE);
          e_2.Q(this.imageView, this.displayOptions, requestManager);
          break;
        }
        break;
    }
  }

  /**
   * In mode 1, cacheKey holds the Double d, and contactMode comes straight from z instead of from
   * the key text.
   */
  public ImageLoadTask(Activity activity, String name, DatabaseHelper cacheHelper, ImageView imageView, Double d, RequestManager requestManager, String fileName, boolean z) {
    this.mode = 1;
    this.cachedFileExists = Boolean.FALSE;
    this.activity = activity;
    this.cacheKey = d;
    this.cacheHelper = cacheHelper;
    this.requestManager = requestManager;
    this.fileName = fileName;
    this.name = name;
    this.imageView = imageView;
    this.contactMode = z;
  }
}
