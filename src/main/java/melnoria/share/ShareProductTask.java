/*
 * Composes a share image on a grey_10 background from a header image read from headerFile and the
 * product bitmap, saves it under a name ending in .jpg, and then continues a bulk share or opens a
 * share chooser, in the same way as ShareBitmapTask. Callers set activity, productBitmap and
 * headerFile before execute; doInBackground fills headerBitmap and shareFile. saveBitmap is static
 * and is also called by ShareBitmapTask.
 */
package melnoria.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;

import util.ErrorLogger;

import app.config.InvoiceHelper;
import app.dispatch.LoadingDialog;

import com.bumptech.glide.e_2;
import com.google.android.gms.measurement.internal.a_2;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.SingleProduct;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public final class ShareProductTask extends AsyncTask<String, Void, String> {
  public Activity activity;
  public Bitmap headerBitmap, productBitmap;
  public File shareFile, headerFile;
  public LoadingDialog progressDialog;

  /**
   * Clears the output to transparent and paints an opaque rounded rectangle of radius corner. It
   * then draws the source with SRC_IN, so pixels are kept only inside that rectangle and the
   * corners become transparent.
   */
  public static Bitmap roundCorners(Bitmap bitmap, int corner) {
    Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    Paint paint = new Paint();
    Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    RectF rectF = new RectF(rect);
    float roundPx = (float) corner;
    paint.setAntiAlias(true);
    canvas.drawARGB(0, 0, 0, 0);
    paint.setColor(0xff424242);
    canvas.drawRoundRect(rectF, roundPx, roundPx, paint);
    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    canvas.drawBitmap(bitmap, rect, rect, paint);
    return output;
  }

  public static File saveBitmap(Bitmap bitmap1) {
    // The name is built from InvoiceHelper.pendingTitle and pendingReference, so those shared
    // values decide which file a save produces.
    File f = new File(a_2.k(new StringBuilder()
        .append(e_2.q()).append(App.appContext.getResources().getString(R.string.pathshare))
        .append("/").append(InvoiceHelper.pendingTitle).append("(#"), InvoiceHelper.pendingReference, ").jpg"));
    e_2.d(bitmap1, f);
    return f;
  }

  @Override
  public final String doInBackground(String... sUrl) {
    Bitmap b = productBitmap;
    try {
      headerBitmap = BitmapFactory.decodeStream(new FileInputStream(headerFile));
      int w = headerBitmap.getWidth();
      int h = headerBitmap.getHeight();
      int margin = 20;
      int tw = b.getWidth() + margin + margin;
      int padding = 30;
      // vertical position of the product image, below the header
      int productTop = h + 50;
      // Example: a 400x300 product and a 200x60 header give a 440x425 canvas; the header is drawn
      // centred at (120, 30) and the product at (20, 110), leaving 15 pixels below it.
      int th = b.getHeight() + productTop + 15;
      Bitmap tempBitmap = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
      Canvas tempCanvas = new Canvas(tempBitmap);
      tempCanvas.drawColor(activity.getResources().getColor(R.color.grey_10));
      int coordX = (b.getWidth() - headerBitmap.getWidth()) / 2;
      int corner = 15;
      // The header's corners are rounded with radius 15 and the product's with radius 50 before
      // each is drawn.
      tempCanvas.drawBitmap(roundCorners(headerBitmap, corner), coordX + margin, padding, null);
      b = roundCorners(b, 50);
      tempCanvas.drawBitmap(b, padding - 10, productTop, null);
      shareFile = saveBitmap(tempBitmap);
    } catch (FileNotFoundException e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public final void onPostExecute(String result) {
    // Bulk-share mode expects activity to be a SingleProduct and goes on to its next image, with
    // no dialog or chooser.
    if (ErrorLogger.matchesMode(activity, "fun", "bulkshare")) {
      Log.e("SingleProduct", "complete " + InvoiceHelper.pendingTitle);
      ((SingleProduct) activity).shareNextImage();
    } else {
      if (progressDialog != null) {
        progressDialog.dismissDialog();
      }
      Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
      InvoiceHelper.attachFileToIntent(shareFile, sharingIntent);
      sharingIntent.setType("image/*");
      activity.startActivity(Intent.createChooser(sharingIntent, InvoiceHelper.getStringRes(R.string.Share_Product_Information)));
    }
  }

  @Override
  public final void onPreExecute() {
    if (!ErrorLogger.matchesMode(activity, "fun", "bulkshare")) {
      progressDialog = new LoadingDialog(23, null);
      progressDialog.showProgressDialog(activity, InvoiceHelper.getStringRes(R.string.Sharing));
    }

  }

  @Override
  public final void onProgressUpdate(Void... values) {
  }
}
