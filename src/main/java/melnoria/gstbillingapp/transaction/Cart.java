package melnoria.gstbillingapp.transaction;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.e_2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.math.NumberParser;

import app.config.InvoiceHelper;
import app.config.AppSettings;

import app.menu.ImageStore;
import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;
import melnoria.gstbillingapp.transaction.themed.ExpIncDim;
import melnoria.gstbillingapp.transaction.themed.ExpIncNormal;
import melnoria.gstbillingapp.transaction.themed.PurchaseOrderDim;
import melnoria.gstbillingapp.transaction.themed.PurchaseOrderNormal;
import melnoria.gstbillingapp.transaction.themed.PurchaseReturnDim;
import melnoria.gstbillingapp.transaction.themed.PurchaseReturnNormal;
import melnoria.gstbillingapp.transaction.themed.QuotationDim;
import melnoria.gstbillingapp.transaction.themed.QuotationNormal;
import melnoria.gstbillingapp.transaction.themed.SalesDim;
import melnoria.gstbillingapp.transaction.themed.SalesNormal;
import melnoria.gstbillingapp.transaction.themed.SalesReturnDim;
import melnoria.gstbillingapp.transaction.themed.SalesReturnNormal;
import melnoria.gstbillingapp.utility.Calculator;
import melnoria.gstbillingapp.utility.Scanner;

import app.eventloop.CheckBoxSettings;

import app.ledger.DatabaseHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;

import editor.EditorUpdateListener;

import libraries.resizetext.RobotoBold;

import model.CartItem;

import app.work.TaskRunnable;

import app.callbacks.DelayedRunnable;

import app.listener.CartDialogCallback;
import app.listener.CartActionClickListener;
import app.listener.ItemComparator;

import app.dialog.DialogDismissListener;
import app.dialog.DialogFactory;
import app.dialog.AddItemListener;

import app.adapters2.CategoryAdapter;

import util.ErrorLogger;

import app.dispatch.DialogActionListener;

public class Cart extends BaseActivity {
    /**
     * Set to this in onCreate and reset to null in onDestroy. Being public and static, it lets
     * other classes reach the running cart screen.
     */
    public static Cart instance;
    /**
     * Adapter for whichever list onCreate chose. updateEmptyView and the sort menu read its items.
     * onResume takes a null value as the signal to finish, and onDestroy sets it back to null.
     */
    public static NumberParser cartAdapter;
    /**
     * Distinct HSN codes of the cart, rebuilt from scratch on each checkGstAndProceed run that
     * gets past the GST percent check.
     */
    public ArrayList groupNames;
    /**
     * Comes from the "toopen" extra in onCreate. It picks the title, feeds getCartPosition and
     * getBillType, and some values (9, 15, 4, 6 and 14, 15) take special paths in onResume and
     * onCreateOptionsMenu.
     */
    public int openType;
    /**
     * Taken from the inflated cartmenu by position (0, 2, 3 and 5), so reordering the menu
     * resource changes which items these fields hold.
     */
    public MenuItem sortMenuItem, menuItemFirst, menuItemSecond, menuItemFourth;
    public View sheetView;
    /**
     * Obtained in initCartSheet from the sheet view's parent; it stays null until initCartSheet
     * has run once.
     */
    public BottomSheetBehavior sheetBehavior;
    /**
     * Option rows inside the cart bottom sheet. initCartSheet assigns them on its first run, and
     * they are null before that.
     */
    public LinearLayout saleOption, salesReturnOption, purchaseOption, purchaseOrderOption, saleOrderOption, deliveryOption, quotationOption, proformaOption, quickReturnOption, expenseOption, incomeOption, purchaseOrderOption2, outlineOption, inlineOption;
    public ToolbarHelper titleHelper;
    public AppSettings appSettings;
    public ExtendedFloatingActionButton fab;
    public DatabaseHelper database;
    public TextView noItemsText;
    public RecyclerView recyclerView;
    public RobotoBold nextButton;
    public TextView deleteText;
    public LinearLayout emptyLayout;
    /**
     * launchDelayed cancels this task if it is set and not yet finished, before posting a new
     * launch.
     */
    public AsyncTask asyncTask;
    /**
     * Read from DatabaseHelper in onCreate. It is the bill type for normal carts and for carts
     * opened from quote-like sources.
     */
    public int defaultBillType;
    /**
     * Created only once by initCartSheet. Its null check keeps later calls from building a second
     * dialog.
     */
    public BottomSheetDialog cartSheetDialog;
    /**
     * Starts at 10. For non-normal carts onResume overwrites it with the transaction's stored
     * bill_type, or with 0 for openTypes 9, 15, 4 and 6. A value of 3 makes getBillType return it
     * unchanged.
     */
    public int billType = 10;

    /**
     * openType holds 0 here and keeps that value until onCreate reads the "toopen" extra.
     */
    public Cart() {
        new ArrayList();
        this.openType = 0;
    }

    /**
     * For "from" QUOTE, DELIVER, PROFORMA or SORDER this reopens the existing dialog without
     * calling initCartSheet, so the sheet must already have been built for those sources. For any
     * other source the sheet is built if needed, every option is hidden, and only the two
     * purchase-order rows come back, and only when the from argument equals "po" with case
     * ignored.
     */
    public static void showCartSheet(Cart cart, String from) {
        if (CheckBoxSettings.extraEquals(cart, "from", "QUOTE") || CheckBoxSettings.extraEquals(cart, "from", "DELIVER") || CheckBoxSettings.extraEquals(cart, "from", "PROFORMA") || CheckBoxSettings.extraEquals(cart, "from", "SORDER")) {
            cart.sheetBehavior.setState(3);
            cart.cartSheetDialog.show();
            return;
        }
        try {
            cart.initCartSheet();
            // Every row is hidden first because the dialog and its views outlive each call.
            // Without this, rows shown by an earlier call would stay visible.
            cart.purchaseOrderOption.setVisibility(View.GONE);
            cart.saleOrderOption.setVisibility(View.GONE);
            cart.deliveryOption.setVisibility(View.GONE);
            cart.quotationOption.setVisibility(View.GONE);
            cart.proformaOption.setVisibility(View.GONE);
            cart.quickReturnOption.setVisibility(View.GONE);
            cart.expenseOption.setVisibility(View.GONE);
            cart.incomeOption.setVisibility(View.GONE);
            cart.purchaseOrderOption2.setVisibility(View.GONE);
            cart.purchaseOption.setVisibility(View.GONE);
            cart.salesReturnOption.setVisibility(View.GONE);
            cart.saleOption.setVisibility(View.GONE);
            cart.outlineOption.setVisibility(View.GONE);
            cart.inlineOption.setVisibility(View.GONE);


            if (from.equalsIgnoreCase("po")) {
                cart.purchaseOrderOption.setVisibility(View.VISIBLE);
                cart.purchaseOrderOption2.setVisibility(View.VISIBLE);
            }

            cart.sheetBehavior.setState(3);
            cart.cartSheetDialog.show();

        } catch (Exception e) {
            // Any exception while building or showing the sheet is shown to the user as a message
            // with the exception text, instead of crashing the screen.
            InvoiceHelper.showMessageDialog(cart.getApplicationContext(), "" + e);
        }
    }

    /**
     * Removes image files recorded in ImageStore slot 2. For a normal cart it deletes them all.
     * Otherwise it compares them index by index with the files stored for the timestamp and
     * deletes only those whose path differs. Example: session files [a, b, c] against stored [a,
     * x] keeps a, deletes b because the path differs, and deletes c because get(2) on the stored
     * list throws and the catch deletes it. Both paths then clear the files list and the items
     * list of slot 2.
     */
    public static void deleteCartFiles(Activity activity, String timestamp) {
        if (ErrorLogger.extraEquals(activity, "from", "normal")) {
            // Each file's delete is wrapped in its own try, so a failure on one file does not stop
            // the loop over the others.
            for (int i = 0; i < ImageStore.getFiles(2).size(); i++) {
                try {
                    new File(e_2.q() + ((File) ImageStore.getFiles(2).get(i)).getAbsolutePath()).delete();
                } catch (Exception e) {
                }
            }
            ImageStore.getFiles(2).clear();
            ImageStore.getItems(2).clear();
            return;
        }
        int timestamp2 = InvoiceHelper.lastSelectedIndex;
        App.getDatabase().getClass();
        ArrayList listOfReallocatedFile = DatabaseHelper.getStoredFiles(2, timestamp);
        // When the session holds no files, nothing is deleted, but both lists are still cleared
        // below.
        if (ImageStore.getFiles(2).size() > 0) {
            for (int i2 = 0; i2 < ImageStore.getFiles(2).size(); i2++) {
                try {
                    if (!((File) ImageStore.getFiles(2).get(i2)).getAbsolutePath().equalsIgnoreCase(((File) listOfReallocatedFile.get(i2)).getAbsolutePath())) {
                        new File(e_2.q() + ((File) ImageStore.getFiles(2).get(i2)).getAbsolutePath()).delete();
                    }
                } catch (Exception e2) {
                    new File(e_2.q() + ((File) ImageStore.getFiles(2).get(i2)).getAbsolutePath()).delete();
                }
            }
        }
        ImageStore.getFiles(2).clear();
        ImageStore.getItems(2).clear();
    }

    /**
     * Tries the platform calculator through the app-calculator intent category. If startActivity
     * throws, for example because no app handles that category, it tries one vendor calculator
     * package by its launch intent. If that package is not installed it opens the in-app
     * Calculator activity.
     */
    public static void openCalculator(Activity calculator) {
        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_MAIN);
            sendIntent.addCategory(Intent.CATEGORY_APP_CALCULATOR);
            sendIntent.setFlags(268435456);
            calculator.startActivity(sendIntent);
        } catch (Exception e) {
            Intent intent = calculator.getPackageManager().getLaunchIntentForPackage("com.vivo.calculator");
            if (intent != null) {
                calculator.startActivity(intent);
            } else {
                calculator.startActivity(new Intent(calculator, Calculator.class));
            }
        }
    }

    /**
     * Looks up each cart item's BARCODE in product_list by its SNO and collects the indexes of
     * items whose barcode is empty or whose check throws. Example: three items where only the
     * second has no barcode gives invalid = [1] and the message "1 " followed by the barcode error
     * text. The accept action receives these indexes; the decline action and the no-error path
     * both go to CartDialogCallback.
     */
    public final void checkBarcodes(ArrayList cartList) {
        ArrayList invalid = new ArrayList();
        for (int i = 0; i < cartList.size(); i++) {
            DatabaseHelper databaseHelper = this.database;
            String serialNo = ((CartItem) cartList.get(i)).serialNo;
            databaseHelper.getClass();
            // If no product row matches the serial, barcode stays "" and the item counts as
            // invalid. If several rows match, the loop keeps the last one.
            Cursor query = DatabaseHelper.db.rawQuery("SELECT BARCODE FROM product_list WHERE SNO=?", new String[]{String.valueOf(serialNo)});
            String barcode = "";

            while (query.moveToNext()) {
                barcode = query.getString(0);
            }
            query.close();
            try {
                if (InvoiceHelper.isSameText(barcode, "")) {
                    invalid.add(Integer.valueOf(i));
                }
            } catch (Exception e) {
                invalid.add(Integer.valueOf(i));
            }
        }
        if (invalid.size() > 0) {
            DialogFactory factory = new DialogFactory(this);
            factory.title = InvoiceHelper.getStringRes(R.string.Alert);
            factory.message = invalid.size() + " " + InvoiceHelper.getStringRes(R.string.barcode_error);
            factory.cancelable = true;
            factory.setIcon(R.drawable.alert);
            factory.onAcceptListener = new DialogActionListener(this, invalid, 19);
            factory.positiveText = InvoiceHelper.getStringRes(R.string.YES);
            factory.onCancelListener = new CartDialogCallback(this, 0);
            factory.negativeText = InvoiceHelper.getStringRes(R.string.NO);
            factory.showAlertDialog();
            return;
        }
        CategoryAdapter.showCheckboxDialog(this, new CartDialogCallback(this, 1));
    }

    /**
     * Maps openType 14 to 2, 15 to 1 and every other value to 0. addmore passes the result to
     * AddItem, and finish clears recentItems when it is non-zero.
     */
    public final int getCartPosition() {
        int i = this.openType;
        if (i == 14) {
            return 2;
        }
        if (i == 15) {
            return 1;
        }
        return 0;
    }

    /**
     * A billType of 3 wins outright. For normal carts, openTypes 9, 15, 4 and 6 force 0 and any
     * other type uses defaultBillType. For non-normal carts it returns billType as loaded in
     * onResume. Example: a normal cart with openType 0 and defaultBillType 2 gives 2; the same
     * cart with openType 9 gives 0.
     */
    public final int getBillType() {
        if (this.billType == 3) {
            return this.billType;
        }
        if (CheckBoxSettings.extraEquals(this, "from", "normal")) {
            int i = this.openType;
            if (i == 9 || i == 15 || i == 4 || i == 6) {
                return 0;
            }
            return this.defaultBillType;
        }
        return this.billType;
    }

    /**
     * With an empty list, emptyLayout is hidden, the no-items text is shown and the fab margin
     * drops to 10 dp. Otherwise emptyLayout is shown and the margin grows to 70 dp. Any exception,
     * such as cartAdapter being null, is ignored and the views stay as they are.
     */
    public final void updateEmptyView() {
        try {
            if (cartAdapter.items.size() == 0) {
                this.emptyLayout.setVisibility(View.GONE);
                this.noItemsText.setVisibility(View.VISIBLE);
                InvoiceHelper.setViewMarginDp(this.getApplicationContext(), this.fab, 10);
            } else {
                this.emptyLayout.setVisibility(View.VISIBLE);
                this.noItemsText.setVisibility(View.GONE);
                InvoiceHelper.setViewMarginDp(this.getApplicationContext(), this.fab, 70);
            }
        } catch (Exception e) {

        }
    }

    public final void initCartSheet() {
        // This runs on every call, but when the dialog already exists the method returns right
        // after it, so the fields keep pointing at the views of the first sheet that was built.
        this.sheetView = this.getLayoutInflater().inflate(R.layout.cart_sheet, null);
        if (this.cartSheetDialog != null) {
            return;
        }
        this.cartSheetDialog = new BottomSheetDialog(this);
        this.saleOption = this.sheetView.findViewById(R.id.sale);
        this.salesReturnOption = this.sheetView.findViewById(R.id.sr);
        this.purchaseOption = this.sheetView.findViewById(R.id.pr);
        this.purchaseOrderOption = this.sheetView.findViewById(R.id.po);
        this.saleOrderOption = this.sheetView.findViewById(R.id.so);
        this.deliveryOption = this.sheetView.findViewById(R.id.del);
        this.quotationOption = this.sheetView.findViewById(R.id.quo);
        this.proformaOption = this.sheetView.findViewById(R.id.pro);
        this.quickReturnOption = this.sheetView.findViewById(R.id.qr);
        this.purchaseOrderOption2 = this.sheetView.findViewById(R.id.purc);
        this.expenseOption = this.sheetView.findViewById(R.id.exp);
        this.incomeOption = this.sheetView.findViewById(R.id.inc);

        // The outline and inline rows are looked up here but get no click listener in this method;
        // showCartSheet only hides them.
        this.outlineOption = this.sheetView.findViewById(R.id.outlin);
        this.inlineOption = this.sheetView.findViewById(R.id.inlin);
        this.cartSheetDialog.setContentView(this.sheetView);
        // BottomSheetBehavior.from needs the sheet view's parent, which exists only after
        // setContentView has attached the view to the dialog, so these two lines must stay in this
        // order.
        this.sheetBehavior = BottomSheetBehavior.from((View) this.sheetView.getParent());
        // The numbers passed to CartActionClickListener pick the action for each sheet option. Each number
        // must match the dispatch inside CartActionClickListener.
        this.saleOption.setOnClickListener(new CartActionClickListener(this, 9));
        this.salesReturnOption.setOnClickListener(new CartActionClickListener(this, 11));
        this.purchaseOption.setOnClickListener(new CartActionClickListener(this, 12));
        this.purchaseOrderOption2.setOnClickListener(new CartActionClickListener(this, 13));
        this.expenseOption.setOnClickListener(new CartActionClickListener(this, 14));
        this.incomeOption.setOnClickListener(new CartActionClickListener(this, 15));
        this.purchaseOrderOption.setOnClickListener(new CartActionClickListener(this, 16));
        this.saleOrderOption.setOnClickListener(new CartActionClickListener(this, 17));
        this.deliveryOption.setOnClickListener(new CartActionClickListener(this, 0));
        this.quotationOption.setOnClickListener(new CartActionClickListener(this, 1));
        this.proformaOption.setOnClickListener(new CartActionClickListener(this, 2));
        this.quickReturnOption.setOnClickListener(new CartActionClickListener(this, 3));
    }

    /**
     * Opens SalesDim or SalesNormal and passes "from" and "fun" through. Quote-like sources
     * (QUOTE, PORDER, DELIVER, PROFORMA, SORDER) bill with defaultBillType. Other non-normal
     * sources use billType loaded in onResume, and normal carts use getBillType. In every branch,
     * bill type 0 goes through the GST/HSN check and any other value goes straight to proceed.
     */
    public final void openSalesScreen() {
        Intent transactionFrag;
        if (InvoiceHelper.roundOffEnabled) {
            transactionFrag = new Intent(this.getApplicationContext(), SalesDim.class);
        } else {
            transactionFrag = new Intent(this.getApplicationContext(), SalesNormal.class);
        }
        transactionFrag.putExtra("from", this.getIntent().getExtras().getString("from"));
        // The launching intent must carry a "fun" extra; getString would otherwise return null and
        // equalsIgnoreCase would throw.
        if (this.getIntent().getExtras().getString("fun").equalsIgnoreCase("saved")) {
            transactionFrag.putExtra("fun", "saved");
        }
        if (CheckBoxSettings.extraEquals(this, "fun", "current")) {
            transactionFrag.putExtra("fun", "current");
        }
        // True for every "from" value other than normal, which means carts opened from an existing
        // transaction or document.
        boolean calledByPublisherHandler = !CheckBoxSettings.extraEquals(this, "from", "normal");
        if (!(CheckBoxSettings.extraEquals(this, "from", "QUOTE") || CheckBoxSettings.extraEquals(this, "from", "PORDER") || CheckBoxSettings.extraEquals(this, "from", "DELIVER") || CheckBoxSettings.extraEquals(this, "from", "PROFORMA") || CheckBoxSettings.extraEquals(this, "from", "SORDER"))) {
            if (calledByPublisherHandler) {
                transactionFrag.putExtra("bill", this.billType);
                if (this.billType == 0) {
                    checkGstAndProceed(transactionFrag);
                } else {
                    proceed(transactionFrag);
                }
            } else {
                transactionFrag.putExtra("bill", this.getBillType());
                if (this.getBillType() != 0) {
                    proceed(transactionFrag);
                } else {
                    checkGstAndProceed(transactionFrag);
                }
            }
        } else if (this.defaultBillType != 0) {
            this.billType = this.defaultBillType;
            transactionFrag.putExtra("bill", this.defaultBillType);
            proceed(transactionFrag);
        } else {
            transactionFrag.putExtra("bill", this.defaultBillType);
            checkGstAndProceed(transactionFrag);
        }
    }

    /**
     * Checks the active list before launching. First, any item with an empty gstPercent stops
     * everything with an alert. Next, if every item has an HSN code, each HSN must map to one GST
     * and cess pair. Example: (18, "1001", 0), (18, "1001", 0), (12, "2002", 0) gives 2 codes and
     * 2 combinations, so it launches. Changing the second item to 12 gives 3 combinations against
     * 2 codes, so it alerts and returns. "fun" must be saved or current, or cart stays null and
     * cart.size() throws.
     */
    public final void checkGstAndProceed(Intent fun) {
        ArrayList cart = null;

        if (CheckBoxSettings.extraEquals(this, "fun", "saved")) {
            cart = InvoiceHelper.recentEntries;
        }
        if (CheckBoxSettings.extraEquals(this, "fun", "current")) {
            cart = InvoiceHelper.recentItems;
        }

        boolean flag = false;

        // The loop breaks at the first item without a GST percent, so at most one alert is shown
        // however many items lack it.
        for (int i = 0; i < cart.size(); i++) {
            CartItem cartItem = (CartItem) cart.get(i);

            if (cartItem.gstPercent.equalsIgnoreCase("")) {
                DialogFactory factory = new DialogFactory(this);
                factory.title = InvoiceHelper.getStringRes(R.string.Alert);
                factory.message = "Fill all GST Percent in Cart Before !";
                factory.cancelable = true;
                factory.setIcon(R.drawable.alert);
                factory.negativeText = InvoiceHelper.getStringRes(R.string.OK);
                factory.onCancelListener = null;
                factory.showMessageDialog();
                flag = true;
                break;

            }
        }
        if (!flag) {
            this.groupNames = new ArrayList();
            ArrayList arrayList = new ArrayList();
            for (int i2 = 0; i2 < cart.size(); i2++) {
                arrayList.add(((CartItem) cart.get(i2)).hsnCode);
            }
            // Putting the codes in a HashSet drops duplicates. groupNames then follows the set's
            // iteration order, not the order of the cart.
            Iterator it = new HashSet<>(arrayList).iterator();
            while (it.hasNext()) {
                this.groupNames.add((String) it.next());
            }
            boolean flag2 = false;
            // If any HSN code is blank, flag2 is set and the per-HSN consistency check below is
            // skipped entirely; the launch still goes ahead.
            for (int i3 = 0; i3 < this.groupNames.size(); i3++) {
                if (((String) this.groupNames.get(i3)).equalsIgnoreCase("")) {
                    flag2 = true;
                }
            }
            if (!flag2) {
                ArrayList arrayList2 = new ArrayList();
                ArrayList arrayList3 = new ArrayList();
                for (int i4 = 0; i4 < cart.size(); i4++) {
                    // Each string joins GST percent, HSN code and cess percent, so its distinct
                    // count equals the HSN count only when no HSN appears with two different
                    // rates.
                    arrayList2.add(((CartItem) cart.get(i4)).gstPercent + ((CartItem) cart.get(i4)).hsnCode + ((CartItem) cart.get(i4)).cessPercent);
                }
                Iterator it2 = new HashSet<>(arrayList2).iterator();
                while (it2.hasNext()) {
                    arrayList3.add((String) it2.next());
                }
                // Each HSN code must map to exactly one GST/cess combination
                if (arrayList3.size() != this.groupNames.size()) {
                    DialogFactory factory2 = new DialogFactory(this);
                    factory2.title = InvoiceHelper.getStringRes(R.string.Alert);
                    factory2.message = InvoiceHelper.getStringRes(R.string.All_Same_HSN_Codes_Should_have_same_GST___Cess_Percentage);
                    factory2.cancelable = true;
                    factory2.setIcon(R.drawable.alert);
                    factory2.negativeText = InvoiceHelper.getStringRes(R.string.OK);
                    factory2.onCancelListener = null;
                    factory2.showMessageDialog();
                    return;
                }
            }
        }
        // flag is false only when every item had a GST percent. The HSN mismatch case has already
        // returned above, so reaching this point means the launch is allowed.
        if (!flag) {
            launchDelayed(fun);
        }
    }

    /**
     * Launches without the GST/HSN checks that checkGstAndProceed applies. It still requires "fun"
     * to be saved or current, because cart.size() is called on the chosen list.
     */
    public final void proceed(Intent intent) {
        ArrayList cart = null;

        if (CheckBoxSettings.extraEquals(this, "fun", "saved")) {
            cart = InvoiceHelper.recentEntries;
        }

        if (CheckBoxSettings.extraEquals(this, "fun", "current")) {
            cart = InvoiceHelper.recentItems;
        }

        for (int i = 0; i < cart.size(); i++) {
        }

        launchDelayed(intent);
    }

    /**
     * Opens the expense or income screen. Expense goes through startWithBill with isGst as its
     * flag: true uses billType, false sets bill 2 or 0. Income is fixed at bill 2 and proceeds
     * without any GST check. Unlike the order and return screens, this method does not refuse an
     * empty cart.
     */
    public final void openExpIncScreen(boolean isExp, boolean isGst) {
        Intent transactionFrag;
        if (InvoiceHelper.roundOffEnabled) {
            transactionFrag = new Intent(this.getApplicationContext(), ExpIncDim.class);
        } else {
            transactionFrag = new Intent(this.getApplicationContext(), ExpIncNormal.class);
        }
        transactionFrag.putExtra("from", this.getIntent().getExtras().getString("from"));
        transactionFrag.putExtra("isExp", isExp);
        if (this.getIntent().getExtras().getString("fun").equalsIgnoreCase("saved")) {
            transactionFrag.putExtra("fun", "saved");
        }
        if (CheckBoxSettings.extraEquals(this, "fun", "current")) {
            transactionFrag.putExtra("fun", "current");
        }

        if (isExp) {
            startWithBill(transactionFrag, isGst);
        } else {
            transactionFrag.putExtra("bill", 2);
            proceed(transactionFrag);
        }
    }

    /**
     * Refuses to continue, with a message, when the active list is empty. Otherwise it opens
     * PurchaseOrderDim or PurchaseOrderNormal with basic set to "PORDER" and lets startForBill
     * pick the bill type and decide whether the GST check runs.
     */
    public final void openPurchaseOrderScreen() {
        if (CheckBoxSettings.extraEquals(this, "fun", "saved") && InvoiceHelper.recentEntries.size() == 0) {
            InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Add_Products_to_Cart_before_making_Order));
        } else if (CheckBoxSettings.extraEquals(this, "fun", "current") && InvoiceHelper.recentItems.size() == 0) {
            InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Add_Products_to_Cart_before_making_Order));
        } else {

            Intent transactionFrag;
            if (InvoiceHelper.roundOffEnabled) {
                transactionFrag = new Intent(this.getApplicationContext(), PurchaseOrderDim.class);
            } else {
                transactionFrag = new Intent(this.getApplicationContext(), PurchaseOrderNormal.class);
            }
            transactionFrag.putExtra("from", this.getIntent().getExtras().getString("from"));
            transactionFrag.putExtra("basic", "PORDER");

            if (this.getIntent().getExtras().getString("fun").equalsIgnoreCase("saved")) {
                transactionFrag.putExtra("fun", "saved");
            }

            if (CheckBoxSettings.extraEquals(this, "fun", "current")) {
                transactionFrag.putExtra("fun", "current");
            }

            startForBill(transactionFrag, !CheckBoxSettings.extraEquals(this, "from", "normal"));
        }
    }

    /**
     * Uses the same empty-cart refusal as the other screens and records the isPurchase choice in
     * the "ispurchase" extra. The purchase path chooses the bill type inline, in the same way as
     * startForBill; the other path calls startForBill directly.
     */
    public final void openPurchaseReturnScreen(boolean isPurchase) {
        if (CheckBoxSettings.extraEquals(this, "fun", "saved") && InvoiceHelper.recentEntries.size() == 0) {
            InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Add_Products_to_Cart_before_Returning));
        } else if (CheckBoxSettings.extraEquals(this, "fun", "current") && InvoiceHelper.recentItems.size() == 0) {
            InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Add_Products_to_Cart_before_Returning));
        } else {

            Intent frag;
            if (InvoiceHelper.roundOffEnabled) {
                frag = new Intent(this.getApplicationContext(), PurchaseReturnDim.class);
            } else {
                frag = new Intent(this.getApplicationContext(), PurchaseReturnNormal.class);
            }
            frag.putExtra("from", this.getIntent().getExtras().getString("from"));
            if (isPurchase) {
                frag.putExtra("ispurchase", true);
            } else {
                frag.putExtra("ispurchase", false);
            }
            if (CheckBoxSettings.extraEquals(this, "fun", "saved")) {
                frag.putExtra("fun", "saved");
            }
            if (CheckBoxSettings.extraEquals(this, "fun", "current")) {
                frag.putExtra("fun", "current");
            }
            if (isPurchase) {
                if (!CheckBoxSettings.extraEquals(this, "from", "normal")) {
                    frag.putExtra("bill", this.billType);
                    if (this.billType == 0) {
                        checkGstAndProceed(frag);
                    } else {
                        proceed(frag);
                    }
                } else {
                    frag.putExtra("bill", this.getBillType());
                    if (this.getBillType() != 0) {
                        proceed(frag);
                    } else {
                        checkGstAndProceed(frag);
                    }
                }
            } else {
                startForBill(frag, !CheckBoxSettings.extraEquals(this, "from", "normal"));
            }
        }
    }

    /**
     * Sets InvoiceHelper.selectedBank to "QRCARTS" for a saved cart or "QRCARTC" for a current
     * cart before the barcode check, so later steps can tell which list the QR request came from.
     * An empty list only shows a message and leaves selectedBank unchanged.
     */
    public final void generateQr() {
        if (CheckBoxSettings.extraEquals(this, "fun", "saved")) {
            if (InvoiceHelper.recentEntries.size() == 0) {
                InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Add_Products_to_Cart_before_Generating_QR));
            } else {
                InvoiceHelper.selectedBank = "QRCARTS";
                this.checkBarcodes(InvoiceHelper.recentEntries);
            }
        }
        if (CheckBoxSettings.extraEquals(this, "fun", "current")) {
            if (InvoiceHelper.recentItems.size() == 0) {
                InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Add_Products_to_Cart_before_Generating_QR));
            } else {
                InvoiceHelper.selectedBank = "QRCARTC";
                this.checkBarcodes(InvoiceHelper.recentItems);
            }
        }
    }

    /**
     * The source argument is passed on as the "basic" extra. Because the bill is chosen by
     * startWithBill, a normal cart gets bill 2 or 0 and never goes through the GST/HSN check. Only
     * non-normal carts with billType 0 are checked.
     */
    public final void openQuotationScreen(String source) {
        if (CheckBoxSettings.extraEquals(this, "fun", "saved") && InvoiceHelper.recentEntries.size() == 0) {
            InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Add_Products_to_Cart_before_making_Quotation));
        } else if (CheckBoxSettings.extraEquals(this, "fun", "current") && InvoiceHelper.recentItems.size() == 0) {
            InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Add_Products_to_Cart_before_making_Quotation));
        } else {

            Intent transactionFrag;
            if (InvoiceHelper.roundOffEnabled) {
                transactionFrag = new Intent(this.getApplicationContext(), QuotationDim.class);
            } else {
                transactionFrag = new Intent(this.getApplicationContext(), QuotationNormal.class);
            }
            transactionFrag.putExtra("from", this.getIntent().getExtras().getString("from"));
            transactionFrag.putExtra("basic", source);

            if (this.getIntent().getExtras().getString("fun").equalsIgnoreCase("saved")) {
                transactionFrag.putExtra("fun", "saved");
            }

            if (CheckBoxSettings.extraEquals(this, "fun", "current")) {
                transactionFrag.putExtra("fun", "current");
            }

            startWithBill(transactionFrag, !CheckBoxSettings.extraEquals(this, "from", "normal"));
        }
    }

    /**
     * Uses the same bill selection as openSalesScreen for non-quote sources. Non-normal carts use
     * the stored billType and normal carts use getBillType, and bill 0 always runs the GST/HSN
     * check first.
     */
    public final void openSalesReturnScreen() {
        if (CheckBoxSettings.extraEquals(this, "fun", "saved") && InvoiceHelper.recentEntries.size() == 0) {
            InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Add_Products_to_Cart_before_Returning));
        } else if (CheckBoxSettings.extraEquals(this, "fun", "current") && InvoiceHelper.recentItems.size() == 0) {
            InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Add_Products_to_Cart_before_Returning));
        } else {

            Intent frag;
            if (InvoiceHelper.roundOffEnabled) {
                frag = new Intent(this.getApplicationContext(), SalesReturnDim.class);
            } else {
                frag = new Intent(this.getApplicationContext(), SalesReturnNormal.class);
            }
            frag.putExtra("from", this.getIntent().getExtras().getString("from"));

            if (this.getIntent().getExtras().getString("fun").equalsIgnoreCase("saved")) {
                frag.putExtra("fun", "saved");
            }
            if (CheckBoxSettings.extraEquals(this, "fun", "current")) {
                frag.putExtra("fun", "current");
            }
            if (!CheckBoxSettings.extraEquals(this, "from", "normal")) {
                frag.putExtra("bill", this.billType);
                if (this.billType == 0) {
                    checkGstAndProceed(frag);
                } else {
                    proceed(frag);
                }
            } else {
                frag.putExtra("bill", this.getBillType());
                if (this.getBillType() != 0) {
                    proceed(frag);
                } else {
                    checkGstAndProceed(frag);
                }
            }
        }
    }

    /**
     * When the flag is true, the extra carries the stored billType and 0 triggers the GST check.
     * Otherwise the extra carries getBillType's value, and when that value is 0 the intent goes
     * through the GST check with bill 0.
     */
    public final void startForBill(Intent fun, boolean calledByPublisherHandler) {
        if (calledByPublisherHandler) {
            fun.putExtra("bill", this.billType);
            if (this.billType == 0) {
                checkGstAndProceed(fun);
            } else {
                proceed(fun);
            }
        } else if (this.getBillType() != 0) {
            fun.putExtra("bill", this.getBillType());
            proceed(fun);
        } else {
            fun.putExtra("bill", 0);
            checkGstAndProceed(fun);
        }
    }

    /**
     * Differs from startForBill when the flag is false. Any non-zero getBillType is sent as bill 2
     * rather than its actual value, and both the 2 and the 0 cases use proceed, so the GST check
     * is skipped. Example: getBillType 1 sends bill 2.
     */
    public final void startWithBill(Intent intent, boolean calledByPublisherHandler) {
        if (calledByPublisherHandler) {
            intent.putExtra("bill", this.billType);
            if (this.billType == 0) {
                checkGstAndProceed(intent);
            } else {
                proceed(intent);
            }
        } else if (this.getBillType() != 0) {
            intent.putExtra("bill", 2);
            proceed(intent);
        } else {
            intent.putExtra("bill", 0);
            proceed(intent);
        }
    }

    /**
     * Cancels an unfinished asyncTask, then posts the launch as TaskRunnable mode 22 with a 20 ms
     * delay. The Handler is bound to the calling thread's Looper, so this must be called on a
     * thread that has one, as the UI thread does.
     */
    public final void launchDelayed(Intent intent) {
        if (this.asyncTask != null && this.asyncTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.asyncTask.cancel(true);
        }
        new Handler().postDelayed(new TaskRunnable(this, intent, 22), 20);
    }

    public void addmore(View view) {
        // Purchase-side sources (PORDER, PR, PURCHASE) open AddItem in cost mode.
        boolean iscost = CheckBoxSettings.extraEquals(this, "from", "PORDER") || CheckBoxSettings.extraEquals(this, "from", "PR") || CheckBoxSettings.extraEquals(this, "from", "PURCHASE");
        Intent publish = new Intent(this, AddItem.class);
        publish.putExtra("getCartPos", this.getCartPosition());
        publish.putExtra("mainpos", this.openType);
        publish.putExtra("iscost", iscost);
        // isGst is true exactly when the effective bill type is 0. isOld false and itempos 0
        // describe a new item, not an edit.
        publish.putExtra("isGst", this.getBillType() == 0);
        publish.putExtra("isOld", false);
        publish.putExtra("itempos", 0);
        publish.putExtra("fun", this.getIntent().getExtras().getString("fun"));
        publish.putExtra("from", this.getIntent().getExtras().getString("from"));
        this.startActivity(publish);
    }

    /**
     * Cart image files for the current timestamp are removed before the screen closes. For
     * openTypes 14 and 15, which give a non-zero cart position, the current cart is also emptied.
     * Back presses and the failure paths in onResume all go through here.
     */
    @Override
    public final void finish() {
        deleteCartFiles(this, InvoiceHelper.currentTimestamp);
        if (this.getCartPosition() != 0) {
            InvoiceHelper.recentItems.clear();
        }
        super.finish();
    }

    @Override
    public final void onBackPressed() {
        this.finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate and setContentView so the inflated views use it.
        this.setTheme(R.style.NoActionButton);
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_cart);
        this.recyclerView = this.findViewById(R.id.recycler_view1);
        this.getApplicationContext();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.nextButton = this.findViewById(R.id.next);
        this.noItemsText = this.findViewById(R.id.np);
        this.emptyLayout = this.findViewById(R.id.vv);
        this.fab = this.findViewById(R.id.fab);
        this.titleHelper = new ToolbarHelper(this, true);
        this.deleteText = this.findViewById(R.id.cardel);
        instance = this;
        // getInt returns 0 when "toopen" is missing, which gives the Sale title.
        this.openType = this.getIntent().getExtras().getInt("toopen");
        this.setSupportActionBar((Toolbar) this.findViewById(R.id.appbarlayout_tool_bar));

        // openType 8, and any value that has no branch here, leaves the toolbar title unchanged.
        if (this.openType == 0) {
            titleHelper.setTitle(this.getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Sale));
        } else if (this.openType == 1) {
            titleHelper.setTitle(this.getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Quotation));
        } else if (this.openType == 2) {
            titleHelper.setTitle(this.getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Proforma_Invoice));
        } else if (this.openType == 3) {
            titleHelper.setTitle(this.getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Sales_Return));
        } else if (this.openType == 4) {
            titleHelper.setTitle(this.getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Purchase_Return));
        } else if (this.openType == 5) {
            titleHelper.setTitle(this.getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Sale_Order));
        } else if (this.openType == 6) {
            titleHelper.setTitle(this.getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Purchase_Order));
        } else if (this.openType == 7) {
            titleHelper.setTitle(this.getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Delivery_Note));
        } else if (this.openType == 8) {
        } else if (this.openType == 9) {
            titleHelper.setTitle(this.getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Purchase));
        } else if (this.openType == 10) {
            titleHelper.setTitle(this.getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Barcode));
        } else if (this.openType == 15) {
            titleHelper.setTitle(this.getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Expense));
        } else if (this.openType == 14) {
            titleHelper.setTitle(this.getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Income));
        }
        // Runs DelayedRunnable mode 6 half a second after creation, once the layout is in place.
        new Handler().postDelayed(new DelayedRunnable(this, 6), 500);

        int selectedIndex = InvoiceHelper.lastSelectedIndex;
        this.database = App.getDatabase();
        DatabaseHelper databaseHelper = this.database;
        databaseHelper.getClass();
        this.defaultBillType = DatabaseHelper.getDefaultBillType();
        // Carts opened from an existing transaction show the editor panel with update and print
        // buttons and collapse the app bar without animation. The update listener receives the
        // panel, window and app bar so it can change them later.
        if (!CheckBoxSettings.extraEquals(this, "from", "normal")) {
            Window window = this.getWindow();
            RelativeLayout editor = this.findViewById(R.id.editor);
            editor.setVisibility(View.VISIBLE);
            window.setStatusBarColor(this.getResources().getColor(R.color.grey_25));
            AppBarLayout appBarLayout = this.findViewById(R.id.barl);
            appBarLayout.setExpanded(false, false);
            RobotoBold updateButton = this.findViewById(R.id.update);
            RobotoBold printButton = this.findViewById(R.id.print);
            updateButton.setOnClickListener(new EditorUpdateListener(this, editor, window, appBarLayout, 3));
            printButton.setOnClickListener(new CartActionClickListener(this, 10));
        }

        // For saved carts the "from" source picks the loader. Quote-like sources load by the
        // current timestamp. Transaction kinds load through getTransactionCart, with isSale true
        // for openType 0 or 3. Normal loads the saved cart. If "from" matches none of these,
        // recentEntries keeps its previous value. Any exception, including a missing "from" extra,
        // falls back to the saved cart.
        if (CheckBoxSettings.extraEquals(this, "fun", "saved")) {

            try {
                if (this.getIntent().getExtras().getString("from").equalsIgnoreCase("QUOTE") || this.getIntent().getExtras().getString("from").equalsIgnoreCase("PORDER") || this.getIntent().getExtras().getString("from").equalsIgnoreCase("DELIVER") || this.getIntent().getExtras().getString("from").equalsIgnoreCase("PROFORMA") || this.getIntent().getExtras().getString("from").equalsIgnoreCase("SORDER")) {
                    databaseHelper = this.database;
                    Context context = this.getApplicationContext();
                    String timestamp = InvoiceHelper.currentTimestamp;
                    databaseHelper.getClass();
                    InvoiceHelper.recentEntries = DatabaseHelper.getCartByTimestamp(context, timestamp);
                }

                if (this.getIntent().getExtras().getString("from").equalsIgnoreCase("SALERETURN") || this.getIntent().getExtras().getString("from").equalsIgnoreCase("SALE") || this.getIntent().getExtras().getString("from").equalsIgnoreCase("PR") || this.getIntent().getExtras().getString("from").equalsIgnoreCase("PURCHASE") || this.getIntent().getExtras().getString("from").equalsIgnoreCase("EXP") || this.getIntent().getExtras().getString("from").equalsIgnoreCase("INC")) {
                    databaseHelper = this.database;
                    Context context = this.getApplicationContext();
                    int type = this.openType;
                    boolean isSale = type == 0 || type == 3;
                    databaseHelper.getClass();
                    InvoiceHelper.recentEntries = DatabaseHelper.getTransactionCart(context, isSale);
                }

                if (this.getIntent().getExtras().getString("from").equalsIgnoreCase("normal")) {
                    databaseHelper = this.database;
                    Context context = this.getApplicationContext();
                    databaseHelper.getClass();
                    InvoiceHelper.recentEntries = DatabaseHelper.getSavedCart(context);
                }


            } catch (Exception e) {
                databaseHelper = this.database;
                Context context = this.getApplicationContext();

                databaseHelper.getClass();
                InvoiceHelper.recentEntries = DatabaseHelper.getSavedCart(context);
            }


            this.getApplicationContext();
            ArrayList entries = InvoiceHelper.recentEntries;
            // The same adapter instance becomes the recycler's adapter and the static cartAdapter,
            // so later sorts and empty checks act on what is shown.
            NumberParser adapter = cartAdapter = new NumberParser(entries, this, this.database, Glide.with(this), this, this.openType);
            this.recyclerView.setAdapter(adapter);

            try {
                InvoiceHelper.pendingCartSource.substring(0, 1).toUpperCase();
                InvoiceHelper.pendingCartSource.substring(1).toLowerCase();

            } catch (Exception e) {
            }

            this.deleteText.setText(InvoiceHelper.getStringRes(R.string.Delete));
        }

        // A current cart shows recentItems, and its delete button clears the cart instead of
        // deleting a saved one.
        if (CheckBoxSettings.extraEquals(this, "fun", "current")) {
            this.deleteText.setText(InvoiceHelper.getStringRes(R.string.Clear_Cart));
            this.getApplicationContext();
            ArrayList items = InvoiceHelper.recentItems;
            NumberParser adapter = cartAdapter = new NumberParser(items, this, this.database, Glide.with(this), this, this.openType);
            this.recyclerView.setAdapter(adapter);
        }

        // From here on cartAdapter is dereferenced, so "fun" must have been saved or current for
        // an adapter to exist.
        this.updateEmptyView();
        ArrayList emptyViews = new ArrayList();
        emptyViews.add(this.emptyLayout);
        emptyViews.add(this.noItemsText);
        // The adapter is given the same two views that updateEmptyView toggles.
        cartAdapter.indicatorViews = emptyViews;
        this.getApplicationContext();
        this.appSettings = App.getSettings();
        // Action code 6 handles the next button. The delete text gets code 7 for saved carts and
        // code 8 for current carts, so it performs a different action for each list.
        this.nextButton.setOnClickListener(new CartActionClickListener(this, 6));

        if (this.getIntent().getExtras().getString("fun").equalsIgnoreCase("saved")) {
            this.deleteText.setOnClickListener(new CartActionClickListener(this, 7));
        }

        if (CheckBoxSettings.extraEquals(this, "fun", "current")) {
            this.deleteText.setOnClickListener(new CartActionClickListener(this, 8));
        }
    }

    /**
     * The fourth tracked item is hidden for expense and income (openType 15 or 14). The first
     * tracked item is shown only for carts whose "from" is none of the listed transaction sources,
     * such as normal carts.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.cartmenu, menu);
        this.menuItemFirst = menu.getItem(0);
        this.menuItemSecond = menu.getItem(2);
        this.menuItemFourth = menu.getItem(3);
        this.sortMenuItem = menu.getItem(5);
        this.menuItemFirst.setVisible(true);
        this.menuItemSecond.setVisible(true);
        this.menuItemFourth.setVisible(true);
        if (this.openType == 15 || this.openType == 14) {
            this.menuItemFourth.setVisible(false);
        }
        if (CheckBoxSettings.extraEquals(this, "from", "QUOTE") || CheckBoxSettings.extraEquals(this, "from", "PORDER") || CheckBoxSettings.extraEquals(this, "from", "DELIVER") || CheckBoxSettings.extraEquals(this, "from", "PROFORMA") || CheckBoxSettings.extraEquals(this, "from", "SORDER") || CheckBoxSettings.extraEquals(this, "from", "PR") || CheckBoxSettings.extraEquals(this, "from", "SALERETURN") || CheckBoxSettings.extraEquals(this, "from", "PURCHASE") || CheckBoxSettings.extraEquals(this, "from", "SALE") || CheckBoxSettings.extraEquals(this, "from", "EXP") || CheckBoxSettings.extraEquals(this, "from", "INC")) {
            this.menuItemFirst.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        InvoiceHelper.pendingCartSource = "";
        InvoiceHelper.recentEntries = null;
        instance = null;
        cartAdapter = null;
    }

    /**
     * Each id is tested in its own if, but an item has one id, so at most one branch runs, and the
     * call always reaches super.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.calc) {
            openCalculator(this);
        }

        if (id == R.id.con) {
            this.selectcontact(null);
        }

        // A saved cart asks for confirmation with yes/no callbacks 9 and 8. A current cart asks
        // for a name in an edit dialog and handles it with callback 7.
        if (id == R.id.ssave) {

            if (CheckBoxSettings.extraEquals(this, "fun", "saved")) {

                DialogFactory factory = new DialogFactory(this);
                factory.title = InvoiceHelper.getStringRes(R.string.Alert);
                factory.message = InvoiceHelper.getStringRes(R.string.Save_Back_);
                factory.cancelable = true;
                factory.setIcon(R.drawable.alert);
                factory.onAcceptListener = new CartDialogCallback(this, 9);
                factory.positiveText = InvoiceHelper.getStringRes(R.string.YES);
                factory.onCancelListener = new CartDialogCallback(this, 8);
                factory.negativeText = InvoiceHelper.getStringRes(R.string.NO);
                factory.showAlertDialog();
            }

            if (CheckBoxSettings.extraEquals(this, "fun", "current")) {

                DialogFactory factory = new DialogFactory(this);
                factory.title = InvoiceHelper.getStringRes(R.string.Save_as);
                factory.subtitle = InvoiceHelper.getStringRes(R.string.You_can_access_Saved_Carts_by_Long_Pressing_Cart_Button);
                factory.inputType = 532481;
                factory.setIcon(R.drawable.alert);
                factory.cancelable = true;
                factory.message = "";
                factory.onPositiveListener = new CartDialogCallback(this, 7);
                factory.positiveText = InvoiceHelper.getStringRes(R.string.OK);
                factory.negativeText = InvoiceHelper.getStringRes(R.string.CANCEL);
                factory.onCancelListener = null;
                factory.showEditDetailDialog();
            }
        }

        // The menu title shows the order the next tap will apply. When it reads "A-Z", the list is
        // sorted with comparator mode 0 and the title switches to "Z-A"; otherwise mode 1 is used
        // and the title switches back.
        if (id == R.id.az) {

            if (this.sortMenuItem.getTitle().toString().equals("A-Z")) {
                this.sortMenuItem.setTitle("Z-A");
                Collections.sort(cartAdapter.items, new ItemComparator(0));
                cartAdapter.notifyDataSetChanged();
            } else {
                this.sortMenuItem.setTitle("A-Z");
                Collections.sort(cartAdapter.items, new ItemComparator(1));
                cartAdapter.notifyDataSetChanged();
            }
        }


        if (id == R.id.scaner) {

            // startActivity returns before the scanner starts, so taxInclusive is already true by
            // the time the scanner runs.
            this.startActivity(new Intent(this, Scanner.class));
            InvoiceHelper.taxInclusive = true;
        }

        // Builds the quick-add dialog by hand and uses the factory only as a holder for its texts
        // and listeners. The cost field is hidden. The positive button uses AddItemListener mode
        // 1, which gets the name and cost fields because onSearchListener is set.
        if (id == R.id.addbutt) {

            DialogFactory factory = new DialogFactory(this);
            factory.title = InvoiceHelper.getStringRes(R.string.QUICK_ADD);
            factory.setIcon(R.drawable.alert);
            factory.cancelable = true;
            factory.inputType = 532481;
            factory.subtitle = InvoiceHelper.getStringRes(R.string.Helpful_when_Product_is_not_added_If_already_added__we_recommend_to_add_from_Catalogue);
            factory.hint = InvoiceHelper.getStringRes(R.string.NewItems_);
            factory.positiveText = InvoiceHelper.getStringRes(R.string.OK);
            factory.onSearchListener = new CartDialogCallback(this, 2);
            factory.negativeText = InvoiceHelper.getStringRes(R.string.CANCEL);
            factory.onCancelListener = null;
            Dialog dialog = new Dialog(this, R.style.PopTheme);
            dialog.requestWindowFeature(1);
            com.google.android.gms.measurement.internal.a_2.t(0, dialog.getWindow());
            dialog.setCancelable(factory.cancelable);
            dialog.setContentView(R.layout.fancyeditdetaildialognonlist);
            dialog.findViewById(R.id.background);
            TextView message2 = dialog.findViewById(R.id.message2);
            TextView title = dialog.findViewById(R.id.title);
            EditText message = dialog.findViewById(R.id.message);
            ImageView icon = dialog.findViewById(R.id.icon);
            Button negativeBtn = dialog.findViewById(R.id.negativeBtn);
            Button positiveBtn = dialog.findViewById(R.id.positiveBtn);
            EditText cost = dialog.findViewById(R.id.cost);
            cost.setVisibility(View.GONE);
            title.setText(factory.title);
            // An inputType of 0 keeps the input type from the layout. Here the factory sets a
            // non-zero value, so the field's input type is replaced.
            if (factory.inputType != 0) {
                message.setInputType(factory.inputType);
            }
            message.setHint(factory.hint);
            message.setText(factory.message);
            message2.setText(factory.subtitle);
            cost.setInputType(2);
            if (factory.positiveText != null) {
                positiveBtn.setText(factory.positiveText);
            }
            if (factory.negativeText != null) {
                negativeBtn.setText(factory.negativeText);
            }
            if (factory.iconResId != 0) {
                icon.setImageResource(factory.iconResId);
            }
            icon.setVisibility(View.VISIBLE);
            if (factory.onSearchListener != null) {
                positiveBtn.setOnClickListener(new AddItemListener(factory, message, cost, dialog, 1));

            } else {
                positiveBtn.setOnClickListener(new DialogDismissListener(factory, dialog, 19));
            }
            // onCancelListener is null here, so the negative button uses DialogDismissListener
            // mode 21 and keeps the visibility from the layout.
            if (factory.onCancelListener != null) {
                negativeBtn.setVisibility(View.VISIBLE);
                negativeBtn.setOnClickListener(new DialogDismissListener(factory, dialog, 20));
            } else {
                negativeBtn.setOnClickListener(new DialogDismissListener(factory, dialog, 21));
            }
            dialog.show();
        }

        if (id == R.id.opencat) {

            this.addmore(null);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        // The current receipt is cleared every time the screen leaves the foreground.
        InvoiceHelper.currentReceipt = null;
        super.onPause();
    }

    /**
     * If cartAdapter is null, for example after another instance's onDestroy cleared it, the
     * current cart is reset and the screen finishes; super.onResume is still called first, as
     * Android requires. Otherwise, for non-normal carts, billType is read from the transaction row
     * for currentTimestamp, except openTypes 9, 15, 4 and 6, which use 0. Example: stored
     * bill_type "2" sets billType 2; an empty or unparsable value shows an error and finishes.
     */
    @Override
    public final void onResume() {
        if (this.appSettings == null) {
            this.getApplicationContext();
            int e = InvoiceHelper.lastSelectedIndex;
            this.appSettings = App.getSettings();

        }

        if (cartAdapter == null) {
            InvoiceHelper.recentItems = new ArrayList();
            super.onResume();
            this.finish();

        } else {
            this.updateEmptyView();

            if (!this.getIntent().getExtras().getString("from").equalsIgnoreCase("normal")) {
                if (this.openType != 9 && this.openType != 15 && this.openType != 4 && this.openType != 6) {

                    String billTypeText = "";

                    DatabaseHelper databaseHelper = this.database;
                    String timestamp = InvoiceHelper.currentTimestamp;
                    databaseHelper.getClass();
                    // LIMIT 1 means the loop reads at most one row. No matching row leaves
                    // billTypeText empty, which goes to the error path below.
                    Cursor cursor = DatabaseHelper.db.rawQuery("SELECT bill_type FROM transaction_list WHERE TIMESTAMP = ? LIMIT 1", new String[]{String.valueOf(timestamp)});

                    while (cursor.moveToNext()) {
                        billTypeText = cursor.getString(0);
                    }

                    cursor.close();
                    if (billTypeText.equalsIgnoreCase("")) {
                        InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Error_Occurred_in_Opening_Transaction));
                        this.finish();
                    } else {
                        try {
                            this.billType = Integer.parseInt(billTypeText);
                        } catch (Exception e1) {
                            InvoiceHelper.showMessageDialog(this.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Error_Occurred_in_Opening_Transaction));
                            this.finish();
                        }
                    }
                } else {
                    this.billType = 0;
                }
            }

            // The ad visibility is refreshed against whichever list this cart shows.
            if (CheckBoxSettings.extraEquals(this, "fun", "saved")) {
                InvoiceHelper.updateAdVisibility(InvoiceHelper.recentEntries, this);
            }
            if (CheckBoxSettings.extraEquals(this, "fun", "current")) {
                InvoiceHelper.updateAdVisibility(InvoiceHelper.recentItems, this);
            }
            // Reset on every resume, so a return from the contact picker no longer counts as
            // picking a contact.
            InvoiceHelper.selectingContact = false;

            super.onResume();
        }
    }

    /**
     * Click handler that takes a View, as layout onClick attributes need; it only forwards to
     * selectcontact.
     */
    public void opencon(View view) {
        this.selectcontact(view);
    }

    /**
     * Ignores the view and opens the contact picker through InvoiceHelper with this activity.
     */
    public void selectcontact(View view) {
        InvoiceHelper.openContactPicker(this);

    }
}
