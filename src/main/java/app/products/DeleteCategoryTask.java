/*
 * Deletes one product category on a background thread. It first looks up the category's stored
 * image name and deletes that file. It then deletes the category's row from category_list and its
 * rows from product_ledger. The caller must set activity, categoryId, category, refreshAfter and
 * database before calling execute. onPreExecute shows a progress dialog, and onPostExecute
 * dismisses it and then either reloads the category list or finishes the activity.
 */
package app.products;

import android.app.Activity;
import android.database.Cursor;
import android.os.AsyncTask;

import app.config.InvoiceHelper;
import app.dispatch.LoadingDialog;
import app.ledger.DatabaseHelper;
import util.ErrorLogger;

import com.bumptech.glide.e_2;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.Categories;

import java.io.File;

public final class DeleteCategoryTask extends AsyncTask {
    public Activity activity;
    public int categoryId;
    public Categories category;
    public Boolean refreshAfter;
    public LoadingDialog progressDialog;
    public DatabaseHelper database;

    @Override
    public final Object doInBackground(Object[] params) {
        String[] strings = (String[]) params;
        Activity act = activity;
        int id = categoryId;
        DatabaseHelper helper = database;
        helper.getClass();
        String imagePath = "";
        try {
            Cursor cursor = DatabaseHelper.db.rawQuery("SELECT IMAGE FROM category_list WHERE category_id = " + id, null);
            // If several rows match, the loop keeps the last IMAGE value. If none match, imagePath
            // stays empty.
            imagePath = "";
            while (cursor.moveToNext()) imagePath = cursor.getString(0);
            cursor.close();
        } catch (Exception ex) {
            // A failed lookup only shows a dialog; the file and row deletions below still run.
            InvoiceHelper.showMessageDialog(act, ErrorLogger.buildErrorMessage("", ex, "d.CATEGORYIMAGEONLY", "", ex));
        }
        File f = new File(e_2.q() + imagePath);
        // Errors from deleting the file are swallowed so that the database deletes still happen.
        try { f.delete(); } catch (Exception ig) { }
        // Each DELETE has its own try block, so if the category delete fails, its product_ledger
        // rows are still removed.
        try { DatabaseHelper.db.execSQL("DELETE FROM category_list WHERE category_id=" + id); } catch (Exception ex) {
            ErrorLogger.logError("2", ex, "d.DELETECATEGORYWITHIMAGES");
        }
        try { DatabaseHelper.db.execSQL("DELETE FROM product_ledger WHERE category_id = " + id); } catch (Exception ex) {
            ErrorLogger.logError("", ex, "d.DELETESTOCKCATEGORY");
        }
        return null;
    }
    @Override public final void onProgressUpdate(Object[] progress) { Void[] Void = (Void[]) progress; }
    @Override public final void onPreExecute() { progressDialog = new LoadingDialog(23, null); progressDialog.showProgressDialog(activity, InvoiceHelper.getStringRes(R.string.Deleting)); }
    @Override public final void onPostExecute(Object result) {
        String result2 = (String) result;
        if (progressDialog != null) progressDialog.dismissDialog();
        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.DELETE);
        // With refreshAfter true the category list is reloaded in place; otherwise the activity is
        // closed.
        if (refreshAfter) category.initList(); else activity.finish();
        // References are dropped so the finished task no longer holds the activity or the list.
        activity = null; category = null;
    }
}
