/*
 * Lists one of several record sets, chosen by the "fun" intent extra: party balances (BALANCE),
 * low-stock products (INVENTORY), expiry lists (expiring, expired, expall) or payment-type
 * balances (payled). The shared fields filterClause, orderBy, offset, pageSize and categories feed
 * every count and list query. refreshCount stores the total in itemCount and writes it into the
 * toolbar title. onCreate builds the views, sets a default sort through buildOrderClause and then
 * calls reloadList, which counts rows, loads a page and installs a new adapter. Searching goes
 * through applySearch, which turns the typed text into an SQL AND fragment. When the screen comes
 * back, onResume reads selection.position to choose between a full reload and re-querying the
 * single row that was opened.
 */
package melnoria.gstbillingapp.ledger;

import static util.ErrorLogger.extraEquals;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.x_2;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ItemListAdapter;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import util.ErrorLogger;

import app.config.AppSettings;
import app.config.InvoiceHelper;

import app.ledger.DatabaseHelper;

import app.dialog.DialogFactory;

import app.pdf.animation.CsvExporter;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.RootActivity;
import melnoria.gstbillingapp.settings.ManageCompany;

import java.util.ArrayList;

import libraries.singlelibrary.layouts.StaggeredLayout;

import app.ui2.ActionListener;
import app.ui2.ItemClickListener;
import app.ui2.SearchQueryListener;

import model.BalanceRow;
import models.CategoryItem;

import app.report.QueryBuilder;

import selection.SelectionState;

import app.model.TagItem;

import app.menu.ToolbarHelper;

import app.eventloop.CheckBoxSettings;

public class LowInventory extends RootActivity {
    public static final int INITIAL_STATE = 0;
    public ItemListAdapter adapter;
    public DatabaseHelper db;
    public AppSettings displaySettings;
    public StaggeredLayout gridLayout;
    public RecyclerView recycler;
    public RelativeLayout emptyLayout;
    public TextView emptyText;
    /**
     * Hosts the All / To Receive / To Give tag strip; it is created only in BALANCE mode, so it
     * stays null in every other mode.
     */
    public CsvExporter tagFilter;
    /**
     * Total number of rows that match the current filter, as counted by refreshCount, not the size
     * of the loaded page; zero switches the screen to its empty layout.
     */
    public int itemCount;
    /**
     * position is -2 to ask for a full reload on return, -1 when no row is pending, or else the
     * adapter index of the opened row, whose key is kept in selectedKey.
     */
    public SelectionState selection;
    public boolean isReport = false;
    /**
     * Starts true so the first onResume, which directly follows onCreate's own load, skips all
     * re-querying; onResume then sets it to false.
     */
    public Boolean skipResume = true;
    /**
     * The page of rows currently shown; onResume replaces or removes entries in place by adapter
     * position.
     */
    public ArrayList items;
    /**
     * Category filter handed to the inventory and expiry queries; reloadList sets it to the same
     * list object as allCategories.
     */
    public ArrayList categories;
    /**
     * Row offset of the page to load; reloadList and applySearch both reset it to 0, and pageSize
     * comes from the stored settings.
     */
    public int offset;
    public int pageSize;
    /**
     * Day window passed to the expiry count, list and row queries; onCreate parses it from a
     * stored setting.
     */
    public int alertDays = 0;
    /**
     * Passed to the adapter; the date menu item sets 1 and the days menu item sets 0.
     */
    public int expiryDisplayMode = 0;
    public ExtendedFloatingActionButton addFab;
    public MenuItem searchItem;
    public SearchView searchView;
    /**
     * An SQL fragment beginning with AND that is appended after fixed WHERE conditions; an empty
     * string means no search is active.
     */
    public String filterClause = "";
    /**
     * A complete " ORDER BY column [DESC]" suffix built by buildOrderClause; the payment list
     * query is not given it.
     */
    public String orderBy = "";
    public ArrayList allCategories;
    /**
     * One checked flag per category, passed to the category filter dialog as its starting state.
     */
    public ArrayList selectedFlags;
    public ArrayList categoryNames = new ArrayList();
    public int selectedIndex = 0;
    public ToolbarHelper messageHelper;
    public MenuItem categoryItem;
    public MenuItem bankItem;
    public boolean isBalance = false;
    public MenuItem expirySortItem;
    public MenuItem expiryFilterItem;
    public MenuItem firstItem;
    public MenuItem secondItem;
    public MenuItem ascendingItem;
    public MenuItem descendingItem;
    public MenuItem gridItem;
    public MenuItem iconSizeItem;
    public MenuItem contactsItem;

    public final void updateEmptyState() {
        // Only the expiry and INVENTORY modes and BALANCE get a mode-specific message here; payled
        // keeps whatever text emptyText already has.
        if (itemCount == 0) {
            if (extraEquals(this, "fun", "BALANCE")) {
                emptyText.setText(InvoiceHelper.getStringRes(R.string.No_Contacts_to_Show));
            }
            if (extraEquals(this, "fun", "INVENTORY")) {
                emptyText.setText(InvoiceHelper.getStringRes(R.string.No_Items_Added));
            }
            // contains("exp") matches all three expiry modes: expiring, expired and expall.
            if (getIntent().getExtras().getString("fun").contains("exp")) {
                emptyText.setText(InvoiceHelper.getStringRes(R.string.No_Items_Added));
            }
            emptyLayout.setVisibility(View.VISIBLE);
        } else emptyLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows or hides the menu items as one group; the fields are assigned in onCreateOptionsMenu,
     * so that must have run before this is called.
     */
    public final void setMenuItemsVisible(Boolean visible) {
        this.firstItem.setVisible(visible);
        this.secondItem.setVisible(visible);
        this.ascendingItem.setVisible(visible);
        this.descendingItem.setVisible(visible);
        this.gridItem.setVisible(visible);
        this.iconSizeItem.setVisible(visible);
        this.contactsItem.setVisible(visible);
        this.categoryItem.setVisible(visible);
        if (getIntent().getExtras().getString("fun").equals("payled")) {
            this.bankItem.setVisible(visible);
        }
        // Runs after categoryItem was set at the top, so BALANCE keeps the category item hidden
        // even when visible is true.
        if (extraEquals(this, "fun", "BALANCE")) {
            this.categoryItem.setVisible(false);
        }
        if (getIntent().getExtras().getString("fun").contains("exp")) {
            this.expirySortItem.setVisible(visible);
            this.expiryFilterItem.setVisible(visible);
        }
    }

    /**
     * Resets itemCount, runs the count query that matches the mode and the current filterClause,
     * puts the count into the toolbar title and returns it. When no mode matches, it returns 0 and
     * leaves the title unchanged.
     */
    public final int refreshCount() {
        this.itemCount = 0;
        if (extraEquals(this, "fun", "BALANCE")) {
            String filter = this.filterClause;
            int count = 0;
            Cursor cursor = null;
            try {
                try {
                    // pendingPath is a static shared across screens: PLUS counts parties with a
                    // positive balance, MINUS those with a negative one, and ALL counts every
                    // party.
                    if (InvoiceHelper.pendingPath.equalsIgnoreCase("PLUS")) {
                        cursor = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM party_list WHERE CURRENTBALANCE !=0 AND CURRENTBALANCE !=''  AND CURRENTBALANCE>0 " + filter, null);
                    }
                    if (InvoiceHelper.pendingPath.equalsIgnoreCase("MINUS")) {
                        cursor = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM party_list WHERE CURRENTBALANCE !=0 AND CURRENTBALANCE !=''  AND CURRENTBALANCE<0 " + filter, null);
                    }
                    if (InvoiceHelper.pendingPath.equalsIgnoreCase("ALL")) {
                        // Turns the AND-prefixed search clause into a standalone WHERE by deleting
                        // its leading "AND"; the search text itself is left as it is.
                        String where = !filter.equalsIgnoreCase("") ? " WHERE " + filter.replaceFirst("AND", "") : filter;
                        cursor = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM party_list" + where, null);
                    }
                    // If pendingPath is none of the three values, cursor is still null here; the
                    // exception is caught just below and count stays 0.
                    cursor.moveToFirst();
                    count = cursor.getInt(0);
                } catch (Exception e) {
                    Log.e("tag", "d.GETBALANCECONTACT" + e);
                }
                if (cursor != null) {
                    cursor.close();
                }
            } catch (Exception e) {
                ErrorLogger.logError("d.GETBALANCECONTACT", e, "tag");
            }
            // Assigned even when the query failed, so a failure shows as a count of 0 and, through
            // updateEmptyState, as the empty layout.
            this.itemCount = count;
            if (InvoiceHelper.pendingPath.equalsIgnoreCase("MINUS")) {
                this.messageHelper.setTitleText(getActionBarView(), InvoiceHelper.getStringRes(R.string.Parties) + " (" + this.itemCount + ")");
            }
            if (InvoiceHelper.pendingPath.equalsIgnoreCase("PLUS")) {
                this.messageHelper.setTitleText(getActionBarView(), InvoiceHelper.getStringRes(R.string.Parties) + " (" + this.itemCount + ")");
            }
            if (InvoiceHelper.pendingPath.equalsIgnoreCase("ALL")) {
                // In report mode the ALL title asks the user to pick a contact and shows no count.
                if (this.isReport) {
                    this.messageHelper.setTitleText(getActionBarView(), InvoiceHelper.getStringRes(R.string.Select_Contact));
                } else {
                    this.messageHelper.setTitleText(getActionBarView(), InvoiceHelper.getStringRes(R.string.Parties) + " (" + this.itemCount + ")");
                }
            }
        }
        if (extraEquals(this, "fun", "INVENTORY")) {
            // The count is limited to the current category list as well as the search filter.
            this.itemCount = DatabaseHelper.countInventory(this.filterClause, this.categories);
            this.messageHelper.setTitleText(getActionBarView(), InvoiceHelper.getStringRes(R.string.Low_Inventory) + " (" + this.itemCount + ")");
        }
        if (extraEquals(this, "fun", "expiring")) {
            // The first argument picks the expiry set: 1 for expiring, 2 for expired and 0 for
            // all, the same codes used by the list and row queries.
            this.itemCount = DatabaseHelper.countExpiry(1, this.categories, this.filterClause, this.alertDays);
            this.messageHelper.setTitleText(getActionBarView(), InvoiceHelper.getStringRes(R.string.Expiring) + " (" + this.itemCount + ")");
        }
        if (extraEquals(this, "fun", "expired")) {
            this.itemCount = DatabaseHelper.countExpiry(2, this.categories, this.filterClause, this.alertDays);
            this.messageHelper.setTitleText(getActionBarView(), InvoiceHelper.getStringRes(R.string.Expired) + " (" + this.itemCount + ")");
        }
        if (extraEquals(this, "fun", "expall")) {
            this.itemCount = DatabaseHelper.countExpiry(0, this.categories, this.filterClause, this.alertDays);
            this.messageHelper.setTitleText(getActionBarView(), InvoiceHelper.getStringRes(R.string.All) + " (" + this.itemCount + ")");
        }
        if (extraEquals(this, "fun", "payled")) {
            int i = 0;
            getApplicationContext();
            String str = this.filterClause;
            try {
                // The Credit account is not listed, so it is not counted either.
                Cursor cursor = DatabaseHelper.database.rawQuery("SELECT COUNT(*) FROM payment_type_balance WHERE NAME!='Credit' " + str, null);
                cursor.moveToFirst();
                i = cursor.getInt(0);
                cursor.close();
            } catch (Exception e) {
                ErrorLogger.logError("", e, "d.GETPAYMENTUX");
            }
            // A failed query leaves the count at 0.
            this.itemCount = i;
            // In report mode the title asks the user to pick a bank and shows no count.
            if (this.isReport) {
                this.messageHelper.setTitleText(getActionBarView(), InvoiceHelper.getStringRes(R.string.Select_Bank));
            } else {
                this.messageHelper.setTitleText(getActionBarView(), InvoiceHelper.getStringRes(R.string.Cash_and_Bank) + " (" + this.itemCount + ")");
            }
        }
        return this.itemCount;
    }

    /**
     * Drops any search filter and returns to the first page, counts first so itemCount is known,
     * then reloads categories and the page of rows and rebuilds the adapter. Calling it therefore
     * always shows the unfiltered list, even while the search box still holds text.
     */
    public final void reloadList() {
        this.filterClause = "";
        this.offset = 0;
        refreshCount();
        // Categories are loaded only for modes whose queries take a category list; in BALANCE and
        // payled, categories stays as it was, null unless set earlier.
        if (getIntent().getExtras().getString("fun").equals("INVENTORY") || extraEquals(this, "fun", "expiring") || extraEquals(this, "fun", "expired") || extraEquals(this, "fun", "expall")) {
            ArrayList arr = new ArrayList();
            try {
                // Category ids 1 and 2 are left out, and a row with a blank name is listed as
                // "Uncategoried".
                Cursor cursor = DatabaseHelper.database.rawQuery("SELECT CATEGORYNAME,IMAGE,category_id FROM category_list" + (" " + " WHERE (  category_id!=1 AND category_id!=2) "), null);
                while (cursor.moveToNext()) {
                    String str2 = "Uncategoried";
                    if (!cursor.getString(0).equalsIgnoreCase("")) {
                        str2 = cursor.getString(0);
                    }
                    cursor.getString(1);
                    int i2 = cursor.getInt(2);
                    CategoryItem categoryItem = new CategoryItem();
                    categoryItem.name = str2;
                    categoryItem.id = i2;
                    arr.add(categoryItem);
                }
                cursor.close();
            } catch (Exception e) {
                ErrorLogger.logError("d.GETT2ABLEFORLOWSTOCK", e, "tag");
            }
            // Both fields get the same list, so any narrower category selection made before is
            // replaced by all categories.
            this.allCategories = arr;
            this.categories = arr;
        }
        if (extraEquals(this, "fun", "BALANCE")) {
            getApplicationContext();
            // Each list query gets the current filter, offset, pageSize and orderBy; the payment
            // list is the one exception and takes no orderBy.
            this.items = DatabaseHelper.GETBALANCELIST(this.filterClause, this.offset, this.pageSize, this.orderBy);
        }
        if (extraEquals(this, "fun", "INVENTORY")) {
            this.items = DatabaseHelper.GETINVENTORYLIST(this.categories, this.filterClause, this.offset, this.pageSize, this.orderBy);
        }
        if (extraEquals(this, "fun", "expiring")) {
            this.items = DatabaseHelper.GETEXPIRYLIST(1, this.categories, this.filterClause, this.offset, this.pageSize, this.alertDays, this.orderBy);
        }
        if (extraEquals(this, "fun", "expired")) {
            this.items = DatabaseHelper.GETEXPIRYLIST(2, this.categories, this.filterClause, this.offset, this.pageSize, this.alertDays, this.orderBy);
        }
        if (extraEquals(this, "fun", "expall")) {
            this.items = DatabaseHelper.GETEXPIRYLIST(0, this.categories, this.filterClause, this.offset, this.pageSize, this.alertDays, this.orderBy);
        }
        if (extraEquals(this, "fun", "payled")) {
            getApplicationContext();
            this.items = DatabaseHelper.GETPAYMENTLIST(this.offset, this.pageSize, this.filterClause);
        }
        // An adapter is built only when there are rows; it receives the fixed layout-mode argument
        // "Y", whereas applySearch passes the stored layout mode.
        if (this.itemCount != 0) {
            setupLayoutManager();
            InvoiceHelper.updateAdVisibility(this.items, this);
            this.adapter = new ItemListAdapter(getApplicationContext(), this.items, this, this.db, this.recycler, this.displaySettings.getIconSize(), "Y", Glide.with(this), getIntent().getExtras().getString("fun"), this.expiryDisplayMode, this.isReport, this.selection);
            this.recycler.setAdapter(this.adapter);
            // The click handler captures this items list, adapter, count and category list, so it
            // is built again with every new adapter.
            this.adapter.settings = new ItemClickListener(this, this.items, this.adapter, this.itemCount, this.categories, 1);
        }
        if (this.itemCount == 0) {
            // Removing the adapter clears rows left from an earlier load when nothing matches.
            this.recycler.setAdapter(null);
        }
        updateEmptyState();
        try {
            // When categories is null, as in BALANCE or payled, the loop throws and is caught,
            // which leaves selectedFlags as an empty list.
            this.selectedFlags = new ArrayList();
            for (int i5 = 0; i5 < this.categories.size(); i5++) {
                this.selectedFlags.add(true);
            }
        } catch (Exception unused5) {
        }
    }

    @Override
    public final boolean handleNavigateUp() {
        // The toolbar up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    /**
     * byValue picks the mode's value column (CURRENTBALANCE, STOCK, EXPIRY_DATE or BALANCE),
     * otherwise NAME, and descending adds DESC. Example: INVENTORY with byValue and descending
     * gives STOCK followed by DESC. For a mode that matches no branch, the column stays empty. The
     * asc and des menu items sort by name; up and down sort by value.
     */
    public final void buildOrderClause(boolean byValue, boolean descending) {
        String str;
        String str2 = "";
        if (extraEquals(this, "fun", "BALANCE")) {
            if (byValue) {
                str = "CURRENTBALANCE";
            } else {
                str = "NAME";
            }
        } else {
            str = str2;
        }
        if (extraEquals(this, "fun", "INVENTORY")) {
            if (byValue) {
                str = "STOCK";
            } else {
                str = "NAME";
            }
        }
        if (extraEquals(this, "fun", "expiring")) {
            if (byValue) {
                str = "EXPIRY_DATE";
            } else {
                str = "NAME";
            }
        }
        if (extraEquals(this, "fun", "expired")) {
            if (byValue) {
                str = "EXPIRY_DATE";
            } else {
                str = "NAME";
            }
        }
        if (extraEquals(this, "fun", "expall")) {
            if (byValue) {
                str = "EXPIRY_DATE";
            } else {
                str = "NAME";
            }
        }
        if (extraEquals(this, "fun", "payled")) {
            if (byValue) {
                str = "BALANCE";
            } else {
                str = "NAME";
            }
        }
        StringBuilder ConcateTxT = ErrorLogger.concatClause(" ORDER BY ", str, " ");
        ConcateTxT.append(descending ? "DESC" : str2);
        this.orderBy = ConcateTxT.toString();
    }

    public final void setupLayoutManager() {
        // A new layout manager is installed on every call and stored in gridLayout, which onPause
        // reads.
        StaggeredLayout sGLM = new StaggeredLayout(1);
        this.gridLayout = sGLM;
        this.recycler.setLayoutManager(sGLM);
    }

    /**
     * Clearing the search reloads only when a filter was active, which avoids a needless query.
     * Any other input resets to the first page, builds a mode-specific LIKE filter on the
     * upper-cased text, reloads the rows, recounts and installs a new adapter, even when the count
     * is zero.
     */
    public final void applySearch(String input) {
        if (input.equalsIgnoreCase("")) {
            this.emptyLayout.setVisibility(View.INVISIBLE);
            if (!InvoiceHelper.isSameText(this.filterClause, "")) {
                reloadList();
            }
            return;
        }
        this.emptyLayout.setVisibility(View.INVISIBLE);
        this.offset = 0;
        // Quotes are doubled so the text stays inside the SQL string literals
        String text = input.toUpperCase().replace("'", "''");
        if (extraEquals(this, "fun", "BALANCE")) {
            // BALANCE matches name or phone; INVENTORY and expiring match name or SNO.
            this.filterClause = CheckBoxSettings.buildSearchClause("  AND  ( UPPER(NAME) LIKE '%", text, "%' OR   UPPER(user_phone) LIKE '%", text, "%'  )");
            getApplicationContext();
            this.items = DatabaseHelper.GETBALANCELIST(this.filterClause, this.offset, this.pageSize, this.orderBy);
        }
        if (extraEquals(this, "fun", "INVENTORY")) {
            this.filterClause = CheckBoxSettings.buildSearchClause("  AND  ( UPPER(NAME) LIKE '%", text, "%' OR   UPPER(SNO) LIKE '%", text, "%'  )");
            this.items = DatabaseHelper.GETINVENTORYLIST(this.categories, this.filterClause, this.offset, this.pageSize, this.orderBy);
        }
        if (extraEquals(this, "fun", "expiring")) {
            this.filterClause = CheckBoxSettings.buildSearchClause("  AND  ( UPPER(NAME) LIKE '%", text, "%' OR   UPPER(product_list.SNO) LIKE '%", text, "%'  )");
            this.items = DatabaseHelper.GETEXPIRYLIST(1, this.categories, this.filterClause, this.offset, this.pageSize, this.alertDays, this.orderBy);
        }
        if (extraEquals(this, "fun", "expired")) {
            // The expired and expall filters also match expiry_parsed, which is why the search
            // text appears three times among the pieces.
            this.filterClause = com.google.android.gms.measurement.internal.a_2.k(QueryBuilder.buildClause("  AND  ( UPPER(NAME) LIKE '%", text, "%' OR  UPPER(expiry_parsed) LIKE '%", text, "%' OR   UPPER(product_list.SNO) LIKE '%"), text, "%'  )");
            this.items = DatabaseHelper.GETEXPIRYLIST(2, this.categories, this.filterClause, this.offset, this.pageSize, this.alertDays, this.orderBy);
        }
        if (extraEquals(this, "fun", "expall")) {
            this.filterClause = com.google.android.gms.measurement.internal.a_2.k(QueryBuilder.buildClause("  AND  ( UPPER(NAME) LIKE '%", text, "%' OR  UPPER(expiry_parsed) LIKE '%", text, "%' OR   UPPER(product_list.SNO) LIKE '%"), text, "%'  )");
            this.items = DatabaseHelper.GETEXPIRYLIST(0, this.categories, this.filterClause, this.offset, this.pageSize, this.alertDays, this.orderBy);
        }
        if (extraEquals(this, "fun", "payled")) {
            // payled matches the text against the name or the balance value.
            this.filterClause = CheckBoxSettings.buildSearchClause("  AND  ( UPPER(NAME) LIKE '%", text, "%' OR   UPPER(BALANCE) LIKE '%", text, "%'  )");
            getApplicationContext();
            this.items = DatabaseHelper.GETPAYMENTLIST(this.offset, this.pageSize, this.filterClause);
        }
        // Counting runs after filterClause is set, so the title shows the number of search
        // matches, not the total.
        refreshCount();
        updateEmptyState();
        setupLayoutManager();
        this.adapter = new ItemListAdapter(getApplicationContext(), this.items, this, this.db, this.recycler, this.displaySettings.getIconSize(), this.displaySettings.getLayoutMode(), Glide.with(this), getIntent().getExtras().getString("fun"), this.expiryDisplayMode, this.isReport, this.selection);
        this.recycler.setAdapter(this.adapter);
        this.adapter.settings = new ItemClickListener(this, this.items, this.adapter, this.itemCount, this.categories, 1);
        // updateEmptyState has already set the message; this makes sure the empty layout shows
        // after it was hidden at the start.
        if (this.itemCount == 0) {
            this.emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        int menuItem;
        super.onCreate(bundle);
        setTheme(R.style.NoActionSearch);
        if (InvoiceHelper.hasBackupFile()) {
            getApplicationContext();
            if (!App.getAppSettings().getActiveCompany().equalsIgnoreCase("")) {
                // BALANCE and payled use the parties layout; every other mode uses the details
                // layout.
                if (!extraEquals(this, "fun", "BALANCE") && !extraEquals(this, "fun", "payled")) {
                    setContentView(R.layout.activity_details);
                } else {
                    setContentView(R.layout.activity_parties);
                }
                InvoiceHelper.showAdIfUnpaid(this);
                this.recycler = (RecyclerView) findViewById(R.id.recycler_view1);
                this.messageHelper = new ToolbarHelper(this, true);
                setToolbar((Toolbar) findViewById(R.id.appbarlayout_tool_bar));
                this.emptyLayout = (RelativeLayout) findViewById(R.id.con);
                getApplicationContext();
                this.displaySettings = App.getAppSettings();
                this.db = App.getDatabaseHelper();
                this.selection = new SelectionState(3);
                this.alertDays = InvoiceHelper.parseIntSafe(DatabaseHelper.getSettingValue("38"));
                InvoiceHelper.bootState = "YES";
                // An empty shared pendingPath defaults to MINUS, so the balance queries always
                // receive one of their known values.
                if (InvoiceHelper.pendingPath.equalsIgnoreCase("")) {
                    InvoiceHelper.pendingPath = "MINUS";
                }
                try {
                    // A missing or unreadable isreport extra falls into the catch block and leaves
                    // the screen in normal, non-report mode.
                    if (getIntent().getExtras().getBoolean("isreport")) {
                        this.isReport = true;
                    } else {
                        this.isReport = false;
                    }
                } catch (Exception e) {
                    getIntent().getExtras().putBoolean("isreport", false);
                    this.isReport = false;
                }
                setupLayoutManager();
                this.recycler.setItemAnimator(null);
                this.emptyText = (TextView) findViewById(R.id.np);
                this.addFab = (ExtendedFloatingActionButton) findViewById(R.id.fab);
                if (extraEquals(this, "fun", "payled")) {
                    this.addFab.setText(InvoiceHelper.getStringRes(R.string.Add_Bank_Account));
                    this.addFab.setIcon(getResources().getDrawable(R.drawable.add48));
                    // payled turns the floating button into an add-bank-account button and hides
                    // the hsv view.
                    findViewById(R.id.hsv).setVisibility(View.GONE);
                }
                getActionBarView().setDisplayHomeEnabled(true);
                findViewById(R.id.progressBar2).setVisibility(View.INVISIBLE);
                this.pageSize = this.displaySettings.getPageSize();
                if (extraEquals(this, "fun", "BALANCE")) {
                    this.isBalance = true;
                    this.emptyText.setText(InvoiceHelper.getStringRes(R.string.No_Contact_Added));
                    LinearLayout linearLayout = (LinearLayout) findViewById(R.id.taglinear);
                    this.tagFilter = new CsvExporter(this, linearLayout);
                    // Picks the preselected tag from pendingPath: ALL gives 0 (All), MINUS gives 1
                    // (To Receive), PLUS gives 2 (To Give), and any other value gives 0.
                    if (InvoiceHelper.pendingPath.equalsIgnoreCase("ALL")) {
                        menuItem = 0;
                    } else {
                        menuItem = 1;
                        if (!InvoiceHelper.pendingPath.equalsIgnoreCase("MINUS")) {
                            menuItem = 2;
                            if (!InvoiceHelper.pendingPath.equalsIgnoreCase("PLUS")) {
                                menuItem = 0;
                            }
                        }
                    }
                    this.recycler.setPadding(0, 0, 0, 0);
                    ArrayList tags = new ArrayList();
                    this.tagFilter.extra = tags;
                    tags.add(new TagItem(R.drawable.to_normal_drawable, R.color.to_normal_text, InvoiceHelper.getStringRes(R.string.All), menuItem == 0));
                    tags.add(new TagItem(R.drawable.to_rec_drawable, R.color.to_rec_text, InvoiceHelper.getStringRes(R.string.To_Receive), menuItem == 1));
                    tags.add(new TagItem(R.drawable.to_give_drawable, R.color.to_give_text, InvoiceHelper.getStringRes(R.string.To_Give), menuItem == 2));
                    this.tagFilter.populateTags(new ActionListener(this, 0));
                }
                // Balances start sorted by name ascending; every other mode starts by its value
                // column ascending. This must come before reloadList, because the list queries
                // read orderBy.
                if (this.isBalance) {
                    buildOrderClause(false, false);
                } else {
                    buildOrderClause(true, false);
                }
                reloadList();
                return;
            }
        }
        startActivity(new Intent(getApplicationContext(), ManageCompany.class));
        finish();
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Menu items are picked by their position in R.menu.lowinv, so reordering that resource
        // changes which item each field holds.
        getMenuInflater().inflate(R.menu.lowinv, menu);
        if (menu instanceof MenuBuilder) {
            ((MenuBuilder) menu).setOptionalIconsVisible(true);
        }
        this.firstItem = menu.getItem(0);
        this.secondItem = menu.getItem(1);
        this.ascendingItem = menu.getItem(2);
        this.descendingItem = menu.getItem(3);
        this.gridItem = menu.getItem(4);
        // The grid-count and icon-size items stay hidden here, but setMenuItemsVisible can show
        // them again.
        this.gridItem.setVisible(false);
        this.iconSizeItem = menu.getItem(6);
        this.iconSizeItem.setVisible(false);
        this.contactsItem = menu.getItem(8);
        this.categoryItem = menu.getItem(7);
        this.bankItem = menu.getItem(10);
        menu.getItem(11).setVisible(false);
        this.expirySortItem = menu.getItem(13);
        this.expiryFilterItem = menu.getItem(14);
        // For BALANCE and payled the ascending and descending items are relabelled as balance
        // sorts, and category filtering is hidden.
        if (extraEquals(this, "fun", "BALANCE") || extraEquals(this, "fun", "payled")) {
            this.categoryItem.setVisible(false);
            this.ascendingItem.setTitle(InvoiceHelper.getStringRes(R.string.Low_to_High_Balance));
            this.descendingItem.setTitle(InvoiceHelper.getStringRes(R.string.High_to_Low_Balance));
        }
        if (!extraEquals(this, "fun", "payled")) {
            this.bankItem.setVisible(false);
        }
        if (!extraEquals(this, "fun", "INVENTORY")) {
            getIntent().getExtras().getString("fun").contains("exp");
        }
        // Expiry modes relabel the sort items for expiry and show the two expiry display items.
        if (getIntent().getExtras().getString("fun").contains("exp")) {
            this.ascendingItem.setTitle(InvoiceHelper.getStringRes(R.string.Low_to_High_Expiry));
            this.descendingItem.setTitle(InvoiceHelper.getStringRes(R.string.High_to_Low_Expiry));
            this.expirySortItem.setVisible(true);
            this.expiryFilterItem.setVisible(true);
        }
        new ToolbarHelper(this).styleMenu(menu, this);
        MenuItem findItem = menu.findItem(R.id.search);
        this.searchItem = findItem;
        // The SearchView is read from the search item's action view; onPause falls back to the
        // same lookup when this field is null.
        this.searchView = (SearchView) this.searchItem.getActionView();
        this.searchView.setInputType(8192);
        this.searchItem.setOnActionExpandListener(new x_2(this, 3));
        this.searchView.setOnQueryTextListener(new SearchQueryListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The branches are separate ifs, but menu ids are distinct, so each tap runs at most one
        // of them.
        if (menuItem.getItemId() == R.id.date) {
            // Changes the display mode the adapter receives, then reloads; because reloadList
            // clears filterClause, any active search is dropped.
            this.expiryDisplayMode = 1;
            reloadList();
        }
        if (menuItem.getItemId() == R.id.days) {
            this.expiryDisplayMode = 0;
            reloadList();
        }
        if (menuItem.getItemId() == R.id.asc) {
            // The asc and des items sort by name; up and down sort by the mode's value column.
            buildOrderClause(false, false);
            reloadList();
        }
        menuItem.getItemId();
        if (menuItem.getItemId() == R.id.des) {
            buildOrderClause(false, true);
            reloadList();
        }
        if (menuItem.getItemId() == R.id.up) {
            buildOrderClause(true, false);
            reloadList();
        }
        if (menuItem.getItemId() == R.id.down) {
            buildOrderClause(true, true);
            reloadList();
        }
        if (menuItem.getItemId() == R.id.grid) {
            // Opens an input dialog prefilled with the current grid count; ActionListener 1
            // handles the value the user sets.
            DialogFactory cdd = new DialogFactory(this);
            cdd.subtitle = InvoiceHelper.getStringRes(R.string.Set_Grid_Count_for_Product_Menu);
            cdd.title = InvoiceHelper.getStringRes(R.string.Category_Settings);
            cdd.hint = "" + this.displaySettings.getGridCount();
            cdd.inputType = 2;
            cdd.cancelable = true;
            cdd.setIconResource(R.drawable.setting);
            cdd.positiveText = InvoiceHelper.getStringRes(R.string.SET);
            cdd.onPositiveListener = new ActionListener(this, 1);
            cdd.negativeText = InvoiceHelper.getStringRes(R.string.CANCEL);
            cdd.onCancelListener = null;
            cdd.showEditDetailDialog();
        }
        menuItem.getItemId();
        if (menuItem.getItemId() == R.id.filter) {
            // allCategories is filled only in the inventory and expiry modes; an empty list shows
            // an alert instead of the dialog.
            if (this.allCategories.size() == 0) {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.No_Categories_to_Filter));
            } else {
                // Names are rebuilt from allCategories on each open, and selectedFlags gives each
                // category's checked state in the same order.
                this.categoryNames = new ArrayList();
                for (int k = 0; k < this.allCategories.size(); k++) {
                    this.categoryNames.add(((CategoryItem) this.allCategories.get(k)).name);
                }
                DialogFactory cdd2 = new DialogFactory(this);
                cdd2.title = InvoiceHelper.getStringRes(R.string.Filter_Categories);
                cdd2.setIconResource(R.drawable.ic_filter_white_24dp);
                cdd2.cancelable = true;
                cdd2.onConfirmListener = new ActionListener(this, 2);
                cdd2.negativeText = InvoiceHelper.getStringRes(R.string.CANCEL);
                cdd2.onCancelListener = new ActionListener(this, 3);
                cdd2.showAdvanceSearchDialog(this.categoryNames, this.selectedFlags);
            }
        }
        menuItem.getItemId();
        menuItem.getItemId();
        if (menuItem.getItemId() == R.id.imsize) {
            // Opens an input dialog prefilled with the current icon size; ActionListener 4 handles
            // the value the user sets.
            DialogFactory cdd3 = new DialogFactory(this);
            cdd3.title = InvoiceHelper.getStringRes(R.string.Product_Settings);
            cdd3.subtitle = InvoiceHelper.getStringRes(R.string.Set_Icon_Size_for_Product_Menu);
            cdd3.hint = "" + this.displaySettings.getIconSize();
            cdd3.inputType = 2;
            cdd3.cancelable = true;
            cdd3.setIconResource(R.drawable.setting);
            cdd3.positiveText = InvoiceHelper.getStringRes(R.string.SET);
            cdd3.onPositiveListener = new ActionListener(this, 4);
            cdd3.negativeText = InvoiceHelper.getStringRes(R.string.CANCEL);
            cdd3.onCancelListener = null;
            cdd3.showEditDetailDialog();
        }

        if (menuItem.getItemId() == R.id.pt || menuItem.getItemId() == R.id.add) {
            // -2 makes onResume reload the whole list
            this.selection.position = -2;
            Intent paymentTypes = new Intent(this, MultiList.class);
            paymentTypes.putExtra("pos", 4);
            startActivity(paymentTypes);
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onPause() {
        // The try covers a gridLayout that was never created because onCreate left early.
        try {
            this.gridLayout.findMinLanePosition();
        } catch (Exception unused) {
        }
        MenuItem item = this.searchItem;
        if (item != null) {
            if (this.searchView == null) {
                this.searchView = (SearchView) item.getActionView();
            }
            // Takes focus away from an open search field before the screen leaves.
            if (!this.searchView.isIconified()) {
                this.searchView.clearFocus();
            }
        }
        super.onPause();
    }

    /**
     * The first resume after onCreate does nothing but reset state. Later resumes either reapply
     * an open search, reload fully, or re-query only the row that was opened and patch it in the
     * adapter.
     */
    @Override
    public final void onResume() {
        super.onResume();
        // Resets the shared lastQuery on every resume.
        InvoiceHelper.lastQuery = "";
        // Also skipped when the menu has not been built, so searchView is still null.
        if (!this.skipResume) {
            SearchView column = this.searchView;
            if (column != null) {
                if (column.isIconified()) {
                    // payled always does a full reload and never patches a single row.
                    if (extraEquals(this, "fun", "payled")) {
                        reloadList();
                        this.selection.position = -1;
                        this.skipResume = false;
                        return;
                    }
                    this.selectedIndex = 0;
                    // The count before refreshing lets the code tell whether rows were added while
                    // the user was away.
                    int itemCount2 = this.itemCount;
                    int refreshCount = refreshCount();
                    // A zero count shows the empty layout and clears the adapter.
                    if (refreshCount == 0) {
                        this.emptyLayout.setVisibility(View.VISIBLE);
                        this.recycler.setAdapter(null);
                    } else if (this.selection.position == -2) {
                        reloadList();
                    } else {
                        // When the count did not grow, only the opened row can have changed. When
                        // it grew, a new row's position is unknown, so the whole list is reloaded
                        // instead.
                        if (itemCount2 >= refreshCount) {
                            // -1 means no row was opened, so nothing is patched.
                            if (this.selection.position != -1) {
                                BalanceRow column2 = null;
                                // Re-reads the party by PHONE under the same pendingPath and
                                // search conditions the list uses, so a party whose balance no
                                // longer matches comes back as null.
                                if (extraEquals(this, "fun", "BALANCE")) {
                                    String filter = this.filterClause;
                                    String phone = (String) this.selection.selectedKey;
                                    String phoneClause = " AND PHONE=" + phone;
                                    Cursor cursor = null;
                                    try {
                                        try {
                                            if (InvoiceHelper.pendingPath.equalsIgnoreCase("PLUS")) {
                                                cursor = DatabaseHelper.database.rawQuery("SELECT NAME,PHONE,CURRENTBALANCE,THUMBNAIL FROM party_list WHERE CURRENTBALANCE !=0 AND CURRENTBALANCE !=''  AND CURRENTBALANCE>0 " + filter + phoneClause + " LIMIT 1", null);
                                            }
                                            if (InvoiceHelper.pendingPath.equalsIgnoreCase("MINUS")) {
                                                cursor = DatabaseHelper.database.rawQuery("SELECT NAME,PHONE,CURRENTBALANCE,THUMBNAIL FROM party_list WHERE CURRENTBALANCE !=0 AND CURRENTBALANCE !=''  AND CURRENTBALANCE<0 " + filter + phoneClause + " LIMIT 1", null);
                                            }
                                            if (InvoiceHelper.pendingPath.equalsIgnoreCase("ALL")) {
                                                if (!filter.equalsIgnoreCase("")) {
                                                    filter = " WHERE " + filter.replaceFirst("AND", "");
                                                }
                                                // Example: with no filter, the ALL query ends with "
                                                // WHERE PHONE=<key>"; with a filter, it ends with "
                                                // WHERE   ( ... ) AND PHONE=<key>".
                                                String whereClause = filter.equalsIgnoreCase("") ? " WHERE PHONE=" + phone : phoneClause;
                                                cursor = DatabaseHelper.database.rawQuery("SELECT NAME,PHONE,CURRENTBALANCE,THUMBNAIL FROM party_list" + filter + whereClause + " LIMIT 1", null);
                                            }
                                            column2 = null;
                                            while (cursor.moveToNext()) {
                                                column2 = new BalanceRow(cursor.getString(0), cursor.getString(1), Double.valueOf(cursor.getDouble(2)), cursor.getString(3));
                                            }
                                        } catch (Exception e) {
                                            Log.e("tag", "d.GETBALANCECONTACT" + e);
                                        }
                                        if (cursor != null) {
                                            cursor.close();
                                        }
                                    } catch (Exception e) {
                                        ErrorLogger.logError("d.GETBALANCECONTACT", e, "tag");
                                        column2 = null;
                                    }
                                }
                                // The product must still meet STOCK <= STOCK_ALERT_AT and be a
                                // non-service item; a restocked product returns no row, so it is
                                // removed from the list.
                                if (extraEquals(this, "fun", "INVENTORY")) {
                                    String filter = this.filterClause;
                                    String categoryClause = DatabaseHelper.buildCategoryClause(this.categories);
                                    String serialClause = ErrorLogger.join(" AND SNO=", (String) this.selection.selectedKey);
                                    try {
                                        Cursor cursor = DatabaseHelper.database.rawQuery("SELECT NAME,SNO,STOCK,THUMBNAIL FROM product_list WHERE STOCK_ALERT_AT!='' AND STOCK <= STOCK_ALERT_AT  AND is_service==0  " + filter + categoryClause + serialClause + " LIMIT 1", null);
                                        column2 = null;
                                        while (cursor.moveToNext()) {
                                            column2 = new BalanceRow(cursor.getString(0), cursor.getString(1), Double.valueOf(cursor.getDouble(2)), cursor.getString(3));
                                        }
                                    } catch (Exception e) {
                                        ErrorLogger.logError("GETPRODUCTSFORLOWSTOCK.main ", e, "d.GETPRODUCT");
                                        column2 = null;
                                    }
                                }
                                if (extraEquals(this, "fun", "expiring")) {
                                    // The expiry modes re-read the row through GETEXPIRINGROW with
                                    // the same code, day window, filter and categories as their
                                    // list.
                                    column2 = DatabaseHelper.GETEXPIRINGROW(1, this.alertDays, this.filterClause, (String) this.selection.selectedKey, this.categories);
                                }
                                if (extraEquals(this, "fun", "expired")) {
                                    column2 = DatabaseHelper.GETEXPIRINGROW(2, this.alertDays, this.filterClause, (String) this.selection.selectedKey, this.categories);
                                }
                                if (extraEquals(this, "fun", "expall")) {
                                    column2 = DatabaseHelper.GETEXPIRINGROW(0, this.alertDays, this.filterClause, (String) this.selection.selectedKey, this.categories);
                                }

                                if (extraEquals(this, "fun", "payled")) {
                                    String filter = this.filterClause;
                                    String keyValue = (String) this.selection.selectedKey;
                                    String keyClause = InvoiceHelper.isSameText(filter, "") ? ErrorLogger.join(" WHERE keyid=", keyValue) : ErrorLogger.join(" AND keyid=", keyValue);
                                    column2 = null;
                                    try {
                                        SQLiteDatabase database = DatabaseHelper.database;
                                        String query = "SELECT NAME,BALANCE,keyid FROM payment_type_balance" + filter + keyClause + " LIMIT 1";
                                        Cursor cursor = database.rawQuery(query, null);
                                        BalanceRow found = null;
                                        while (cursor.moveToNext()) {
                                            if (cursor.getString(0).equalsIgnoreCase("Credit")) {
                                                continue;
                                            }
                                            Double balance = 0.0;
                                            try {
                                                balance = cursor.getDouble(1);
                                            } catch (Exception e) {
                                                Log.e("d.GETPAYMENTUX", "" + e);
                                            }
                                            found = new BalanceRow(cursor.getString(0), "" + cursor.getInt(2), balance, "");
                                        }
                                        cursor.close();
                                        column2 = found;
                                    } catch (Exception e) {
                                        ErrorLogger.logError("", e, "d.GETPAYMENTUX");
                                    }
                                }
                                // A null row means the record no longer matches: it is removed and
                                // the following positions are renumbered. Any exception, such as a
                                // position beyond the list, falls back to a full reload.
                                if (column2 == null) {
                                    if (this.items.size() != 0) {
                                        try {
                                            this.items.remove(this.selection.position);
                                            this.adapter.notifyItemRemoved(this.selection.position);
                                            this.adapter.notifyItemRangeChanged(this.selection.position, this.items.size());
                                        } catch (Exception unused) {
                                            reloadList();
                                        }
                                    }
                                } else if (this.items.size() != 0) {
                                    try {
                                        // A row that still matches replaces the old entry at the
                                        // same position, so the scroll position is kept.
                                        this.items.set(this.selection.position, column2);
                                        this.adapter.notifyItemChanged(this.selection.position);
                                    } catch (Exception unused2) {
                                        reloadList();
                                    }
                                }
                            }
                        } else {
                            reloadList();
                        }
                    }
                } else {
                    // With the search still open, the typed text is run again through applySearch,
                    // and the method returns before the state reset below.
                    this.filterClause = this.searchView.getQuery().toString();
                    if (!this.filterClause.equalsIgnoreCase("")) {
                        applySearch(this.filterClause);
                    }
                    return;
                }
            }
        }

        // Resetting to -1 stops a later resume from patching a stale position; from now on
        // skipResume is false, so each resume refreshes.
        this.selection.position = -1;
        this.skipResume = false;
        InvoiceHelper.updateAdVisibility(this.items, this);
    }

    /**
     * Takes a View, as a layout onClick handler does. It sets position to -2 so the list reloads
     * fully on return, then opens MultiList for payled or AddContactPro in contact-select mode for
     * the other modes.
     */
    public void opencontacts(View view) {
        this.selection.position = -2;
        if (extraEquals(this, "fun", "payled")) {
            Intent contactsIntent = new Intent(this, MultiList.class);
            contactsIntent.putExtra("pos", 4);
            startActivity(contactsIntent);
        } else {
            Intent intent = new Intent(getApplicationContext(), AddContactPro.class);
            int lastIndex = InvoiceHelper.lastSelectedIndex;
            intent.putExtra("act_type", "CONTACTSELECT");
            intent.putExtra("act_header", "Contacts");
            intent.putExtra("isOld", false);
            startActivity(intent);
        }
    }
}
