/*
 * Runs one capture of the GoogleCapture web view on a background thread. onPreExecute shows the
 * loading guard, doInBackground renders and saves the image and publishes its URI, and
 * onPostExecute dismisses the guard and then either alerts or closes the capture screen. The
 * failed flag carries the render outcome from the background step to the UI step.
 */
package app.ui.listeners;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;

import app.config.InvoiceHelper;
import app.adapters2.SpinnerHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.SingleProduct;
import melnoria.gstbillingapp.settings.DigitalSign;
import melnoria.gstbillingapp.utility.GoogleCapture;

import java.io.File;

import libraries.multiimageviewer.MultiImageActivity;

/**
 * Captures the page as a bitmap, passes it through {@link DigitalSign}, saves it as a temporary JPEG,
 * then updates {@link MultiImageActivity#pendingCropUri}.
 */
public final class CaptureProcessTask extends AsyncTask<Object, Object, Object> {

    public final GoogleCapture capture;

    public boolean failed = false;

    public CaptureProcessTask(GoogleCapture capture) {
        super();
        this.capture = capture;
    }

    @Override
    public Object doInBackground(Object[] params) {
        Bitmap bm;
        try {
            bm = SingleProduct.drawViewToBitmap(capture.webView);
        } catch (Exception e) {
            failed = true;
            return null;
        }
        Bitmap photoResized = DigitalSign.fitToSquare(bm);
        // The millisecond timestamp gives each saved image a new name.
        String tapedImagePath = com.bumptech.glide.e_2.q() + capture.getResources().getString(R.string.temppdf) + "/" +
                System.currentTimeMillis() + ".jpg";
        File newFile = new File(tapedImagePath);
        com.bumptech.glide.e_2.d(photoResized, newFile);
        MultiImageActivity.pendingCropUri = InvoiceHelper.getFileUri(newFile);
        return null;
    }

    @Override
    public void onPostExecute(Object o) {
        capture.launchGuard.dismiss();
        if (failed) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Loading));
        } else {
            SpinnerHelper.hideKeyboard(capture);
            // The close is delayed by 200 ms on the thread that runs onPostExecute; kind 1 makes
            // FinishRunnable finish the activity.
            new Handler().postDelayed(new FinishRunnable(capture, 1), 200L);
        }
        super.onPostExecute(o);
    }

    @Override
    public void onPreExecute() {
        capture.launchGuard.showLoading(capture, InvoiceHelper.getStringRes(R.string.Loading));
        super.onPreExecute();
    }
}
