/*
 * Runs one deferred UI or storage action, chosen by the integer actionId given at construction,
 * against a target object cast to the type that action expects. Several cases page more rows into
 * a list: they add and remove a null placeholder row, advance the owner's offset, fetch the next
 * page from its database and notify the adapter. Other cases show a dialog, swap a progress bar
 * for content, refill settings fields, finish activities after a PDF task, apply fetched table
 * results to a presenter, or flush a disk store under its lock. A target of the wrong type for its
 * id fails with ClassCastException.
 */
package app.callbacks;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.billing.ProductRecord;
import cache.DiskStore;
import account.otp.ModeWebViewClient;
import app.adapters2.BulkActionHandler;
import app.adapters2.CategoryAdapter;
import app.adapters2.ProductListAdapter;
import app.adapters2.SpinnerHelper;
import categorydata.CategoryList;
import app.models.ProductItem;
import app.config.InvoiceHelper;
import app.listener.CartActionClickListener;
import util.ErrorLogger;
import app.adapters.TransactionAdapter;
import pdf.DeliveryNotePdfTask;
import pdf.InvoicePdfTask;
import pdf.PaymentPdfGenerator;
import pdf.PdfExportTask;
import app.invoice.pdf.DriveToggleListener;
import app.invoice.pdf.SampleInvoiceTask;
import sinks.BufferedOutput;
import sinks.DiscardingSink;
import app.sink.LogConfig;
import sqlite.FetchResultTask;
import sqlite.TableData;
import sqlite.TablePresenter;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.Categories;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.settings.PrintSettings;
import melnoria.gstbillingapp.settings.QConsoleSearch;
import melnoria.gstbillingapp.transaction.Cart;
import melnoria.gstbillingapp.transaction.ExpInc;
import melnoria.gstbillingapp.transaction.PaymentInOut;
import melnoria.gstbillingapp.transaction.PurchaseOrder;
import melnoria.gstbillingapp.transaction.Sale;
import melnoria.gstbillingapp.utility.GoogleCapture;

import libraries.resizetext.RobotoRegular;

import java.io.IOException;
import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Both fields are final. actionId selects the switch case in run, and target must already have the
 * type that case casts to.
 */
public final class DelayedRunnable implements Runnable {
    public final int actionId;
    public final Object target;

    public DelayedRunnable(Object target, int actionId) {
        this.actionId = actionId;
        this.target = target;
    }

    @Override
    public final void run() {
        // Ids 0 to 18 are handled; any other id falls through to the default alert.
        switch (actionId) {
            case 0: {
                SpinnerHelper helper = (SpinnerHelper) target;
                Categories instance = (Categories) helper.extra;
                CategoryAdapter payload = (CategoryAdapter) helper.payload;

                // A null row is appended and removed at once, with both changes reported to the
                // adapter, so the adapter sees a brief placeholder item. The list ends at its
                // starting length.
                instance.categoryRows.add(null);
                payload.notifyItemInserted(instance.categoryRows.size() - 1);

                instance.categoryRows.remove(instance.categoryRows.size() - 1);
                payload.notifyItemRemoved(instance.categoryRows.size());

                // load the next page of categories
                if (instance.offset < helper.size) {

                    // helper.size works as the total row count, so paging stops once offset
                    // reaches it. The offset grows by the settings threshold (offset 20 with
                    // threshold 20 gives 40), while the query itself asks for pageSize rows.
                    int i = instance.offset;

                    if (i < helper.size) {
                        instance.offset = instance.appSettings.getThreshold() + i;
                    }

                    // The adapter's enabled flag picks the search query, which reuses the stored
                    // searchText with % wildcards, over the unfiltered category fetch.
                    if (instance.categoryAdapter.enabled) {
                        instance.getApplicationContext();
                        instance.categories = instance.database.searchCategories("%" + instance.searchText + "%", instance.offset, instance.pageSize);
                    } else {
                        instance.categories = instance.database.getCategories(instance.getApplicationContext(), instance.offset, instance.pageSize);
                    }
                    ProductItem productrecord;

                    // As in the search listener, only element 0 of the result is read, and rows
                    // are appended one at a time, each followed by an insert notification.
                    for (int j = 0; j < ((CategoryList) instance.categories.get(0)).names.size(); j++) {

                        productrecord = new ProductItem();
                        productrecord.name = (String) ((CategoryList) instance.categories.get(0)).names.get(j);
                        productrecord.count = (Integer) ((CategoryList) instance.categories.get(0)).counts.get(j);
                        productrecord.image = (String) ((CategoryList) instance.categories.get(0)).images.get(j);
                        productrecord.id = (Integer) ((CategoryList) instance.categories.get(0)).ids.get(j);

                        instance.categoryRows.add(productrecord);
                        instance.categoryAdapter.notifyItemInserted(instance.categoryRows.size());
                    }
                    instance.categoryAdapter.selectable = false;
                    instance.rowCount = 0;
                }
                return;
            }

            case 1: {
                BulkActionHandler helper = (BulkActionHandler) target;

                ((ArrayList) helper.items).add(null);
                ((ProductListAdapter) helper.labels).notifyItemInserted(((ArrayList) helper.items).size() - 1);


                ((ArrayList) helper.items).remove(((ArrayList) helper.items).size() - 1);
                ((ProductListAdapter) helper.labels).notifyItemRemoved(((ArrayList) helper.items).size());

                // Follows the same paging pattern as case 0 for the Products list. helper.position
                // is the row limit, and loadOffset advances by the prefs threshold.
                Products owner = (Products) helper.owner;

                if (owner.loadOffset < helper.position) {

                    int loadOffset = owner.loadOffset;

                    if (loadOffset < helper.position) {
                        owner.loadOffset = owner.prefs.getThreshold() + loadOffset;
                    }
                    ArrayList<ProductRecord> products;

                    // The adapter's adminFlag chooses searchProducts with the stored searchTerm;
                    // otherwise the plain product page is fetched. Both calls pass loadOffset,
                    // loadThreshold and isContactMode.
                    if (owner.adapter.adminFlag) {

                        products = owner.db.searchProducts(owner.searchTerm, owner, owner.act, owner.loadOffset, owner.loadThreshold, owner.isContactMode);
                    } else {

                        products = owner.db.getProducts(owner, owner.act, owner.loadOffset, owner.loadThreshold, owner.isContactMode);
                    }
                    for (int i = 0; i < products.size(); i++) {

                        owner.products.add(products.get(i));
                        owner.adapter.notifyItemInserted(owner.products.size());
                    }

                    owner.adapter.selectingEnabled = false;
                    owner.pageIndex = 0;
                }
                return;
            }

            case 2: {
                Dialog dialog = (Dialog) target;
                dialog.show();
                return;
            }
            case 3: {
                SampleInvoiceTask task = (SampleInvoiceTask) target;

                // Swaps the progress bar of the task's colour object for its PDF view.
                task.colour.pdfView.setVisibility(View.VISIBLE);
                task.colour.progressBar.setVisibility(View.GONE);
                return;
            }
            case 4: {
                PrintSettings settings = (PrintSettings) target;

                // Each field shows its stored integer, or a default when unset: 32 characters, 203
                // DPI and 1 copy. Appending "" turns the int into text.
                settings.charactersInput.setText(settings.prefs.prefs.getInt("PRINT_CHARACTERS", 32) + "");


                settings.dpiInput.setText(settings.prefs.prefs.getInt("PRINT_DPI", 203) + "");


                settings.copiesInput.setText(settings.prefs.prefs.getInt("PRINTER_COPIES", 1) + "");
                return;
            }
            case 5: {
                QConsoleSearch search = (QConsoleSearch) target;

                search.finish();
                return;
            }
            case 6: {
                Cart cart = (Cart) target;

                // The sheet is built only when the activity's "from" extra names one of these four
                // document types. For any other value this case does nothing.
                if (ErrorLogger.hasExtraValue(cart, "from", "QUOTE") || ErrorLogger.hasExtraValue(cart, "from", "DELIVER") || ErrorLogger.hasExtraValue(cart, "from", "PROFORMA") || ErrorLogger.hasExtraValue(cart, "from", "SORDER")) {

                    Cart instance = Cart.instance;
                    // The sheet view is inflated with no parent. It gains a parent only after
                    // setContentView, so BottomSheetBehavior.from is called after that.
                    cart.sheetView = cart.getLayoutInflater().inflate(R.layout.cart_sheet_two, null);

                    cart.cartSheetDialog = new BottomSheetDialog(cart);
                    cart.saleOption = (LinearLayout) cart.sheetView.findViewById(R.id.sale);
                    cart.salesReturnOption = (LinearLayout) cart.sheetView.findViewById(R.id.sr);

                    cart.cartSheetDialog.setContentView(cart.sheetView);
                    cart.sheetBehavior = BottomSheetBehavior.from((View) cart.sheetView.getParent());

                    ImageView icon = (ImageView) cart.sheetView.findViewById(R.id.imgtwo);
                    RobotoRegular label = (RobotoRegular) cart.sheetView.findViewById(R.id.texttwo);


                    // The four checks are separate ifs, so when more than one matches, the last
                    // matching one sets the final icon and label.
                    if (ErrorLogger.hasExtraValue(cart, "from", "QUOTE")) {

                        icon.setImageResource(R.drawable.cartquote);
                        label.setText(InvoiceHelper.getStringRes(R.string.Quotation));
                    }

                    if (ErrorLogger.hasExtraValue(cart, "from", "DELIVER")) {

                        icon.setImageResource(R.drawable.delcart);
                        label.setText(InvoiceHelper.getStringRes(R.string.Delivery_Note));
                    }

                    if (ErrorLogger.hasExtraValue(cart, "from", "PROFORMA")) {

                        icon.setImageResource(R.drawable.procart);
                        label.setText(InvoiceHelper.getStringRes(R.string.Proforma_Invoice));
                    }

                    if (ErrorLogger.hasExtraValue(cart, "from", "SORDER")) {

                        icon.setImageResource(R.drawable.socart);
                        label.setText(InvoiceHelper.getStringRes(R.string.Sale_Order));
                    }

                    // Both options use the same listener class, told apart by action codes 4 and
                    // 5.
                    cart.saleOption.setOnClickListener(new CartActionClickListener(cart, 4));

                    cart.salesReturnOption.setOnClickListener(new CartActionClickListener(cart, 5));
                }
                return;
            }
            case 7: {
                ExpInc instance = (ExpInc) target;

                // GST state is refreshed before the tax mode is read. Tax mode 0 goes to the
                // static submitRecord and any other mode to saveAsync; in both paths isExpense
                // picks EXPENSE or INCOME, and false is passed as the flag.
                instance.refreshGstState();

                if (instance.getTaxMode() == 0) {

                    if (instance.isExpense) {

                        ExpInc.submitRecord(instance, false, "EXPENSE");
                    } else {

                        ExpInc.submitRecord(instance, false, "INCOME");
                    }

                } else {

                    if (instance.isExpense) {

                        instance.saveAsync("EXPENSE", false);
                    } else {

                        instance.saveAsync("INCOME", false);
                    }
                }
                return;
            }
            case 8: {
                // The listener's rootActivity must be a PaymentInOut. Its list is made visible
                // before transactions are loaded into it.
                DriveToggleListener listener = (DriveToggleListener) target;

                ((PaymentInOut) listener.rootActivity).recyclerView.setVisibility(View.VISIBLE);

                ((PaymentInOut) listener.rootActivity).loadTransactions();
                return;
            }
            case 9: {
                BulkActionHandler helper = (BulkActionHandler) target;

                ((ArrayList) helper.items).add(null);
                ((TransactionAdapter) helper.labels).notifyItemInserted(((ArrayList) helper.items).size() - 1);

                ((ArrayList) helper.items).remove(((ArrayList) helper.items).size() - 1);
                ((TransactionAdapter) helper.labels).notifyItemRemoved(((ArrayList) helper.items).size());

                // Transaction paging follows cases 0 and 1, but it appends a whole page with
                // addAll and reports it as one range insert.
                PaymentInOut owner = (PaymentInOut) helper.owner;

                if (owner.transactionOffset < helper.position) {

                    int transactionOffset = owner.transactionOffset;

                    if (transactionOffset < helper.position) {
                        // Moves the offset forward by the page size (totalCount) before fetching.
                        owner.transactionOffset = owner.totalCount + transactionOffset;
                    }


                    Log.e("datar", owner.transactionOffset + "/" + helper.position);


                    TransactionAdapter adapter = (TransactionAdapter) helper.labels;
                    // insertStart is the size before appending. For example, a page of 15 rows
                    // added to 30 existing ones notifies positions 30 to 44.
                    int insertStart = owner.transactionList.size();
                    owner.transactionList.addAll(owner.dbManager.getTransactions(owner.transactionOffset, owner.totalCount, owner.listQuery));


                    adapter.notifyItemRangeInserted(insertStart, owner.transactionList.size() - insertStart);
                    adapter.checkable = false;
                    owner.pendingCount = 0;
                }
                return;
            }
            case 10: {
                PurchaseOrder order = (PurchaseOrder) target;

                // Hides the cont view and refreshes totals, then exports when tax mode is 0 and
                // submits the order otherwise, passing false either way.
                order.findViewById(R.id.cont).setVisibility(View.INVISIBLE);

                order.refreshTotals();

                if (order.getTaxMode() == 0) {

                    PurchaseOrder.startExport(order, false);

                } else {

                    order.submitOrder(false);
                }
                return;
            }
            case 11: {
                ((Sale) target).showPaymentPanel();
                return;
            }
            case 12: {
                // The client's target must be a GoogleCapture; its web view is shown and its
                // progress bar hidden.
                ModeWebViewClient client = (ModeWebViewClient) target;

                ((GoogleCapture) client.target).webView.setVisibility(View.VISIBLE);

                ((GoogleCapture) client.target).progressBar.setVisibility(View.GONE);
                return;
            }
            case 13: {
                // The task carries the fetch result, the presenter and two flags, firstPage and
                // resetPosition.
                FetchResultTask args = (FetchResultTask) target;
                TableData tableData = args.tableData;
                boolean firstPage = args.firstPage;
                boolean resetPosition = args.resetPosition;
                TablePresenter presenter = args.presenter;

                // The result is stored on the presenter whether or not the fetch succeeded.
                presenter.tableData = tableData;

                if (tableData.success) {


                    presenter.view.hideError();
                    // presenter.firstPage is updated only on success. After a failure, the closing
                    // branch below uses the flag left by the previous fetch.
                    presenter.firstPage = firstPage;
                    if (resetPosition) {
                        // The column headers are only set again when the caller asked for a
                        // reset (a new table or query).
                        presenter.view.displayColumnNames(tableData.columnNames);
                    }
                    presenter.view.displayRows(tableData.rows);
                } else {
                    Throwable t = tableData.error;


                    // When an exception is present its message is shown; otherwise a fixed string
                    // resource is used. First-page failures go to the error view and later ones to
                    // a message.
                    if (t != null) {
                        if (firstPage) {
                            presenter.view.showError(t.getMessage());
                        } else {
                            presenter.view.showMessage(t.getMessage());
                        }
                    } else {
                        if (firstPage) {
                            presenter.view.showErrorRes(R.string.sqlite_manager_error_while_fetching_data);
                        } else {
                            presenter.view.showMessageRes(R.string.sqlite_manager_error_while_fetching_data);
                        }
                    }
                }

                // In the first-page state, the custom query view is shown with cachedState and the
                // add button is hidden. Otherwise table selection and the add button are shown.
                if (presenter.firstPage) {
                    presenter.view.showCustomQuery(presenter.cachedState);
                    presenter.view.setAddButtonVisible(false);
                    return;
                } else {
                    presenter.view.showTableSelection(true);
                    presenter.view.setAddButtonVisible(true);
                    return;
                }
            }
            case 14: {
                DiskStore store;

                store = (DiskStore) target;
                // Locking on the store serialises this flush with any other code synchronised on
                // the same object.
                synchronized (store) {

                    Object storeCopy = target;

                    // Nothing is done when the store is not opened or is closing. The
                    // non-short-circuit | evaluates both fields and gives the same result as ||.
                    if (!((DiskStore) storeCopy).opened | ((DiskStore) storeCopy).closing) {
                    } else {

                        // A failed buffer flush only marks the store failed; the needsFlush step
                        // below still runs.
                        try {
                            ((DiskStore) storeCopy).flushBuffer();
                        } catch (IOException e) {


                            ((DiskStore) target).failed = true;
                        }

                        try {
                            // When needsFlush reports true, the buffer is reset and writeCount
                            // goes back to 0.
                            if (((DiskStore) target).needsFlush()) {

                                ((DiskStore) target).resetBuffer();
                                ((DiskStore) target).writeCount = 0;
                            }

                        } catch (IOException e2) {
                            // An IOException from needsFlush or resetBuffer marks the store broken
                            // and replaces errorReport with a BufferedOutput over a
                            // DiscardingSink.
                            Object obj = target;
                            ((DiskStore) obj).broken = true;
                            Logger logger = LogConfig.logger;
                            // further writes are discarded
                            ((DiskStore) obj).errorReport = new BufferedOutput(new DiscardingSink());
                        }
                    }
                }
                return;
            }

            case 15: {
                DeliveryNotePdfTask task = (DeliveryNotePdfTask) target;


                // The activity is finished first, and its "fun" extra then decides which shared
                // list to clear: "saved" clears recentEntries and "current" clears recentItems.
                task.activity.finish();

                if (ErrorLogger.matchesExtra(task.activity, "fun", "saved")) {
                    InvoiceHelper.recentEntries.clear();
                }

                if (ErrorLogger.matchesExtra(task.activity, "fun", "current")) {
                    InvoiceHelper.recentItems.clear();
                }

                // Any exception from finishing the shared Cart instance, including a null
                // instance, is ignored, so this step never throws.
                try {
                    Cart.instance.finish();
                } catch (Exception ignored) {
                }
                return;
            }
            case 16: {
                InvoicePdfTask task = (InvoicePdfTask) target;


                // Runs the same finish-and-clear sequence as case 15, for an InvoicePdfTask.
                task.activity.finish();

                if (ErrorLogger.matchesExtra(task.activity, "fun", "saved")) {
                    InvoiceHelper.recentEntries.clear();
                }

                if (ErrorLogger.matchesExtra(task.activity, "fun", "current")) {
                    InvoiceHelper.recentItems.clear();
                }

                try {
                    Cart.instance.finish();
                } catch (Exception ignored) {
                }
                return;
            }

            case 17: {
                PdfExportTask task = (PdfExportTask) target;


                // Runs the same sequence again, for a PdfExportTask.
                task.activity.finish();

                if (ErrorLogger.matchesExtra(task.activity, "fun", "saved")) {
                    InvoiceHelper.recentEntries.clear();
                }

                if (ErrorLogger.matchesExtra(task.activity, "fun", "current")) {
                    InvoiceHelper.recentItems.clear();
                }

                try {
                    Cart.instance.finish();
                } catch (Exception ignored) {
                }
                return;
            }

            case 18: {
                PaymentPdfGenerator generator = (PaymentPdfGenerator) target;

                // Payment PDFs only finish their activity; no shared lists are cleared.
                generator.activity.finish();
                return;
            }

            default: {
                // Any id outside 0 to 18 shows an alert built from the Do_not_turn_off_Internet
                // string resource.
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Do_not_turn_off_Internet));
            }
        }
    }
}
