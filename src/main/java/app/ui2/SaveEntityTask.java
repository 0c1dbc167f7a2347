/*
 * Saves a new record in the background. Mode 0 saves a contact read from an AddContactPro screen
 * into party_list; any other mode saves a product read from an AddProductPro screen into
 * product_list. onPreExecute shows a LoadingDialog, doInBackground runs saveRecord, and
 * onPostExecute passes to finishSave, which dismisses the dialog and either finishes the screen or
 * shows a failure alert. saveRecord inserts the row first and stores the outcome in saved; only on
 * success does it write image paths, a thumbnail and the opening balance or opening stock rows.
 * The host activity must match the mode, because every branch casts it without checking.
 */
package app.ui2;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.google.gson.Gson;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.dispatch.LoadingDialog;
import app.menu.ImageStore;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.AddContactPro;
import melnoria.gstbillingapp.products.AddProductPro;
import melnoria.gstbillingapp.root.BaseActivity;
import app.math.NumberParser;
import util.ErrorLogger;

import java.io.File;
import java.util.ArrayList;

public final class SaveEntityTask extends AsyncTask {
  /**
   * The screen whose input fields are read. For mode 0 it must be an AddContactPro and otherwise
   * an AddProductPro, or the casts throw ClassCastException.
   */
  public final BaseActivity activity;
  /**
   * Set by saveRecord on the background thread and read by finishSave on the UI thread; AsyncTask
   * runs onPostExecute only after doInBackground returns.
   */
  public boolean saved = false;

  /**
   * i becomes the mode: 0 selects the contact branch in every callback, and any other value
   * selects the product branch.
   */
  public SaveEntityTask(BaseActivity activity, int i) {
    this.mode = i;
    this.activity = activity;
  }

  /**
   * Runs inside doInBackground. Failures while building or inserting the row are logged and end as
   * saved = false; the follow-up writes run only when the insert succeeded.
   */
  public final void saveRecord() {
    int mode = this.mode;
    int index = 0;
    BaseActivity host = activity;
    switch (mode) {
      case 0: {
        boolean inserted;
        try {
            // The image columns start empty because the image rows and the main image path are
            // written after the insert, once the row's key is known.
            ContentValues values = new ContentValues();
            values.put("IMAGE", "");
            values.put("THUMBNAIL", "");
            values.put("user_phone", InvoiceHelper.getEditTextValue(((AddContactPro) host).phoneInput));
            values.put("NAME", InvoiceHelper.getEditTextValue(((AddContactPro) host).nameInput));
            values.put("ADDRESS", InvoiceHelper.getEditTextValue(((AddContactPro) host).addressInput));
            values.put("EMAIL", InvoiceHelper.getEditTextValue(((AddContactPro) host).emailInput));
            // Visibility 0 is View.VISIBLE, so a hidden GSTIN field is stored as an empty string
            // rather than whatever text it still holds.
            if (((AddContactPro) host).gstinLayout.getVisibility() == 0) {
                values.put("GSTIN", InvoiceHelper.getEditTextValue(((AddContactPro) host).gstinInput));
            } else {
                values.put("GSTIN", "");
            }
            values.put("gst_type", Integer.valueOf(((AddContactPro) host).gstTypeSpinner.getSelectedItemPosition()));
            values.put("country_code", ((AddContactPro) host).countryCodePicker.getSelectedCountryCode());
            values.put("state_id", Integer.valueOf(((AddContactPro) host).stateSpinner.getSelectedItemPosition()));
            // Spinner position 0 leaves state_name out of the row entirely, while state_id still
            // records 0.
            if (((AddContactPro) host).stateSpinner.getSelectedItemPosition() != 0) {
                values.put("state_name", ((AddContactPro) host).stateSpinner.getSelectedItem().toString());
            }
            int groupId = InvoiceHelper.pendingProduct.groupId;
            // A group id of -1 is stored as an empty string instead of the number.
            if (groupId != -1) {
                values.put("group_id", Integer.valueOf(groupId));
            } else {
                values.put("group_id", "");
            }
            values.put("credit_limit", InvoiceHelper.getEditTextValue(((AddContactPro) host).creditLimitInput));
            String balance = InvoiceHelper.getEditTextValue(((AddContactPro) host).openingBalanceInput);
            // With the receive button checked, a non-empty, non-zero balance is stored negated,
            // for example "500" becomes "-500". "0" or "0.00" stays unsigned because it parses to
            // 0.0.
            if (((AddContactPro) host).receiveButton.isChecked() && !InvoiceHelper.isSameText(balance, "") && NumberParser.parse(InvoiceHelper.getEditTextValue(((AddContactPro) host).openingBalanceInput)).doubleValue() != 0.0d) {
                balance = "-" + balance;
            }
            // An empty balance is stored as "0".
            if (InvoiceHelper.isSameText(balance, "")) {
                values.put("CURRENTBALANCE", "0");
            } else {
                values.put("CURRENTBALANCE", balance);
            }

            // Each custom field name in items becomes a column name, and its value is taken from
            // query at the same index. A shorter query list makes get throw, which the catch turns
            // into a failed save.
            if (((AddContactPro) host).customFieldAdapter != null && ((AddContactPro) host).customFieldAdapter.items.size() > 0) {
                for (int i2 = 0; i2 < ((AddContactPro) host).customFieldAdapter.items.size(); i2++) {
                    values.put((String) ((AddContactPro) host).customFieldAdapter.items.get(i2), (String) ((ArrayList) (((AddContactPro) host).customFieldAdapter).query).get(i2));
                }
            }
            // SQLiteDatabase.insert returns -1 on failure, so only a real row id counts as
            // inserted.
            inserted = DatabaseHelper.db.insert("party_list", null, values) != -1;
        } catch (Exception ex) {
            ErrorLogger.log("d.ADDCONTACT", ex, "tag");
            inserted = false;
        }
        this.saved = inserted;
        AddContactPro pro = (AddContactPro) host;
        pro.database.getClass();
        // Takes the largest PHONE value in party_list as this contact's key for the image and
        // balance rows. The query runs even when the insert failed, and the while loop keeps the
        // last row read.
        Cursor cursor = DatabaseHelper.db.rawQuery("SELECT MAX(PHONE) FROM party_list", null);
        String phone = "";
        while (cursor.moveToNext()) {
            phone = cursor.getString(0);
        }
        cursor.close();
        pro.phoneNumber = phone;
        if (this.saved) {
            String thumbPath;
            String absolutePath;

            // Contacts use image list 1. The first image is decoded, then scaled to a square whose
            // side is the configured thumbnail size. If decoding returns null, thumbnail stays
            // null and the stored thumbnail path is empty.
            if (ImageStore.getImages(1).size() != 0) {
                Bitmap bitmap = BitmapFactory.decodeFile(com.bumptech.glide.e_2.q() + ((File) ImageStore.getImages(1).get(0)).getAbsolutePath());
                this.thumbnail = bitmap;
                int width = pro.appState.getThumbnailSize();
                int height = pro.appState.getThumbnailSize();
                int lastSelectedIndex = InvoiceHelper.lastSelectedIndex;
                this.thumbnail = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, width, height, true);
                // The current time in the file name gives each save its own thumbnail file name.
                File file = new File(com.bumptech.glide.e_2.q() + pro.getResources().getString(R.string.paththumb) + InvoiceHelper.getDbFileSuffix() + "/Thumbnail" + System.currentTimeMillis() + ".webp");
                thumbPath = this.thumbnail == null ? "" : com.bumptech.glide.e_2.c(this.thumbnail, file);
                if (this.thumbnail != null) {
                    com.bumptech.glide.f_2.k(pro, file, new PendingRequest(this, 1));
                }
                // Removes the external files directory prefix from the returned path, so the
                // stored thumbnail path is relative to that directory.
                if (thumbPath != null && !thumbPath.equalsIgnoreCase("")) {
                    thumbPath = thumbPath.replaceAll(pro.getExternalFilesDir(null).toString(), "");
                }
                absolutePath = ((File) ImageStore.getImages(1).get(0)).getAbsolutePath();
            } else {
                absolutePath = "";
                thumbPath = "";
            }
            // Every image in list 1 gets its own path row keyed by the phone value. The first
            // image's absolute path and the thumbnail path then go onto the contact row through
            // updateImagePaths.
            if (ImageStore.getImages(1).size() > 0) {
                for (; index < ImageStore.getImages(1).size(); index++) {
                    DatabaseHelper db = pro.database;
                    String absolutePath2 = ((File) ImageStore.getImages(1).get(index)).getAbsolutePath();
                    String phone2 = pro.phoneNumber;
                    db.getClass();
                    DatabaseHelper.insertImagePath(1, absolutePath2, phone2);
                }
            }
            DatabaseHelper db = pro.database;
            String phone2 = pro.phoneNumber;
            db.getClass();
            DatabaseHelper.updateImagePaths(absolutePath, thumbPath, phone2, pro);
            // Rebuilds the signed balance with the same receive-button rule used for
            // CURRENTBALANCE, so the opening balance entry carries the same sign.
            String balanceText = InvoiceHelper.getEditTextValue(pro.openingBalanceInput);
            if (pro.receiveButton.isChecked() && !InvoiceHelper.isSameText(balanceText, "") && NumberParser.parse(InvoiceHelper.getEditTextValue(pro.openingBalanceInput)).doubleValue() != 0.0d) {
                balanceText = ErrorLogger.concat("-", balanceText);
            }
            // With no balance date entered, the opening balance entry gets empty timestamp,
            // last-date and ledger-date values. Otherwise it gets the current time in
            // milliseconds, the screen's lastDateTime and the entered date.
            if (InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(pro.balanceDateInput), "")) {
                DatabaseHelper db3 = pro.database;
                String phone4 = pro.phoneNumber;
                pro.getApplicationContext();
                db3.getClass();
                DatabaseHelper.insertPartyOpeningBalance(phone4, balanceText, "", "", "");
            } else {
                DatabaseHelper db3 = pro.database;
                String phone4 = pro.phoneNumber;
                pro.getApplicationContext();
                String timestamp2 = "" + System.currentTimeMillis();
                String lastDate = pro.lastDateTime;
                String ledgerDate = InvoiceHelper.getEditTextValue(pro.balanceDateInput);
                db3.getClass();
                DatabaseHelper.insertPartyOpeningBalance(phone4, balanceText, timestamp2, lastDate, ledgerDate);
            }
        }
        break;
      }
      // Product branch, taken for every mode other than 0.
      default: {
        boolean inserted1;
        try {
            ContentValues values = new ContentValues();
            values.put("IMAGE", "");
            values.put("THUMBNAIL", "");
            values.put("SNO", InvoiceHelper.getEditTextValue(((AddProductPro) host).serialField));
            values.put("NAME", InvoiceHelper.getEditTextValue(((AddProductPro) host).nameField));
            values.put("PRICE", InvoiceHelper.getEditTextValue(((AddProductPro) host).priceField));
            values.put("COST", InvoiceHelper.getEditTextValue(((AddProductPro) host).costField));
            // An empty opening stock is stored as "0"; the other text fields are stored exactly as
            // typed, empty or not.
            if (InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(((AddProductPro) host).openingStockField), "")) {
                values.put("STOCK", "0");
            } else {
                values.put("STOCK", InvoiceHelper.getEditTextValue(((AddProductPro) host).openingStockField));
            }
            values.put("STOCK_ALERT_AT", InvoiceHelper.getEditTextValue(((AddProductPro) host).stockAlertField));
            values.put("BARCODE", InvoiceHelper.getEditTextValue(((AddProductPro) host).barcodeField));
            values.put("PRIMARY_UNIT", InvoiceHelper.getEditTextValue(((AddProductPro) host).primaryUnitField));
            values.put("SECONDARY_UNIT", InvoiceHelper.getEditTextValue(((AddProductPro) host).secondaryUnitField));
            values.put("CONVERSION_RATE", InvoiceHelper.getEditTextValue(((AddProductPro) host).conversionField));
            values.put("EXPIRY_DATE", InvoiceHelper.getEditTextValue(((AddProductPro) host).expiryField));
            values.put("DESCRIPTION", InvoiceHelper.getEditTextValue(((AddProductPro) host).descriptionField));

            // Each custom field holds a list of values. A list with one empty string is stored as
            // "", and any other list as a Gson JSON array, for example ["red","blue"] becomes
            // "[\"red\",\"blue\"]".
            if (((AddProductPro) host).customFieldAdapter != null && ((AddProductPro) host).customFieldAdapter.names.size() > 0) {
                for (int i3 = 0; i3 < ((AddProductPro) host).customFieldAdapter.names.size(); i3++) {
                    if (((ArrayList) ((AddProductPro) host).customFieldAdapter.values.get(i3)).size() == 1 && ((String) ((ArrayList) ((AddProductPro) host).customFieldAdapter.values.get(i3)).get(0)).equalsIgnoreCase("")) {
                        values.put((String) ((AddProductPro) host).customFieldAdapter.names.get(i3), "");
                    } else {
                        values.put((String) ((AddProductPro) host).customFieldAdapter.names.get(i3), new Gson().toJson(((AddProductPro) host).customFieldAdapter.values.get(i3)));
                    }
                }
            }

            values.put("price_excl_tax", Integer.valueOf(((AddProductPro) host).pricetype));
            values.put("cost_excl_tax", Integer.valueOf(((AddProductPro) host).costtype));
            values.put("expiry_parsed", ((AddProductPro) host).unitCode);
            values.put("itc_applicable", Integer.valueOf(((AddProductPro) host).itcSpinner.getSelectedItemPosition()));
            values.put("gst_percent", InvoiceHelper.getEditTextValue(((AddProductPro) host).gstField));
            values.put("cess_percent", InvoiceHelper.getEditTextValue(((AddProductPro) host).cessField));
            values.put("hsn_code", InvoiceHelper.getEditTextValue(((AddProductPro) host).hsnField));
            values.put("is_service", Integer.valueOf(((AddProductPro) host).productType));
            values.put("category_id", Integer.valueOf(AddProductPro.getCategoryIdOrZero((AddProductPro) host)));
            values.put("price_secondary", InvoiceHelper.getEditTextValue(((AddProductPro) host).secondaryPriceField));
            values.put("discount_percentage", InvoiceHelper.getEditTextValue(((AddProductPro) host).discountField));
            inserted1 = DatabaseHelper.db.insert("product_list", null, values) != -1;
        } catch (Exception ex) {
            ErrorLogger.log("d.ADDPRODUCTREALSEC", ex, "tag");
            inserted1 = false;
        }
        this.saved = inserted1;
        if (inserted1) {
            String thumbPath2;
            String absolutePath3;

            // Same thumbnail steps as the contact branch, but it uses image list 0, the size from
            // appService, and the product's serial as the key in place of the phone value.
            if (ImageStore.getImages(0).size() != 0) {
                Bitmap bitmap2 = BitmapFactory.decodeFile(com.bumptech.glide.e_2.q() + ((File) ImageStore.getImages(0).get(0)).getAbsolutePath());
                this.thumbnail = bitmap2;
                int width2 = ((AddProductPro) host).appService.getThumbnailSize();
                int height2 = ((AddProductPro) host).appService.getThumbnailSize();
                int lastSelectedIndex2 = InvoiceHelper.lastSelectedIndex;
                this.thumbnail = bitmap2 == null ? null : Bitmap.createScaledBitmap(bitmap2, width2, height2, true);
                File file = new File(com.bumptech.glide.e_2.q() + ((AddProductPro) host).getResources().getString(R.string.paththumb) + InvoiceHelper.getDbFileSuffix() + "/Thumbnail" + System.currentTimeMillis() + ".webp");
                thumbPath2 = this.thumbnail == null ? "" : com.bumptech.glide.e_2.c(this.thumbnail, file);
                if (this.thumbnail != null) {
                    com.bumptech.glide.f_2.k(((AddProductPro) host), file, new PendingRequest(this, 6));
                }
                if (thumbPath2 != null && !thumbPath2.equalsIgnoreCase("")) {
                    thumbPath2 = thumbPath2.replaceAll(((AddProductPro) host).getExternalFilesDir(null).toString(), "");
                }
                absolutePath3 = ((File) ImageStore.getImages(0).get(0)).getAbsolutePath();
            } else {
                thumbPath2 = "";
                absolutePath3 = "";
            }
            if (ImageStore.getImages(0).size() > 0) {
                for (int i11 = 0; i11 < ImageStore.getImages(0).size(); i11++) {
                    AddProductPro pro2 = (AddProductPro) host;
                    DatabaseHelper db4 = pro2.database;
                    String absolutePath4 = ((File) ImageStore.getImages(0).get(i11)).getAbsolutePath();
                    String serial = InvoiceHelper.getEditTextValue(pro2.serialField);
                    db4.getClass();
                    DatabaseHelper.insertImagePath(0, absolutePath4, serial);
                }
            }
            AddProductPro pro3 = (AddProductPro) host;
            DatabaseHelper db5 = pro3.database;
            String serial2 = InvoiceHelper.getEditTextValue(pro3.serialField);
            DatabaseHelper.updateImagePaths(absolutePath3, thumbPath2, serial2, pro3);
            // Opening stock and the price are parsed from text with NumberParser. As with
            // contacts, an empty stock date leaves all three time values empty, while an entered
            // date brings the current time in milliseconds and lastLedgerDateTime with it.
            if (InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(pro3.stockDateField), "")) {
                DatabaseHelper db6 = pro3.database;
                String serial3 = InvoiceHelper.getEditTextValue(pro3.serialField);
                Double openingStock = NumberParser.parse(InvoiceHelper.getEditTextValue(pro3.openingStockField));
                Double atPrice = NumberParser.parse(InvoiceHelper.getEditTextValue(pro3.atPriceField));
                String timestamp3 = "";
                int categoryId = AddProductPro.getCategoryIdOrZero(pro3);
                db6.getClass();
                DatabaseHelper.insertProductOpeningStock(serial3, openingStock, atPrice, timestamp3, timestamp3, timestamp3, categoryId);
            } else {
                DatabaseHelper db6 = pro3.database;
                String lastDateTime = pro3.lastLedgerDateTime;
                String balanceDate = InvoiceHelper.getEditTextValue(pro3.stockDateField);
                String serial4 = InvoiceHelper.getEditTextValue(pro3.serialField);
                Double openingStock2 = NumberParser.parse(InvoiceHelper.getEditTextValue(pro3.openingStockField));
                Double atPrice2 = NumberParser.parse(InvoiceHelper.getEditTextValue(pro3.atPriceField));
                int categoryId2 = AddProductPro.getCategoryIdOrZero(pro3);
                db6.getClass();
                DatabaseHelper.insertProductOpeningStock(serial4, openingStock2, atPrice2, "" + System.currentTimeMillis(), lastDateTime, balanceDate, categoryId2);
            }
            // If the serial number is already taken, store the next free one
            try {
                // A non-numeric serial makes parseInt throw, and the empty catch skips this step.
                // After a successful insert the typed serial always counts at least once, so the
                // loop starts one above it. For example, with 7 just saved and 8 unused, "8" is
                // passed to updateSetting.
                int parseInt = Integer.parseInt(InvoiceHelper.getEditTextValue(((AddProductPro) host).serialField));
                DatabaseHelper db7 = ((AddProductPro) host).database;
                if (DatabaseHelper.countProductsWithSerial("" + parseInt) > 0) {
                    String sb;
                    do {
                        parseInt++;
                        db7 = ((AddProductPro) host).database;
                        sb = "" + parseInt;
                    } while (DatabaseHelper.countProductsWithSerial(sb) > 0);
                    db7 = ((AddProductPro) host).database;
                    String sb2 = "" + parseInt;
                    db7.getClass();
                    DatabaseHelper.updateSetting(sb2, "24");
                }
            } catch (Exception e3) {
            }
        }
        break;
      }
    }
  }

  /**
   * Created in onPreExecute and dismissed in finishSave; the null check covers a task whose
   * onPreExecute never ran.
   */
  public LoadingDialog progressDialog;

  /**
   * Chooses the contact branch (0) or the product branch (anything else) in every callback.
   */
  public final int mode;
  /**
   * Scaled thumbnail of the first selected image from the latest save, or null when there was no
   * image or it could not be decoded.
   */
  public Bitmap thumbnail;

  /**
   * Runs on the UI thread. s is always null, because doInBackground returns null in both modes. On
   * success it sets InvoiceHelper.pendingSubtitle to the SAVE string and finishes the host screen.
   * On failure it shows an alert and leaves the screen open, so the user can retry.
   */
  public final void finishSave(String s) {
    int mode = this.mode;
    BaseActivity host = activity;
    switch (mode) {
      case 0:
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (this.saved) {
            InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SAVE);
            ((AddContactPro) host).finish();
        } else {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Failed_to_Add_Contact));
        }
        super.onPostExecute(s);
        break;
      default:
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
        }
        if (this.saved) {
            // When the product screen's act type is ADDTOCART, it also leaves the new product's
            // serial, name and category id, plus cartOpened = true, in InvoiceHelper static fields
            // before finishing.
            if (InvoiceHelper.getActType((AddProductPro) host).equalsIgnoreCase("ADDTOCART")) {
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SAVE);
                InvoiceHelper.pendingReference = InvoiceHelper.getEditTextValue(((AddProductPro) host).serialField);
                InvoiceHelper.pendingTitle = InvoiceHelper.getEditTextValue(((AddProductPro) host).nameField);
                InvoiceHelper.lastSelectedIndex = AddProductPro.getCategoryIdOrZero((AddProductPro) host);
                InvoiceHelper.cartOpened = true;
            } else {
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SAVE);
            }
            ((AddProductPro) host).finish();
        } else {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Failed_to_Add_Product));
        }
        super.onPostExecute(s);
        break;
    }
  }

  @Override
  public final Object doInBackground(Object[] objArr3) {
    switch (this.mode) {
      case 0: {
        Object[] strArr = objArr3;
        saveRecord();
        return null;
      }
      default: {
        Object[] strArr2 = objArr3;
        saveRecord();
        return null;
      }
    }
  }

  @Override
  public final void onPostExecute(Object obj) {
    switch (this.mode) {
      case 0:
        finishSave((String) obj);
        return;
      default:
        finishSave((String) obj);
        return;
    }
  }

  @Override // android.os.AsyncTask
  public final void onPreExecute() {
    int mode = this.mode;
    BaseActivity host = activity;
    switch (mode) {
        case 0:
            this.progressDialog = new LoadingDialog(23, null);
            this.progressDialog.show((AddContactPro) host, InvoiceHelper.getStringRes(R.string.Adding));
            break;
        default:
            this.progressDialog = new LoadingDialog(23, null);
            this.progressDialog.show((AddProductPro) host, InvoiceHelper.getStringRes(R.string.Adding));
            break;
    }
  }
}
