/*
 * Adds a 5-pixel border in the grey_10 color around a bitmap and saves it with
 * ShareProductTask.saveBitmap. It then either moves on to the next image of a bulk share or offers
 * the file through a share chooser. activity and bitmap must be set before execute.
 */
package melnoria.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.util.Log;

import util.ErrorLogger;

import app.config.InvoiceHelper;
import app.dispatch.LoadingDialog;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.SingleProduct;

import java.io.File;

public final class ShareBitmapTask extends AsyncTask<String, Void, String> {
  public Activity activity;
  public Bitmap bitmap;
  public File shareFile;
  public LoadingDialog progressDialog;

  @Override
  public final String doInBackground(String... sUrl) {
    Bitmap b = bitmap;
    int margin = 5;
    // Example: a 100x80 bitmap gives a 110x90 canvas, with the image drawn at (5, 5).
    int tw = b.getWidth() + margin + margin;
    int th = b.getHeight() + margin + margin;
    Bitmap tempBitmap = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
    Canvas tempCanvas = new Canvas(tempBitmap);
    tempCanvas.drawColor(activity.getResources().getColor(R.color.grey_10));
    tempCanvas.drawBitmap(b, margin, margin, null);
    shareFile = ShareProductTask.saveBitmap(tempBitmap);
    return null;
  }

  @Override
  public final void onPostExecute(String result) {
    // In bulk-share mode activity must be a SingleProduct, and onPreExecute showed no dialog.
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
    // The dialog is skipped in bulk-share mode, which is why onPostExecute checks it for null.
    if (!ErrorLogger.matchesMode(activity, "fun", "bulkshare")) {
      progressDialog = new LoadingDialog(23, null);
      progressDialog.showProgressDialog(activity, InvoiceHelper.getStringRes(R.string.Sharing));
    }

  }

  @Override
  public final void onProgressUpdate(Void... values) {
  }
}
