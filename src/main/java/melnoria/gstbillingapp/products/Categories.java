/*
 * Lists product categories in a staggered grid, one page at a time, with search, ascending or
 * descending sort, and dialogs for grid count, text size, icon size and load count. onCreate calls
 * initList, which reads the saved sort into InvoiceHelper.selectedSort and runs loadCategories.
 * loadCategories recounts, toggles the empty view, fetches a page from the database, turns its
 * parallel lists into ProductItem rows and attaches a new CategoryAdapter. itemCount is the shared
 * state that drives the empty view, menu visibility and title. On later resumes the list is
 * brought up to date with edits made elsewhere, either by patching the row recorded in selectedRow
 * or by a full reload.
 */
package melnoria.gstbillingapp.products;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.x_2;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters2.CategoryAdapter;
import app.adapters2.SpinnerHelper;

import app.config.AppSettings;
import app.config.InvoiceHelper;

import app.dialog.DialogFactory;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.Pin;
import melnoria.gstbillingapp.root.BaseActivity;

import app.ledger.DatabaseHelper;

import java.util.ArrayList;

import libraries.singlelibrary.layouts.StaggeredLayout;

import app.models.ProductItem;
import model.StringListHolder;

import app.callbacks.SettingsInputCallback;
import app.callbacks.CategorySearchListener;

import selection.SelectionState;

public class Categories extends BaseActivity {
    public AppSettings appSettings;
    public ToolbarHelper toolbarHelper;
    /**
     * Paging position, reset to 0 together with offset on every full reload.
     */
    public int rowCount = 0;
    /**
     * Start row passed to getCategories; pageSize is the number of rows asked for, read once from
     * the load count setting.
     */
    public int offset;
    public int pageSize;
    public RelativeLayout contentLayout;
    /**
     * Only element 0 is read: a StringListHolder whose names, counts, images and ids lists line up
     * by index.
     */
    public ArrayList categories = new ArrayList();
    /**
     * Rows backing the adapter; an index here is the adapter position, which onResume relies on to
     * patch or remove a row.
     */
    public final ArrayList categoryRows = new ArrayList();
    public DatabaseHelper database;
    public CategoryAdapter categoryAdapter;
    public RecyclerView recyclerView;
    public StaggeredLayout gridLayout;
    public SearchView searchView;
    /**
     * A position of -1 means there is no row to refresh; onResume reads position and selectedId,
     * then resets position to -1.
     */
    public SelectionState selectedRow;
    /**
     * Last result of countCategories; zero shows the empty layout and hides the menu items, and
     * the value also feeds the title count.
     */
    public int itemCount = 0;
    public ExtendedFloatingActionButton addFab;
    public String searchText;
    /**
     * When true, countCategories counts all categories even while the search view is open.
     */
    public boolean showAll = false;
    public MenuItem sortAscItem;
    public MenuItem sortDescItem;
    public MenuItem gridItem;
    public MenuItem textSizeItem;
    public MenuItem iconSizeItem;
    public MenuItem searchMenuItem;
    /**
     * The first resume comes right after onCreate has loaded the list, so its refresh step is
     * skipped.
     */
    public boolean firstResume = true;


    /**
     * Goes back and reports the event as handled, without calling the inherited E.
     */
    @Override
    public final boolean E() {
        onBackPressed();
        return true;
    }

    public final void openAddCategory() {
        String actType = InvoiceHelper.getActType(this);

        Intent mIntent = new Intent(getApplicationContext(), ManageCategory.class);
        mIntent.putExtra("act_type", "ADDCATEGORY");

        // The PIN check applies only to the NOADMIN and ADDTOCART act types, and only when the
        // catedit rule in the database asks for it; otherwise, or when the stored PIN is empty,
        // the add screen opens at once.
        if ((InvoiceHelper.isSameText(actType, "NOADMIN") || InvoiceHelper.isSameText(actType, "ADDTOCART")) && InvoiceHelper.isPinRequired(database, "catedit")) {
            // a stored PIN must be entered before the add screen opens
            if (!appSettings.getPin().equalsIgnoreCase("")) {
                // The add intent is left in the shared pendingIntent slot, and this method returns
                // without starting it.
                InvoiceHelper.pendingIntent = mIntent;
                Intent passLock = new Intent(getApplicationContext(), Pin.class);
                passLock.putExtra("fun", "activity");
                startActivity(passLock);
                return;
            }

        }
        startActivity(mIntent);
    }

    /**
     * With reload true the count is queried first; false reuses itemCount, as when the menu has
     * just been built.
     */
    public final void refreshMenu(boolean reload) {

        if (reload) {
            countCategories();
        }

        if (itemCount == 0) {
            setMenuItemsVisible(false);

        } else {
            setMenuItemsVisible(true);

        }
    }

    /**
     * Unlike setMenuItemsVisible, this also covers the icon size item and shows or hides the add
     * button, but not the search item; it has no guard, so the menu items must already exist.
     */
    public final void setMenuVisible(Boolean visible) {

        sortAscItem.setVisible(visible);
        sortDescItem.setVisible(visible);
        gridItem.setVisible(visible);
        textSizeItem.setVisible(visible);
        iconSizeItem.setVisible(visible);
        if (visible) {
            addFab.show();
        } else {
            addFab.hide();
        }
    }

    public final void setMenuItemsVisible(Boolean visible) {
        // The catch matters before onCreateOptionsMenu runs: initList is called from onCreate
        // while these fields are still null, so the call throws and is ignored.
        try {
            sortAscItem.setVisible(visible);
            sortDescItem.setVisible(visible);
            gridItem.setVisible(visible);
            textSizeItem.setVisible(visible);
            searchMenuItem.setVisible(visible);
            sortAscItem.setVisible(visible);
            sortDescItem.setVisible(visible);
            gridItem.setVisible(visible);
            textSizeItem.setVisible(visible);

        } catch (Exception e) {
        }
    }

    public final void loadCategories() {
        refreshMenu(true);
        // contentLayout is the empty-state view: it is shown for zero categories and hidden
        // otherwise.
        if (itemCount == 0) {
            contentLayout.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.GONE);
        }

        // Both lists are emptied first, so a reload never appends to old rows.
        categories.clear();
        categoryRows.clear();
        Handler handler = new Handler();

        // Fetches one page of pageSize rows starting at offset; the result must hold at least one
        // element, since get(0) is read below.
        categories = database.getCategories(getApplicationContext(), offset, pageSize);

        // Each index i across the holder's four lists forms one row; an empty names list gives no
        // rows.
        for (int i = 0; i < ((StringListHolder) categories.get(0)).names.size(); i++) {
            ProductItem row_items = new ProductItem();
            row_items.name = (String) ((StringListHolder) categories.get(0)).names.get(i);
            row_items.count = (Integer) ((StringListHolder) categories.get(0)).counts.get(i);
            row_items.image = (String) ((StringListHolder) categories.get(0)).images.get(i);
            row_items.id = (Integer) ((StringListHolder) categories.get(0)).ids.get(i);
            categoryRows.add(row_items);
        }
        InvoiceHelper.updateAdVisibility(categoryRows, this);
        // The layout manager is rebuilt on each load, so a changed grid count takes effect.
        setupGridLayout();
        // The thumbnail size comes from the category_thumb_size setting, 70 when unset, and the
        // adapter gets selectedRow, the same object onResume reads.
        categoryAdapter = new CategoryAdapter(getApplicationContext(), categoryRows, Categories.this, database, recyclerView,
                appSettings.preferences.getInt("category_thumb_size", 70), false,
                com.bumptech.glide.Glide.with(Categories.this), selectedRow);
        updateTitle();
        CategoryAdapter productsAdapter = categoryAdapter;
        int finalItemCount = itemCount;
        // The listener is given the count as it stood when this page was built.
        categoryAdapter.listener = new SpinnerHelper(this, productsAdapter, finalItemCount, 4);
        recyclerView.setAdapter(productsAdapter);
    }

    public final void reloadCategories() {
        // The adapter is detached first, then paging is reset, so the reload starts from the first
        // page; any exception is only printed, leaving the recycler without an adapter.
        recyclerView.setAdapter(null);
        offset = 0;
        rowCount = 0;
        try {
            loadCategories();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int countCategories() {
        // The full count is used when the search view is not built yet, when it is collapsed, or
        // when showAll is set; only an open search with showAll false filters by name.
        if (searchView == null) {
            itemCount = database.getCategoryCount(getApplicationContext());
        } else if (searchView.isIconified()) {
            itemCount = database.getCategoryCount(getApplicationContext());

        } else if (this.showAll) {
            itemCount = database.getCategoryCount(getApplicationContext());
        } else {
            // For example, searchText "veg" gives "%veg%", which matches any name containing it;
            // ids 0, 1 and 2 are left out of this count.
            String pattern = "%" + searchText + "%";
            new ArrayList<>();
            int count = 0;
            try {
                // The pattern is bound as a parameter; on any failure the error is logged and the
                // count stays 0.
                Cursor cursor = DatabaseHelper.db.rawQuery("SELECT COUNT(*) FROM category_list  WHERE ( category_id!=0 AND category_id!=1 AND category_id!=2)  AND  CATEGORYNAME LIKE ?",
                        new String[]{pattern});
                cursor.moveToFirst();
                count = cursor.getInt(0);
                cursor.close();
            } catch (Exception e) {
                InvoiceHelper.logMessage("" + e);
                Log.e("d.GETCOUNTOFPRODUCTSFROMTABLEFOREAL", "" + e);
            }
            itemCount = count;
        }
        return itemCount;
    }

    public final void initList() {
        refreshMenu(true);
        offset = 0;
        String categorySort = InvoiceHelper.ORDER_BY_CATEGORY;
        // The saved sort goes into the shared InvoiceHelper.selectedSort, with ORDER_BY_CATEGORY
        // when nothing is saved.
        InvoiceHelper.selectedSort = appSettings.preferences.getString("category_sort", categorySort);
        // Created before loadCategories because updateTitle, called from there, uses it.
        toolbarHelper = new ToolbarHelper(this, true);
        loadCategories();
    }

    public final void setupGridLayout() {
        // Column count comes from category_grid_count, 2 when unset.
        gridLayout = new StaggeredLayout(appSettings.preferences.getInt("category_grid_count", 2));
        recyclerView.setLayoutManager(gridLayout);
    }

    public final void updateTitle() {
        C().q(true);
        // For example, 12 categories in NOADMIN give the Categories string followed by " (12)";
        // act types other than the two named get Select_Category with no count.
        if (InvoiceHelper.getActType(this).equalsIgnoreCase("NOADMIN")) {
            toolbarHelper.setTitle(C(), InvoiceHelper.getStringRes(R.string.Categories) + " (" + itemCount + ")");
        } else if (InvoiceHelper.getActType(this).equalsIgnoreCase("CHANGETILECATEOGORY")) {
            toolbarHelper.setTitle(C(), InvoiceHelper.getStringRes(R.string.Manage_Category) + " (" + itemCount + ")");
        } else {
            toolbarHelper.setTitle(C(), InvoiceHelper.getStringRes(R.string.Select_Category));
        }
    }

    /**
     * Forwards to openAddCategory; the view argument is not read.
     */
    public void addcat(View view) {
        openAddCategory();
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_select);
        Context mContext = getApplicationContext();
        appSettings = App.getSettings();
        F((Toolbar) findViewById(R.id.appbarlayout_tool_bar));

        contentLayout = findViewById(R.id.con);
        recyclerView = findViewById(R.id.recycler_view1);
        addFab = findViewById(R.id.fab);

        setupGridLayout();

        selectedRow = new SelectionState(3);
        // With no item animator, notifyItemChanged in onResume swaps a row without an animation.
        recyclerView.setItemAnimator(null);
        pageSize = appSettings.getLoadCount();

        int position = InvoiceHelper.lastSelectedIndex;

        // The database must be set before initList, which queries it straight away.
        database = App.getDatabase();
        initList();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.catviewmenu, menu);
        // Makes icons show for items placed in the overflow menu.
        if (menu instanceof MenuBuilder) {
            MenuBuilder m = (MenuBuilder) menu;
            m.setOptionalIconsVisible(true);
        }
        new ToolbarHelper(this).styleMenu(menu, this);

        MenuItem searchItem = menu.findItem(R.id.search);
        // From here on, countCategories looks at this view's state instead of treating search as
        // absent.
        searchView = (SearchView) searchItem.getActionView();
        searchView.setOnQueryTextListener(new CategorySearchListener(this));

        // Items are taken by position in catviewmenu, so reordering that menu changes which items
        // these fields hold; position 8 is hidden.
        sortAscItem = menu.getItem(0);
        sortDescItem = menu.getItem(1);
        gridItem = menu.getItem(2);
        textSizeItem = menu.getItem(4);
        iconSizeItem = menu.getItem(5);
        menu.getItem(8).setVisible(false);

        searchMenuItem = menu.findItem(R.id.search);
        SettingsInputCallback expandAction = new SettingsInputCallback(this, 0);
        searchMenuItem.setOnActionExpandListener(new x_2(expandAction, 0));
        // itemCount was already set during onCreate, so no recount is needed here.
        refreshMenu(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Ascending and descending both store the sort with commit, which writes before returning,
        // set the shared selectedSort, and reload from the first page.
        if (item.getItemId() == R.id.asc) {
            String sort = InvoiceHelper.ORDER_BY_CATEGORY;
            InvoiceHelper.selectedSort = sort;
            SharedPreferences.Editor prefsEditor = appSettings.editor;
            prefsEditor.putString("category_sort", sort);
            prefsEditor.commit();
            reloadCategories();
        }
        if (item.getItemId() == R.id.des) {
            String sort = InvoiceHelper.ORDER_BY_CATEGORY_DESC;
            SharedPreferences.Editor prefsEditor = appSettings.editor;
            prefsEditor.putString("category_sort", sort);
            prefsEditor.commit();
            InvoiceHelper.selectedSort = sort;
            reloadCategories();
        }
        if (item.getItemId() == R.id.grid) {
            // Each settings dialog shows the current value as its hint where one is set, and
            // passes its OK action to a SettingsInputCallback built with a code for that dialog.
            DialogFactory dialogHelper = new DialogFactory(this);
            dialogHelper.subtitle = InvoiceHelper.getStringRes(R.string.Set_Grid_Count_for_Category_Menu);
            dialogHelper.title = InvoiceHelper.getStringRes(R.string.Category_Settings);
            dialogHelper.hint = "" + appSettings.preferences.getInt("category_grid_count", 2);
            dialogHelper.inputType = InputType.TYPE_CLASS_NUMBER;
            dialogHelper.cancelable = true;
            dialogHelper.setIconResource(R.drawable.setting);
            String string = InvoiceHelper.getStringRes(R.string.OK);
            SettingsInputCallback positive = new SettingsInputCallback(this, 5);
            dialogHelper.positiveText = string;
            dialogHelper.onPositiveListener = positive;
            dialogHelper.showEditDetailDialog();
        }
        if (item.getItemId() == R.id.txt) {
            DialogFactory dialogHelper = new DialogFactory(this);
            dialogHelper.subtitle = InvoiceHelper.getStringRes(R.string.Enter_Text_Size_for_Category_Menu);
            dialogHelper.title = InvoiceHelper.getStringRes(R.string.Category_Settings);
            dialogHelper.inputType = InputType.TYPE_CLASS_NUMBER;
            dialogHelper.cancelable = true;
            dialogHelper.setIconResource(R.drawable.setting);
            String string = InvoiceHelper.getStringRes(R.string.OK);
            SettingsInputCallback positive = new SettingsInputCallback(this, 4);
            dialogHelper.positiveText = string;
            dialogHelper.onPositiveListener = positive;
            dialogHelper.showEditDetailDialog();
        }
        // Only the icon size dialog also wires a cancel action, to a second callback.
        if (item.getItemId() == R.id.imsize) {
            DialogFactory dialogHelper = new DialogFactory(this);
            dialogHelper.title = InvoiceHelper.getStringRes(R.string.Category_Settings);
            dialogHelper.subtitle = InvoiceHelper.getStringRes(R.string.Set_Icon_Size_for_Category_Menu);
            dialogHelper.hint = "" + appSettings.preferences.getInt("category_thumb_size", 70);
            dialogHelper.inputType = InputType.TYPE_CLASS_NUMBER;
            dialogHelper.cancelable = true;
            dialogHelper.setIconResource(R.drawable.setting);
            String string = InvoiceHelper.getStringRes(R.string.SET);
            SettingsInputCallback positive = new SettingsInputCallback(this, 1);
            dialogHelper.positiveText = string;
            dialogHelper.onPositiveListener = positive;

            String string1 = InvoiceHelper.getStringRes(R.string.CANCEL);
            SettingsInputCallback cancel = new SettingsInputCallback(this, 2);
            dialogHelper.negativeText = string1;
            dialogHelper.onCancelListener = cancel;
            dialogHelper.showEditDetailDialog();
        }
        if (item.getItemId() == R.id.add) {
            openAddCategory();
        }
        if (item.getItemId() == R.id.thres) {
            DialogFactory dialogHelper = new DialogFactory(this);
            dialogHelper.subtitle = InvoiceHelper.getStringRes(R.string.Set_Number_of_Items_to_load_at_Once_for_Category_Menu);
            dialogHelper.title = InvoiceHelper.getStringRes(R.string.Category_Settings);
            dialogHelper.hint = "" + appSettings.getLoadCount();
            dialogHelper.inputType = InputType.TYPE_CLASS_NUMBER;
            dialogHelper.cancelable = true;
            dialogHelper.setIconResource(R.drawable.setting);
            String string = InvoiceHelper.getStringRes(R.string.OK);
            SettingsInputCallback positive = new SettingsInputCallback(this, 3);
            dialogHelper.positiveText = string;
            dialogHelper.onPositiveListener = positive;
            dialogHelper.showEditDetailDialog();
        }
        if (item.getItemId() == R.id.orie) {
            int orientation = getResources().getConfiguration().orientation;
        }

        // The ifs are independent, and every path still reaches the inherited handler.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        try {
            // The catch covers the case where the layout's findMinLanePosition call fails.
            gridLayout.findMinLanePosition();
        } catch (Exception localException) {
        }

        // searchMenuItem is null until the menu is built; the view is fetched lazily, and an open
        // search only loses focus while keeping its text.
        if (searchMenuItem != null) {
            if (searchView == null) {
                searchView = (SearchView) searchMenuItem.getActionView();
            }
            if (!searchView.isIconified()) {
                searchView.clearFocus();
            }
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        Context mContext = getApplicationContext();
        int position = InvoiceHelper.lastSelectedIndex;
        // A local copy of the settings, used only to reload the saved sort into selectedSort.
        AppSettings appSettings = App.getSettings();
        String categorySort = InvoiceHelper.ORDER_BY_CATEGORY;
        InvoiceHelper.selectedSort = appSettings.preferences.getString("category_sort", categorySort);

        // On later resumes the count decides the path: zero shows the empty state, an equal or
        // lower count patches only the recorded row, and a higher count (for example 10 to 11
        // after an add) reloads from the first page.
        if (!firstResume) {
            int previousCount = itemCount;
            int currentCount = countCategories();
            if (currentCount == 0) {
                contentLayout.setVisibility(View.VISIBLE);
                recyclerView.setAdapter(null);
                updateTitle();
                setMenuItemsVisible(false);
            } else if (previousCount >= currentCount) {

                // With no recorded row (-1), the list is left as it is.
                int selectedPosition = selectedRow.position;
                if (selectedPosition != -1) {
                    // reload the edited row; it is dropped if it no longer exists or no longer matches the search
                    boolean searching = !searchView.isIconified();
                    // The search text is bound as a parameter, while selectedId is joined into the
                    // query text.
                    String searchFilter = searching ? " AND CATEGORYNAME LIKE ? " : "";
                    String[] searchArgs = searching ? new String[]{"%" + searchText + "%"} : null;
                    ProductItem categoryItems;
                    try {
                        String query = "SELECT CATEGORYNAME,category_id,IMAGE FROM category_list WHERE category_id ="
                                + selectedRow.selectedId + searchFilter + " LIMIT 1";
                        Cursor cursor = DatabaseHelper.db.rawQuery(query, searchArgs);
                        categoryItems = null;
                        while (cursor.moveToNext()) {
                            categoryItems = new ProductItem();
                            categoryItems.name = cursor.getString(0);
                            categoryItems.image = cursor.getString(2);
                            categoryItems.id = cursor.getInt(1);
                            // The row's count field is the number of product_list rows with the
                            // same category id.
                            Cursor countCursor = DatabaseHelper.db.rawQuery("SELECT COUNT(*) FROM product_list WHERE category_id="
                                    + selectedRow.selectedId, null);
                            countCursor.moveToFirst();
                            categoryItems.count = countCursor.getInt(0);
                        }
                    } catch (Exception f) {
                        f.printStackTrace();
                        categoryItems = null;
                    }
                    // For example, deleting a category drops the count from 10 to 9 and the query
                    // finds nothing, so the row is removed and later positions are renumbered.
                    if (categoryItems == null) {

                        if (categoryRows.size() != 0) {
                            try {
                                categoryRows.remove(selectedPosition);
                                categoryAdapter.notifyItemRemoved(selectedPosition);
                                categoryAdapter.notifyItemRangeChanged(selectedPosition, categoryRows.size());

                            } catch (Exception e) {
                                // If the position is out of range, the patch is abandoned for a
                                // full reload from the first page.
                                recyclerView.setAdapter(null);
                                offset = 0;
                                rowCount = 0;
                                loadCategories();
                            }
                        }

                    } else {

                        if (categoryRows.size() != 0) {
                            try {
                                categoryRows.set(selectedPosition, categoryItems);
                                categoryAdapter.notifyItemChanged(selectedPosition);
                            } catch (Exception e) {
                                recyclerView.setAdapter(null);
                                offset = 0;
                                rowCount = 0;
                                loadCategories();
                            }
                        }

                    }

                    updateTitle();
                }

            } else {
                recyclerView.setAdapter(null);
                offset = 0;
                rowCount = 0;
                loadCategories();
            }
        }

        // Cleared so the next resume does not query the same row again.
        selectedRow.position = -1;
        firstResume = false;
        // If InvoiceHelper.cartOpened is set, this screen closes as soon as it resumes.
        if (InvoiceHelper.cartOpened) {
            finish();
        }
        InvoiceHelper.updateAdVisibility(categoryRows, this);
        super.onResume();
    }
}
