/*
 * Routes a tap on one of the cart sheet's controls to the Cart activity, with the action id fixed
 * at construction choosing the branch in onClick. Most branches open a document screen on Cart and
 * then dismiss its cartSheetDialog. Several branches decide which screen to reopen from the "from"
 * extra of Cart's launching intent, read through CheckBoxSettings.hasExtraValue. The two
 * confirmation branches only build a DialogFactory; the delete or clear itself happens later in a
 * CartDialogCallback whose own action id is attached as the dialog's accept or cancel hook.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.Ledger;
import melnoria.gstbillingapp.transaction.Cart;

import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.dispatch.LoadingDialog;
import app.eventloop.CheckBoxSettings;

public final class CartActionClickListener implements View.OnClickListener
{
  /**
   * Selects the onClick branch: ids 0 to 16 have their own cases, and any other value falls to the
   * default, which opens the "SORDER" quotation screen.
   */
  private final int actionId;
  /**
   * The activity that every branch acts on, both for opening screens and for its cartSheetDialog.
   */
  private final Cart cart;

  public CartActionClickListener(Cart cart, int actionId)
  {
    this.actionId = actionId;
    this.cart = cart;
  }

  @Override
  public final void onClick(View view)
  {
    Cart activity = cart;
    int action = actionId;

    switch (action)
    {
      // Ids 0 to 2 open the quotation screen in "deliver", "quote" or "proforma" mode, and the
      // sheet is dismissed only after the screen call returns.
      case 0:
        activity.openQuotationScreen("deliver");
        activity.cartSheetDialog.dismiss();
        break;
      case 1:
        activity.openQuotationScreen("quote");
        activity.cartSheetDialog.dismiss();
        break;
      case 2:
        activity.openQuotationScreen("proforma");
        activity.cartSheetDialog.dismiss();
        break;
      case 3:
        activity.generateQr();
        activity.cartSheetDialog.dismiss();
        break;
      case 4:
        activity.openSalesScreen();
        activity.cartSheetDialog.dismiss();
        break;
      // Reopens the quotation screen that matches the "from" extra. Each check is independent, so
      // the sheet is dismissed whether one value matched or none did; with no match, dismissing is
      // all that happens.
      case 5:
        if (CheckBoxSettings.hasExtraValue(activity, "from", "QUOTE"))
          activity.openQuotationScreen("quote");
        if (CheckBoxSettings.hasExtraValue(activity, "from", "DELIVER"))
          activity.openQuotationScreen("deliver");
        if (CheckBoxSettings.hasExtraValue(activity, "from", "PROFORMA"))
          activity.openQuotationScreen("proforma");
        if (CheckBoxSettings.hasExtraValue(activity, "from", "SORDER"))
          activity.openQuotationScreen("SORDER");
        activity.cartSheetDialog.dismiss();
        break;
      // Returns to the screen named by the "from" extra. For example, "PORDER" reopens the cart
      // sheet in "po" mode through Cart.showCartSheet, and "PR" opens the purchase return screen
      // with false. Unlike case 5, this case does not dismiss cartSheetDialog.
      case 6:
        if (CheckBoxSettings.hasExtraValue(activity, "from", "QUOTE"))
          Cart.showCartSheet(activity, "quote");
        if (CheckBoxSettings.hasExtraValue(activity, "from", "PORDER"))
          Cart.showCartSheet(activity, "po");
        if (CheckBoxSettings.hasExtraValue(activity, "from", "SORDER"))
          Cart.showCartSheet(activity, "so");
        if (CheckBoxSettings.hasExtraValue(activity, "from", "DELIVER"))
          Cart.showCartSheet(activity, "deliver");
        if (CheckBoxSettings.hasExtraValue(activity, "from", "PROFORMA"))
          Cart.showCartSheet(activity, "proforma");

        if (CheckBoxSettings.hasExtraValue(activity, "from", "sale"))
          activity.openSalesScreen();
        if (CheckBoxSettings.hasExtraValue(activity, "from", "SALERETURN"))
          activity.openSalesReturnScreen();
        if (CheckBoxSettings.hasExtraValue(activity, "from", "PR"))
          activity.openPurchaseReturnScreen(false);
        if (CheckBoxSettings.hasExtraValue(activity, "from", "PURCHASE"))
          activity.openPurchaseReturnScreen(true);

        if (CheckBoxSettings.hasExtraValue(activity, "from", "EXP"))
          activity.openExpIncScreen(true, true);
        if (CheckBoxSettings.hasExtraValue(activity, "from", "INC"))
          activity.openExpIncScreen(false, true);
        // A "normal" cart has no document source in "from", so the target comes from the integer
        // extra "toopen". For example, 6 opens the purchase order screen and 10 generates the QR;
        // 8, 11 to 13 and values above 15 open nothing.
        if (CheckBoxSettings.hasExtraValue(activity, "from", "normal"))
        {
          // The launching intent must carry an extras bundle here. Bundle.getInt returns 0 when
          // "toopen" is absent, which leads to the sales screen.
          int toopen = activity.getIntent().getExtras().getInt("toopen");
          if (toopen == 0)
            activity.openSalesScreen();
          else if (toopen == 1)
            activity.openQuotationScreen("quote");
          else if (toopen == 2)
            activity.openQuotationScreen("proforma");
          else if (toopen == 3)
            activity.openSalesReturnScreen();
          else if (toopen == 4)
            activity.openPurchaseReturnScreen(false);
          else if (toopen == 5)
            activity.openQuotationScreen("SORDER");
          else if (toopen == 6)
            activity.openPurchaseOrderScreen();
          else if (toopen == 7)
            activity.openQuotationScreen("deliver");
          else if (toopen == 9)
            activity.openPurchaseReturnScreen(true);
          else if (toopen == 10)
            activity.generateQr();
          else if (toopen == 14)
            activity.openExpIncScreen(false, false);
          else if (toopen == 15)
            activity.openExpIncScreen(true, false);
        }

        break;
      case 7:
        // For a "normal" cart the confirmation names InvoiceHelper.pendingCartSource. The delete
        // runs through CartDialogCallback action 6 as onAcceptListener, and cancelling adds no
        // callback.
        if (CheckBoxSettings.hasExtraValue(activity, "from", "normal"))
        {
          DialogFactory cancelListener = new DialogFactory(activity);
          cancelListener.title = InvoiceHelper.getStringRes(R.string.Alert);
          cancelListener.message = InvoiceHelper.getStringRes(R.string.Delete) + " " + InvoiceHelper.pendingCartSource + " ? ";
          cancelListener.cancelable = true;
          cancelListener.setIconResource(R.drawable.alert);
          cancelListener.positiveText = InvoiceHelper.getStringRes(R.string.YES);
          cancelListener.onAcceptListener = new CartDialogCallback(activity, 6);
          cancelListener.negativeText = InvoiceHelper.getStringRes(R.string.NO);
          cancelListener.onCancelListener = null;
          cancelListener.showAlertDialog();
        }
        else
          Ledger.showDeleteConfirm(activity, new CartDialogCallback(activity, 3));
        break;
      // Asks before clearing the cart. YES runs CartDialogCallback action 5, which clears
      // InvoiceHelper.recentItems, updates the empty view and finishes Cart. NO runs action 4, for
      // which CartDialogCallback.refresh has no branch.
      case 8:
        DialogFactory cancel = new DialogFactory(activity);
        cancel.title = InvoiceHelper.getStringRes(R.string.Alert);
        cancel.message = InvoiceHelper.getStringRes(R.string.Clear_all_Items_in_Cart_);
        cancel.cancelable = true;
        cancel.setIconResource(R.drawable.cart);
        cancel.positiveText = InvoiceHelper.getStringRes(R.string.YES);
        cancel.onAcceptListener = new CartDialogCallback(activity, 5);
        cancel.negativeText = InvoiceHelper.getStringRes(R.string.NO);
        cancel.onCancelListener = new CartDialogCallback(activity, 4);
        cancel.showAlertDialog();
        break;
      // This case dismisses the sheet before opening the sales screen, the reverse of the order
      // used by the other screen cases.
      case 9:
        activity.cartSheetDialog.dismiss();
        activity.openSalesScreen();
        break;
      case 10:
        // Guarded by InvoiceHelper.roundOffEnabled, so while that flag is true a tap does nothing.
        // The first tap shows a "Generating" progress dialog, sets the flag, and then opens the
        // screen that matches the "from" extra.
        if (!InvoiceHelper.roundOffEnabled)
        {
          // LoadingDialog is built with code 23 and no second argument. It is used here only to
          // show the progress text on Cart.
          LoadingDialog loadingDialog = new LoadingDialog(23, null);
          loadingDialog.showProgressDialog(activity, InvoiceHelper.getStringRes(R.string.Generating));
          // The flag is set before any screen is opened, so a second tap arriving during
          // navigation skips this whole block.
          InvoiceHelper.roundOffEnabled = true;
          if (CheckBoxSettings.hasExtraValue(activity, "from", "SALE"))
            activity.openSalesScreen();
          if (CheckBoxSettings.hasExtraValue(activity, "from", "SALERETURN"))
            activity.openSalesReturnScreen();
          if (CheckBoxSettings.hasExtraValue(activity, "from", "PURCHASE"))
            activity.openPurchaseReturnScreen(true);
          if (CheckBoxSettings.hasExtraValue(activity, "from", "PR"))
            activity.openPurchaseReturnScreen(false);
          if (CheckBoxSettings.hasExtraValue(activity, "from", "SORDER"))
            activity.openQuotationScreen("SORDER");
          if (CheckBoxSettings.hasExtraValue(activity, "from", "PROFORMA"))
            activity.openQuotationScreen("proforma");
          if (CheckBoxSettings.hasExtraValue(activity, "from", "DELIVER"))
            activity.openQuotationScreen("deliver");
          if (CheckBoxSettings.hasExtraValue(activity, "from", "PORDER"))
            activity.openPurchaseOrderScreen();
          if (CheckBoxSettings.hasExtraValue(activity, "from", "QUOTE"))
            activity.openQuotationScreen("quote");

          if (CheckBoxSettings.hasExtraValue(activity, "from", "EXP"))
            activity.openExpIncScreen(true, true);
          if (CheckBoxSettings.hasExtraValue(activity, "from", "INC"))
            activity.openExpIncScreen(false, true);
        }

        break;
      case 11:
        activity.openSalesReturnScreen();
        activity.cartSheetDialog.dismiss();
        break;
      case 12:
        activity.openPurchaseReturnScreen(false);
        activity.cartSheetDialog.dismiss();
        break;
      case 13:
        activity.openPurchaseReturnScreen(true);
        activity.cartSheetDialog.dismiss();
        break;
      // Ids 14 and 15 start Ledger with "editable" true and "fun" set to "expinc", then dismiss
      // the sheet.
      case 14:
        Intent exp = new Intent(activity, Ledger.class);
        exp.putExtra("editable", true);
        exp.putExtra("fun", "expinc");
        activity.startActivity(exp);
        activity.cartSheetDialog.dismiss();
        break;
      case 15:
        Intent inc = new Intent(activity, Ledger.class);
        inc.putExtra("editable", true);
        inc.putExtra("fun", "expinc");
        activity.startActivity(inc);
        activity.cartSheetDialog.dismiss();
        break;
      case 16:
        activity.openPurchaseOrderScreen();
        activity.cartSheetDialog.dismiss();
        break;
      // Any unlisted id, including negative ones, lands here and opens the "SORDER" quotation
      // screen.
      default:
        activity.openQuotationScreen("SORDER");
        activity.cartSheetDialog.dismiss();
        break;
    }
  }
}
