/*
 * Performs the follow-up work of the cart's dialogs. A single object can act as toggle target,
 * text callback, index callback and action callback, and the creator picks the action id.
 * onToggled deletes the current document or receipt, and apply validates a typed cart name before
 * saving the cart. onIndexSelected starts a PdfReportTask, and refresh handles action ids 5, 6 and
 * 9. The saved-cart branches share state through InvoiceHelper: pendingCartSource names the saved
 * cart, recentEntries holds its items, and pendingSubtitle receives a result message just before
 * Cart is finished.
 */
package app.listener;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.Cart;

import util.ErrorLogger;
import app.adapters2.IndexCallback;
import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.DialogFactory;
import app.dialog.TextCallback;
import app.dispatch.LoadingDialog;
import app.eventloop.CheckBoxSettings;
import app.ledger.DatabaseHelper;
import app.ui2.ToggleTarget;
import pdfreport.PdfReportTask;
import model.CartItem;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CartDialogCallback implements ActionCallback, IndexCallback, ToggleTarget, TextCallback
{
  /**
   * Read only by refresh, which acts on 5, 6 and 9; the other callbacks ignore it.
   */
  private final int actionId;
  public final Cart cart;

  public CartDialogCallback(Cart cart, int actionId)
  {
    this.actionId = actionId;
    this.cart = cart;
  }

  /**
   * A false toggle does nothing. For "from" values PR, SALERETURN, PURCHASE, SALE, EXP and INC the
   * work goes to InvoiceHelper.openFromSource with Cart's database; every other source uses
   * deleteCurrentReceipt.
   */
  @Override
  public final void onToggled(boolean confirmed)
  {
    if (!confirmed)
      return;

    Cart activity = cart;

    if (CheckBoxSettings.hasExtraValue(activity, "from", "PR") || CheckBoxSettings.hasExtraValue(activity, "from", "SALERETURN") || CheckBoxSettings.hasExtraValue(activity, "from", "PURCHASE") || CheckBoxSettings.hasExtraValue(activity, "from", "SALE") || CheckBoxSettings.hasExtraValue(activity, "from", "EXP") || CheckBoxSettings.hasExtraValue(activity, "from", "INC"))
      InvoiceHelper.openFromSource(activity, activity.database);
    else
      InvoiceHelper.deleteCurrentReceipt(activity.database);

    // The DELETE string is stored in pendingSubtitle before Cart finishes.
    InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.DELETE);
    activity.finish();
  }

  @Override
  public final void apply(String text)
  {
    // Only a zero-length name is rejected here. A name made of spaces passes on to the digit and
    // symbol checks.
    if (!text.equalsIgnoreCase(""))
    {
      Cart activity = cart;
      String CARTNAME = text;
      // A cart name may not begin with a digit
      for (int i = 0; i < 10; i++)
      {
        // Compares the first character with each digit from 0 to 9 in turn. For example, "9A"
        // fails when i reaches 9.
        if (String.valueOf(CARTNAME.charAt(0)).equalsIgnoreCase("" + i))
        {
          InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Start_with_Number_not_Allowed_Error_in_Save));
          return;
        }
      }

      // A single occurrence of any listed character anywhere in the name rejects it. For example,
      // "My.Cart" fails on '.', and the class also covers '/', '-' and a backslash.
      Matcher m = Pattern.compile("[$&+,:;=\\\\?@#|/'<>.^*()%!-]").matcher(CARTNAME);
      if (m.find())
      {
        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Special_Characters_not_Allowed__Recheck_Text));
        return;
      }

      Boolean found = false;
      try
      {
        // The SQL matches names case-insensitively, and the loop rechecks with equalsIgnoreCase.
        // For example, typing "cart1" finds a stored "CART1".
        Cursor cursor = DatabaseHelper.db.rawQuery("SELECT NAME FROM cart_list WHERE UPPER(NAME) = UPPER(?)", new String[]{CARTNAME});
        while (cursor.moveToNext())
        {
          if (cursor.getString(0).equalsIgnoreCase(CARTNAME))
          {
            found = true;
            break;
          }
        }

        cursor.close();
      }
      catch (Exception e)
      {
        // If the query fails, the name is treated as unused and the save branch runs.
        found = false;
        ErrorLogger.logError("", e, "d.CHECKCART");
      }

      // For an existing name, a replace dialog is offered: YES hands the name to LoadingDialog
      // with code 20, and NO attaches action 10, which refresh does not handle. A message dialog
      // saying the name exists is also shown straight away.
      if (found)
      {
        DialogFactory dialog = new DialogFactory(activity);
        dialog.title = InvoiceHelper.getStringRes(R.string.Alert);
        dialog.message = InvoiceHelper.getStringRes(R.string.Replace_) + " " + CARTNAME + " ? ";
        dialog.cancelable = true;
        dialog.setIconResource(R.drawable.alert);
        dialog.positiveText = InvoiceHelper.getStringRes(R.string.YES);
        dialog.onAcceptListener = new LoadingDialog(activity, CARTNAME, 20);
        dialog.negativeText = InvoiceHelper.getStringRes(R.string.NO);
        dialog.onCancelListener = new CartDialogCallback(activity, 10);
        dialog.showAlertDialog();
        InvoiceHelper.showMessageDialog(activity, CARTNAME + " " + InvoiceHelper.getStringRes(R.string.Exists_Failed_to_Save_Cart));
      }
      else
      {
        activity.getApplicationContext();
        // saveCart receives the name, false and the cart position, and its return value becomes
        // pendingSubtitle. recentItems is cleared after finish is called.
        InvoiceHelper.pendingSubtitle = DatabaseHelper.saveCart(CARTNAME, false, activity.getCartPosition());
        activity.finish();
        InvoiceHelper.recentItems.clear();
      }
    }
    else
      InvoiceHelper.showMessageDialog(cart, InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
  }

  @Override
  public final void onIndexSelected(int index)
  {
    Cart activity = cart;
    // The picked index goes to PdfReportTask together with Cart's database, and the task is
    // executed with one empty-string parameter.
    new PdfReportTask(activity.getApplicationContext(), activity, activity.database, index).execute(new String[]{""});
  }

  @Override
  public final void refresh()
  {
    // Action ids other than 5, 6 and 9 leave refresh without doing anything.
    int action = actionId;

    Cart activity = cart;
    if (action == 5)
    {
      InvoiceHelper.recentItems.clear();
      activity.updateEmptyView();
      activity.finish();
    }
    else if (action == 6)
    {
      // Looks up the id of the saved cart named by pendingCartSource. Its item rows in saved_carts
      // are deleted before the cart_list row, and each DELETE has its own try so a failure in the
      // first still lets the second run.
      String cartname = InvoiceHelper.pendingCartSource;

      String message = "";

      try
      {
        int cart_id = DatabaseHelper.getCartId(cartname);
        try
        {
          DatabaseHelper.db.execSQL("DELETE FROM saved_carts WHERE cart_id=" + cart_id);
        }
        catch (Exception ignored)
        {

        }

        try
        {
          DatabaseHelper.db.execSQL("DELETE FROM cart_list WHERE cart_id=" + cart_id);
        }
        catch (Exception ignored)
        {

        }
        message = InvoiceHelper.getStringRes(R.string.Successfully_Deleted);
      }
      catch (Exception ex)
      {
        // Only a failure in getCartId reaches this catch. The logged detail is shown on the
        // application context before the message text changes to Failed_to_delete.
        message = ErrorLogger.logAndFormat("", ex, "d.DELETECART", "", ex);
        InvoiceHelper.showMessageDialog(activity.getApplicationContext(), message);
        message = InvoiceHelper.getStringRes(R.string.Failed_to_delete);
      }

      InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.Delete);
      activity.finish();
    }
    else if (action == 9)
    {
      // Overwrites a saved cart with the current items. The old saved_carts rows for the id are
      // deleted and the cart_list row is updated with its own name. Then one row per entry in
      // InvoiceHelper.recentEntries is inserted; for example, three entries give three inserts.
      String cartname = InvoiceHelper.pendingCartSource;
      Context context = activity.getApplicationContext();
      String message = "";
      try
      {
        ContentValues contentValues = null;
        int cart_id = DatabaseHelper.getCartId(cartname);
        int index = 0;
        DatabaseHelper.db.execSQL("DELETE FROM saved_carts WHERE  cart_id=" + cart_id);
        ContentValues cv = new ContentValues();
        cv.put("NAME", cartname);
        DatabaseHelper.db.update("cart_list",cv,"NAME=?",new String[]{cartname});
        for (index = 0; index < InvoiceHelper.recentEntries.size(); index++)
        {
          contentValues = new ContentValues();

          contentValues.put("SNO", ((CartItem) InvoiceHelper.recentEntries.get(index)).sno);
          contentValues.put("NAME", ((CartItem) InvoiceHelper.recentEntries.get(index)).name);
          contentValues.put("PRICE", ((CartItem) InvoiceHelper.recentEntries.get(index)).price);
          contentValues.put("QTY", ((CartItem) InvoiceHelper.recentEntries.get(index)).qty);
          contentValues.put("THUMBNAIL", ((CartItem) InvoiceHelper.recentEntries.get(index)).thumbnail);
          contentValues.put("category_id", ((CartItem) InvoiceHelper.recentEntries.get(index)).categoryId);
          contentValues.put("GST", ((CartItem) InvoiceHelper.recentEntries.get(index)).gst);
          contentValues.put("HSN", ((CartItem) InvoiceHelper.recentEntries.get(index)).hsn);
          contentValues.put("CESS", ((CartItem) InvoiceHelper.recentEntries.get(index)).cess);
          contentValues.put("DISCOUNT", ((CartItem) InvoiceHelper.recentEntries.get(index)).discount);
          contentValues.put("COST",((CartItem) InvoiceHelper.recentEntries.get(index)).cost);
          contentValues.put("UNIT_POSITION", ((CartItem) InvoiceHelper.recentEntries.get(index)).unitPosition);
          contentValues.put("PRIMARY_UNIT", ((CartItem) InvoiceHelper.recentEntries.get(index)).primaryUnit);
          contentValues.put("SECONDARY_UNIT", ((CartItem) InvoiceHelper.recentEntries.get(index)).secondaryUnit);
          contentValues.put("CONVERSION_RATE", ((CartItem) InvoiceHelper.recentEntries.get(index)).conversionRate);
          contentValues.put("cost_discount", ((CartItem) InvoiceHelper.recentEntries.get(index)).costDiscount);
          contentValues.put("itc_applicable", ((CartItem) InvoiceHelper.recentEntries.get(index)).itcApplicable);
          contentValues.put("custom_1", ((CartItem) InvoiceHelper.recentEntries.get(index)).custom1);
          contentValues.put("custom_2", ((CartItem) InvoiceHelper.recentEntries.get(index)).custom2);
          contentValues.put("custom_3", ((CartItem) InvoiceHelper.recentEntries.get(index)).custom3);
          contentValues.put("custom_4", ((CartItem) InvoiceHelper.recentEntries.get(index)).custom4);
          contentValues.put("custom_5", ((CartItem) InvoiceHelper.recentEntries.get(index)).custom5);
          contentValues.put("custom_6", ((CartItem) InvoiceHelper.recentEntries.get(index)).custom6);
          contentValues.put("custom_7", ((CartItem) InvoiceHelper.recentEntries.get(index)).custom7);
          contentValues.put("custom_8", ((CartItem) InvoiceHelper.recentEntries.get(index)).custom8);
          contentValues.put("custom_9", ((CartItem) InvoiceHelper.recentEntries.get(index)).custom9);
          contentValues.put("custom_10", ((CartItem) InvoiceHelper.recentEntries.get(index)).custom10);
          contentValues.put("price_primary", ((CartItem) InvoiceHelper.recentEntries.get(index)).pricePrimary);
          contentValues.put("price_secondary", ((CartItem) InvoiceHelper.recentEntries.get(index)).priceSecondary);
          // cart_id ties each inserted item row to its cart_list entry, and it is the same key the
          // earlier DELETE used.
          contentValues.put("cart_id", cart_id);
          DatabaseHelper.db.insert("saved_carts", null, contentValues);
        }

        message = InvoiceHelper.getStringRes(R.string.SAVE_BACK);

      }
      catch (Exception e)
      {
        Log.e("d.SAVEBACKCART", "" + e);
        // On any failure the subtitle reads SAVE_FAILED followed by the cart name instead of
        // SAVE_BACK.
        message = InvoiceHelper.getStringRes(R.string.SAVE_FAILED) + " " + cartname;
      }

      InvoiceHelper.pendingSubtitle = message;
      activity.finish();
    }
  }

}
