/*
 * Saves edits to an existing contact or product in the background, with mode choosing which, then
 * either closes the editing screen or shows a failure alert. onPreExecute shows a loading dialog
 * and doInBackground calls persist. persist first runs save, which writes the form values into
 * party_list or product_list and related tables, then replaces stored images and the thumbnail,
 * renames a product's serial across the ledger tables, and writes opening balance or stock
 * entries. The succeeded flag carries the result to finishUpdate, which onPostExecute calls.
 * Shared state sits in static InvoiceHelper fields such as pendingReference and pinVerified, and
 * in ImageStore's pending lists.
 */
package app.ui2;

import android.content.ContentValues;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;

import app.config.InvoiceHelper;
import app.math.NumberParser;
import util.ErrorLogger;
import app.dispatch.LoadingDialog;
import app.menu.ImageStore;
import app.ledger.DatabaseHelper;
import app.stock.StockUpdater;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.AddContactPro;
import melnoria.gstbillingapp.products.AddProductPro;
import melnoria.gstbillingapp.root.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public final class UpdateRecordTask extends AsyncTask {
    /**
     * Must be an AddContactPro when mode is 0 and an AddProductPro otherwise, because save,
     * persist and onPreExecute cast it by mode.
     */
    public final BaseActivity activity;
    /**
     * Created in onPreExecute and dismissed in finishUpdate; it is null until onPreExecute has
     * run, which is why finishUpdate checks it first.
     */
    public LoadingDialog loadingDialog;
    // 0 updates a contact, any other value updates a product
    public final int mode;
    /**
     * Written by persist on the background thread and read by finishUpdate afterwards; it stays
     * false when save returns false.
     */
    public boolean succeeded = false;

    public UpdateRecordTask(BaseActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /**
     * Builds a ContentValues from the form fields and updates one existing row, returning true
     * only if every statement ran without throwing. Any exception is logged and turns into false,
     * including a ClassCastException when activity does not match mode. Statements that ran before
     * the failure are not undone by this method.
     */
    public final boolean save() {
        int mode = this.mode;
        boolean success = false;
        BaseActivity activity = this.activity;
        switch (mode) {
            case 0:
                try {
                    AddContactPro contactActivity = (AddContactPro) activity;
                    ContentValues initialValues = new ContentValues();
                    // The row is chosen by contactActivity.phoneNumber in the update below, not by
                    // the phone text stored here.
                    initialValues.put("user_phone", InvoiceHelper.getEditTextValue(contactActivity.phoneInput));
                    initialValues.put("NAME", InvoiceHelper.getEditTextValue(contactActivity.nameInput));
                    initialValues.put("ADDRESS", InvoiceHelper.getEditTextValue(contactActivity.addressInput));
                    initialValues.put("EMAIL", InvoiceHelper.getEditTextValue(contactActivity.emailInput));
                    // A hidden GSTIN layout writes an empty string, which overwrites any GSTIN
                    // stored earlier instead of keeping it.
                    if (contactActivity.gstinLayout.getVisibility() == View.VISIBLE) {
                        initialValues.put("GSTIN", InvoiceHelper.getEditTextValue(contactActivity.gstinInput));
                    } else {
                        initialValues.put("GSTIN", "");
                    }
                    initialValues.put("credit_limit", InvoiceHelper.getEditTextValue(contactActivity.creditLimitInput));
                    // The GST type and the state are stored as spinner positions, not as item
                    // text.
                    initialValues.put("gst_type", Integer.valueOf(contactActivity.gstTypeSpinner.getSelectedItemPosition()));
                    initialValues.put("country_code", contactActivity.countryCodePicker.getSelectedCountryCode());
                    initialValues.put("state_id", Integer.valueOf(contactActivity.stateSpinner.getSelectedItemPosition()));
                    // Spinner position 0 stores an empty state_name, while state_id still stores
                    // 0.
                    if (contactActivity.stateSpinner.getSelectedItemPosition() != 0) {
                        initialValues.put("state_name", contactActivity.stateSpinner.getSelectedItem().toString());
                    } else {
                        initialValues.put("state_name", "");
                    }
                    // An id of -1 is stored as an empty string; any other id is stored as an
                    // Integer.
                    if (InvoiceHelper.pendingProduct.id != -1) {
                        initialValues.put("group_id", Integer.valueOf(InvoiceHelper.pendingProduct.id));
                    } else {
                        initialValues.put("group_id", "");
                    }
                    // Each custom field uses items.get(i) as the column name and the same index of
                    // query as its value. query therefore needs at least as many entries as items;
                    // a shorter list throws, and save returns false.
                    if (contactActivity.customFieldAdapter != null && contactActivity.customFieldAdapter.items.size() > 0) {
                        for (int i = 0; i < contactActivity.customFieldAdapter.items.size(); i++) {
                            initialValues.put((String) contactActivity.customFieldAdapter.items.get(i), (String) ((ArrayList) contactActivity.customFieldAdapter.query).get(i));
                        }
                    }
                    // Only rows whose PHONE equals phoneNumber change; if none match, the update
                    // changes nothing and save still returns true.
                    DatabaseHelper.database.update("party_list", initialValues, " PHONE=?", new String[]{contactActivity.phoneNumber});
                    success = true;
                } catch (Exception e) {
                    ErrorLogger.warn("d.UPDATEPRODUCT", e, "tag");
                }
                return success;
            default:
                try {
                    // In the product branch, the row is found by InvoiceHelper.pendingReference,
                    // the stored serial that persist also keeps as sno2. SNO itself is overwritten
                    // with the serial now in the form.
                    AddProductPro productActivity = (AddProductPro) activity;
                    ContentValues initialValues = new ContentValues();
                    initialValues.put("SNO", InvoiceHelper.getEditTextValue(productActivity.serialField));
                    initialValues.put("NAME", InvoiceHelper.getEditTextValue(productActivity.nameField));
                    initialValues.put("PRICE", InvoiceHelper.getEditTextValue(productActivity.priceField));
                    initialValues.put("COST", InvoiceHelper.getEditTextValue(productActivity.costField));
                    initialValues.put("STOCK_ALERT_AT", InvoiceHelper.getEditTextValue(productActivity.stockAlertField));
                    initialValues.put("BARCODE", InvoiceHelper.getEditTextValue(productActivity.barcodeField));
                    initialValues.put("PRIMARY_UNIT", InvoiceHelper.getEditTextValue(productActivity.primaryUnitField));
                    initialValues.put("SECONDARY_UNIT", InvoiceHelper.getEditTextValue(productActivity.secondaryUnitField));
                    initialValues.put("CONVERSION_RATE", InvoiceHelper.getEditTextValue(productActivity.conversionField));
                    initialValues.put("EXPIRY_DATE", InvoiceHelper.getEditTextValue(productActivity.expiryField));
                    initialValues.put("DESCRIPTION", InvoiceHelper.getEditTextValue(productActivity.descriptionField));
                    // names and values share indexes, and each entry of values is itself a list of
                    // strings.
                    if (productActivity.customFieldAdapter != null && productActivity.customFieldAdapter.names.size() > 0) {
                        for (int i = 0; i < productActivity.customFieldAdapter.names.size(); i++) {
                            // A list that holds exactly one empty string is saved as an empty
                            // column. Any other list, for example ["red", "blue"], is saved as its
                            // Gson JSON text.
                            if (((ArrayList) productActivity.customFieldAdapter.values.get(i)).size() == 1 && ((String) ((ArrayList) productActivity.customFieldAdapter.values.get(i)).get(0)).equalsIgnoreCase("")) {
                                initialValues.put((String) productActivity.customFieldAdapter.names.get(i), "");
                            } else {
                                initialValues.put((String) productActivity.customFieldAdapter.names.get(i), new Gson().toJson(productActivity.customFieldAdapter.values.get(i)));
                            }
                        }
                    }
                    // pricetype, costtype and productType are stored as Integers, and the ITC
                    // choice as its spinner position.
                    initialValues.put("price_excl_tax", Integer.valueOf(productActivity.pricetype));
                    initialValues.put("cost_excl_tax", Integer.valueOf(productActivity.costtype));
                    initialValues.put("expiry_parsed", productActivity.unitCode);
                    initialValues.put("itc_applicable", Integer.valueOf(productActivity.itcSpinner.getSelectedItemPosition()));
                    initialValues.put("gst_percent", InvoiceHelper.getEditTextValue(productActivity.gstField));
                    initialValues.put("cess_percent", InvoiceHelper.getEditTextValue(productActivity.cessField));
                    initialValues.put("hsn_code", InvoiceHelper.getEditTextValue(productActivity.hsnField));
                    initialValues.put("is_service", Integer.valueOf(productActivity.productType));
                    initialValues.put("category_id", Integer.valueOf(AddProductPro.getCategoryIdOrZero(productActivity)));
                    initialValues.put("price_secondary", InvoiceHelper.getEditTextValue(productActivity.secondaryPriceField));
                    initialValues.put("discount_percentage", InvoiceHelper.getEditTextValue(productActivity.discountField));
                    DatabaseHelper.database.update("product_list", initialValues, " SNO=?", new String[]{InvoiceHelper.pendingReference});
                    // The category id is copied into product_ledger, receipt_product_wise,
                    // saved_carts and transaction_item_list, matched by the old serial. Those rows
                    // still carry the old serial until persist renames them after save returns.
                    DatabaseHelper.database.execSQL("UPDATE product_ledger SET category_id=" + AddProductPro.getCategoryIdOrZero(productActivity) + " WHERE SNO=?", new Object[]{InvoiceHelper.pendingReference});
                    DatabaseHelper.database.execSQL("UPDATE receipt_product_wise SET category_id=" + AddProductPro.getCategoryIdOrZero(productActivity) + " WHERE SNO=?", new Object[]{InvoiceHelper.pendingReference});
                    DatabaseHelper.database.execSQL("UPDATE saved_carts SET category_id=" + AddProductPro.getCategoryIdOrZero(productActivity) + " WHERE SNO=?", new Object[]{InvoiceHelper.pendingReference});
                    DatabaseHelper.database.execSQL("UPDATE transaction_item_list SET category_id=" + AddProductPro.getCategoryIdOrZero(productActivity) + " WHERE SNO=?", new Object[]{InvoiceHelper.pendingReference});
                    // An empty HSN field is written as a literal empty string; any other text is
                    // bound as a parameter. Both branches touch the same three tables and leave
                    // product_ledger alone.
                    if (InvoiceHelper.getEditTextValue(productActivity.hsnField).equalsIgnoreCase("")) {
                        DatabaseHelper.database.execSQL("UPDATE receipt_product_wise SET HSN='' WHERE SNO=?", new Object[]{InvoiceHelper.pendingReference});
                        DatabaseHelper.database.execSQL("UPDATE saved_carts SET HSN='' WHERE SNO=?", new Object[]{InvoiceHelper.pendingReference});
                        DatabaseHelper.database.execSQL("UPDATE transaction_item_list SET HSN='' WHERE SNO=?", new Object[]{InvoiceHelper.pendingReference});
                    } else {
                        DatabaseHelper.database.execSQL("UPDATE receipt_product_wise SET HSN=? WHERE SNO=?", new Object[]{InvoiceHelper.getEditTextValue(productActivity.hsnField), InvoiceHelper.pendingReference});
                        DatabaseHelper.database.execSQL("UPDATE saved_carts SET HSN=? WHERE SNO=?", new Object[]{InvoiceHelper.getEditTextValue(productActivity.hsnField), InvoiceHelper.pendingReference});
                        DatabaseHelper.database.execSQL("UPDATE transaction_item_list SET HSN=? WHERE SNO=?", new Object[]{InvoiceHelper.getEditTextValue(productActivity.hsnField), InvoiceHelper.pendingReference});
                    }
                    success = true;
                } catch (Exception e) {
                    ErrorLogger.warn("d.UPDATEPRODUCT", e, "tag");
                }
                return success;
        }
    }

    /**
     * Runs save, and only when it succeeds continues with the follow-up steps for the mode. Images
     * are replaced only when some are pending and pinVerified is set, and the bookkeeping writes
     * follow. The outcome is left in succeeded. A false result from save skips every later step,
     * including clearing the pending images.
     */
    public final void persist() {
        int mode = this.mode;
        BaseActivity activity = this.activity;
        int i = 0;
        switch (mode) {
            case 0:
                AddContactPro contactActivity = (AddContactPro) activity;
                String sno = contactActivity.phoneNumber;
                this.succeeded = save();
                if (this.succeeded) {
                    // Replace the stored images and regenerate the thumbnail
                    if (ImageStore.getPending(1).size() != 0 && InvoiceHelper.pinVerified) {
                        DatabaseHelper databaseHelper = contactActivity.database;
                        String phoneNumber = contactActivity.phoneNumber;
                        // getClass() only dereferences the helper, so it throws if database is
                        // null; the methods called on DatabaseHelper are static.
                        databaseHelper.getClass();
                        String fileName = DatabaseHelper.buildImageFileName(contactActivity, phoneNumber);
                        // Deletes the file named from the contact's phone, prefixed with e_2.q(),
                        // before the new images are recorded.
                        File oldImage = new File(e_2.q() + fileName);
                        if (oldImage.exists()) {
                            oldImage.delete();
                        }
                        // The remaining image work runs only when the first pending image exists
                        // under the e_2.q() prefix. When it does not, the removed files and image
                        // rows stay as they were, but the old file above is already deleted.
                        File firstImage = new File(e_2.q() + ((File) ImageStore.getPending(1).get(0)).getAbsolutePath());
                        if (firstImage.exists()) {
                            int i2 = 0;
                            // Each removed file is deleted in turn. An exception on one file is
                            // printed and the index still advances, so one failing file does not
                            // stop the loop.
                            while (i2 < ImageStore.getRemoved(1).size()) {
                                try {
                                    ((File) ImageStore.getRemoved(1).get(i2)).delete();
                                    i2++;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    i2++;
                                }
                            }
                            // decodeFile returns null for a file it cannot decode. No thumbnail is
                            // then made, and exportPathFolder stays null and is passed to
                            // updateImagePath as is.
                            Bitmap imgBit = BitmapFactory.decodeFile(e_2.q() + ((File) ImageStore.getPending(1).get(0)).getAbsolutePath());
                            String exportPathFolder = null;
                            if (imgBit != null) {
                                // The thumbnail is a square with thumbnailSize on both sides,
                                // whatever the source's aspect ratio. The millisecond timestamp
                                // gives it a new file name on each save.
                                Bitmap scale = Bitmap.createScaledBitmap(imgBit, contactActivity.appState.thumbnailSize(), contactActivity.appState.thumbnailSize(), true);
                                String thumbnailPath = e_2.q() + contactActivity.getResources().getString(R.string.paththumb) + InvoiceHelper.getDbFileSuffix() + "/Thumbnail" + System.currentTimeMillis() + ".webp";
                                File thumbnail = new File(thumbnailPath);
                                exportPathFolder = e_2.c(scale, thumbnail);
                                f_2.k(contactActivity, thumbnail, new DirectoryDeleteCallback(this, 2));
                            }
                            // Strips the app's external files directory from the returned path so
                            // a relative path is stored, and replaceAll reads that directory as a
                            // regular expression. Example: with /ext/files as the directory,
                            // /ext/files/Thumbs/T1.webp becomes /Thumbs/T1.webp.
                            if (!(exportPathFolder == null || exportPathFolder.equalsIgnoreCase(""))) {
                                exportPathFolder = exportPathFolder.replaceAll(contactActivity.getExternalFilesDir(null).toString(), "");
                            }
                            // oldFile is the first pending image's path; it goes to
                            // updateImagePath together with the thumbnail path once the image rows
                            // are rewritten.
                            String oldFile = ((File) ImageStore.getPending(1).get(0)).getAbsolutePath();
                            contactActivity.database.getClass();
                            // All image rows for this contact in slot 1 are deleted, then one row
                            // is saved for each pending file in list order. The product branch
                            // makes the same calls with slot 0.
                            DatabaseHelper.deleteImagesFor(1, sno);
                            while (true) {
                                int index = i;
                                if (index >= ImageStore.getPending(1).size()) {
                                    break;
                                }
                                DatabaseHelper helper = contactActivity.database;
                                String absolutePath = ((File) ImageStore.getPending(1).get(index)).getAbsolutePath();
                                String ownerPhone = contactActivity.phoneNumber;
                                helper.getClass();
                                DatabaseHelper.saveImagePath(1, absolutePath, ownerPhone);
                                i = index + 1;
                            }
                            DatabaseHelper helper = contactActivity.database;
                            String ownerPhone = contactActivity.phoneNumber;
                            helper.getClass();
                            DatabaseHelper.updateImagePath(oldFile, exportPathFolder, ownerPhone, contactActivity);
                        }
                    }
                    // Runs after every successful save, even when the image step was skipped, so
                    // the pending images from this edit do not carry over.
                    ImageStore.getPending(1).clear();
                    InvoiceHelper.pendingTitle = InvoiceHelper.getEditTextValue(contactActivity.nameInput);
                    contactActivity.database.getClass();
                    DatabaseHelper.markModified(contactActivity.getApplicationContext(), contactActivity.timestamp, true);
                    // The balance text is read as typed, so any sign added below applies only to
                    // the value written to the ledger.
                    String openingBalance = InvoiceHelper.getEditTextValue(contactActivity.openingBalanceInput);
                    // When receiveButton is selected and the opening balance is a non-zero number,
                    // the amount gets a minus sign before the ledger entry is written; an empty or
                    // zero balance keeps no sign.
                    if (contactActivity.receiveButton.isChecked() && !InvoiceHelper.isSameText(openingBalance, "") && NumberParser.parse(InvoiceHelper.getEditTextValue(contactActivity.openingBalanceInput)).doubleValue() != 0.0d) {
                        openingBalance = ErrorLogger.prependSign("-", openingBalance);
                    }
                    contactActivity.database.getClass();
                    // The entry uses the possibly signed balance, the phone, the contact's
                    // timestamp and lastDateTime, and the balance date text.
                    DatabaseHelper.insertLedgerEntry(openingBalance, contactActivity.phoneNumber, contactActivity.timestamp, contactActivity.lastDateTime, InvoiceHelper.getEditTextValue(contactActivity.balanceDateInput));
                    return;
                }
                return;
            default:
                // sno2 keeps the serial from before this edit. InvoiceHelper.pendingReference is
                // replaced with the new serial further down, and the renames use sno2 to find the
                // old rows.
                String sno2 = InvoiceHelper.pendingReference;
                this.succeeded = save();
                if (this.succeeded) {
                    // Replace the stored images and regenerate the thumbnail
                    if (ImageStore.getPending(0).size() != 0 && InvoiceHelper.pinVerified) {
                        // Follows the contact image steps with slot 0, but the file name and the
                        // new image rows are keyed by the serial now in the form instead of a
                        // phone number.
                        AddProductPro productActivity = (AddProductPro) activity;
                        DatabaseHelper databaseHelper = productActivity.database;
                        String serial = InvoiceHelper.getEditTextValue(productActivity.serialField);
                        databaseHelper.getClass();
                        String fileName = DatabaseHelper.buildImageFileName(productActivity, serial);
                        File oldImage = new File(e_2.q() + fileName);
                        if (oldImage.exists()) {
                            oldImage.delete();
                        }
                        File firstImage = new File(e_2.q() + ((File) ImageStore.getPending(0).get(0)).getAbsolutePath());
                        if (firstImage.exists()) {
                            int i2 = 0;
                            while (i2 < ImageStore.getRemoved(0).size()) {
                                try {
                                    ((File) ImageStore.getRemoved(0).get(i2)).delete();
                                    i2++;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                    i2++;
                                }
                            }
                            Bitmap imgBit = BitmapFactory.decodeFile(e_2.q() + ((File) ImageStore.getPending(0).get(0)).getAbsolutePath());
                            String exportPathFolder = null;
                            if (imgBit != null) {
                                Bitmap scale = Bitmap.createScaledBitmap(imgBit, productActivity.appService.thumbnailSize(), productActivity.appService.thumbnailSize(), true);
                                String thumbnailPath = e_2.q() + productActivity.getResources().getString(R.string.paththumb) + InvoiceHelper.getDbFileSuffix() + "/Thumbnail" + System.currentTimeMillis() + ".webp";
                                File thumbnail = new File(thumbnailPath);
                                exportPathFolder = e_2.c(scale, thumbnail);
                                f_2.k(productActivity, thumbnail, new DirectoryDeleteCallback(this, 7));
                            }
                            if (!(exportPathFolder == null || exportPathFolder.equalsIgnoreCase(""))) {
                                exportPathFolder = exportPathFolder.replaceAll(productActivity.getExternalFilesDir(null).toString(), "");
                            }
                            String oldFile = ((File) ImageStore.getPending(0).get(0)).getAbsolutePath();
                            productActivity.database.getClass();
                            // Old rows are deleted by sno2 while the new rows are saved under the
                            // form's serial, so a renamed product's images move to the new key
                            // here.
                            DatabaseHelper.deleteImagesFor(0, sno2);
                            while (true) {
                                int index = i;
                                if (index >= ImageStore.getPending(0).size()) {
                                    break;
                                }
                                DatabaseHelper helper = productActivity.database;
                                String absolutePath = ((File) ImageStore.getPending(0).get(index)).getAbsolutePath();
                                String imageSerial = InvoiceHelper.getEditTextValue(productActivity.serialField);
                                helper.getClass();
                                DatabaseHelper.saveImagePath(0, absolutePath, imageSerial);
                                i = index + 1;
                            }
                            DatabaseHelper helper = productActivity.database;
                            String imageSerial = InvoiceHelper.getEditTextValue(productActivity.serialField);
                            helper.getClass();
                            DatabaseHelper.updateImagePath(oldFile, exportPathFolder, imageSerial, productActivity);
                        }
                    }
                    ImageStore.getPending(0).clear();
                    AddProductPro product = (AddProductPro) activity;
                    InvoiceHelper.pendingTitle = InvoiceHelper.getEditTextValue(product.nameField);
                    // From here on pendingReference holds the new serial; StockUpdater below reads
                    // it, while sno2 keeps the old one for the renames.
                    InvoiceHelper.pendingReference = InvoiceHelper.getEditTextValue(product.serialField);
                    // Clearing pinVerified makes a later save skip the image step until the flag
                    // is set again; the contact branch leaves it unchanged.
                    InvoiceHelper.pinVerified = false;
                    DatabaseHelper renameHelper = product.database;
                    String newSno = InvoiceHelper.getEditTextValue(product.serialField);
                    String name = InvoiceHelper.getEditTextValue(product.nameField);
                    renameHelper.getClass();
                    // Each table's rename sits in its own try, so a failure is logged and the
                    // other tables are still renamed. Within a block, NAME is updated before SNO
                    // because both statements match WHERE SNO=sno2. Updating SNO first would leave
                    // the NAME update matching no rows whenever the serial changed.
                    try {
                        DatabaseHelper.database.execSQL("UPDATE product_ledger SET SNO =  ? WHERE SNO=?", new Object[]{newSno, sno2});
                    } catch (Exception e3) {
                        ErrorLogger.warn("", e3, "d.RENAMESTOCKACC.1");
                    }
                    try {
                        DatabaseHelper.database.execSQL("UPDATE transaction_item_list SET NAME =  ? WHERE SNO=?", new Object[]{name, sno2});
                        DatabaseHelper.database.execSQL("UPDATE transaction_item_list SET SNO =  ? WHERE SNO=?", new Object[]{newSno, sno2});
                    } catch (Exception e4) {
                        ErrorLogger.warn("", e4, "d.RENAMESTOCKACC.2");
                    }
                    try {
                        // Only the image row at image_pos 0 is renamed here.
                        DatabaseHelper.database.execSQL("UPDATE image_data SET SNO =  ? WHERE SNO=? AND image_pos=0", new Object[]{newSno, sno2});
                        DatabaseHelper.database.execSQL("UPDATE receipt_product_wise SET NAME =  ? WHERE SNO=?", new Object[]{name, sno2});
                        DatabaseHelper.database.execSQL("UPDATE receipt_product_wise SET SNO =  ? WHERE SNO=?", new Object[]{newSno, sno2});
                    } catch (Exception e5) {
                        ErrorLogger.warn("", e5, "d.RENAMESTOCKACC.4");
                    }
                    // This block catches only SQLException; any other exception escapes persist
                    // and doInBackground.
                    try {
                        DatabaseHelper.database.execSQL("UPDATE saved_carts SET NAME =  ? WHERE SNO=?", new Object[]{name, sno2});
                        DatabaseHelper.database.execSQL("UPDATE saved_carts SET SNO =  ? WHERE SNO=?", new Object[]{newSno, sno2});
                    } catch (SQLException e6) {
                        Log.e("d.RENAMESTOCKACC.4", "" + e6);
                    }
                    DatabaseHelper timestampHelper = product.database;
                    String ledgerTimestamp = product.lastLedgerTimestamp;
                    timestampHelper.getClass();
                    DatabaseHelper.updateLedgerTimestamp(ledgerTimestamp);
                    DatabaseHelper ledgerHelper = product.database;
                    String ledgerSno = InvoiceHelper.getEditTextValue(product.serialField);
                    // The stock ledger entry uses the new serial, the parsed opening stock and
                    // price, the product's last ledger timestamp and date-time, the stock date
                    // text, and the category id.
                    Double openingStock = NumberParser.parse(InvoiceHelper.getEditTextValue(product.openingStockField));
                    Double atPrice = NumberParser.parse(InvoiceHelper.getEditTextValue(product.atPriceField));
                    String entryTimestamp = product.lastLedgerTimestamp;
                    String entryDateTime = product.lastLedgerDateTime;
                    String remarks = InvoiceHelper.getEditTextValue(product.stockDateField);
                    int categoryIdOrZero = AddProductPro.getCategoryIdOrZero(product);
                    ledgerHelper.getClass();
                    DatabaseHelper.insertStockLedgerEntry(ledgerSno, openingStock, atPrice, entryTimestamp, entryDateTime, remarks, categoryIdOrZero);
                    // Stock is updated only when the opening stock field has text. It is keyed by
                    // pendingReference, which now equals the new serial.
                    if (!InvoiceHelper.isEmptyText(InvoiceHelper.getEditTextValue(product.openingStockField))) {
                        StockUpdater.updateStock(InvoiceHelper.pendingReference, NumberParser.parse(InvoiceHelper.getEditTextValue(product.openingStockField)));
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Runs on the UI thread from onPostExecute and dismisses the loading dialog first. On success
     * it sets pendingSubtitle to the UPDATE string and finishes the activity. On failure it shows
     * the Update_Failed alert and keeps the screen open so the user can retry. Both mode branches
     * do the same work.
     */
    public final void finishUpdate(String s) {
        int mode = this.mode;
        BaseActivity activity = this.activity;
        switch (mode) {
            case 0:
                if (this.loadingDialog != null) {
                    this.loadingDialog.dismiss();
                }
                if (this.succeeded) {
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
                    activity.finish();
                } else {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Update_Failed));
                }
                super.onPostExecute(s);
                return;
            default:
                if (this.loadingDialog != null) {
                    this.loadingDialog.dismiss();
                }
                if (this.succeeded) {
                    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
                    activity.finish();
                } else {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Update_Failed));
                }
                super.onPostExecute(s);
                return;
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0:
                // The params are not used; persist reads everything from the activity.
                Object[] contactParams = params;
                persist();
                break;
            default:
                Object[] productParams = params;
                persist();
                break;
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object obj) {
        // Casting the null result to String succeeds, so finishUpdate always gets a null string.
        switch (mode) {
            case 0:
                finishUpdate((String) obj);
                return;
            default:
                finishUpdate((String) obj);
                return;
        }
    }

    @Override
    public final void onPreExecute() {
        int mode = this.mode;
        BaseActivity activity = this.activity;
        switch (mode) {
            case 0:
                this.loadingDialog = new LoadingDialog(23, null);
                this.loadingDialog.show((AddContactPro) activity, InvoiceHelper.getStringRes(R.string.Adding));
                return;
            default:
                this.loadingDialog = new LoadingDialog(23, null);
                this.loadingDialog.show((AddProductPro) activity, InvoiceHelper.getStringRes(R.string.Adding));
                return;
        }
    }
}
