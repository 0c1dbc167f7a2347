/*
 * Lists products, or parties in contact mode, from the app database in a RecyclerView, and lets
 * the user search, sort, filter by stock or numeric columns, select rows for sharing and open the
 * add screens. onCreate reads the mode and category, then reloadWithSort loads the first page
 * through reloadProducts, which recounts rows, rebuilds the adapter and sets the title. Much of
 * the state lives in InvoiceHelper static fields (sort key, stock filter, search clause, pending
 * intent and title), which other screens and the callback classes also read and write. onResume
 * then chooses between re-running an open search, patching the one edited row and reloading
 * everything, based on how the row count changed.
 */
package melnoria.gstbillingapp.products;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.x_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.BulkActionHandler;
import app.adapters2.ProductListAdapter;
import app.adapters2.SearchFilterAdapter;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.dialog.DialogFactory;
import app.menu.ImageStore;
import app.menu.ToolbarHelper;
import app.callbacks.ProductsRunnable;
import app.callbacks.ProductsInputListener;
import app.callbacks.FilterClearListener;
import app.callbacks.ProductsSearchListener;
import app.dispatch.LoadingDialog;
import util.ErrorLogger;
import app.params.ParamItem;
import app.billing.ProductRecord;
import selection.SelectionState;

import com.google.android.gms.measurement.internal.a_2;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.Pin;
import melnoria.gstbillingapp.ledger.AddContactPro;
import melnoria.gstbillingapp.ledger.AddExpPro;
import melnoria.gstbillingapp.root.BaseActivity;

import java.io.File;
import java.util.ArrayList;

import libraries.singlelibrary.layouts.StaggeredLayout;

/**
 * The callback classes (ProductsSearchListener, ProductsInputListener, FilterClearListener,
 * ProductsRunnable) are constructed with this instance, and the fields below are public.
 */
public class Products extends BaseActivity {

    public static final int DEFAULT_CODE = 0;
    // UI State
    public SearchView searchView;
    /**
     * Null until onCreateOptionsMenu runs, which is why onPause checks it before touching the
     * search view.
     */
    public MenuItem menuSearch;
    public RelativeLayout emptyLayout;
    public TextView emptyText;
    public RecyclerView recyclerView;
    /**
     * Rebuilt by updateLayoutManager on every load, so a changed grid count takes effect at the
     * next reload.
     */
    public StaggeredLayout layoutManager;

    // Helpers & Adapters
    public DatabaseHelper db;
    /**
     * Replaced by a new instance on every reload and search, so other code must read this field
     * rather than keep an older reference.
     */
    public ProductListAdapter adapter;
    public AppSettings prefs;
    public ToolbarHelper toolbarHelper;
    public LoadingDialog loadingDialog;

    // FABs
    public ExtendedFloatingActionButton fab, fab1;

    // Menu Items
    public MenuItem asc, add, stock, filter, imgLoad, adminOnly, stockicon, deleteicon, exportic, printic, share, hidden;
    /**
     * Built the first time the filter action is used and then reused, so filter choices survive
     * closing and reopening it.
     */
    public Dialog dialog;
    /**
     * Created together with the filter dialog; the stock toggle also calls it to reapply active
     * filters.
     */
    public SearchFilterAdapter advanceSearch;
    /**
     * Holds the position and key of the row last opened; position -1 means onResume has no row to
     * refresh.
     */
    public SelectionState positionHolder;


    // Data
    public String actType = "";
    /**
     * Raw list backing the adapter: reloadProducts swaps in a new list object, while
     * searchProducts clears and refills the current one in place.
     */
    public ArrayList products = new ArrayList<ProductRecord>();
    /**
     * The last non-empty query; it is not cleared when the query becomes empty.
     */
    public String searchTerm;
    /**
     * loadOffset is the paging start, reset to 0 on every reload; loadThreshold is the page size
     * from settings; productCount is set only by countProducts.
     */
    public int loadOffset, loadThreshold, productCount = 0;
    public int pageIndex = 0;
    /**
     * isContactMode lists parties instead of products; returnToMakeOrder and isToBeSearched make
     * onResume re-run an open search; useTotalCount makes countProducts ignore the search text.
     */
    public boolean isContactMode = false, returnToMakeOrder = false, isToBeSearched = false, useTotalCount = false;
    /**
     * Lets onResume skip its refresh the first time, because onCreate has already loaded the list.
     */
    public boolean firstResume = true;

    /**
     * Category being shown, copied from InvoiceHelper.lastSelectedIndex: 1 opens the expense add
     * screen, 2 the income one, and -1 lists every category except those two.
     */
    public int act = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Contact mode turns on when the act type contains CONTACT anywhere, not only when it
        // equals it.
        if ((actType = InvoiceHelper.getActType(this)).contains("CONTACT") || actType.equalsIgnoreCase("CONTACT")) {
            isContactMode = true;
        }

        setContentView(R.layout.activity_products);

        recyclerView = findViewById(R.id.recycler_view1);
        Toolbar mToolbar = findViewById(R.id.appbarlayout_tool_bar);
        fab = findViewById(R.id.fab);
        fab1 = findViewById(R.id.additem);

        setSupportActionBar(mToolbar);
        toolbarHelper = new ToolbarHelper(this, true);

        emptyLayout = findViewById(R.id.con);

        prefs = App.getSettings();

        // A stored grid count of zero or below is replaced by 2 before updateLayoutManager first
        // reads it.
        if (prefs.getGridCount() <= 0) {
            prefs.setGridCount(2);
        }

        if (isContactMode) {
            fab.hide();
        }

        // Must be set before updateLayoutManager, refreshScreen and the first load, since all of
        // them branch on act.
        act = InvoiceHelper.lastSelectedIndex;
        loadThreshold = prefs.getLoadThreshold();
        positionHolder = new SelectionState(3);
        updateLayoutManager();
        emptyText = findViewById(R.id.np);
        db = App.getDatabase();

        if (isContactMode) {
            emptyText.setText(InvoiceHelper.getStringRes(R.string.No_Contact_Added));
            recyclerView.setPadding(0, 0, 0, 0);
        } else {
            emptyText.setText(InvoiceHelper.getStringRes(R.string.No_Items_Added));
        }
        if (ProductListAdapter.isSpecialMode()) {
            recyclerView.setPadding(0, 0, 0, 0);
        }

        refreshScreen();

        // Categories 1 and 2 always start with the stock filter off; other categories restore the
        // saved is_stock choice.
        if (act == 1 || act == 2) {
            InvoiceHelper.selectedEmail = InvoiceHelper.STOCK_ALL;
        } else {
            InvoiceHelper.selectedEmail = prefs.preferences.getString("is_stock", InvoiceHelper.STOCK_ALL);
        }

        recyclerView.setItemAnimator(null);
        // An empty selectedPartyName means no advanced filter is active, which drops the asterisk
        // from the title and stops the stock toggle from reapplying filters.
        InvoiceHelper.selectedPartyName = "";

        // Runs before the menu is inflated, so the menu fields are still null and reloadWithSort's
        // menu calls fail inside their try blocks; onCreateOptionsMenu applies the menu state
        // later from productCount.
        reloadWithSort();

    }

    /**
     * Used around search and selection mode; it leaves the search item alone. Admin-only actions
     * show only for NOADMIN, and product tools are untouched in CONTACT mode. The forced hides at
     * the end win over the calls above: stock and image-load stay hidden for categories 1 and 2,
     * and export, print and filter stay hidden outside NOADMIN, whatever visible is.
     */
    public final void setMenuVisibility(Boolean visible) {
        add.setVisible(visible);
        asc.setVisible(visible);

        showFab(visible);

        if (actType.equalsIgnoreCase("NOADMIN")) adminOnly.setVisible(visible);
        if (!actType.equalsIgnoreCase("CONTACT")) {
            imgLoad.setVisible(visible);
            stock.setVisible(visible);
            stockicon.setVisible(visible);
            deleteicon.setVisible(visible);
            exportic.setVisible(visible);
            filter.setVisible(visible);
            printic.setVisible(visible);
        }

        if (act == 1 || act == 2) {
            stock.setVisible(false);
            imgLoad.setVisible(false);
        }
        if (!actType.equalsIgnoreCase("NOADMIN")) {
            exportic.setVisible(false);
            printic.setVisible(false);
            filter.setVisible(false);
        }
    }

    /**
     * Same rules as setMenuVisibility, but it also toggles the search item and leaves the FABs as
     * they are while productCount is 0; it is called when the list switches between empty and
     * non-empty.
     */
    public final void setFullMenuVisibility(Boolean visible) {
        add.setVisible(visible);
        asc.setVisible(visible);
        menuSearch.setVisible(visible);

        if (productCount != 0) {
            showFab(visible);
        }
        if (actType.equalsIgnoreCase("NOADMIN")) adminOnly.setVisible(visible);
        if (!actType.equalsIgnoreCase("CONTACT")) {
            imgLoad.setVisible(visible);
            stock.setVisible(visible);
            stockicon.setVisible(visible);
            deleteicon.setVisible(visible);
            exportic.setVisible(visible);
            filter.setVisible(visible);
            printic.setVisible(visible);
        }

        if (act == 1 || act == 2) {
            stock.setVisible(false);
            imgLoad.setVisible(false);
        }
        if (!actType.equalsIgnoreCase("NOADMIN")) {
            exportic.setVisible(false);
            printic.setVisible(false);
            filter.setVisible(false);
        }
    }


    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.itemselectmenu, menu);

        // Makes the icons of overflow entries show next to their titles.
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }


        ToolbarHelper helper = new ToolbarHelper(this);
        helper.styleMenu(menu, this);

        // Initialize all menu items
        add = menu.getItem(0);
        asc = menu.getItem(1);
        stockicon = menu.getItem(2);
        deleteicon = menu.getItem(3);
        exportic = menu.getItem(4);
        printic = menu.getItem(7);
        filter = menu.getItem(9);
        share = menu.getItem(10);
        stock = menu.getItem(11);
        imgLoad = menu.getItem(12);
        menu.getItem(13).setVisible(false);
        hidden = menu.getItem(15);
        adminOnly = menu.getItem(16);

        // The share action starts hidden; its visibility later serves as the selection-mode flag.
        hidden.setVisible(false);
        if (isContactMode) {
            stockicon.setVisible(false);
            deleteicon.setVisible(false);
            stock.setVisible(false);
            imgLoad.setVisible(false);
            printic.setVisible(false);
            exportic.setVisible(false);
            filter.setVisible(false);
            printic.setVisible(false);
        }
        if (act == 1 || act == 2) {
            stock.setVisible(false);
            imgLoad.setVisible(false);
        } else {
            // Restores the stock checkmark from the same is_stock value onCreate used, so the
            // checkbox matches the active filter.
            if (prefs.preferences.getString("is_stock", InvoiceHelper.STOCK_ALL).equalsIgnoreCase(InvoiceHelper.STOCK_ONLY)) {
                stock.setChecked(true);
            }
        }
        if (actType.equalsIgnoreCase("NOADMIN")) {
            adminOnly.setVisible(true);
        } else {
            adminOnly.setVisible(false);
        }

        // Setup SearchView

        menuSearch = menu.findItem(R.id.search);
        searchView = (SearchView) menuSearch.getActionView();
        searchView.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);

        menuSearch.setOnActionExpandListener(new x_2(this, 6));
        searchView.setOnQueryTextListener(new ProductsSearchListener(this, searchView));

        // When arriving to pick a contact, the search opens at once with the other actions hidden.
        // showFab returns early while selectingContact is still true, so the FABs keep their state
        // during the setMenuVisibility call; the flag is cleared only afterwards, and
        // ProductsRunnable mode 1 runs 100 ms later.
        if (InvoiceHelper.selectingContact) {
            isToBeSearched = true;
            menuSearch.expandActionView();
            setMenuVisibility(false);
            searchView.requestFocus();
            InvoiceHelper.selectingContact = false;
            new Handler().postDelayed(new ProductsRunnable(this, 1), 100L);
        }

        // The first load has already set productCount here, so the menu matches whether the list
        // is empty.
        if (productCount == 0) {
            setFullMenuVisibility(false);
        }
        if (productCount != 0) {
            setFullMenuVisibility(true);
        }

        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public final void onDestroy() {
        super.onDestroy();
    }




    @Override
    public final void onBackPressed() {
        // The share action is visible only in selection mode, so Back first leaves that mode and
        // reloads the list to drop selections; only a later press closes the screen.
        if (share.isVisible()) {
            // User is in selection share mode → exit selection mode
            menuSearch.setVisible(true);
            adapter.selectionMode = false;
            setMenuVisibility(true);
            share.setVisible(false);
            reloadWithSort();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.del) {
            // Any exception from shareSelected is swallowed.
            try {adapter.shareSelected();} catch (Exception e) {}
        }
        // Toggles selection mode: entering hides search and the other actions, shows the share
        // action and sets the title to "Select (0)"; leaving restores them without reloading.
        if (item.getItemId() == R.id.share) {
            if (share.isVisible()) {
                menuSearch.setVisible(true);
                adapter.selectionMode = false;
                setMenuVisibility(true);
                share.setVisible(false);
            } else {
                menuSearch.setVisible(false);
                adapter.selectionMode = true;
                setMenuVisibility(false);

                share.setVisible(true);

                updateSelectionTitle(0);
            }
        }
        // Each sort choice is saved to the items_sort setting and to
        // InvoiceHelper.selectedCategory, then reload() fetches again from offset 0;
        // reloadWithSort reads the same setting back.
        if (item.getItemId() == R.id.asc) {
            prefs.setItemsSort(InvoiceHelper.ORDER_BY_NAME);
            InvoiceHelper.selectedCategory = InvoiceHelper.ORDER_BY_NAME;
            reload();
        }
        if (item.getItemId() == R.id.des) {
            prefs.setItemsSort(InvoiceHelper.ORDER_BY_NAME_DESC);
            InvoiceHelper.selectedCategory = InvoiceHelper.ORDER_BY_NAME_DESC;
            reload();
        }
        if (item.getItemId() == R.id.up) {
            prefs.setItemsSort(InvoiceHelper.ORDER_BY_PRICE);
            InvoiceHelper.selectedCategory = InvoiceHelper.ORDER_BY_PRICE;
            reload();
        }
        if (item.getItemId() == R.id.down) {
            prefs.setItemsSort(InvoiceHelper.ORDER_BY_PRICE_DESC);
            InvoiceHelper.selectedCategory = InvoiceHelper.ORDER_BY_PRICE_DESC;
            reload();
        }

        // Numeric input dialog with the current grid count as hint; ProductsInputListener mode 2
        // handles the entered value.
        if (item.getItemId() == R.id.grid) {
            DialogFactory g = new DialogFactory(this);
            g.subtitle = InvoiceHelper.getStringRes(R.string.Set_Grid_Count_for_Product_Menu);
            g.title = InvoiceHelper.getStringRes(R.string.Category_Settings);
            g.hint = "" + prefs.getGridCount();
            g.inputType = InputType.TYPE_CLASS_NUMBER;
            g.cancelable = true;
            g.setIconResource(R.drawable.setting);
            g.positiveText = InvoiceHelper.getStringRes(R.string.SET);
            g.onPositiveListener = new ProductsInputListener(this, 2);
            g.negativeText = InvoiceHelper.getStringRes(R.string.CANCEL);
            g.onCancelListener = null;
            g.showInputDialog();
        }


        item.getItemId();
        if (item.getItemId() == R.id.filter) {
            // The dialog and its adapter are built once; later taps just show it again with the
            // earlier selections.
            if (dialog == null) {

                dialog = new Dialog(this, R.style.PopTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                a_2.t(0, dialog.getWindow());
                dialog.setCancelable(false);

                dialog.setContentView(R.layout.activity_advance_searchwrap);

                RecyclerView recchack = dialog.findViewById(R.id.recycler_view1);

                Button clear = dialog.findViewById(R.id.confirm);
                Button cancel = dialog.findViewById(R.id.negativeBtn);
                TextView itemsHeading = dialog.findViewById(R.id.title);

                itemsHeading.setText(InvoiceHelper.getStringRes(R.string.Set_Filter));
                recchack.setLayoutManager(new LinearLayoutManager(recchack.getContext()));

                // Each entry pairs a column name with its type; filterHiddenItems drops the ones
                // hidden by admin settings, so the filter list is fixed for the life of this
                // screen.
                if (advanceSearch == null) {
                    ArrayList<ArrayList> parameters2 = new ArrayList<>();
                    {
                        ArrayList a1 = new ArrayList();
                        a1.add("PRICE");
                        a1.add("DOUBLE");
                        parameters2.add(a1);
                    }

                    {
                        ArrayList a1 = new ArrayList();
                        a1.add("price_secondary");
                        a1.add("DOUBLE");
                        parameters2.add(a1);
                    }

                    {
                        ArrayList a1 = new ArrayList();
                        a1.add("discount_percentage");
                        a1.add("DOUBLE");
                        parameters2.add(a1);
                    }
                    {
                        ArrayList a1 = new ArrayList();
                        a1.add("COST");
                        a1.add("DOUBLE");
                        parameters2.add(a1);
                    }
                    {
                        ArrayList a1 = new ArrayList();
                        a1.add("STOCK");
                        a1.add("DOUBLE");
                        parameters2.add(a1);
                    }
                    advanceSearch = new SearchFilterAdapter(getApplicationContext(), filterHiddenItems(parameters2), false);
                }
                recchack.setAdapter(advanceSearch);

                cancel.setText(InvoiceHelper.getStringRes(R.string.CLEAR_ALL));
                // The button labelled CLEAR_ALL gets FilterClearListener mode 0 and the CONFIRM
                // button gets mode 1.
                cancel.setOnClickListener(new FilterClearListener(this, 0));
                clear.setText(InvoiceHelper.getStringRes(R.string.CONFIRM));
                clear.setOnClickListener(new FilterClearListener(this, 1));

                dialog.show();
            } else {
                dialog.show();
            }

        }
        // Page-size dialog showing the current load threshold; ProductsInputListener mode 3
        // handles the value.
        if (item.getItemId() == R.id.thres) {
            DialogFactory g = new DialogFactory(this);
            g.subtitle = InvoiceHelper.getStringRes(R.string.Set_Number_of_Items_to_load_at_Once_for_Product_Menu);
            g.title = InvoiceHelper.getStringRes(R.string.Product_Settings);
            g.hint = "" + prefs.getLoadThreshold();
            g.inputType = InputType.TYPE_CLASS_NUMBER;
            g.cancelable = true;
            g.setIconResource(R.drawable.setting);
            g.positiveText = InvoiceHelper.getStringRes(R.string.SET);
            g.onPositiveListener = new ProductsInputListener(this, 3);
            g.negativeText = InvoiceHelper.getStringRes(R.string.CANCEL);
            g.onCancelListener = null;
            g.showInputDialog();
        }
        if (item.getItemId() == R.id.add) {
            addprod(null);
        }



         // Icon-size dialog; ProductsInputListener mode 4 handles the value.
         if (item.getItemId() == R.id.imsize) {
            DialogFactory g = new DialogFactory(this);
            g.subtitle = InvoiceHelper.getStringRes(R.string.Set_Icon_Size_for_Product_Menu);
            g.title = InvoiceHelper.getStringRes(R.string.Product_Settings);
            g.hint = "" + prefs.getIconSize();
            g.inputType = InputType.TYPE_CLASS_NUMBER;
            g.cancelable = true;
            g.setIconResource(R.drawable.setting);
            g.positiveText = InvoiceHelper.getStringRes(R.string.SET);
            g.onPositiveListener = new ProductsInputListener(this, 4);
            g.negativeText = InvoiceHelper.getStringRes(R.string.CANCEL);
            g.onCancelListener = null;
            g.showInputDialog();
        }
        // Flips between STOCK_ALL and STOCK_ONLY. The choice is written to is_stock with commit,
        // which writes synchronously, so onCreate and onCreateOptionsMenu restore it. When an
        // advanced filter is active, the dialog's filters are reapplied before the reload so both
        // conditions hold together.
        if (item.getItemId() == R.id.stock) {
            if (item.isChecked()) {
                item.setChecked(false);
                InvoiceHelper.selectedEmail = InvoiceHelper.STOCK_ALL;
                if (!InvoiceHelper.selectedPartyName.equalsIgnoreCase(""))
                    advanceSearch.applyFilters(dialog, true);
                SharedPreferences.Editor editor = prefs.editor;
                editor.putString("is_stock", InvoiceHelper.selectedEmail);
                editor.commit();
                reload();
            } else {
                item.setChecked(true);
                InvoiceHelper.selectedEmail = InvoiceHelper.STOCK_ONLY;
                if (!InvoiceHelper.selectedPartyName.equalsIgnoreCase(""))
                    advanceSearch.applyFilters(dialog, true);
                SharedPreferences.Editor editor = prefs.editor;
                editor.putString("is_stock", InvoiceHelper.selectedEmail);
                editor.commit();
                reload();
            }
        }

        if (item.getItemId() == R.id.orie) {
            int orientation = getResources().getConfiguration().orientation;
        }

        // Yes/no dialog for tile images: ProductsInputListener mode 1 runs on accept and mode 0 on
        // cancel.
        if (item.getItemId() == R.id.imgload) {
            DialogFactory d = new DialogFactory(this);
            d.message = InvoiceHelper.getStringRes(R.string.Display_Product_Tile_Image);
            d.title = InvoiceHelper.getStringRes(R.string.Product_Settings);
            d.cancelable = true;
            d.setIconResource(R.drawable.setting);
            d.positiveText = InvoiceHelper.getStringRes(R.string.YES);
            d.onAcceptListener = new ProductsInputListener(this, 1);
            d.negativeText = InvoiceHelper.getStringRes(R.string.NO);
            d.onCancelListener = new ProductsInputListener(this, 0);
            d.showMessageDialog();
        }
        return super.onOptionsItemSelected(item);
    }



    /**
     * Picks the add screen for the current mode: the contact form (with searchTerm handed over
     * through InvoiceHelper.pendingTitle), AddExpPro with isExp true for category 1 or false for
     * category 2, and AddProductPro otherwise.
     */
    public void addprod(View v) {
        Intent addIntent;
        if (isContactMode) {
            addIntent = new Intent(getApplicationContext(), AddContactPro.class);
            InvoiceHelper.pendingTitle = searchTerm;
        } else {
            if (act == 1) {
                addIntent = new Intent(getApplicationContext(), AddExpPro.class);
                addIntent.putExtra("isOld", false);
                addIntent.putExtra("isExp", true);
            } else if (act == 2) {
                addIntent = new Intent(getApplicationContext(), AddExpPro.class);
                addIntent.putExtra("isOld", false);
                addIntent.putExtra("isExp", false);
            } else {
                addIntent = new Intent(getApplicationContext(), AddProductPro.class);
            }
        }
        addIntent.putExtra("act_type", actType);
        addIntent.putExtra("act_header", InvoiceHelper.getActHeader(this));
        addIntent.putExtra("categoryid", act);
        addIntent.putExtra("isOld", false);

        // A PIN is asked for only when all three hold: the act type is NOADMIN or ADDTOCART,
        // catedit requires a PIN, and a PIN is stored. Then the add intent is parked in
        // InvoiceHelper.pendingIntent and Pin is started with fun=activity. For example, ADDTOCART
        // with catedit protected but an empty stored PIN opens the add screen directly.
        if ((!InvoiceHelper.isSameText(actType, "NOADMIN") && !InvoiceHelper.isSameText(actType, "ADDTOCART")) || !InvoiceHelper.isPinRequired(db, "catedit")) {
            startActivity(addIntent);
        } else {
            if (prefs.getPin().equalsIgnoreCase("")) {
                startActivity(addIntent);
            } else {
                InvoiceHelper.pendingIntent = addIntent;
                Intent pinRequestIntent = new Intent(getApplicationContext(), Pin.class);
                pinRequestIntent.putExtra("fun", "activity");
                startActivity(pinRequestIntent);
            }
        }
        // Set on every path so the next onResume re-runs an open search and the new item can show
        // in the results.
        returnToMakeOrder = true;
    }

    public void allcats(View v) {
        Intent intent = new Intent(getApplicationContext(), Categories.class);
        intent.putExtra("act_type", actType);
        startActivity(intent);
        // ProductsRunnable mode 0 runs one second after the categories screen is started.
        new Handler().postDelayed(new ProductsRunnable(this, 0), 1000L);
    }



    /**
     * Restarts paging at the first page; any exception from the load is printed rather than
     * thrown.
     */
    public final void reload() {
        loadOffset = 0;
        try {
            reloadProducts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * countProducts must run first, because updateTitle shows productCount and the
     * BulkActionHandler is built with it. The list is a new object each time, so anything holding
     * the old list no longer sees changes.
     */
    public final void reloadProducts() {
        countProducts();
        ArrayList itemsArrayList = db.getProducts(this, act, loadOffset, loadThreshold, isContactMode);
        pageIndex = 0;
        products = new ArrayList();
        products.addAll(itemsArrayList);

        products.size();
        updateTitle();
        new Handler();
        updateLayoutManager();
        InvoiceHelper.cacheProducts(products, this);

         // A fresh adapter picks up the current icon size and image mode, so those settings apply
         // on the next reload.
         adapter = new ProductListAdapter(getApplicationContext(), products, this, db, recyclerView, prefs.getIconSize(), prefs.getImageMode(), false, com.bumptech.glide.Glide.with(this), this, positionHolder);
        recyclerView.setAdapter(adapter);
        // The empty view uses INVISIBLE rather than GONE, so it keeps its space in the layout.
        if (recyclerView.getAdapter().getItemCount()==0){
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.INVISIBLE);
        }
        adapter.progressDialog = new BulkActionHandler(this, products, adapter, productCount, 3);
    }


    /**
     * Sets the add-button label for contact, expense and income modes; other categories keep the
     * label from the layout. The second FAB is hidden unless the screen is in contact mode or
     * showing category -1.
     */
    public final void refreshScreen() {
        if (isContactMode) {
            fab1.setText(InvoiceHelper.getStringRes(R.string.New_Party));
        } else if (act == 1) {
            fab1.setText(InvoiceHelper.getStringRes(R.string.Add_Expense_Item));
        } else if (act == 2) {
            fab1.setText(InvoiceHelper.getStringRes(R.string.Add_Income_Item));
        }
        if (!isContactMode && act != -1) {
            fab.hide();
        }
    }

    public final void searchProducts(String query) {
        // An empty query reloads the full list only if searchTerm holds text, e.g. typing "ab" and
        // then clearing it; searchTerm keeps "ab", so each later empty query reloads again.
        if (query.equalsIgnoreCase("")) {
            if (!InvoiceHelper.isSameText(searchTerm, "")) {
                reload();
               }
        } else {
            emptyLayout.setVisibility(View.INVISIBLE);
            searchTerm = query;
            loadOffset = 0;

            ArrayList parentList = db.searchProducts(query, this, act, 0, loadThreshold, isContactMode);
             // Clears and refills the same list object, which the previous adapter and its
             // BulkActionHandler were also given.
             products.clear();
            products.addAll(parentList);
            pageIndex = 0;
            updateLayoutManager();

            adapter = new ProductListAdapter(getApplicationContext(), products, this, db, recyclerView, prefs.getIconSize(), prefs.getImageMode(), true, com.bumptech.glide.Glide.with(this), this, positionHolder);
            recyclerView.setAdapter(adapter);

            // Counted after searchTerm is updated so the count uses the new query.
            countProducts();
            adapter.progressDialog = new BulkActionHandler(this, products, adapter, productCount, 3);
            if (adapter.items.size() == 0) {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns the count and stores it in productCount. The plain total from db.countItems is used
     * while the search view does not exist yet, is collapsed, or useTotalCount is set; otherwise
     * rows matching InvoiceHelper.searchClause are counted. Any SQL error is logged and leaves the
     * count at 0.
     */
    public final int countProducts() {
        if (searchView == null) {
            productCount = db.countItems(act, isContactMode);
        } else if (searchView.isIconified()) {
            productCount = db.countItems(act, isContactMode);
        } else if (useTotalCount) {
            productCount = db.countItems(act, isContactMode);
        } else {
            int count = 0;
            try {
                // the search clause carries /var/ where the query text goes
                String condition = InvoiceHelper.searchClause.replace("/var/", quoteLiteral(searchTerm));
                String query;
                if (!InvoiceHelper.getActType(this).equalsIgnoreCase("CONTACT") && !InvoiceHelper.getActType(this).contains("CONTACT")) {
                    // For act 5 this gives " AND category_id=5 "; act -1 instead excludes
                    // categories 1 and 2.
                    String categoryFilter = " AND category_id=" + act + " ";
                    if (act == -1) {
                        categoryFilter = " AND (category_id!=1 AND category_id!=2 )";
                    }
                    // The STOCK>0 condition is added only when STOCK_ONLY is chosen and the
                    // category is neither 1 nor 2.
                    query = !InvoiceHelper.selectedEmail.equalsIgnoreCase(InvoiceHelper.STOCK_ALL) && act != 1 && act != 2
                            ? InvoiceHelper.selectedEmail.equalsIgnoreCase(InvoiceHelper.STOCK_ONLY)
                            ? "SELECT COUNT(*) FROM product_list WHERE " + condition + categoryFilter
                            + " AND STOCK>0 and STOCK !=''  ORDER BY NAME" : ""
                            : "SELECT COUNT(*) FROM product_list WHERE " + condition + categoryFilter + " ORDER BY NAME";
                } else {
                    // Parties have no category or stock column, so only the search condition
                    // applies.
                    query = "SELECT COUNT(*) FROM party_list WHERE " + condition + "  ORDER BY NAME";
                }
                Cursor cursor = DatabaseHelper.database.rawQuery(query, null);
                cursor.moveToFirst();
                count = cursor.getInt(0);
                cursor.close();
            } catch (Exception e) {
                ErrorLogger.log("", e, "d.GETCOUNTPRODUCTS");
            }
            productCount = count;
        }
        return productCount;
    }

    /**
     * Doubles single quotes so the text can sit inside a quoted SQL literal: Tom's becomes Tom''s.
     * A null text throws NullPointerException, which the callers' try blocks catch.
     */
    private static String quoteLiteral(String text) {
        return text.replace("'", "''");
    }

    /**
     * Only NOADMIN product lists use the saved grid count; contacts and every other act type get a
     * single column.
     */
    public final void updateLayoutManager() {

        if (actType.equalsIgnoreCase("NOADMIN")) {
            if (isContactMode) {
                layoutManager = new StaggeredLayout(1);
            } else {
                layoutManager = new StaggeredLayout(prefs.getGridCount());
            }
            recyclerView.setLayoutManager(layoutManager);
        } else {
            layoutManager = new StaggeredLayout(1);
            recyclerView.setLayoutManager(layoutManager);
        }
    }


    /**
     * If the header lookup throws, the activity finishes. NOADMIN and LEDGER titles read "header
     * (count)", with an asterisk while an advanced filter is active, e.g. 12 filtered rows give
     * "header (12)*". Other modes use fixed titles, and the party list adds its count.
     */
    public final void updateTitle() {
        String title = "";
        try {
            title = InvoiceHelper.getActHeader(this);
        } catch (Exception e) {
            finish();
            return;
        }
        getSupportActionBar().q(true);

        if (actType.equalsIgnoreCase("NOADMIN") || actType.equalsIgnoreCase("LEDGER")) {
            String asteriskSuffix = InvoiceHelper.selectedPartyName.equalsIgnoreCase("") ? "" : "*";
            String combinedFilters = "";
            toolbarHelper.setTitle(getSupportActionBar(), combinedFilters + title + " (" + productCount + ")" + asteriskSuffix);
        } else if (isContactMode && !actType.equalsIgnoreCase("CONTACT")) {
            toolbarHelper.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Select_Contact));
        } else if (actType.equalsIgnoreCase("CONTACT")) {
            toolbarHelper.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Parties) + " (" + productCount + ")");
        } else if (act == 1) {
            toolbarHelper.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Select_Expense));
        } else if (act == 2) {
            toolbarHelper.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Select_Income));
        } else {
            toolbarHelper.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Select_Item));
        }
    }

    /**
     * Each entry is a list holding a column name first. For NOADMIN or ADDTOCART, an entry is
     * dropped when a ParamItem from db.getParamItems(0) has the same name, ignoring case, and
     * status 0: [COST, DOUBLE] is dropped if COST has status 0 and kept if it has status 1. Other
     * act types get the same list object back.
     */
    public final ArrayList filterHiddenItems(ArrayList list) {
        ArrayList filteredList = new ArrayList();
        if (actType.equalsIgnoreCase("NOADMIN") || actType.equalsIgnoreCase("ADDTOCART")) {
            ArrayList adminCatList = db.getParamItems(0);
            for (int i = 0; i < list.size(); i++) {
                boolean found = false;
                for (int j = 0; j < adminCatList.size(); j++) {
                    if (((ParamItem) adminCatList.get(j)).name.equalsIgnoreCase((String) ((ArrayList) list.get(i)).get(0))) {
                        if (((ParamItem) adminCatList.get(j)).status == 0) {
                            found = true;
                            break;
                        }
                    }
                }
                if (!found) {
                    filteredList.add((ArrayList) list.get(i));
                }
            }
        } else {
            filteredList = list;
        }
        return filteredList;
    }

    @Override
    public final void onPause() {
        try { layoutManager.findMinLanePosition(); } catch (Exception e2) { }
        // Takes the search view lazily from the menu item and clears its focus if it is expanded.
        if (menuSearch != null) {
            if (searchView == null) {
                searchView = (SearchView) menuSearch.getActionView();
            }
            if (!searchView.isIconified()) {
                searchView.clearFocus();
            }
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();

        InvoiceHelper.cartOpened = false;
        // When InvoiceHelper.roundOffEnabled is set, every file in the share folder goes out in
        // one SEND_MULTIPLE intent with a subject such as "3 Product(s)". Flag 1 is
        // FLAG_GRANT_READ_URI_PERMISSION, so the receiving app can read the URIs. On success and
        // on any exception the flag is cleared and the loading dialog dismissed, so this runs once
        // per request.
        if (InvoiceHelper.roundOffEnabled) {
            try { share.setVisible(false); } catch (Exception e2) { }
            try {
                positionHolder.position = -2;
                if (InvoiceHelper.roundOffEnabled) {
                    ArrayList shareUriList = new ArrayList();
                    File shareFile = new File(com.bumptech.glide.e_2.q().toString() + getResources().getString(R.string.pathshare));
                    for (File file : shareFile.listFiles()) {
                        shareUriList.add(InvoiceHelper.getFileUri(file));
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                    }
                    if (shareUriList.size() != 0) {
                        Intent shareIntent = new Intent();
                        shareIntent.setAction("android.intent.action.SEND_MULTIPLE");
                        shareIntent.putExtra("android.intent.extra.SUBJECT", shareUriList.size() + " Product(s)");
                        shareIntent.setType("image/jpeg");
                        shareIntent.putExtra("output", shareUriList);
                        shareIntent.addFlags(1);
                        shareIntent.putParcelableArrayListExtra("android.intent.extra.STREAM", shareUriList);
                        startActivity(shareIntent);
                    }
                    InvoiceHelper.roundOffEnabled = false;
                }
            } catch (Exception e) {
                InvoiceHelper.roundOffEnabled = false;
                if (loadingDialog != null) {
                    loadingDialog.dismissDialog();
                }
            }
        }

        // Later resumes refresh the list to reflect changes made on other screens.
        if (!firstResume) {
            // With a search open and pending, the search is re-run; the early return also skips
            // the resets at the end of this method, so positionHolder keeps its value.
            if (!searchView.isIconified() && (isToBeSearched || returnToMakeOrder)) {
                searchTerm = searchView.getQuery().toString();
                if (!searchTerm.equalsIgnoreCase("")) {
                    searchProducts(searchTerm);
                }
                return;
            } else {
                // Compares the old and new counts: 0 shows the empty state; an unchanged or
                // smaller count patches only the row that was opened; a larger count triggers a
                // full reload, since the new row can land anywhere in the sort order.
                int previousCount = productCount;
                int currentCount = countProducts();
                if (currentCount == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    updateTitle();
                    recyclerView.setAdapter(null);
                    setFullMenuVisibility(false);
                } else if (previousCount >= currentCount) {
                    if (positionHolder.position != -1) {
                        // re-read the item that was edited so its row can be updated in place
                        ProductRecord k = null;
                        String condition;
                        if (!searchView.isIconified()) {
                            try {
                                condition = InvoiceHelper.searchClause.replace("/var/", quoteLiteral(searchTerm));
                            } catch (Exception e) {
                                condition = "";
                            }
                        } else {
                            condition = "";
                        }
                        // The search condition is joined to the key match only when it is
                        // non-empty; otherwise the WHERE clause starts directly with the key.
                        if (!InvoiceHelper.isSameText(condition, "")) {
                            condition = a_2.h(condition, " AND ");
                        }
                        String itemKey = (String) positionHolder.selectedKey;
                        try {
                            Cursor cursor;
                            if (isContactMode) {
                                String where = condition + "  PHONE=" + itemKey;
                                cursor = DatabaseHelper.database.rawQuery("SELECT NAME,PHONE,CURRENTBALANCE FROM party_list WHERE " + where
                                        + "  ORDER BY NAME LIMIT 1", null);
                            } else {
                                String categoryFilter = " AND category_id=" + act + " ";
                                if (act == -1) {
                                    categoryFilter = " AND (category_id!=1 AND category_id!=2 )";
                                }
                                String where = condition + "  SNO=" + itemKey;
                                cursor = InvoiceHelper.selectedEmail.equalsIgnoreCase(InvoiceHelper.STOCK_ALL)
                                        ? DatabaseHelper.database.rawQuery("SELECT NAME,SNO,PRICE,category_id,COST FROM product_list WHERE "
                                        + where + categoryFilter + " ORDER BY NAME LIMIT 1", null) : null;
                                if (InvoiceHelper.selectedEmail.equalsIgnoreCase(InvoiceHelper.STOCK_ONLY)) {
                                    cursor = DatabaseHelper.database.rawQuery("SELECT NAME,SNO,PRICE,category_id,COST FROM product_list WHERE "
                                            + where + categoryFilter + " AND STOCK>0 and STOCK !=''  ORDER BY NAME LIMIT 1", null);
                                }
                            }
                            ProductRecord found = null;
                            while (cursor.moveToNext()) {
                                if (isContactMode) {
                                    String phone = cursor.getString(1);
                                    String name = cursor.getString(0);
                                    String balance = InvoiceHelper.formatAmount(cursor.getDouble(2));
                                    found = new ProductRecord(phone, name, balance);
                                } else {
                                    String sno = cursor.getString(1);
                                    String name = cursor.getString(0);
                                    InvoiceHelper.formatAmount(cursor.getDouble(2));
                                    // The price comes from DatabaseHelper.getItemPrice by SNO
                                    // rather than the PRICE column read above.
                                    String price = DatabaseHelper.getItemPrice(cursor.getString(1));
                                    int categoryId = cursor.getInt(3);
                                    found = new ProductRecord(sno, name, price, categoryId, this);
                                }
                            }
                            cursor.close();
                            k = found;
                        } catch (Exception e) {
                            ErrorLogger.log("getProductAtPosition", e, "d.");
                        }
                        // Removing or replacing at an invalid position throws, and the fallback is
                        // a full reload.
                        if (k == null) {
                            if (products.size() != 0) {
                                try {
                                    products.remove(positionHolder.position);
                                    adapter.notifyItemRemoved(positionHolder.position);
                                    adapter.notifyItemRangeChanged(positionHolder.position, products.size());
                                } catch (Exception e3) {
                                    reloadWithSort();
                                }
                            }
                        } else if (products.size() != 0) {
                            try {
                                products.set(positionHolder.position, k);
                                adapter.notifyItemChanged(positionHolder.position);
                            } catch (Exception e4) {
                                reloadWithSort();
                            }
                        }
                        updateTitle();
                    }
                    int a1 = positionHolder.position;
                } else {
                    reloadWithSort();
                }
            }
        }

        // Clears the ImageStore sets so row images are loaded again.
        InvoiceHelper.pendingText = "";
        ImageStore.loadedImages.clear();
        ImageStore.failedImages.clear();
        ImageStore.pendingImages.clear();
        ImageStore.queuedImages.clear();
        // Marks that no row is waiting for a refresh until another row is opened.
        positionHolder.position = -1;
        firstResume = false;
        InvoiceHelper.cacheProducts(products, this);
    }

    /**
     * Reads the saved sort back into InvoiceHelper.selectedCategory before loading; contacts are
     * always sorted by name.
     */
    public final void reloadWithSort() {
        loadOffset = 0;
        InvoiceHelper.selectedCategory = prefs.preferences.getString("items_sort", InvoiceHelper.ORDER_BY_NAME);
        if (isContactMode) {
            InvoiceHelper.selectedCategory = InvoiceHelper.ORDER_BY_NAME;
        }
        reloadProducts();
        // Both menu updates are wrapped because this also runs from onCreate, before the menu
        // items exist.
        if (productCount == 0) {
            try { setFullMenuVisibility(false); } catch (Exception e2) { }
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            try { setFullMenuVisibility(true); } catch (Exception e3) { }
        }
    }

    /**
     * Shows the selection count in the toolbar, e.g. "Select (3)".
     */
    public final void updateSelectionTitle(int count) {
        toolbarHelper.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Select) + " (" + count + ")");
    }

    /**
     * While selectingContact is set, it does nothing. When showing, the add FAB always appears,
     * and the second FAB appears only for category -1 outside contact mode; hiding hides only the
     * second FAB.
     */
    public final void showFab(boolean visible) {
        if (InvoiceHelper.selectingContact) {
            return;
        }
        if (visible) {
            if (isContactMode) {
                fab1.show();
                fab.hide();
            } else {
                fab1.show();
                if (act == -1) {
                    fab.show();
                } else {
                    fab.hide();
                }
            }
        } else {
            fab.hide();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }
}
