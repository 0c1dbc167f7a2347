/*
 * Handles clicks for several RecyclerView lists through one View.OnClickListener, choosing
 * behavior by actionType: 0 and 2 record a checkbox state, 1 removes an added product, 3 handles a
 * category row, 4 handles a product or contact row, and any other value opens a custom-field edit
 * dialog. Each adapter makes a listener per bound row, passing itself, the row position and the
 * holder, and onClick casts them back to the concrete types for its actionType. In cases 3 and 4 a
 * mode string held by the adapter then decides whether the click starts an activity, shows a
 * dialog or finishes the host screen. Much of what is handed on is written into static fields of
 * InvoiceHelper, such as lastSelectedIndex, pendingReference and selectedDate, before the dialog
 * or activity is launched.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.ActivityFinisher;
import app.adapters2.CategoryAdapter;
import app.adapters2.CategoryViewHolder;
import app.adapters2.DeleteResultListener;
import app.adapters2.FinishActivityRunnable;
import app.adapters2.ItemViewHolder;
import app.adapters2.ProductListAdapter;
import app.adapters2.ReportCheckHolder;
import app.adapters2.SearchFilterAdapter;
import app.adapters2.SpecificationPicker;
import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.math.ReportMenuAdapter;
import util.ErrorLogger;
import selection.SelectionState;
import app.dispatch.LoadingDialog;
import app.ledger.DatabaseHelper;
import app.models.ProductItem;
import app.billing.AccountItem;
import app.billing.ProductRecord;
import app.callbacks.CustomFieldAdapter;
import app.callbacks.ProductBinder;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.AddExpPro;
import melnoria.gstbillingapp.ledger.Ledger;
import melnoria.gstbillingapp.ledger.ProfitLossDash;
import melnoria.gstbillingapp.products.AddProductPro;
import melnoria.gstbillingapp.products.ManageCategory;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.products.SingleProduct;
import melnoria.gstbillingapp.products.SpecData;

import com.google.android.gms.measurement.internal.a_2;

import java.util.ArrayList;

public final class ActionClickListener implements View.OnClickListener {

    // Selects which adapter/holder pair this shared listener serves.
    public final int actionType;
    /**
     * Cast in onClick to the adapter class that matches actionType, for example CheckBoxAdapter
     * for 0 or CategoryAdapter for 3; pairing a listener with the wrong adapter or holder throws
     * ClassCastException on the first click.
     */
    public final RecyclerView.Adapter adapter;
    /**
     * Row index captured when the listener is built; onClick uses it to index the adapter's lists,
     * and it is not updated if rows shift afterwards.
     */
    public final int position;
    /**
     * Holder whose views (checkbox, title and subtitle text, edit text) are read at click time, so
     * the values used are those shown when the user taps.
     */
    public final RecyclerView.ViewHolder holder;

    /**
     * Takes position before holder; the other constructor takes them in the opposite order and
     * fills the same fields.
     */
    public ActionClickListener(RecyclerView.Adapter adapter, int position, RecyclerView.ViewHolder holder, int actionType) {
        this.actionType = actionType;
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (actionType) {
            // Replaces the stored state at this index with the checkbox's current state: with an
            // int argument, remove picks the by-index overload, and adding back at the same index
            // keeps list length and order. Example: [false, false, true] with row 1 now checked
            // becomes [false, true, true].
            case 0: {
                CheckBoxAdapter checkBoxAdapter = (CheckBoxAdapter) adapter;
                checkBoxAdapter.checkedStates.remove(position);
                checkBoxAdapter.checkedStates.add(position, Boolean.valueOf(((CheckBoxViewHolder) holder).checkBox.isChecked()));
                break;
            }
            // Removes one added product from two places: a shared InvoiceHelper list, indexed by
            // the holder's current adapter position, and the dialog's own list, indexed by the
            // captured position.
            case 1: {
                // A non-empty pendingCartSource selects recentEntries; an empty one selects
                // recentItems.
                if (!InvoiceHelper.pendingCartSource.equalsIgnoreCase("")) {
                    InvoiceHelper.recentEntries.remove(((ProductViewHolder) holder).getAdapterPosition());
                } else {
                    InvoiceHelper.recentItems.remove(((ProductViewHolder) holder).getAdapterPosition());
                }
                DialogHolder dialogHolder = (DialogHolder) adapter;
                dialogHolder.items.remove(position);
                // The whole list is redrawn, then the header is set to the Added Products label
                // with getItemCount taken after removal, so three products become the label
                // followed by (2).
                dialogHolder.notifyDataSetChanged();
                ((TextView) dialogHolder.colors).setText(InvoiceHelper.getStringRes(R.string.Added_Products) + " (" + dialogHolder.getItemCount() + ")");
                break;
            }
            // Same index replacement as case 0, applied to the report filter adapter's checked
            // states.
            case 2: {
                SearchFilterAdapter searchFilterAdapter = (SearchFilterAdapter) adapter;
                searchFilterAdapter.checkedStates.remove(position);
                searchFilterAdapter.checkedStates.add(position, Boolean.valueOf(((ReportCheckHolder) holder).checkBox.isChecked()));
                break;
            }
            // Category row. currencySymbol on the adapter is a mode string compared
            // case-insensitively; the mode constants are all distinct, so at most one of the mode
            // branches below matches a click.
            case 3: {
                CategoryAdapter categoryAdapter = (CategoryAdapter) adapter;
                // In additem mode lastSelectedIndex keeps its previous value; every other mode
                // first records the clicked item's id.
                if (!categoryAdapter.currencySymbol.equalsIgnoreCase("additem")) {
                    InvoiceHelper.lastSelectedIndex = ((ProductItem) categoryAdapter.items.get(position)).id;
                }
                // The adapter's SelectionState is updated with this row and id before any screen
                // or dialog is opened.
                SelectionState selection = categoryAdapter.callback;
                selection.position = position;
                selection.selectedId = InvoiceHelper.lastSelectedIndex;
                // Cleared on every category click, whatever the mode.
                InvoiceHelper.syncInProgress = Boolean.FALSE;
                ItemViewHolder itemHolder = (ItemViewHolder) holder;
                // Row label read from the holder; it becomes the AccountItem name in additem mode
                // and the act_header extra when an intent is started.
                String name = itemHolder.nameText.getText().toString();
                // Stays null for modes that only show a dialog or message, which makes the launch
                // step at the end of this branch do nothing.
                Intent intent = null;
                if (categoryAdapter.currencySymbol.equalsIgnoreCase("NOADMIN")) {
                    intent = new Intent(categoryAdapter.context, Products.class);
                }
                if (categoryAdapter.currencySymbol.equalsIgnoreCase("ADDTOCART")) {
                    intent = new Intent(categoryAdapter.context, Products.class);
                }
                // DELETEPRODUCT finishes the host activity at once, while the intent built here is
                // still started by the launch step below.
                if (categoryAdapter.currencySymbol.equalsIgnoreCase("DELETEPRODUCT")) {
                    intent = new Intent(categoryAdapter.context, Products.class);
                    intent.putExtra("method", "delete");
                    categoryAdapter.activity.finish();
                }
                if (categoryAdapter.currencySymbol.equalsIgnoreCase("CHANGEPRODUCT")) {
                    intent = new Intent(categoryAdapter.context, Products.class);
                    intent.putExtra("method", "change");
                }
                // additem stores the chosen name and id in pendingProduct and closes the screen;
                // no intent is started in this mode.
                if (categoryAdapter.currencySymbol.equalsIgnoreCase("additem")) {
                    InvoiceHelper.pendingProduct = new AccountItem(name, ((ProductItem) categoryAdapter.items.get(position)).id);
                    categoryAdapter.activity.finish();
                } else {
                    if (categoryAdapter.currencySymbol.equalsIgnoreCase("CHANGETILECATEOGORY")) {
                        intent = new Intent(categoryAdapter.context, ManageCategory.class);
                    }
                    if (categoryAdapter.currencySymbol.equalsIgnoreCase("ADDSPEC")) {
                        intent = new Intent(categoryAdapter.context, SpecData.class);
                        // Posted to run one second later on the handler of the current thread,
                        // after the launch step below has already called startActivity in this
                        // click; the integer argument tells the call sites apart.
                        Handler handler2 = new Handler();
                        handler2.postDelayed(new FinishActivityRunnable(this, 0), 1000L);
                    }
                    if (categoryAdapter.currencySymbol.equalsIgnoreCase("QRPRO")) {
                        intent = new Intent(categoryAdapter.context, Products.class);
                        intent.putExtra("method", "delete");
                    }
                    if (categoryAdapter.currencySymbol.equalsIgnoreCase("LEDGER")) {
                        intent = new Intent(categoryAdapter.context, Products.class);
                        intent.putExtra("method", "delete");
                    }
                    // QRCAT shows a checkbox dialog built for this category name and sets no
                    // intent.
                    if (categoryAdapter.currencySymbol.equalsIgnoreCase("QRCAT")) {
                        LoadingDialog dialog = new LoadingDialog(categoryAdapter, name, 3);
                        CategoryAdapter.showCheckboxDialog(categoryAdapter.activity, dialog);
                    }
                    if (categoryAdapter.currencySymbol.equalsIgnoreCase("SALEREPORTCATEGORY")) {
                        // Category report modes pass the ' AND category_id= ' prefix and
                        // lastSelectedIndex to appendAndBuild, keep the result in selectedDate and
                        // then show a report dialog; only the DASH variant also sets an intent.
                        InvoiceHelper.selectedDate = ErrorLogger.appendAndBuild(new StringBuilder(" AND category_id= "), InvoiceHelper.lastSelectedIndex, " ");
                        Activity activity = categoryAdapter.activity;
                        DatabaseHelper presenter = categoryAdapter.presenter;
                        // The sale report goes through showDateTwoDialog with the adapter's
                        // DatabaseHelper and the kind 'sale'; the purchase and stock variants use
                        // ReportMenuAdapter helpers instead.
                        DialogFactory dialog = new DialogFactory(activity);
                        dialog.cancelable = true;
                        dialog.showDateTwoDialog(presenter, "sale");
                    }
                    if (categoryAdapter.currencySymbol.equalsIgnoreCase("SALEREPORTPRODUCT")) {
                        intent = new Intent(categoryAdapter.context, Products.class);
                        intent.putExtra("method", "delete");
                        Handler handler3 = new Handler();
                        handler3.postDelayed(new FinishActivityRunnable(this, 1), 1000L);
                    }
                    if (categoryAdapter.currencySymbol.equalsIgnoreCase("PURCHASEREPORTCATEGORY")) {
                        InvoiceHelper.selectedDate = ErrorLogger.appendAndBuild(new StringBuilder(" AND category_id= "), InvoiceHelper.lastSelectedIndex, " ");
                        ReportMenuAdapter.showPurchaseDialog(categoryAdapter.activity, categoryAdapter.presenter);
                    }
                    if (categoryAdapter.currencySymbol.equalsIgnoreCase("PURCHASEREPORTPRODUCT")) {
                        intent = new Intent(categoryAdapter.context, Products.class);
                        intent.putExtra("method", "delete");
                        Handler handler4 = new Handler();
                        handler4.postDelayed(new FinishActivityRunnable(this, 2), 1000L);
                    }
                    if (categoryAdapter.currencySymbol.equalsIgnoreCase("STOCKREPORTCATEGORY")) {
                        InvoiceHelper.selectedDate = ErrorLogger.appendAndBuild(new StringBuilder(" AND category_id= "), InvoiceHelper.lastSelectedIndex, " ");
                        ReportMenuAdapter.showStockDialog(categoryAdapter.activity, categoryAdapter.presenter);
                    }
                    if (categoryAdapter.currencySymbol.equalsIgnoreCase("STOCKREPORTPRODUCT")) {
                        intent = new Intent(categoryAdapter.context, Products.class);
                        intent.putExtra("method", "delete");
                        Handler handler5 = new Handler();
                        handler5.postDelayed(new FinishActivityRunnable(this, 3), 1000L);
                    }
                    if (categoryAdapter.currencySymbol.equalsIgnoreCase("SALEREPORTCATEGORYDASH")) {
                        InvoiceHelper.selectedDate = ErrorLogger.appendAndBuild(new StringBuilder(" AND category_id= "), InvoiceHelper.lastSelectedIndex, " ");
                        intent = new Intent(categoryAdapter.activity, ProfitLossDash.class);
                        Handler handler6 = new Handler();
                        handler6.postDelayed(new FinishActivityRunnable(this, 4), 1000L);
                    }
                    if (categoryAdapter.currencySymbol.equalsIgnoreCase("SALEREPORTPRODUCTDASH")) {
                        intent = new Intent(categoryAdapter.context, Products.class);
                        intent.putExtra("method", "delete");
                        new Handler().postDelayed(new FinishActivityRunnable(this, 5), 1000L);
                    }
                    if (categoryAdapter.currencySymbol.equalsIgnoreCase("MODIFYBULK")) {
                        // Concatenating with an empty string turns count into text that parseInt
                        // reads back; a count of 0 only shows a message, so the modification
                        // dialog is not offered for an empty category.
                        if (Integer.parseInt("" + ((ProductItem) categoryAdapter.items.get(position)).count) == 0) {
                            InvoiceHelper.showMessageDialog(categoryAdapter.context, "No Products to Modify");
                        } else {
                            // Option order fixes positions 0 to 3: increase and decrease by
                            // number, then increase and decrease by percent; the
                            // SpecificationPicker attached as onDateListener works with this same
                            // order.
                            ArrayList list = new ArrayList();
                            list.add(InvoiceHelper.getStringRes(R.string.Increase_by_Number));
                            list.add(InvoiceHelper.getStringRes(R.string.Decrease_by_Number));
                            list.add(InvoiceHelper.getStringRes(R.string.Increase_by_Percent));
                            list.add(InvoiceHelper.getStringRes(R.string.Decrease_by_Percent));
                            DialogFactory dialog = new DialogFactory(categoryAdapter.activity);
                            dialog.title = InvoiceHelper.getStringRes(R.string.Modification_Type);
                            dialog.cancelable = true;
                            SpecificationPicker picker = new SpecificationPicker(categoryAdapter);
                            dialog.items = list;
                            dialog.onDateListener = picker;
                            dialog.showListDialog();
                        }
                    }
                    // Shared launch step: every intent set above gets the mode as act_type and the
                    // row label as act_header before the host activity starts it.
                    if (intent != null) {
                        intent.putExtra("act_type", categoryAdapter.currencySymbol);
                        intent.putExtra("act_header", itemHolder.nameText.getText().toString());
                        categoryAdapter.activity.startActivity(intent);
                    }
                }
                break;
            }
            // Product or contact row. Title and subtitle text, the record's typeId and the
            // selection are stored first, then userRole picks the action; as in case 3 the mode
            // strings are distinct, so only one branch runs.
            case 4: {
                CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
                InvoiceHelper.pendingTitle = viewHolder.title.getText().toString();
                InvoiceHelper.pendingReference = viewHolder.subtitle.getText().toString();
                ProductListAdapter adapterRef = (ProductListAdapter) adapter;
                // typeId is reused below: in EXPINCREPORT and CHANGEEXPINC a value of 1 takes the
                // 'exp' path and any other value the 'inc' path.
                InvoiceHelper.lastSelectedIndex = ((ProductRecord) adapterRef.items.get(position)).typeId;
                ProductRecord record = (ProductRecord) adapterRef.items.get(position);
                SelectionState selectionState = adapterRef.callback;
                selectionState.position = position;
                // The key is the subtitle text, the same value just stored in pendingReference.
                selectionState.selectedKey = InvoiceHelper.pendingReference;
                if (adapterRef.userRole.equalsIgnoreCase("LEDGER")) {
                    Intent intent = new Intent(adapterRef.activity, Ledger.class);
                    intent.putExtra("editable", true);
                    intent.putExtra("fun", "stock");
                    intent.putExtra("act_type", adapterRef.userRole);
                    adapterRef.activity.startActivity(intent);
                }
                // DELETEPRODUCT either asks to confirm deleting one product or toggles
                // multi-selection, depending on expandedFlag and pendingFlag.
                if (adapterRef.userRole.equalsIgnoreCase("DELETEPRODUCT")) {
                    ArrayList selected = adapterRef.selectedPositions;
                    // An empty selection resets expandedFlag, so the next click after everything
                    // is deselected opens the single-delete dialog again.
                    if (selected.size() == 0) {
                        adapterRef.expandedFlag = false;
                    }
                    if (!adapterRef.expandedFlag) {
                        InvoiceHelper.pendingTitle = viewHolder.title.getText().toString();
                        InvoiceHelper.pendingReference = viewHolder.subtitle.getText().toString();
                        DialogFactory dialog = new DialogFactory(adapterRef.activity);
                        adapterRef.alertDialog = dialog;
                        StringBuilder builder = new StringBuilder();
                        ErrorLogger.appendStringRes(R.string.Delete, builder, " ");
                        dialog.title = a_2.k(builder.append(InvoiceHelper.pendingTitle)
                                .append(" ").append(InvoiceHelper.getStringRes(R.string.having__S_No)).append(" "), InvoiceHelper.pendingReference, " ?");
                        dialog.message = InvoiceHelper.getStringRes(R.string.This_will_remove_selected_product_from_App);
                        dialog.cancelable = true;
                        dialog.setIconResource(R.drawable.delee);
                        // The YES label and the listener built with 1 are set as negativeText and
                        // onCancelListener, while NO and the listener built with 0 go to
                        // positiveText and onAcceptListener; keep each label with its listener
                        // when editing.
                        DeleteResultListener yesListener = new DeleteResultListener(adapterRef, 1);
                        String yesText = InvoiceHelper.getStringRes(R.string.YES);
                        dialog.negativeText = yesText;
                        dialog.onCancelListener = yesListener;
                        DeleteResultListener noListener = new DeleteResultListener(adapterRef, 0);
                        String noText = InvoiceHelper.getStringRes(R.string.NO);
                        dialog.positiveText = noText;
                        dialog.onAcceptListener = noListener;
                        dialog.showAlertDialog();
                    } else if (!adapterRef.pendingFlag) {
                        // Once 50 items are selected, showMaxSelectionAlert runs before a new toggle is
                        // added.
                        if (selected.size() >= 50) {
                            adapterRef.showMaxSelectionAlert();
                        }
                        // Flips the record's loaded flag before toggleSelection is called with the
                        // record, holder and position.
                        record.loaded ^= true;
                        adapterRef.toggleSelection(record, viewHolder, position);
                    } else {
                        // A set pendingFlag absorbs exactly one click: it is cleared and the
                        // selection is left unchanged.
                        adapterRef.pendingFlag = false;
                    }
                }
                if (adapterRef.userRole.equalsIgnoreCase("CHANGEPRODUCT")) {
                    Intent intent = new Intent(adapterRef.context, AddProductPro.class);
                    intent.putExtra("isOld", true);
                    intent.putExtra("act_type", adapterRef.userRole);
                    adapterRef.context.startActivity(intent);
                }
                if (adapterRef.userRole.equalsIgnoreCase("EXPINCREPORT")) {
                    // Both branches store the same SNO filter, with the reference passed through
                    // sqlEscapeString, which wraps it in single quotes and doubles any quotes
                    // inside; only the report kind differs, 'exp' for typeId 1 and 'inc'
                    // otherwise.
                    if (InvoiceHelper.lastSelectedIndex == 1) {
                        InvoiceHelper.selectedDate = a_2.k(new StringBuilder(" AND SNO="), DatabaseUtils.sqlEscapeString(InvoiceHelper.pendingReference), " ");
                        Activity activity = adapterRef.activity;
                        DatabaseHelper database = adapterRef.loadListener;
                        DialogFactory dialog = new DialogFactory(activity);
                        dialog.cancelable = true;
                        dialog.showDateTwoDialog(database, "exp");
                    } else {
                        InvoiceHelper.selectedDate = a_2.k(new StringBuilder(" AND SNO="), DatabaseUtils.sqlEscapeString(InvoiceHelper.pendingReference), " ");
                        Activity activity = adapterRef.activity;
                        DatabaseHelper database = adapterRef.loadListener;
                        DialogFactory dialog = new DialogFactory(activity);
                        dialog.cancelable = true;
                        dialog.showDateTwoDialog(database, "inc");
                    }
                }
                // Contact reports filter on transaction_item_list.PHONE instead of SNO; the EXP
                // mode uses kind 'exp' and the INC mode below uses 'inc'.
                if (adapterRef.userRole.equalsIgnoreCase("EXP_CONTACT_REPORT")) {
                    InvoiceHelper.selectedDate = a_2.k(new StringBuilder(" AND transaction_item_list.PHONE="), DatabaseUtils.sqlEscapeString(InvoiceHelper.pendingReference), " ");
                    Activity activity = adapterRef.activity;
                    DatabaseHelper database = adapterRef.loadListener;
                    DialogFactory dialog = new DialogFactory(activity);
                    dialog.cancelable = true;
                    dialog.showDateTwoDialog(database, "exp");
                }
                if (adapterRef.userRole.equalsIgnoreCase("INC_CONTACT_REPORT")) {
                    InvoiceHelper.selectedDate = a_2.k(new StringBuilder(" AND transaction_item_list.PHONE="), DatabaseUtils.sqlEscapeString(InvoiceHelper.pendingReference), " ");
                    Activity activity = adapterRef.activity;
                    DatabaseHelper database = adapterRef.loadListener;
                    DialogFactory dialog = new DialogFactory(activity);
                    dialog.cancelable = true;
                    dialog.showDateTwoDialog(database, "inc");
                }
                if (adapterRef.userRole.equalsIgnoreCase("CHANGEEXPINC")) {
                    Intent intent = new Intent(adapterRef.context, AddExpPro.class);
                    intent.putExtra("act_type", adapterRef.userRole);
                    intent.putExtra("isOld", true);
                    // isExp is true only for typeId 1, matching the choice made in EXPINCREPORT.
                    intent.putExtra("isExp", InvoiceHelper.lastSelectedIndex == 1);
                    adapterRef.context.startActivity(intent);
                }
                if (adapterRef.userRole.equalsIgnoreCase("SALEREPORTPRODUCT")) {
                    InvoiceHelper.selectedDate = a_2.k(new StringBuilder(" AND SNO="), DatabaseUtils.sqlEscapeString(InvoiceHelper.pendingReference), " ");
                    Activity activity = adapterRef.activity;
                    DatabaseHelper database = adapterRef.loadListener;
                    DialogFactory dialog = new DialogFactory(activity);
                    dialog.cancelable = true;
                    dialog.showDateTwoDialog(database, "sale");
                }
                if (adapterRef.userRole.equalsIgnoreCase("PURCHASEREPORTPRODUCT")) {
                    InvoiceHelper.selectedDate = a_2.k(new StringBuilder(" AND SNO="), DatabaseUtils.sqlEscapeString(InvoiceHelper.pendingReference), " ");
                    ReportMenuAdapter.showPurchaseDialog(adapterRef.activity, adapterRef.loadListener);
                }
                if (adapterRef.userRole.equalsIgnoreCase("STOCKREPORTPRODUCT")) {
                    // Stock mode 0 opens the item ledger dialog and leaves selectedDate as it was;
                    // any other mode stores the SNO filter and shows the stock dialog.
                    if (DatabaseHelper.getStockMode(InvoiceHelper.pendingReference) == 0) {
                        DialogFactory dialog = new DialogFactory(adapterRef.activity);
                        dialog.cancelable = true;
                        dialog.showDateTwoDialog(adapterRef.loadListener, "itemled");
                    } else {
                        InvoiceHelper.selectedDate = a_2.k(new StringBuilder(" AND  SNO="), DatabaseUtils.sqlEscapeString(InvoiceHelper.pendingReference), " ");
                        ReportMenuAdapter.showStockDialog(adapterRef.activity, adapterRef.loadListener);
                    }
                }
                if (adapterRef.userRole.equalsIgnoreCase("SALEREPORTPRODUCTDASH")) {
                    InvoiceHelper.selectedDate = a_2.k(new StringBuilder(" AND SNO="), DatabaseUtils.sqlEscapeString(InvoiceHelper.pendingReference), " ");
                    Intent intent = new Intent(adapterRef.activity, ProfitLossDash.class);
                    intent.putExtra("act_type", adapterRef.userRole);
                    adapterRef.activity.startActivity(intent);
                    // Runs one second after startActivity on the current thread's handler; the
                    // integer argument tells the two ActivityFinisher call sites apart.
                    new Handler().postDelayed(new ActivityFinisher(this, 0), 1000L);
                }
                if (adapterRef.userRole.equalsIgnoreCase("ADDTOCART")) {
                    String titleText = viewHolder.title.getText().toString();
                    String subtitleText = viewHolder.subtitle.getText().toString();
                    InvoiceHelper.pendingCartSource.equalsIgnoreCase("");
                    InvoiceHelper.currentTimestamp.equalsIgnoreCase("");
                    // The chosen product goes back through pendingReference, pendingTitle and
                    // cartOpened, all set before this screen closes.
                    InvoiceHelper.pendingReference = subtitleText;
                    InvoiceHelper.pendingTitle = titleText;
                    InvoiceHelper.cartOpened = true;
                    adapterRef.activity.finish();
                }
                if (adapterRef.userRole.equalsIgnoreCase("CONTACT")) {
                    DatabaseHelper database = adapterRef.loadListener;
                    String pendingReference = InvoiceHelper.pendingReference;
                    Activity activity = adapterRef.activity;
                    database.getClass();
                    // The selection for the stored reference is loaded before SingleProduct is
                    // started with fun contact.
                    DatabaseHelper.loadSelection(activity, pendingReference);
                    Intent intent = new Intent(adapterRef.context, SingleProduct.class);
                    intent.putExtra("fun", "contact");
                    intent.putExtra("act_type", adapterRef.userRole);
                    adapterRef.context.startActivity(intent);
                }
                if (adapterRef.userRole.equalsIgnoreCase("CONTACTSELECT")) {
                    String subtitleText = viewHolder.subtitle.getText().toString();
                    // The contact found for the subtitle text is stored in currentReceipt, then
                    // this screen closes.
                    InvoiceHelper.currentReceipt = DatabaseHelper.findContact(subtitleText);
                    adapterRef.activity.finish();
                }
                if (adapterRef.userRole.equalsIgnoreCase("SALECONTACT")) {
                    // Built by plain concatenation: a subtitle abc yields the fragment AND
                    // PHONE='abc' with a space on each side.
                    InvoiceHelper.selectedDate = " AND PHONE=" + DatabaseUtils.sqlEscapeString(viewHolder.subtitle.getText().toString()) + " ";
                    Intent intent = new Intent(adapterRef.context, ProfitLossDash.class);
                    intent.putExtra("act_type", adapterRef.userRole);
                    adapterRef.activity.startActivity(intent);
                    new Handler().postDelayed(new ActivityFinisher(this, 1), 1000L);
                }
                if (adapterRef.userRole.equalsIgnoreCase("INWARDCONTACT")) {
                    InvoiceHelper.selectedDate = " AND transaction_item_list.PHONE=" + DatabaseUtils.sqlEscapeString(viewHolder.subtitle.getText().toString()) + " ";
                    DialogFactory dialog = new DialogFactory(adapterRef.activity);
                    dialog.cancelable = true;
                    dialog.title = InvoiceHelper.getStringRes(R.string.GSTR2);
                    // INWARDCONTACT uses the GSTR2 title with arguments 2 and true; OUTWARDCONTACT
                    // below uses GSTR1 with 1 and false.
                    dialog.showDateRangeDialog(adapterRef.loadListener, 2, true);
                }
                if (adapterRef.userRole.equalsIgnoreCase("OUTWARDCONTACT")) {
                    InvoiceHelper.selectedDate = " AND transaction_item_list.PHONE=" + DatabaseUtils.sqlEscapeString(viewHolder.subtitle.getText().toString()) + " ";
                    DialogFactory dialog = new DialogFactory(adapterRef.activity);
                    dialog.cancelable = true;
                    dialog.title = InvoiceHelper.getStringRes(R.string.GSTR1);
                    dialog.showDateRangeDialog(adapterRef.loadListener, 1, false);
                }
                if (adapterRef.userRole.equalsIgnoreCase("SALECONTACTPDF")) {
                    InvoiceHelper.selectedDate = " AND PHONE=" + DatabaseUtils.sqlEscapeString(viewHolder.subtitle.getText().toString()) + " ";
                    Activity activity = adapterRef.activity;
                    DatabaseHelper database = adapterRef.loadListener;
                    DialogFactory dialog = new DialogFactory(activity);
                    dialog.cancelable = true;
                    dialog.showDateTwoDialog(database, "sale");
                }
                if (adapterRef.userRole.equalsIgnoreCase("PURCHASECONTACTPDF")) {
                    InvoiceHelper.selectedDate = " AND PHONE=" + DatabaseUtils.sqlEscapeString(viewHolder.subtitle.getText().toString()) + " ";
                    ReportMenuAdapter.showPurchaseDialog(adapterRef.activity, adapterRef.loadListener);
                }
                if (adapterRef.userRole.equalsIgnoreCase("STOCKCONTACTPDF")) {
                    InvoiceHelper.selectedDate = " AND PHONE=" + DatabaseUtils.sqlEscapeString(viewHolder.subtitle.getText().toString()) + " ";
                    ReportMenuAdapter.showStockDialog(adapterRef.activity, adapterRef.loadListener);
                }
                if (adapterRef.userRole.equalsIgnoreCase("NOADMIN")) {
                    // With selectionMode on, NOADMIN toggles multi-selection like DELETEPRODUCT
                    // but has no single-delete dialog; the size is read after the toggle, so the
                    // title shows the new count.
                    if (adapterRef.selectionMode) {
                        ProductRecord clickedRecord = (ProductRecord) adapterRef.items.get(position);
                        ArrayList selected = adapterRef.selectedPositions;
                        if (selected.size() == 0) {
                            adapterRef.expandedFlag = false;
                        }
                        if (!adapterRef.pendingFlag) {
                            if (selected.size() >= 50) {
                                adapterRef.showMaxSelectionAlert();
                            }
                            clickedRecord.loaded ^= true;
                            adapterRef.toggleSelection(clickedRecord, viewHolder, position);
                        } else {
                            adapterRef.pendingFlag = false;
                        }
                        int size = selected.size();
                        adapterRef.products.updateSelectionTitle(size);
                    } else {
                        // Without selectionMode the product opens in SingleProduct with fun ADMIN,
                        // after its selection is loaded for the stored reference.
                        Intent intent = new Intent(adapterRef.context, SingleProduct.class);
                        intent.putExtra("fun", "ADMIN");
                        intent.putExtra("act_type", adapterRef.userRole);
                        DatabaseHelper database = adapterRef.loadListener;
                        String pendingReference = InvoiceHelper.pendingReference;
                        Activity activity = adapterRef.activity;
                        database.getClass();
                        DatabaseHelper.loadSelection(activity, pendingReference);
                        adapterRef.context.startActivity(intent);
                    }
                }
                break;
            }
            // Any actionType other than 0 to 4 expects a ProductBinder holder and a
            // CustomFieldAdapter: the edit text gets its filter before the edit dialog for this
            // position opens.
            default:
                AddProductPro.setTextFilter(((ProductBinder) holder).editText);
                ((CustomFieldAdapter) adapter).showEditDialog(position);
                break;
        }
    }

    /**
     * Same fields as the first constructor; the two differ only in the order of holder and
     * position.
     */
    public ActionClickListener(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position, int actionType) {
        this.actionType = actionType;
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }
}
