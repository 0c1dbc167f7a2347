/*
 * Acts on the choice made in an image options dialog. Option 0 builds crop settings and launches
 * the cropper activity for a result. Option 1 opens the GoogleCapture screen, and any other value
 * does nothing.
 */
package app.gallery;

import android.content.Intent;
import android.os.Bundle;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import app.config.InvoiceHelper;

import app.crop.CropMode;

import app.crop.CropSettings;

import app.dialog.OptionSelectedListener;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.utility.GoogleCapture;

import libraries.multiimageviewer.MultiImageActivity;

public final class ImageOptionsListener implements OptionSelectedListener {
    public final MultiImageActivity activity;

    @Override
    public final void onOptionSelected(int option) {
        if (option == 0) {
            CropSettings settings = new CropSettings();
            settings.guidelines = CropMode.ON;
            settings.activityTitle = app.config.InvoiceHelper.getStringRes(R.string.Set_picture);
            // Width and height both read the "image_pixel_quality" preference with default 700, so
            // the requested output is square, for example 700 by 700 when the preference is unset.
            int width = this.activity.app.preferences.getInt("image_pixel_quality", 700);
            int height = this.activity.app.preferences.getInt("image_pixel_quality", 700);
            settings.requestWidth = width;
            settings.requestHeight = height;
            settings.requestSizeMode = 3;
            settings.doneButtonTitle = InvoiceHelper.getStringRes(R.string.Done);
            settings.validate();
            settings.validate();
            // The settings travel inside a nested bundle under the cropper's extra keys, with the
            // source entry set to null.
            Intent intent = new Intent();
            intent.setClass(this.activity, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", settings);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            // The activity is started for a result, so the crop outcome is delivered back to the
            // activity with request code 203.
            this.activity.startActivityForResult(intent, 203);
        }

        if (option == 1) {
            MultiImageActivity activity = this.activity;
            activity.startActivity(new Intent(activity.getApplicationContext(), GoogleCapture.class));
        }

    }

    public ImageOptionsListener(MultiImageActivity activity) {
        this.activity = activity;
    }

}
