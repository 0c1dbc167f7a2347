/*
 * Routes dialog and picker callbacks for the category screen, with the branch chosen by the mode
 * number given at construction. remove2 takes the index the user picked. In mode 0 it clears or
 * restores the category icon, or opens the image source dialog; in other modes it launches the
 * crop screen or GoogleCapture. refresh either starts a background category delete (mode 2), does
 * nothing (mode 3), or removes the stored icon. Both delete paths take the category from the
 * static InvoiceHelper.lastSelectedIndex, so that value must already point at the right category
 * when these callbacks fire.
 */
package app.callbacks;

import android.content.Intent;
import android.os.Bundle;

import com.bumptech.glide.AppUtils;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.DialogFactory;
import app.dialog.DriveCallback;
import app.ledger.DatabaseHelper;
import app.products.DeleteCategoryTask;
import app.ui2.PendingRequest;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.ManageCategory;
import melnoria.gstbillingapp.utility.GoogleCapture;
import crop.CropImageOptions;
import app.crop.CropMode;

public final class CategoryIconListener implements DriveCallback, ActionCallback {
    /**
     * Branch selector. remove2 treats 0 specially and any other value as the crop/capture menu;
     * refresh treats 2 and 3 specially and any other value as icon removal.
     */
    public final int mode;

    public final ManageCategory mActivity;

    public CategoryIconListener(ManageCategory activity, int tab) {
        this.mode = tab;
        this.mActivity = activity;
    }

    @Override
    public final void remove2(int lastIndex) {
        int i = this.mode;
        ManageCategory activity = this.mActivity;
        switch (i) {
            case 0:
                // Index 0 in mode 0 restores the icon; any other index opens the image source
                // chooser instead.
                if (lastIndex == 0) {
                    // While a category is still being added nothing is stored, so the image view
                    // is cleared at once and no confirmation is asked.
                    if (activity.mode.equalsIgnoreCase("ADDCATEGORY")) {
                        AppUtils.clearImage(activity.categoryImage);
                        InvoiceHelper.showMessageDialog(activity.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Image_Restored));
                        return;
                    }
                    DialogFactory dialogFactory = new DialogFactory(activity);
                    dialogFactory.title = InvoiceHelper.getStringRes(R.string.Alert);
                    dialogFactory.message = InvoiceHelper.getStringRes(R.string.Restore_Category_Icon_);
                    dialogFactory.cancelable = true;
                    dialogFactory.setIconResource(R.drawable.alert);
                    // The YES label goes on the negative button and is tied to onCancelListener,
                    // so PendingRequest with code 9 runs when the user confirms; NO sits on the
                    // positive button with no listener attached.
                    String stringRes = InvoiceHelper.getStringRes(R.string.YES);
                    PendingRequest pendingRequest = new PendingRequest(this, 9);
                    dialogFactory.negativeText = stringRes;
                    dialogFactory.onCancelListener = pendingRequest;
                    dialogFactory.positiveText = InvoiceHelper.getStringRes(R.string.NO);
                    dialogFactory.onAcceptListener = null;
                    dialogFactory.showAlertDialog();
                    return;
                }
                activity.showImageSourceDialog();
                return;
            default:
                if (lastIndex == 0) {
                    // Both output sides take the same thumbnail quality, so the crop is square; a
                    // quality of 300 gives a 300 by 300 image, zoomable up to 3 times.
                    CropImageOptions cropImageOptions = new CropImageOptions();
                    cropImageOptions.cropMode = CropMode.ON;
                    cropImageOptions.title = InvoiceHelper.getStringRes(R.string.Set_picture);
                    int thumbnailPixelQuality = activity.appConfig.getThumbnailPixelQuality();
                    int thumbnailPixelQuality2 = activity.appConfig.getThumbnailPixelQuality();
                    cropImageOptions.outputX = thumbnailPixelQuality;
                    cropImageOptions.outputY = thumbnailPixelQuality2;
                    cropImageOptions.maxZoom = 3;
                    cropImageOptions.cropButtonText = InvoiceHelper.getStringRes(R.string.Done);
                    cropImageOptions.validate();
                    cropImageOptions.validate();
                    Intent intent = new Intent();
                    intent.setClass(activity, CropImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", null);
                    bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);
                    intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                    // The crop result returns to the activity under request code 203.
                    activity.startActivityForResult(intent, 203);
                }
                // The current name text is written to the static InvoiceHelper.selectedAccount
                // before GoogleCapture starts, so it holds the name as typed at launch time.
                // Indexes other than 0 and 1 do nothing.
                if (lastIndex == 1) {
                    String editTextValue = InvoiceHelper.getEditTextValue(activity.nameInput);
                    InvoiceHelper.selectedAccount = editTextValue;
                    Intent intent2 = new Intent(activity.getApplicationContext(), GoogleCapture.class);
                    activity.startActivity(intent2);
                    return;
                }
                return;
        }
    }

    @Override
    public final void refresh() {
        int i = this.mode;
        ManageCategory activity = this.mActivity;
        switch (i) {
            case 2:
                activity.getApplicationContext();
                DatabaseHelper databaseHelper = activity.database;
                Boolean bool = Boolean.FALSE;
                int categoryId = InvoiceHelper.lastSelectedIndex;
                // Mode 2 deletes the selected category off the UI thread, passing the database, no
                // category object, refreshAfter false and a single empty string argument.
                DeleteCategoryTask deleteCategoryTask = new DeleteCategoryTask();
                deleteCategoryTask.activity = activity;
                deleteCategoryTask.database = databaseHelper;
                deleteCategoryTask.refreshAfter = bool;
                deleteCategoryTask.categoryId = categoryId;
                deleteCategoryTask.category = null;
                deleteCategoryTask.execute(new String[]{""});
                return;
            case 3:
                return;
            default:
                // Removes the icon in three steps: the activity deletes the image, the stored
                // image path for the selected id is set to an empty string, and then the user is
                // told.
                ManageCategory.deleteCategoryImage(activity);
                int selectedIndex = InvoiceHelper.lastSelectedIndex;
                DatabaseHelper.updateCategoryImage(selectedIndex, "");
                InvoiceHelper.showMessageDialog(activity.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Category_Icon_Removed));
                return;
        }
    }
}
