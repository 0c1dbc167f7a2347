/*
 * Adds, renames, re-images or deletes a product category. The mode comes from
 * InvoiceHelper.getActType: "ADDCATEGORY", "CHANGECATEGORY" or "CHANGETILECATEOGORY". An image
 * picked through the listeners is left in MultiImageActivity.pendingCropUri. onResume sends that
 * URI to the crop activity under request code 203, and onActivityResult decodes the cropped result
 * into selectedBitmap. Saving hands the typed name and selectedBitmap to GstReportTask. Deleting
 * checks product_list for the category id held in InvoiceHelper.lastSelectedIndex.
 */
package melnoria.gstbillingapp.products;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import app.adapters.ClickAction;
import app.callbacks.CategoryIconListener;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.dialog.DialogFactory;
import app.image.BitmapLoadTask;
import app.lockscreen.FabLongClickListener;
import app.report.GstReportTask;
import app.menu.ToolbarHelper;

import com.bumptech.glide.e_2;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import util.ErrorLogger;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import crop.CropImageOptions;
import cropper.CropImageResult;
import cropper.CropResult;

import libraries.multiimageviewer.MultiImageActivity;

import model.StringListHolder;

public class ManageCategory extends BaseActivity {

    public DatabaseHelper database;
    public ToolbarHelper toolbarHelper;
    public EditText nameInput;
    public ImageView categoryImage;
    public ManageCategory instance;
    public AppSettings appConfig;
    /**
     * Stays null until a cropped image is decoded, and is reset to null in add mode; GstReportTask
     * receives it as is.
     */
    public Bitmap selectedBitmap = null;
    public String mode = "";
    /**
     * Name the screen opened with; in change modes the duplicate check skips it, so a category may
     * keep its own name.
     */
    public String categoryName = "";

    /**
     * The path is e_2.q() concatenated with the stored category image name. Any exception is
     * swallowed, and the boolean from delete() is not checked, so a missing file passes silently.
     */
    public static void deleteCategoryImage(ManageCategory category) {
        File file = new File(e_2.q() + category.database.getCategoryImageName(category.getApplicationContext()));
        Log.e("ManageCategory.j.delete", "" + file.getPath());
        try {
            file.delete();
        } catch (Exception e) {
        }
    }

    @Override
    public final boolean E() {
        onBackPressed();
        return true;
    }

    /**
     * Two entries, device and Google, in that order; the choice is handled by CategoryIconListener
     * with code 1, attached as the list's onDateListener.
     */
    public final void showImageSourceDialog() {
        ArrayList<String> items = new ArrayList<>();
        items.add(InvoiceHelper.getStringRes(R.string.From_Device));
        items.add(InvoiceHelper.getStringRes(R.string.From_Google));
        DialogFactory dk = new DialogFactory(this);
        dk.title = InvoiceHelper.getStringRes(R.string.Select_Image);
        dk.cancelable = true;
        CategoryIconListener listener = new CategoryIconListener(this, 1);
        dk.items = items;
        dk.onDateListener = listener;
        dk.showListDialog();
    }

    /**
     * Clears InvoiceHelper.recentItems on every exit except from add mode; onBackPressed also
     * routes through here.
     */
    @Override
    public final void finish() {
        if (!mode.equalsIgnoreCase("ADDCATEGORY")) {
            InvoiceHelper.recentItems.clear();
        }
        super.finish();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 203 is the request code onResume uses to start the crop activity. A resultCode of -1 is
        // Activity.RESULT_OK. If decoding throws IOException, selectedBitmap keeps its earlier
        // value.
        if (requestCode == 203) {
            CropResult result;
            if (data != null) {
                result = (CropImageResult) data.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            } else {
                result = null;
            }
            if (resultCode == -1) {
                Uri selectedImage = result.uri;
                try {
                    selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                    e_2.K(this.categoryImage, selectedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_category_image);

        this.database = App.getDatabase();
        this.toolbarHelper = new ToolbarHelper(this, true);
        this.categoryImage = findViewById(R.id.imgview);
        this.nameInput = findViewById(R.id.name);
        this.mode = InvoiceHelper.getActType(this);
        this.categoryName = InvoiceHelper.getActHeader(this);
        appConfig = App.getPrefs();
        F(findViewById(R.id.appbarlayout_tool_bar));
        C().q(true);
        this.instance = this;
        // Add mode starts with the image view reset through e_2.L and no pending bitmap, so a save
        // without picking sends null.
        if (mode.equalsIgnoreCase("ADDCATEGORY")) {
            e_2.L(this.categoryImage);
            this.selectedBitmap = null;
        }
        // Tap and long-press on the image go to shared listener classes, selected by codes 11 and
        // 4.
        this.categoryImage.setOnClickListener(new ClickAction(this, 11));
        this.categoryImage.setOnLongClickListener(new FabLongClickListener(this, 4));
        // The mode strings are compared as they stand, ignoring case only. In either change mode
        // the current image loads off the main thread through BitmapLoadTask, and the title and
        // name field are filled from categoryName.
        if (mode.equalsIgnoreCase("CHANGECATEGORY") || mode.equalsIgnoreCase("CHANGETILECATEOGORY")) {
            String path = this.database.getCategoryImageName(this.getApplicationContext());
            ImageView loader = this.categoryImage;
            BitmapLoadTask task = new BitmapLoadTask();
            task.loaded = Boolean.FALSE;
            task.filePath = path;
            task.imageView = loader;
            task.execute();
            toolbarHelper.setTitle(C(), "" + this.categoryName);
            this.nameInput.setText(this.categoryName);
        }

        if (mode.equalsIgnoreCase("ADDCATEGORY")) {
            toolbarHelper.setTitle(C(), InvoiceHelper.getStringRes(R.string.Add_Category));
            this.nameInput.setText("");
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.categorytilemenu, menu);
        // Hides the menu item at index 2 in add mode; this depends on the item order in
        // categorytilemenu.
        if (this.mode.equalsIgnoreCase("ADDCATEGORY")) {
            menu.getItem(2).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        instance = null;
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        int itemId = item.getItemId();
        // COUNT(*) yields one row, so item_count ends as the number of products in the category.
        // For example, 3 products shows "3 …" and blocks deletion. Only a zero count opens the
        // confirm dialog.
        if (itemId == R.id.del) {
            int id = InvoiceHelper.lastSelectedIndex;
            SQLiteDatabase m = this.database.db;
            Cursor cursor = m.rawQuery("SELECT COUNT(*) FROM product_list WHERE category_id=" + id, null);
            int item_count = 0;
            int result = 0;
            while (cursor.moveToNext()) {
                item_count = cursor.getInt(0);
            }
            if (item_count != 0) {
                result = 1;
            }
            if (result != 0) {
                InvoiceHelper.showMessageDialog(this.getApplicationContext(), item_count + " " + InvoiceHelper.getStringRes(R.string.Items_found_It_cannot_be_deleted_until_all_Category_s_Items_are_deleted));
            } else {
                DialogFactory dialog = new DialogFactory(ManageCategory.this);
                StringBuilder builder = new StringBuilder();
                ErrorLogger.appendRes(R.string.Delete, builder, " ");
                dialog.title = builder.append(this.categoryName).toString();
                dialog.message = "";
                dialog.setIconResource(R.drawable.delbig);
                dialog.cancelable = true;
                // The labels sit opposite their slots: the positive button reads NO and runs
                // listener code 3, the negative reads YES and runs code 2. Keep each label paired
                // with its code when editing.
                dialog.positiveText = InvoiceHelper.getStringRes(R.string.NO);
                dialog.onAcceptListener = new CategoryIconListener(this, 3);
                dialog.negativeText = InvoiceHelper.getStringRes(R.string.YES);
                dialog.onCancelListener = new CategoryIconListener(this, 2);
                dialog.showAlertDialog();
            }
        }
        final ArrayList<StringListHolder> all_categories;
        if (itemId == R.id.mybutton) {
            EditText editText = nameInput;
            // A name equal to "sno" (by isSameText) is rejected before either save path runs.
            if (InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(editText), "sno")) {
                InvoiceHelper.showAlert("Name Cannot be SNO");
                return super.onOptionsItemSelected(item);
            }
            // Rename path: an empty name shows a message, a name with an apostrophe does nothing,
            // and an empty category list from getCategories reports Save_Failed. Otherwise the
            // name is compared case-insensitively against categories.get(0).items.
            if (this.mode.equalsIgnoreCase("CHANGECATEGORY") || this.mode.equalsIgnoreCase("CHANGETILECATEOGORY")) {
                EditText editText1 = nameInput;
                String value = InvoiceHelper.getEditTextValue(editText1);
                if (!value.equals("")) {
                    if (!InvoiceHelper.containsApostrophe(value)) {
                        DatabaseHelper m = database;
                        Context context = this.getApplicationContext();
                        ArrayList<StringListHolder> categories = m.getCategories(context);
                        if (categories.size() == 0) {
                            InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Save_Failed));
                        } else {
                            for (int x = 0; x < categories.get(0).items.size(); x++) {
                                // A match equal to the original name is allowed. Renaming "Tea" to
                                // "TEA" passes, but renaming it to an existing "Milk" stops here.
                                if (value.equalsIgnoreCase((String) categories.get(0).items.get(x)) && !categoryName.equalsIgnoreCase(value)) {
                                    InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Category_Already_Exist));
                                    return super.onOptionsItemSelected(item);
                                }
                            }

                            // Hides the soft keyboard before the save task runs; with no focused
                            // view the exception is swallowed and saving continues.
                            try {
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                View v = getCurrentFocus();
                                IBinder f = v.getWindowToken();
                                imm.hideSoftInputFromWindow(f, 0);
                            } catch (Exception e) {
                            }

                            // The task gets the current text of nameInput and selectedBitmap,
                            // which is null when no new image was cropped.
                            GstReportTask task = new GstReportTask(getApplicationContext(), this, database, selectedBitmap, instance, InvoiceHelper.getEditTextValue(nameInput));
                            task.execute("");
                        }
                    }
                } else {
                    InvoiceHelper.showMessageDialog(this, InvoiceHelper.getStringRes(R.string.Enter_Category_Name));
                    return super.onOptionsItemSelected(item);
                }
            }
            // Add path: the same checks as renaming, except that any case-insensitive match with
            // an existing name blocks, and a leading digit is refused.
            if (mode.equalsIgnoreCase("ADDCATEGORY")) {
                EditText editText2 = nameInput;
                String value = InvoiceHelper.getEditTextValue(editText2);
                if (value.equalsIgnoreCase("")) {
                    InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Category_Name_First));
                } else {
                    if (!InvoiceHelper.containsApostrophe(value)) {
                        DatabaseHelper m = database;
                        Context c = this.getApplicationContext();
                        all_categories = m.getCategories(c);
                        if (all_categories.size() == 0) {
                            InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Save_Failed));
                        } else {
                            for (int x = 0; x < all_categories.get(0).items.size(); x++) {
                                if (value.equalsIgnoreCase((String) all_categories.get(0).items.get(x))) {
                                    InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Category_Already_Exist));
                                    return super.onOptionsItemSelected(item);
                                }
                            }

                            // A category name may not start with a digit
                            int z;
                            // The loop compares the first character with "0" to "9". For "5Kg" it
                            // matches at z=5, shows the message and breaks without saving. For
                            // "Tea" nothing matches, so at z=9 the keyboard is hidden and the save
                            // runs exactly once.
                            for (z = 0; z < 10; z++) {
                                if (Character.valueOf(value.substring(0, 1).charAt(0)).toString().equals("" + z)) {
                                    InvoiceHelper.showMessageDialog(getApplicationContext(), InvoiceHelper.getStringRes(R.string.Start_with_Number_not_Allowed));
                                    break;
                                } else if (z == 9) {

                                    try {
                                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                        View v = getCurrentFocus();
                                        IBinder f = v.getWindowToken();
                                        imm.hideSoftInputFromWindow(f, 0);
                                    } catch (Exception e) {
                                    }

                                    GstReportTask task = new GstReportTask(getApplicationContext(), this, database, selectedBitmap, instance, InvoiceHelper.getEditTextValue(nameInput));
                                    task.execute("");
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Restore-image item: in add mode it only resets the view and drops selectedBitmap.
        // Otherwise the view's drawable is compared with R.drawable.add through its constant state
        // to detect that no image is set.
        if (itemId == R.id.mybutton3) {
            if (this.mode.equalsIgnoreCase("ADDCATEGORY")) {
                e_2.L(this.categoryImage);
                this.selectedBitmap = null;
                InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Image_Restored));
                return super.onOptionsItemSelected(item);
            }
            if (this.categoryImage.getDrawable().getConstantState() == this.getResources().getDrawable(R.drawable.add).getConstantState()) {
                InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.No_Image));
            } else {
                DialogFactory dk = new DialogFactory(this);
                dk.title = InvoiceHelper.getStringRes(R.string.Alert);
                dk.message = InvoiceHelper.getStringRes(R.string.Restore_Category_Icon_);
                dk.cancelable = true;
                dk.setIconResource(R.drawable.alert);
                dk.positiveText = InvoiceHelper.getStringRes(R.string.YES);
                // YES runs CategoryIconListener code 4; NO has no listener and only closes the
                // dialog.
                dk.onAcceptListener = new CategoryIconListener(this, 4);
                dk.negativeText = InvoiceHelper.getStringRes(R.string.NO);
                dk.onCancelListener = null;
                dk.showAlertDialog();
            }


        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {

        // A URI left by the image picker is sent to CropImageActivity with default options under
        // request code 203. It is then cleared, so returning to this screen starts the crop only
        // once per pick.
        Uri uri = MultiImageActivity.pendingCropUri;
        if (uri != null) {

            CropImageOptions options = new CropImageOptions();
            options.validate();
            options.validate();
            Intent intent = new Intent();
            intent.setClass(this, CropImageActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", uri);
            bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", options);
            intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
            startActivityForResult(intent, 203);
        }
        MultiImageActivity.pendingCropUri = null;
        int selectedPosition = InvoiceHelper.lastSelectedIndex;
        super.onResume();
    }

}
