/*
 * Routes clicks from many screens through one listener: the int action picks a branch, and the two
 * Object slots carry whatever that branch casts them to, such as a holder and its adapter, an
 * activity and a dialog, or a fragment and a helper. Each branch acts once on the click and ends.
 * It may open a screen, a date picker, a drop-down or a dialog, change a list, or start a report
 * task. Any action number without its own case falls to the default branch, which expects a row
 * holder of the import results list.
 */
package app.math;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import android.view.View;
import android.widget.CheckBox;

import app.adapters2.ImageListAdapter;
import app.billing.InvoiceTotals;
import app.config.InvoiceHelper;
import app.dispatch.InAppUpdateController;
import app.menu.DataHelper;
import app.ui2.PendingRequest;
import app.ui3.AboutFragment;
import bulk.ImportListAdapter;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.AddContactPro;
import melnoria.gstbillingapp.products.AddProductPro;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.transaction.AddItem;
import melnoria.gstbillingapp.transaction.PaymentInOut;
import melnoria.gstbillingapp.transaction.PurchaseOrder;
import pdfreport.PdfReportTask;
import sqlite.ResultView;
import sqlite.SqliteRowHolder;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Calendar;

import libraries.singlelibrary.DetachableSpinner;
import libraries.singlelibrary.NoReplaceAutoText;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Branch selector read on every click; values 0 to 12 each have their own case, and any other
     * value takes the default branch.
     */
    public final int action;
    /**
     * Its meaning depends on action: most branches cast it to the owning screen, fragment or
     * adapter, and an object of the wrong type for the chosen action fails the cast on click.
     */
    public final Object first;
    /**
     * Usually the widget or helper the branch acts on, such as a dialog, spinner, checkbox, date
     * listener or cart holder.
     */
    public final Object second;

    public ActionClickListener(Object first, Object second, int action) {
        this.action = action;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Object owner = this.first;
        Object extra = this.second;
        switch (i) {
            default: {
                // Default branch: hands the clicked row's SparseArray from the adapter's items to
                // the ResultView that hosts the adapter.
                SqliteRowHolder rowHolder = (SqliteRowHolder) owner;
                int adapterPosition = rowHolder.getAdapterPosition();
                int layoutPosition = rowHolder.getLayoutPosition();
                // -1 is RecyclerView.NO_POSITION, meaning the holder is not bound to an item, so
                // such a click is ignored; the item itself is then looked up by layout position.
                if (adapterPosition != -1) {
                    ImportListAdapter rowAdapter = rowHolder.adapter;
                    ResultView resultView = (ResultView) rowAdapter.context;
                    // A null adapter context skips the callback; a non-null context of another
                    // type would already have failed the cast above.
                    if (resultView != null) {
                        resultView.onRowSelected((SparseArray) rowAdapter.items.get(layoutPosition));
                    }
                }
                return;
            }
            case 12:
                ((Dialog) extra).dismiss();
                return;
            case 11:
                ((NoReplaceAutoText) extra).showDropDown();
                return;
            case 10: {
                StringBuilder urlBuilder = new StringBuilder();
                // Builds a chat link whose message text carries this device's ID from DataHelper,
                // then opens it with a VIEW intent started from the fragment.
                urlBuilder.append("https://api.whatsapp.com/send?phone=+910000000000&text=Hey, I Loved Invoice Maker App (ID : ");
                urlBuilder.append(((DataHelper) extra).getDeviceId());
                urlBuilder.append(" )");
                String url = urlBuilder.toString();
                Intent viewIntent = new Intent("android.intent.action.VIEW");
                viewIntent.setData(Uri.parse(url));
                ((AboutFragment) owner).startActivity(viewIntent);
                return;
            }
            case 9: {
                PurchaseOrder order = (PurchaseOrder) owner;
                // Calendar.MONTH is zero-based, as DatePickerDialog expects, so the calendar
                // fields pass straight through; setDatePickerDate then applies the order's stored
                // isoDate to the dialog before it is shown.
                DatePickerDialog dialog = new DatePickerDialog(order, (DatePickerDialog.OnDateSetListener) extra, order.calendar.get(Calendar.YEAR), order.calendar.get(Calendar.MONTH), order.calendar.get(Calendar.DAY_OF_MONTH));
                InvoiceHelper.setDatePickerDate(dialog, order.isoDate);
                dialog.show();
                return;
            }
            case 8: {
                PaymentInOut payment = (PaymentInOut) owner;
                // Same picker setup as the purchase order branch, but seeded from the payment
                // screen's calendar and its dateStamp.
                DatePickerDialog dialog = new DatePickerDialog(payment, (DatePickerDialog.OnDateSetListener) extra, payment.calendar.get(Calendar.YEAR), payment.calendar.get(Calendar.MONTH), payment.calendar.get(Calendar.DAY_OF_MONTH));
                InvoiceHelper.setDatePickerDate(dialog, payment.dateStamp);
                dialog.show();
                return;
            }
            case 7:
                ((DetachableSpinner) extra).performClick();
                return;
            case 6: {
                ((Dialog) extra).cancel();
                // Resets the product list to its first page: the adapter is detached, the menu
                // shown again, and offset and page index zeroed before reloadProducts runs, so the
                // reload starts from item 0; an exception from the reload is only printed.
                Products products = (Products) owner;
                products.recyclerView.setAdapter(null);
                products.setMenuVisibility(Boolean.valueOf(true));
                products.invalidateOptionsMenu();
                products.loadOffset = 0;
                products.pageIndex = 0;
                products.emptyLayout.setVisibility(View.INVISIBLE);
                try {
                    products.reloadProducts();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                return;
            }
            case 5: {
                // Appends an empty entry to the adapter's host list and reports it at the last
                // index, e.g. a list of 3 gains index 3, so only the new row is bound.
                ImageListAdapter imageAdapter = (ImageListAdapter) extra;
                ((ArrayList) imageAdapter.host).add("");
                imageAdapter.notifyItemInserted(((ArrayList) imageAdapter.host).size() - 1);
                return;
            }
            case 4:
                ((Dialog) extra).cancel();
                return;
            case 3: {
                AddProductPro productPro = (AddProductPro) owner;
                // Snapshots the product form into the static InvoiceHelper.pendingParty; numeric
                // fields go through parseDoubleSafe, so blank or bad text becomes 0.0, and the
                // price field is passed both as text and as a number.
                InvoiceHelper.pendingParty = new InvoiceTotals(InvoiceHelper.getEditTextValue(productPro.serialField), InvoiceHelper.getEditTextValue(productPro.nameField), InvoiceHelper.getEditTextValue(productPro.priceField), InvoiceHelper.getEditTextValue(productPro.barcodeField), NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(productPro.discountField)), NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(productPro.secondaryPriceField)), NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(productPro.gstField)), NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(productPro.cessField)), productPro.pricetype, NumberParser.parseDoubleSafe(InvoiceHelper.getEditTextValue(productPro.priceField)), InvoiceHelper.getEditTextValue(productPro.secondaryPriceField));
                InvoiceHelper.selectedBank = "QRPRO";
                // The checkbox state reaches the report task as 1 or 0; the barcode sheet is
                // dismissed right after the task is started, not when it finishes.
                new PdfReportTask(productPro.getApplicationContext(), productPro, productPro.database, ((CheckBox) extra).isChecked() ? 1 : 0).execute(new String[]{""});
                productPro.barcodeSheet.dismiss();
                return;
            }
            case 2: {
                // Hands the balance date input, the screen and its balance calendar to the update
                // controller, together with a PendingRequest built on this listener.
                AddContactPro contactPro = (AddContactPro) owner;
                com.bumptech.glide.f_2.G(contactPro);
                ((InAppUpdateController) extra).launch(contactPro.balanceDateInput, contactPro, contactPro.balanceCalendar, new PendingRequest(this, 0));
                return;
            }
            case 1:
                // The parameter is replaced by the stored view, so the ids below are tested
                // against that view, not the one clicked; each id selects a fixed bottom-sheet
                // index, e.g. R.id.po selects 6 and R.id.so selects 5, and an unlisted id does
                // nothing.
                view = (View) extra;
                if (view.getId() == R.id.sale) {
                    ((Dashboard) owner).getBottomSheet().select(0);
                } else if (view.getId() == R.id.sr) {
                    ((Dashboard) owner).getBottomSheet().select(3);
                } else if (view.getId() == R.id.pr) {
                    ((Dashboard) owner).getBottomSheet().select(4);
                } else if (view.getId() == R.id.po) {
                    ((Dashboard) owner).getBottomSheet().select(6);
                } else if (view.getId() == R.id.so) {
                    ((Dashboard) owner).getBottomSheet().select(5);
                } else if (view.getId() == R.id.del) {
                    ((Dashboard) owner).getBottomSheet().select(7);
                } else if (view.getId() == R.id.quo) {
                    ((Dashboard) owner).getBottomSheet().select(1);
                } else if (view.getId() == R.id.pro) {
                    ((Dashboard) owner).getBottomSheet().select(2);
                } else if (view.getId() == R.id.qr) {
                    ((Dashboard) owner).getBottomSheet().select(10);
                } else if (view.getId() == R.id.purc) {
                    ((Dashboard) owner).getBottomSheet().select(9);
                } else if (view.getId() == R.id.exp) {
                    ((Dashboard) owner).getBottomSheet().select(15);
                } else if (view.getId() == R.id.inc) {
                    ((Dashboard) owner).getBottomSheet().select(14);
                }
                return;
            case 0: {
                NumberParser adapter = (NumberParser) owner;
                // Opens AddItem for the tapped cart line: the holder's adapter position becomes
                // itempos, and the cart position, source, purchase mode and GST flag are sent with
                // it.
                int itemPos = ((CartItemHolder) extra).getAdapterPosition();
                Intent intent = new Intent(adapter.context, AddItem.class);
                intent.putExtra("getCartPos", adapter.cart.getCartPosition());
                intent.putExtra("mainpos", adapter.source);
                intent.putExtra("iscost", adapter.purchaseMode);
                intent.putExtra("isGst", adapter.gstEnabled);
                intent.putExtra("isOld", true);
                intent.putExtra("itempos", itemPos);
                Activity activity = adapter.activity;
                // Copies the host activity's own "fun" and "from" extras so AddItem sees the same
                // flow as the current screen.
                intent.putExtra("fun", activity.getIntent().getExtras().getString("fun"));
                intent.putExtra("from", activity.getIntent().getExtras().getString("from"));
                activity.startActivity(intent);
            }
        }
    }
}
