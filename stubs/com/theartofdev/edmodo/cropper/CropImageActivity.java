// Stand-in for Android Image Cropper (com.theartofdev.edmodo:android-image-cropper), which no
// reachable registry serves and which is not rebuilt: it lets the user pick an image and hands it
// back unchanged, without cropping. The app's own dialog code works on its fields, so they keep the
// names that code uses.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.lockscreen.DialogClickListener;

import cropper.CropImageResult;

/**
 * The crop screen. Started with no source image, it offers camera or gallery (request codes 202
 * and 200) and returns the picked image's Uri, uncropped, under "CROP_IMAGE_EXTRA_RESULT".
 */
public class CropImageActivity extends Activity
{
    public static final String EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    public static final String EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    private static final int PICK_FROM_GALLERY = 200;
    private static final int PICK_FROM_CAMERA = 202;

    /** Where the camera writes its photo. */
    public Uri d;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null)
            return;
        Bundle bundle = getIntent().getBundleExtra(EXTRA_BUNDLE);
        Uri source = bundle == null ? null : (Uri) bundle.getParcelable(EXTRA_SOURCE);
        if (source != null)
        {
            // A source image passed in comes straight back as the result, where the library's
            // activity would first show it for cropping.
            returnImage(source);
            return;
        }
        new AlertDialog.Builder(this)
                .setItems(new CharSequence[] {"Camera", "Gallery"}, new DialogClickListener(this, 1))
                .setOnCancelListener(dialog -> H())
                .show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        Uri picked = null;
        if (resultCode == RESULT_OK && requestCode == PICK_FROM_CAMERA)
            picked = d;
        else if (resultCode == RESULT_OK && requestCode == PICK_FROM_GALLERY && data != null)
            picked = data.getData();
        // A picked image is returned at once instead of being opened for cropping, as the
        // library's activity would do.
        if (picked != null)
            returnImage(picked);
        else
            H();
    }

    /** Ends the screen with no image. */
    public void H()
    {
        setResult(RESULT_CANCELED);
        finish();
    }

    private void returnImage(Uri uri)
    {
        Intent result = new Intent();
        result.putExtra(EXTRA_RESULT, new CropImageResult(uri));
        setResult(RESULT_OK, result);
        finish();
    }
}
