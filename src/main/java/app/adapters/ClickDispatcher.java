/*
 * Routes a click from one list row or widget to the screen, dialog or state change that belongs to
 * it. Each ClickDispatcher is built with the object that owns the row, the row's index and a
 * selector. onClick switches on the selector, casts the owner to the type that branch expects and
 * uses the index to pick the row. Many branches pass values to the next screen by writing static
 * fields of InvoiceHelper, then start an activity or show a DialogFactory dialog. Ledger rows go
 * through handleRowClick, which picks a dialog or screen from the row's numeric type and the host
 * activity's "fun" extra.
 */
package app.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.y0_2;

import co.ceryle.radiorealbutton.RadioRealButtonGroup;

import com.google.firebase.messaging.FirebaseMessaging;
import com.hbb20.CcpBridge;
import com.hbb20.CountryCodePicker;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.ProceedPlan;
import melnoria.gstbillingapp.ledger.Ledger;
import melnoria.gstbillingapp.ledger.LowInventory;
import melnoria.gstbillingapp.ledger.Receipt;
import melnoria.gstbillingapp.products.SingleProduct;
import melnoria.gstbillingapp.settings.ManageCompany;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.settings.QConsoleSearch;
import melnoria.gstbillingapp.transaction.Cart;
import melnoria.gstbillingapp.transaction.PaymentInOut;

import java.math.BigDecimal;
import java.util.ArrayList;

import libraries.helpvideos.FullScreenVideo;
import libraries.multiimageviewer.MultiImageActivity;
import libraries.multiimageviewer.SingleImageView;
import libraries.sqlitemanager.SqliteManagerActivity;

import util.ErrorLogger;
import app.dispatch.ClickDebouncer;
import app.dispatch.DialogActionListener;
import app.ui.DialogHolder;
import app.ui.PrefixHolder;
import app.ui.ProductsAdapterHolder;
import app.ui.ShareHolder;
import app.adapters2.ImageListAdapter;
import app.adapters2.ItemAdapter;
import app.adapters2.SpinnerHelper;
import app.compat.ActivityLauncher;
import app.math.NumberParser;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.config.ProductContext;
import app.params.ParamItem;
import app.menu.DataHelper;
import app.menu.ImageStore;
import app.menu.ToolbarHelper;
import app.ledger.DatabaseHelper;
import app.billing.AppEntry;
import app.billing.ConsoleEntry;
import model.CartItem;
import app.results.ActivityResultHandler;
import callbacks.BalanceSaveListener;
import app.ui2.DefaultTermsAdapter;
import app.ui2.ResetListener;
import app.ui2.PendingRequest;
import app.callbacks.DelayedRunnable;
import app.callbacks.ProductHolder;
import app.dialog.DialogFactory;
import countries.CountryItem;
import countries.CountryPickerHolder;
import videos.VideoAdapter;
import videos.VideoInfo;

/**
 * Forwards click events from an adapter to the appropriate handler
 * in its bound target object.
 */
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Index of the clicked row or option inside the owner's list. It is fixed when the dispatcher
     * is built, so it stays valid only while the list keeps that row at this position.
     */
    public final int arg;
    /**
     * Selects the branch in onClick. Values 0 to 14 have their own case, and any other value falls
     * to the product-image branch.
     */
    public final int flag;
    /**
     * Owner of the clicked row. Each branch casts it to the one type it expects, so a dispatcher
     * built with a mismatched owner and selector fails with a ClassCastException on the first
     * click.
     */
    public final Object callbackSource;

    /**
     * The viewId argument is stored as flag and only chooses the switch branch; it is never used
     * as a view resource id.
     */
    public ClickDispatcher(Object binding, int targetIndex, int viewId) {
        this.flag = viewId;
        this.callbackSource = binding;
        this.arg = targetIndex;
    }

    /**
     * Runs on every click, and does all its work synchronously except where a branch posts a
     * delayed task or waits on an asynchronous token request. The clicked view v is read only by
     * the country-picker branch, which uses its window token to hide the keyboard.
     */
    @Override
    public final void onClick(View v) {
        // Each case reads only its own owner type and the row index, so the cases share no local
        // state. Shared effects go through static fields such as the InvoiceHelper ones and the
        // cached toolbar values.
        switch (this.flag) {
            case 0: {
                // Balance card grid. The adapter's viewType says which card set is shown and arg
                // says which card was tapped. A viewType other than 0, 1, 3, 4 or 5 makes the
                // click do nothing.
                BalanceCardAdapter adapter = (BalanceCardAdapter) this.callbackSource;
                if (adapter.viewType == 0) {
                    // Cards 0, 1 and 2 map to MINUS, PLUS and ALL. Any other arg leaves
                    // pendingPath as it was but still opens the screen, which then sees the
                    // previous filter.
                    if (arg == 0)
                        InvoiceHelper.pendingPath = "MINUS";
                    if (arg == 1)
                        InvoiceHelper.pendingPath = "PLUS";
                    if (arg == 2)
                        InvoiceHelper.pendingPath = "ALL";
                    // The static filter is set before the start call, so it already holds this
                    // card's value when the new screen is created.
                    Intent intent = new Intent(adapter.context, LowInventory.class); //start low stock act
                    intent.putExtra("fun", "BALANCE");
                    adapter.activity.startActivity(intent);
                } else if (adapter.viewType == 1) {
                    // A payment-type row. Its columns are read by position: 0 is the title, 1 the
                    // type text and 2 an id that must parse as an integer. A non-numeric column 2
                    // throws NumberFormatException, which nothing here catches.
                    Intent intent = new Intent(adapter.context, Ledger.class);
                    intent.putExtra("editable", true);
                    intent.putExtra("fun", "payled");
                    InvoiceHelper.pendingTitle = adapter.paymentRows.get(arg).get(0);
                    InvoiceHelper.pendingCount = Integer.parseInt(adapter.paymentRows.get(arg).get(2));
                    InvoiceHelper.selectedType = adapter.paymentRows.get(arg).get(1);
                    adapter.activity.startActivity(intent);
                } else if (adapter.viewType == 4) {
                    // The same extra condition text is set for both order cards, before either
                    // screen is started. It is then still in the static field for anything that
                    // reads it later.
                    InvoiceHelper.pendingName = " AND is_open=1 ";
                    if (arg == 0) {
                        Intent intent = new Intent(adapter.context, Receipt.class);
                        intent.putExtra("editable", true);
                        intent.putExtra("act_type", "PORDER");
                        intent.putExtra("act_header", "Purchase Order");
                        adapter.activity.startActivity(intent);
                    }
                    if (arg == 1) {
                        Intent intent = new Intent(adapter.context, Receipt.class);
                        intent.putExtra("editable", true);
                        intent.putExtra("act_type", "SORDER");
                        intent.putExtra("act_header", "Sale Order");
                        adapter.activity.startActivity(intent);
                    }
                } else if (adapter.viewType == 5) {
                    // Same scheme as the order cards: arg 0 opens quotations and arg 1 proforma
                    // invoices, each in the Receipt screen with its own act_type and header.
                    InvoiceHelper.pendingName = " AND is_open=1 ";
                    if (arg == 0) {
                        Intent intent = new Intent(adapter.context, Receipt.class);
                        intent.putExtra("editable", true);
                        intent.putExtra("act_type", "QUOTE");
                        intent.putExtra("act_header", "Quotation");
                        adapter.activity.startActivity(intent);
                    }
                    if (arg == 1) {
                        Intent intent = new Intent(adapter.context, Receipt.class);
                        intent.putExtra("editable", true);
                        intent.putExtra("act_type", "PROFORMA");
                        intent.putExtra("act_header", "Proforma Invoice");
                        adapter.activity.startActivity(intent);
                    }
                } else if (adapter.viewType == 3) {
                    // Dashboard shortcuts. arg 0 opens a new sale invoice and arg 1 a new
                    // purchase. Both carry from_dash so the Receipt screen can tell it was opened
                    // from here.
                    if (arg == 0) {
                        Intent intent = new Intent(adapter.context, Receipt.class);
                        intent.putExtra("editable", true);
                        int index = InvoiceHelper.lastSelectedIndex;
                        intent.putExtra("act_type", "BILL");
                        intent.putExtra("act_header", "Invoice");
                        intent.putExtra("from_dash", true);
                        adapter.activity.startActivity(intent);
                    } else if (arg == 1) {
                        Intent intent = new Intent(adapter.context, Receipt.class);
                        intent.putExtra("editable", true);
                        intent.putExtra("from_dash", true);
                        int index = InvoiceHelper.lastSelectedIndex;
                        intent.putExtra("act_type", "PURCHASE");
                        intent.putExtra("act_header", "Purchase");
                        adapter.activity.startActivity(intent);
                    }
                }
                break;
            }
            case 1:
                // Ledger-type rows need more than a few lines of routing, so they are handled in
                // handleRowClick.
                handleRowClick();
                break;
            case 2: {
                // List of accounts or items on a report screen. The branch taken depends on the
                // host activity's "fun" extra and on the adapter's reportType.
                ItemListAdapter adapter = (ItemListAdapter) this.callbackSource;
                // The tapped row is recorded in the shared selection state before any screen
                // opens. The row's unit field doubles as its key.
                adapter.selectionState.position = arg;
                adapter.selectionState.selectedKey = adapter.items.get(arg).unit;
                try {
                    // A missing extras bundle or "fun" extra throws here. The exception is caught
                    // below and shown as a generic error, and the fields already set above keep
                    // their new values.
                    if (adapter.activity.getIntent().getExtras().getString("fun").equals("BALANCE")) {
                        InvoiceHelper.pendingTitle = adapter.items.get(arg).title;
                        InvoiceHelper.pendingReference = adapter.items.get(arg).unit;
                        InvoiceHelper.selectedFilter = adapter.items.get(arg).unit;
                        InvoiceHelper.selectedType = InvoiceHelper.formatTwoDecimals(adapter.items.get(arg).amount);
                        // In compact mode a date-range dialog replaces the full Ledger screen.
                        // Both paths carry the same "conled" function.
                        if (adapter.compact) {
                            DialogFactory dialogHelper = new DialogFactory(adapter.activity);
                            dialogHelper.cancelable = true;
                            dialogHelper.showDateTwoDialog(adapter.dbCredentials, "conled");

                        } else {
                            Intent intent = new Intent(adapter.context, Ledger.class);
                            intent.putExtra("editable", true);
                            intent.putExtra("fun", "conled");
                            adapter.activity.startActivity(intent);
                        }
                    }
                    // The "fun" checks are separate ifs, not else-ifs, but each compares against a
                    // different literal, so at most one of them matches.
                    if (adapter.activity.getIntent().getExtras().getString("fun").equals("INVENTORY")) {
                        InvoiceHelper.pendingTitle = adapter.items.get(arg).title;
                        InvoiceHelper.pendingReference = adapter.items.get(arg).unit;
                        Intent intent = new Intent(adapter.activity, Ledger.class);
                        intent.putExtra("editable", true);
                        intent.putExtra("fun", "stock");
                        adapter.activity.startActivity(intent);
                    }
                    if (adapter.activity.getIntent().getExtras().getString("fun").equals("payled")) {
                        InvoiceHelper.pendingTitle = adapter.items.get(arg).title;
                        InvoiceHelper.selectedType = "" + adapter.items.get(arg).amount;
                        // For payment ledgers the unit column holds a numeric id. Parsing a
                        // non-integer unit throws, and the catch below turns that into the generic
                        // error message.
                        InvoiceHelper.pendingCount = Integer.parseInt(adapter.items.get(arg).unit);
                        if (adapter.compact) {
                            DialogFactory dialogHelper = new DialogFactory(adapter.activity);
                            dialogHelper.cancelable = true;
                            dialogHelper.showDateTwoDialog(adapter.dbCredentials, "payled");
                        } else {
                            Intent intent = new Intent(adapter.context, Ledger.class);
                            intent.putExtra("editable", true);
                            intent.putExtra("fun", "payled");
                            adapter.activity.startActivity(intent);
                        }
                    }
                    // This test uses reportType, not the "fun" extra, so it can run in addition to
                    // one of the branches above. Two screens then start from one tap.
                    if (adapter.reportType.contains("exp")) {
                        Intent intent = new Intent(adapter.context, SingleProduct.class);
                        InvoiceHelper.pendingTitle = adapter.items.get(arg).title;
                        InvoiceHelper.pendingReference = adapter.items.get(arg).unit;
                        intent.putExtra("act_type", "ADMIN");
                        intent.putExtra("fun", "cart");
                        // The index of the selected entry is found through the adapter's database
                        // credentials and stored statically before the product screen starts.
                        int index = adapter.dbCredentials.findSelectedIndex(InvoiceHelper.pendingReference);
                        InvoiceHelper.lastSelectedIndex = index;
                        adapter.context.startActivity(intent);
                    }
                } catch (Exception e) {
                    // Any exception in this branch, whether from missing extras, bad numbers or an
                    // index out of range, ends here with one generic message. The rest of the
                    // branch is skipped.
                    InvoiceHelper.showMessageDialog(adapter.context, InvoiceHelper.getStringRes(R.string.Something_Wrong_Happened));
                }
                break;
            }
            case 3:
                // Settings list. Options 0 to 3 are handled, and a larger arg does nothing.
                if (arg == 0) {
                    Intent intent = new Intent(((ProductsAdapterHolder) this.callbackSource).context, SqliteManagerActivity.class);
                    ((ProductsAdapterHolder) this.callbackSource).context.startActivity(intent.setFlags(268435456));
                } else if (arg == 1) {
                    // The token request runs only when the device reports it is online. Its
                    // completion is delivered later to PendingRequest with request code 27, so
                    // nothing here waits for the result.
                    DataHelper networkHelper = new DataHelper(((ProductsAdapterHolder) this.callbackSource).context);
                    ProductsAdapterHolder holder = (ProductsAdapterHolder) this.callbackSource;
                    // A token is requested only while the device is online.
                    if (!networkHelper.isOffline()) {
                        ActivityResultHandler helper = new ActivityResultHandler(networkHelper, holder.activity, true);
                        FirebaseMessaging.getInstance().getToken()
                                .addOnCompleteListener(new PendingRequest(helper, 27));
                    }
                } else if (arg == 2) {
                    DialogFactory dialogHelper = new DialogFactory(((ProductsAdapterHolder) this.callbackSource).activity);
                    int index = InvoiceHelper.lastSelectedIndex;
                    AppSettings store = App.getAppSettings();
                    dialogHelper.title = InvoiceHelper.getStringRes(R.string.Set_Text_Size_Percentage);
                    // The stored text-size factor is shown both as the message and the hint. It
                    // falls back to 0.95 when no value was saved yet.
                    dialogHelper.message = "" + store.prefs.getFloat("textsize_percentage", 0.95f);
                    dialogHelper.hint = "" + store.prefs.getFloat("textsize_percentage", 0.95f);
                    // Decimal and signed flags let the user type values such as 0.9 or a leading
                    // minus sign into the field.
                    dialogHelper.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                            | InputType.TYPE_NUMBER_FLAG_SIGNED;
                    dialogHelper.cancelable = true;
                    dialogHelper.setIconResource(R.drawable.setting);
                    // The negative button reads RESET and is routed through onCancelListener, not
                    // onAcceptListener.
                    dialogHelper.negativeText = InvoiceHelper.getStringRes(R.string.RESET);
                    dialogHelper.onCancelListener = new DialogActionListener((ProductsAdapterHolder) this.callbackSource, store, 2);
                    dialogHelper.positiveText = InvoiceHelper.getStringRes(R.string.OK);
                    // OK saves through ClickDebouncer and RESET through DialogActionListener. Both
                    // get the same preference store, so they act on the same stored value.
                    dialogHelper.onPositiveListener = new ClickDebouncer((ProductsAdapterHolder) this.callbackSource, store, 1);
                    dialogHelper.showEditDialog();
                } else if (arg == 3) {
                    // Yes/no dialog for negative item values in the cart. Each button gets a y0_2
                    // listener built with its own code, 0 for the positive button and 1 for the
                    // negative one.
                    DialogFactory dialogHelper = new DialogFactory(((ProductsAdapterHolder) this.callbackSource).activity);
                    dialogHelper.title = InvoiceHelper.getStringRes(R.string.Enable_Negative_Item_Value_in_Cart);
                    dialogHelper.message = InvoiceHelper.getStringRes(R.string.Negative_Value_can_be_used_for_discount);
                    dialogHelper.cancelable = true;
                    dialogHelper.setIconResource(R.drawable.setting);
                    dialogHelper.negativeText = InvoiceHelper.getStringRes(R.string.DISABLE_Sound);
                    dialogHelper.onCancelListener = new y0_2(1);
                    dialogHelper.positiveText = InvoiceHelper.getStringRes(R.string.ENABLE_Sound);
                    dialogHelper.onAcceptListener = new y0_2(0);
                    dialogHelper.showAlertDialog();
                }
                break;
            case 4: {
                ShareHolder holder = (ShareHolder) this.callbackSource;
                // The owner's tintIcons flag picks the action. When set, the row opens the store
                // page of the listed app; otherwise it opens a chat link asking for that app.
                if (holder.tintIcons) {
                    Activity activity = holder.activity;
                    String link = ((AppEntry) holder.apps.get(arg)).packageName;
                    try {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + link)));
                    } catch (ActivityNotFoundException unused) {
                        activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + link)));
                    }
                } else {
                    // The app name is appended to the message text as it stands. Spaces and other
                    // characters in the name go into the link unencoded.
                    String msg = "https://api.whatsapp.com/send?phone=+910000000000&text=Hey, I would like to have " + ((AppEntry) holder.apps.get(arg)).appName;
                    Intent sendIntent = new Intent("android.intent.action.VIEW");
                    sendIntent.setData(Uri.parse(msg));
                    // The intent goes through ActivityLauncher with a null third argument, not
                    // straight to startActivity like the store branch above.
                    ActivityLauncher.startActivity(holder.activity, sendIntent, null);
                }
                break;
            }
            case 5: {
                // Deletes a document prefix, but only when no saved transaction uses it for the
                // currently selected document position.
                String prefix = (String) ((PrefixHolder) this.callbackSource).items.get(arg);
                int index = ((PrefixHolder) this.callbackSource).selectedIndex;
                int count = 0;
                try {
                    // The prefix is bound as a query argument and the position is put into the SQL
                    // text. COUNT(*) returns exactly one row, so the loop leaves count at that
                    // value.
                    Cursor cur = DatabaseHelper.db.rawQuery("SELECT COUNT(*) FROM " + "transaction_list" + " WHERE prefix_id=?" + " AND POSITION=" + index, new String[]{prefix});
                    while (cur.moveToNext()) {
                        count = cur.getInt(0);
                    }
                    cur.close();
                } catch (Exception e) {
                    ErrorLogger.logError("d.CheckPrefix", e, "tag");
                }
                // If the query fails, count stays 0 and the error is only logged. The delete
                // dialog is then offered as if no transaction used the prefix.
                if (count > 0) {
                    //  transaction exist, dont delete
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Non_Delete_msg));
                } else {
                    ((PrefixHolder) this.callbackSource).spinner.detachFromWindow();

                    // The spinner is detached first so its dropdown does not stay open under the
                    // dialog. The prefix is read again from the same row index for the dialog
                    // title and the delete action.
                    String prefix2 = (String) ((PrefixHolder) this.callbackSource).items.get(arg);
                    DialogFactory dialogHelper = new DialogFactory(((PrefixHolder) this.callbackSource).activity);
                    dialogHelper.message = "";
                    dialogHelper.title = ((PrefixHolder) this.callbackSource).activity.getString(R.string.Delete_Prefix, prefix2);
                    dialogHelper.positiveText = InvoiceHelper.getStringRes(R.string.YES);
                    // DialogFactory runs onAcceptListener on the positive (YES) button, so YES
                    // deletes.
                    dialogHelper.onAcceptListener = new DialogActionListener((PrefixHolder) this.callbackSource, prefix2, 3);
                    dialogHelper.negativeText = InvoiceHelper.getStringRes(R.string.NO);
                    // The NO button and an outside tap both just dismiss the dialog. Cancelable is
                    // set to true below.
                    dialogHelper.onCancelListener = new DialogDismissListener((PrefixHolder) this.callbackSource, 3);
                    dialogHelper.setIconResource(R.drawable.delbig);
                    dialogHelper.cancelable = true;
                    dialogHelper.showAlertDialog();
                }
                break;
            }
            case 6:
                // Removing an image row needs at least two entries, so the last remaining image
                // can never be removed. Example: with 3 images, tapping index 1 removes it, leaves
                // 2 and refreshes positions 1 onward so the later rows are rebound with their new
                // indices.
                if (((ArrayList) ((ImageListAdapter) this.callbackSource).host).size() == 1) {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Cannot_Remove_Default));
                } else {
                    ((ArrayList) ((ImageListAdapter) this.callbackSource).host).remove(arg);
                    ((ImageListAdapter) this.callbackSource).notifyItemRemoved(arg);
                    ((ImageListAdapter) this.callbackSource).notifyItemRangeChanged(arg, ((ArrayList) ((ImageListAdapter) this.callbackSource).host).size());
                }
                // The stale indices that other dispatchers in this list still hold are refreshed
                // only by that rebind.
                break;
            case 7:
                // Only locked (default) field rows react, by showing an alert. Other rows do
                // nothing on click.
                if (((ParamItem) ((ItemAdapter) this.callbackSource).items.get(arg)).locked == 1) {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.addparameter_j_default));
                }
                break;
            case 8: {
                // Cart item row. The item's name and serial number go into static fields, and
                // SingleProduct is opened in cart mode.
                NumberParser adapter = (NumberParser) this.callbackSource;
                Intent intent = new Intent(adapter.context, SingleProduct.class);
                InvoiceHelper.pendingTitle = ((CartItem) adapter.items.get(arg)).name;
                // The static fields must be set before startActivity, because the extras carry
                // only the mode, not which item was tapped.
                InvoiceHelper.pendingReference = ((CartItem) adapter.items.get(arg)).serialNo;
                intent.putExtra("fun", "cart");
                intent.putExtra("act_type", "cart");
                adapter.context.startActivity(intent);
                break;
            }
            case 9:
                // arg 0 here is the manage-company entry. Every other arg is an index into
                // rowData, the company files.
                if (arg == 0) {
                    ((Dialog) ((DialogHolder) this.callbackSource).colors).cancel();
                    ((DialogHolder) this.callbackSource).activity.startActivity(new Intent(((DialogHolder) this.callbackSource).activity, ManageCompany.class));
                    ((DialogHolder) this.callbackSource).activity.finish();
                } else {
                    // Switching company file. The PIN requirement is read before the database is
                    // closed below, because the query uses the current database helper.
                    Context context = ((DialogHolder) this.callbackSource).context;
                    int index = InvoiceHelper.lastSelectedIndex;
                    boolean requirePinButton = InvoiceHelper.isPinRequired(App.getDbHelper(), "start");
                    // The chosen company file is saved before the restart, so the new Dashboard
                    // opens it.
                    App.getAppSettings().setSelectedLanguage((String) ((ArrayList) ((DialogHolder) this.callbackSource).rowData).get(arg));
                    ((Dialog) ((DialogHolder) this.callbackSource).colors).cancel();
                    // The owner activity is assumed to be the Dashboard. Its database handle is
                    // closed so that the relaunched Dashboard opens the newly chosen file.
                    Dashboard dashboard = (Dashboard) ((DialogHolder) this.callbackSource).activity;
                    try {
                        // The database is closed and the cached toolbar and dashboard data are
                        // nulled. This stops the restarted Dashboard from reusing views or data
                        // built for the old company.
                        dashboard.database.close();
                    } catch (Exception e2) {
                        // A failure while closing is only printed, so the reset of cached state
                        // below still runs.
                        e2.printStackTrace();
                    }
                    ToolbarHelper.cachedView = null;
                    ToolbarHelper.cachedTitle = null;
                    dashboard.cachedData = null;
                    dashboard.database = null;
                    ((DialogHolder) this.callbackSource).activity.finish();
                    // The current Dashboard is finished first, and a new one is then started,
                    // behind a PIN prompt when requirePinButton is true.
                    InvoiceHelper.startWithOptionalPin(((DialogHolder) this.callbackSource).activity,
                            new Intent(((DialogHolder) this.callbackSource).activity, Dashboard.class), requirePinButton);
                }
                break;
            case 10: {
                // Subscription plan row. Each plan is a list of strings read by column position
                // and passed on as extras, with pos telling the plan screen which row was chosen.
                Intent intent = new Intent(((DialogHolder) this.callbackSource).context, ProceedPlan.class);
                intent.putExtra("pos", arg);
                // Column order is 0 remark, 1 title, 2 price, 3 discount, 4 plan code, 6 pure
                // discount and 7 tax. Column 5 is not passed. Price values stay strings, so
                // ProceedPlan does any parsing itself.
                intent.putExtra("plancode", (String) ((ArrayList) ((DialogHolder) this.callbackSource).items.get(arg)).get(4));
                intent.putExtra("remark", (String) ((ArrayList) ((DialogHolder) this.callbackSource).items.get(arg)).get(0));
                intent.putExtra("title", (String) ((ArrayList) ((DialogHolder) this.callbackSource).items.get(arg)).get(1));
                intent.putExtra("price", (String) ((ArrayList) ((DialogHolder) this.callbackSource).items.get(arg)).get(2));
                intent.putExtra("disc", (String) ((ArrayList) ((DialogHolder) this.callbackSource).items.get(arg)).get(3));
                intent.putExtra("puredisc", (String) ((ArrayList) ((DialogHolder) this.callbackSource).items.get(arg)).get(6));
                intent.putExtra("gst", (String) ((ArrayList) ((DialogHolder) this.callbackSource).items.get(arg)).get(7));
                ((DialogHolder) this.callbackSource).activity.startActivity(intent);
                break;
            }
            // Option rows of a radio-style button group. The tapped index becomes the group's
            // selected position.
            case 11:
                ((RadioRealButtonGroup) this.callbackSource).setPosition(arg);
                break;
            case 12: {
                // Country chooser row. The bounds check guards against a list that shrank, for
                // example through filtering, after this row was bound.
                CountryCodePicker countryPicker = ((CountryPickerHolder) this.callbackSource).picker;
                // When countries is null or too short for arg, nothing is selected; the second
                // check below then also fails, so the dialog stays open.
                if (((CountryPickerHolder) this.callbackSource).countries != null && ((CountryPickerHolder) this.callbackSource).countries.size() > arg) {
                    CountryItem country = (CountryItem) ((CountryPickerHolder) this.callbackSource).countries.get(arg);
                    CountryCodePicker codePicker = countryPicker;
                    // store the chosen country's code in the picker's preferences
                    if (CcpBridge.rememberLastSelection(codePicker)) {
                        // The country is only persisted when the picker remembers its last
                        // selection. The selection itself is applied either way.
                        CcpBridge.storeSelectedCountryNameCode(codePicker, country.nameCode);
                    }
                    // setCountryForNameCode changes the picker's displayed country immediately,
                    // independent of whether the choice was also saved.
                    countryPicker.setCountryForNameCode(country.nameCode);
                }
                // The keyboard is hidden and the dialog closed only when a real view was clicked
                // and a non-null country exists at this index. Calling onClick with a null view
                // changes the selection but leaves the dialog open.
                if (v != null && ((CountryPickerHolder) this.callbackSource).countries != null && ((CountryPickerHolder) this.callbackSource).countries.size() > arg && ((CountryPickerHolder) this.callbackSource).countries.get(arg) != null) {
                    ((InputMethodManager) ((CountryPickerHolder) this.callbackSource).context.getSystemService("input_method")).hideSoftInputFromWindow(v.getWindowToken(), 0);
                    ((CountryPickerHolder) this.callbackSource).dialog.dismiss();
                    break;
                }
                break;
            }
            case 13: {
                // Picks a template entry on the search screen. A new entry is built that keeps
                // only the colour, width and height of the chosen one, with empty texts and a zero
                // third value.
                DefaultTermsAdapter adapter = (DefaultTermsAdapter) this.callbackSource;
                // The new entry is stored in the static QConsole field, where the search activity
                // can read it once the delayed task runs.
                QConsole.pendingPosition = new ConsoleEntry("", "", 0, ((ConsoleEntry) adapter.items.get(arg)).colorId, ((ConsoleEntry) adapter.items.get(arg)).width, ((ConsoleEntry) adapter.items.get(arg)).height);
                QConsoleSearch searchActivity = (QConsoleSearch) adapter.source;
                int previousIndex = QConsoleSearch.defaultFlag;
                // The keyboard is hidden first, and the follow-up task runs 200 ms later, giving
                // the keyboard time to close before the next step starts.
                SpinnerHelper.hideKeyboard(searchActivity);
                // The Handler is bound to the thread running this click, normally the main thread,
                // so the delayed task runs on that thread.
                new Handler().postDelayed(new DelayedRunnable(searchActivity, 5), 200L);
                break;
            }
            case 14: {
                VideoAdapter adapter = (VideoAdapter) this.callbackSource;
                Intent intent = new Intent(adapter.activity, FullScreenVideo.class);
                intent.putExtra("title", ((VideoInfo) adapter.items.get(arg)).title);
                intent.putExtra("link", ((VideoInfo) adapter.items.get(arg)).videoId);
                adapter.activity.startActivity(intent);
                break;
            }
            default: {
                // Product image tap on the product screen, reached through the holder chain to the
                // SingleProduct activity.
                ProductContext adapter = (ProductContext) this.callbackSource;
                SingleProduct activity = ((ProductHolder) adapter.holder.productHolder).mActivity;
                // The flag is set before any check, so it is true even when neither viewer below
                // opens.
                activity.imageClicked = true;
                // With more than one image the gallery viewer opens. A single image opens the
                // one-image viewer, and only when the activity is enabled; otherwise the tap has
                // no visible effect.
                if (activity.imageFiles.size() > 1) {
                    // Contact screens start the gallery at the second image (index 1), other
                    // screens at the first. The same index is passed to prepareImages and as the
                    // pos extra.
                    int index = activity.isContact ? 1 : 0;
                    ImageStore.prepareImages(activity.imageFiles, index);
                    Intent intent = new Intent(activity.getApplicationContext(), MultiImageActivity.class);
                    intent.putExtra("pos", index);
                    // The user type is compared ignoring case, so "contact" and "Contact" both
                    // select the contact viewer mode.
                    if (activity.userType.equalsIgnoreCase("CONTACT")) {
                        intent.putExtra("fun", "viewcontact");
                    } else {
                        intent.putExtra("fun", "view");
                    }
                    activity.startActivity(intent);
                } else if (activity.enabled) {
                    Intent intent = new Intent(activity.getApplicationContext(), SingleImageView.class);
                    // The file path is turned into a string for the url extra; an empty path still
                    // opens the viewer.
                    intent.putExtra("url", "" + activity.imageFile.getPath());
                    activity.startActivity(intent);
                    // The transition override must come right after startActivity to replace the
                    // default animation for this launch.
                    activity.overridePendingTransition(R.anim.abc_fade_in, R.anim.stay);
                }
                break;
            }
        }
    }

    /**
     * Handles a tap on a ledger row. Nothing happens unless the host activity was started with
     * editable set to true. Otherwise the row's type, together with the "fun" extra, picks a
     * dialog or screen. Checks are plain ifs in sequence, so a row matching several of them
     * triggers each, except where a branch returns early.
     */
    private void handleRowClick() {
        LedgerAdapter adapter = (LedgerAdapter) this.callbackSource;
        View searchView = adapter.searchView;
        // A focused search field is cleared first, so the soft keyboard and search focus do not
        // stay on top of the dialog or screen that opens.
        if (searchView != null && searchView.hasFocus()) {
            adapter.searchView.clearFocus();
        }
        // A missing extras bundle throws here. A missing "editable" key reads as false, so such
        // rows ignore taps.
        boolean isEditable = adapter.activity.getIntent().getExtras().getBoolean("editable");
        if (isEditable) {
            int index = this.arg;
            // The tapped row's position, timestamp and account id are kept in the shared selection
            // state for the dialogs and screens opened below.
            adapter.selection.position = index;
            adapter.selection.selectedKey = adapter.items.get(index).timestamp;
            adapter.selection.selectedId = adapter.items.get(index).accountId;
            // On the day book the ledger's category switches to the row's own account, and the
            // party name is looked up from it. The dialogs below then act on that account.
            if (ErrorLogger.hasExtraValue(adapter.activity, "fun", "daybook")) {
                adapter.ledger.type_category = adapter.items.get(index).accountId;
                adapter.ledger.partyName = adapter.dbHelper.getPaymentTypeName(adapter.ledger.type_category);
            }
            // Payment rows: types 18 and 19 anywhere, and type 22 only on the payment ledger. All
            // of them edit an existing entry, so the edit flag passed on is true.
            if (adapter.items.get(index).type == 19 || adapter.items.get(index).type == 18 || (ErrorLogger.hasExtraValue(adapter.activity, "fun", "payled") && adapter.items.get(index).type == 22)) {
                // The amount is shown without its sign. For example, a stored -250 becomes the
                // text 250 before it reaches the dialog.
                BigDecimal bd = new BigDecimal(adapter.items.get(index).amount);
                InvoiceHelper.currentTimestamp = adapter.items.get(index).timestamp;
                // Type 22 on the payment ledger is its opening entry. It opens mode 3 with the
                // signed amount and returns, so no later check sees this tap.
                if (ErrorLogger.hasExtraValue(adapter.activity, "fun", "payled") && adapter.items.get(index).type == 22) {
                    adapter.ledger.showPaymentDialog(bd.toString(), adapter.dbHelper.lookupParty(adapter.items.get(index).timestamp), adapter.items.get(index).time, true, 3);
                    return;
                }
                // Type 18 opens the payment dialog in mode 1 and type 19 in mode 2. Both get the
                // unsigned amount.
                if (adapter.items.get(index).type == 18) {
                    adapter.ledger.showPaymentDialog(bd.toString().replaceAll("-", ""), adapter.dbHelper.lookupParty(adapter.items.get(index).timestamp), adapter.items.get(index).time, true, 1);
                }
                if (adapter.items.get(index).type == 19) {
                    adapter.ledger.showPaymentDialog(bd.toString().replaceAll("-", ""), adapter.dbHelper.lookupParty(adapter.items.get(index).timestamp), adapter.items.get(index).time, true, 2);
                }
            }

            // Stock rows: types 23 and 24 open the stock dialog, and type 22 on the stock ledger
            // is the opening stock.
            if (adapter.items.get(index).type == 23 ||
                    adapter.items.get(index).type == 24 || (ErrorLogger.hasExtraValue(adapter.activity, "fun", "stock") && adapter.items.get(index).type == 22)) {
                InvoiceHelper.currentTimestamp = adapter.items.get(index).timestamp;
                // The amount is formatted and its minus sign dropped. Mode 1 is used for type 23
                // and mode 2 for type 24, together with the row's conversion rate and the row
                // itself.
                if (adapter.items.get(index).type == 23)
                    adapter.ledger.showStockDialog(true, InvoiceHelper.formatNumberText(adapter.items.get(index).amount).replaceAll("-", ""), adapter.dbHelper.lookupStockName(adapter.items.get(index).timestamp), adapter.items.get(index).time, 1, String.valueOf(adapter.items.get(index).conversionRate), adapter.items.get(index));
                if (adapter.items.get(index).type == 24)
                    adapter.ledger.showStockDialog(true, InvoiceHelper.formatNumberText(adapter.items.get(index).amount).replaceAll("-", ""), adapter.dbHelper.lookupStockName(adapter.items.get(index).timestamp), adapter.items.get(index).time, 2, String.valueOf(adapter.items.get(index).conversionRate), adapter.items.get(index));
                // Opening stock cannot be edited here, so the tap only shows a message.
                if (ErrorLogger.hasExtraValue(adapter.activity, "fun", "stock") && adapter.items.get(index).type == 22) {
                    InvoiceHelper.showMessageDialog(adapter.context, InvoiceHelper.getStringRes(R.string.Opening_Stock_cannot_be_modified));
                }
            }
            // Opening balance of a contact ledger. The inner checks repeat this condition, so the
            // dialog path below always runs for such a row and returns.
            if (ErrorLogger.hasExtraValue(adapter.activity, "fun", "conled") && adapter.items.get(index).type == 22) {
                BigDecimal bd = new BigDecimal(adapter.items.get(index).amount);
                InvoiceHelper.currentTimestamp = adapter.items.get(index).timestamp;
                if (ErrorLogger.hasExtraValue(adapter.activity, "fun", "conled") && adapter.items.get(index).type == 22) {
                    String remark = "";
                    if (ErrorLogger.hasExtraValue(adapter.activity, "fun", "conled")) {
                        try {
                            // The row's timestamp is put into the SQL text, and the last
                            // PUREREMARK found becomes the remark. If the query fails, the remark
                            // stays empty and the error is logged.
                            Cursor cur = DatabaseHelper.db.rawQuery("SELECT PUREREMARK FROM contact_ledger WHERE TIMESTAMP=" + adapter.items.get(index).timestamp, null);
                            while (cur.moveToNext()) {
                                remark = cur.getString(0);
                            }
                            cur.close();
                        } catch (Exception e) {
                            ErrorLogger.logError("", e, "d.GETPUREREMARKCONTACT");
                        }
                    } else
                        remark = adapter.dbHelper.lookupParty(adapter.items.get(index).timestamp);
                    Ledger ledger = adapter.ledger;
                    String entryName = adapter.items.get(index).time;
                    int entryId = adapter.items.get(index).accountId;
                    DialogFactory dialogHelper = new DialogFactory(ledger);
                    dialogHelper.title = InvoiceHelper.getStringRes(R.string.OPENING_BALANCE);
                    dialogHelper.message = bd.toString();
                    dialogHelper.remark = remark;
                    dialogHelper.dateValue = entryName;
                    dialogHelper.selectedPaymentId = entryId;
                    // The entry's time string must have at least 11 characters; its first 11 are
                    // formatted as the dialog's date.
                    dialogHelper.todayDate = InvoiceHelper.formatDate(entryName.substring(0, 11));
                    dialogHelper.cancelable = true;
                    dialogHelper.setIconResource(R.drawable.alert);
                    dialogHelper.inputType = InputType.TYPE_CLASS_NUMBER;
                    dialogHelper.positiveText = InvoiceHelper.getStringRes(R.string.OK);
                    // Saving goes through BalanceSaveListener with the entry's account id. Cancel
                    // runs ResetListener with code 0 on the same ledger.
                    dialogHelper.onSubmitListener = new BalanceSaveListener(ledger, entryId);
                    dialogHelper.negativeText = InvoiceHelper.getStringRes(R.string.CANCEL);
                    dialogHelper.onCancelListener = new ResetListener(ledger, 0);
                    // The dialog is shown in mode 3 using the ledger's helper. The return that
                    // follows keeps later type checks from running for this row.
                    dialogHelper.showPaymentDialog(ledger.helper, 3, Boolean.FALSE, true);
                    return;
                }

                if (adapter.items.get(index).type == 16) {
                    Intent intent = new Intent(adapter.activity, PaymentInOut.class);
                    intent.putExtra("isOut", true);
                    intent.putExtra("isOld", true);
                    intent.putExtra("due", false);
                    intent.putExtra("from", "old");
                    adapter.activity.startActivity(intent);
                }
                if (adapter.items.get(index).type == 17) {
                    Intent intent = new Intent(adapter.activity, PaymentInOut.class);
                    intent.putExtra("isOut", false);
                    intent.putExtra("isOld", true);
                    intent.putExtra("due", false);
                    intent.putExtra("from", "old");
                    adapter.activity.startActivity(intent);
                }
            }

            // Transfer rows: type 20 counts as incoming and type 21 as outgoing. Both open the
            // transfer dialog with the unsigned amount and the other account looked up by category
            // and timestamp.
            if (adapter.items.get(index).type == 20 || adapter.items.get(index).type == 21) {

                BigDecimal bd = new BigDecimal(adapter.items.get(index).amount);
                InvoiceHelper.currentTimestamp = adapter.items.get(index).timestamp;
                boolean isIncome = false;
                // For example, a type 21 row yields isIncome false.
                isIncome = adapter.items.get(index).type == 20;
                adapter.ledger.showTransferDialog(adapter.ledger.type_category, true, bd.toString().replaceAll("-", ""), adapter.dbHelper.lookupParty(adapter.items.get(index).timestamp), adapter.items.get(index).time, adapter.dbHelper.lookupTransferTarget(adapter.ledger.type_category, adapter.items.get(index).timestamp), isIncome);
            }
            // Types 17 and 16 reopen an old payment in PaymentInOut: 17 as incoming (isOut false)
            // and 16 as outgoing. The timestamp is stored first so the reopened entry can be
            // found.
            if (adapter.items.get(index).type == 17) {
                InvoiceHelper.currentTimestamp = adapter.items.get(index).timestamp;
                Intent intent = new Intent(adapter.activity, PaymentInOut.class);
                intent.putExtra("isOut", false);
                intent.putExtra("isOld", true);
                intent.putExtra("due", false);
                intent.putExtra("from", "old");
                adapter.activity.startActivity(intent);
            }
            if (adapter.items.get(index).type == 16) {
                InvoiceHelper.currentTimestamp = adapter.items.get(index).timestamp;
                Intent intent = new Intent(adapter.activity, PaymentInOut.class);
                intent.putExtra("isOut", true);
                intent.putExtra("isOld", true);
                intent.putExtra("due", false);
                intent.putExtra("from", "old");
                adapter.activity.startActivity(intent);
            }
            // Saved cart documents: each of types 15, 14, 4, 3, 9 and 0 opens the Cart screen in
            // saved mode. It passes its own "from" label, and toopen equals the row type, e.g.
            // type 9 sends PURCHASE with toopen 9.
            if (adapter.items.get(index).type == 15) {
                InvoiceHelper.currentTimestamp = adapter.items.get(index).timestamp;
                Intent intent = new Intent(adapter.context, Cart.class);
                intent.putExtra("from", "EXP");
                intent.putExtra("fun", "saved");
                intent.putExtra("toopen", 15);
                adapter.activity.startActivity(intent);
            }
            if (adapter.items.get(index).type == 14) {
                InvoiceHelper.currentTimestamp = adapter.items.get(index).timestamp;
                Intent intent = new Intent(adapter.context, Cart.class);
                intent.putExtra("from", "INC");
                intent.putExtra("fun", "saved");
                intent.putExtra("toopen", 14);
                adapter.activity.startActivity(intent);
            }
            if (adapter.items.get(index).type == 4) {
                InvoiceHelper.currentTimestamp = adapter.items.get(index).timestamp;
                Intent intent = new Intent(adapter.context, Cart.class);
                intent.putExtra("from", "PR");
                intent.putExtra("fun", "saved");
                intent.putExtra("toopen", 4);
                adapter.activity.startActivity(intent);
            }

            if (adapter.items.get(index).type == 3) {
                InvoiceHelper.currentTimestamp = adapter.items.get(index).timestamp;
                Intent intent = new Intent(adapter.context, Cart.class);
                intent.putExtra("from", "SALERETURN");
                intent.putExtra("fun", "saved");
                intent.putExtra("toopen", 3);
                adapter.activity.startActivity(intent);
            }

            if (adapter.items.get(index).type == 9) {
                InvoiceHelper.currentTimestamp = adapter.items.get(index).timestamp;
                Intent intent = new Intent(adapter.context, Cart.class);
                intent.putExtra("from", "PURCHASE");
                intent.putExtra("fun", "saved");
                intent.putExtra("toopen", 9);
                adapter.activity.startActivity(intent);
            }

            if (adapter.items.get(index).type == 0) {
                InvoiceHelper.currentTimestamp = adapter.items.get(index).timestamp;
                Intent intent = new Intent(adapter.context, Cart.class);
                intent.putExtra("from", "SALE");
                intent.putExtra("fun", "saved");
                intent.putExtra("toopen", 0);
                adapter.activity.startActivity(intent);
            }

            // handle/open all saved invoices
            int savedIndex = InvoiceHelper.lastSelectedIndex;
            // Receipt-style documents, types 1, 2, 5, 6 and 7. Their receipt type comes from the
            // row, and the database says whether the receipt was saved.
            if (adapter.items.get(index).type == 1 || adapter.items.get(index).type == 2
                    || adapter.items.get(index).type == 5 || adapter.items.get(index).type == 6
                    || adapter.items.get(index).type == 7) {

                String receiptType = InvoiceHelper.getReceiptType(adapter.items.get(index));
                // Saved receipts open straight into the cart. Unsaved ones first show a choice of
                // opening or deleting.
                boolean isSaved = adapter.dbHelper.isSavedReceipt(adapter.items.get(index).timestamp);

                // The first option reads Open Purchase for purchase orders and Open Sale for every
                // other receipt type; the second is always Delete Receipt.
                if (!isSaved) {
                    ArrayList<String> openItems = new ArrayList<>();
                    if (receiptType.equalsIgnoreCase("PORDER")) {
                        openItems.add(InvoiceHelper.getStringRes(R.string.Open) + " " + InvoiceHelper.getStringRes(R.string.Purchase));
                    } else {
                        openItems.add(InvoiceHelper.getStringRes(R.string.Open) + " " + InvoiceHelper.getStringRes(R.string.Sale));
                    }
                    openItems.add(InvoiceHelper.getStringRes(R.string.Delete_Receipt));
                    DialogFactory dialogHelper = new DialogFactory(adapter.activity);
                    dialogHelper.title = InvoiceHelper.getStringRes(R.string.Open_Transaction);
                    dialogHelper.cancelable = true;
                    dialogHelper.positiveText = InvoiceHelper.getStringRes(R.string.CANCEL);
                    // The single button is labelled CANCEL but set as the positive button, and its
                    // listener only closes the dialog.
                    dialogHelper.onAcceptListener = new DialogDismissListener(this, 0);
                    dialogHelper.items = openItems;
                    // The chosen list option is handled by DialogActionListener with code 1. It
                    // gets this dispatcher and the receipt type, so it can read the tapped row
                    // through arg.
                    dialogHelper.onDateListener = new DialogActionListener(this, receiptType, 1);
                    dialogHelper.showSearchListDialog(false, false);
                } else {
                    String timestamp = adapter.items.get(index).timestamp;
                    // An empty timestamp cannot identify a saved receipt, so it shows an error
                    // instead of opening the cart.
                    if (timestamp.equalsIgnoreCase("")) {
                        InvoiceHelper.showMessageDialog(adapter.context, InvoiceHelper.getStringRes(R.string.Error_Occurred));
                    } else {
                        // The saved cart is opened using the timestamp, the current settings, the
                        // adapter's database helper and the receipt type found above.
                        InvoiceHelper.openSavedCart(timestamp, adapter.activity, App.getAppSettings(), adapter.dbHelper, receiptType);
                    }
                }
            }
        }
    }
}
