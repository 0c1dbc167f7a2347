/*
 * A result holder whose constructors fill different fields for three roles; only the crop role has
 * behavior here. handleResult checks that the result is a successful crop, saves the picture as
 * PNG in the external files folder, and passes the outcome to a DialogActionListener together with
 * this handler, which carries targetView as imageView. The fields are public and mutable, so
 * targetView can be set before a result arrives.
 */
package app.results;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.config.InvoiceHelper;
import app.dispatch.DialogActionListener;
import cropper.CropResult;
import melnoria.gstbillingapp.R;

/**
 * What a screen's started work hands back, in the role its constructor picks: the cropped
 * business logo or signature of a settings screen (saved to the company's data folder and, when
 * loadIntoView is set, shown in the screen's logo view); the network client and screen of a
 * background request (with whether the user is told the outcome); or the outcome of a raw query
 * (ok, its cursor, or the error).
 */
public final class ActivityResultHandler {
    /** Request code of the crop screen (CropImageActivity). */
    public static final int CROP_REQUEST = 203;

    /**
     * Typed as Object because the constructors store different kinds; handleResult casts it to
     * Activity.
     */
    public Object activity;
    public Object helper;
    public boolean notifyUser;
    public boolean loadIntoView;
    public View targetView;
    public Object imageView;

    public boolean ok;
    public Cursor cursor;
    public Throwable error;

    /** Raw query outcome. */
    public ActivityResultHandler(int kind) {
    }

    /** Crop results of activity; loadIntoView shows the saved picture in targetView. */
    public ActivityResultHandler(Activity activity, boolean loadIntoView) {
        this.activity = activity;
        this.loadIntoView = loadIntoView;
    }

    /** A request of the network client helper for activity. */
    public ActivityResultHandler(Object helper, Activity activity, boolean notifyUser) {
        this.helper = helper;
        this.activity = activity;
        this.notifyUser = notifyUser;
    }

    /**
     * A cropped picture came back: it is saved as the business logo, or as the signature when
     * InvoiceHelper.pendingOwner is "SIGN", and the screen is told whether that worked.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        // Ignores other request codes, cancelled crops and missing data, so it can be called for
        // every result the screen receives.
        if (requestCode != CROP_REQUEST || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        CropResult result = data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
        // A result with no Uri leaves nothing to save.
        if (result == null || result.uri == null) {
            return;
        }
        Activity screen = (Activity) activity;
        // Any pending owner other than "SIGN" saves a logo.
        boolean signature = InvoiceHelper.isSameText(InvoiceHelper.pendingOwner, "SIGN");
        // The name resource is formatted with the database file suffix, so the saved file name
        // follows the current database.
        File file = new File(InvoiceHelper.getExternalFilesPath()
                + screen.getString(signature ? R.string.digitalsign : R.string.businesslogo, InvoiceHelper.getDbFileSuffix()));
        // Copied before the listener is built so that it sees the view set on this handler.
        imageView = targetView;
        // save runs first, on the calling thread, and its boolean tells the listener whether the
        // file was written.
        new DialogActionListener(this, file, 0).onSaved(save(screen, result.uri, file));
    }

    private static boolean save(Activity screen, Uri source, File file) {
        // Creates any missing folders first; if that fails, opening the stream throws and save
        // returns false.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(screen.getContentResolver(), source);
            // PNG ignores the quality value; compress returns false when the bitmap cannot be
            // written. The stream is closed by the try block either way.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            // Any read, decode or write error is logged and reported as false instead of being
            // thrown.
            InvoiceHelper.logDebug(e);
            return false;
        }
    }
}
