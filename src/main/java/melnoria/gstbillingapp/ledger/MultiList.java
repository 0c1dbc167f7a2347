/*
 * Shows one of several lists (groups, the values stored in one product column, expense or income
 * categories, or bank accounts) in a RecyclerView with an empty-state view and a search action,
 * picked by the "pos" intent extra. onCreate wires the views, reads listType and calls loadItems,
 * which fetches the rows for that type, sets addEnabled, clickEnabled and clickType, and installs
 * a MultiLineAdapter. The title and the add button depend on those flags, so they are set only
 * after loadItems returns. addcat opens a DialogFactory input dialog whose results go to
 * MultiListCallbacks, and isDuplicate checks a name against the stored list of a given type.
 */
package melnoria.gstbillingapp.ledger;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.x_2;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MultiLineAdapter;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.gson.Gson;

import app.config.DecimalInputFilter;

import app.config.InvoiceHelper;

import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import app.ledger.ItemTypeToken;
import app.ledger.DatabaseHelper;

import java.util.ArrayList;

import app.billing.AccountItem;

import app.ui2.MultiListCallbacks;
import app.ui2.MultiListQueryListener;

import app.dialog.DialogFactory;

public class MultiList extends BaseActivity {
    public MenuItem searchItem;
    /**
     * Which list is shown: 0 groups, 1 values of one product column, 2 categories from
     * getCategories(1), 3 from getCategories(0), 4 bank accounts. It comes from the "pos" extra,
     * and its codes match the type argument of isDuplicate.
     */
    public int listType = 0;
    /**
     * loadItems sets these three flags and hands them to the adapter; addEnabled also decides
     * whether the add button stays visible.
     */
    public boolean addEnabled;
    public boolean clickEnabled;
    public int clickType = 0;
    public ArrayList items;
    public DatabaseHelper dbHelper;
    public ToolbarHelper helper;
    public ExtendedFloatingActionButton addButton;
    public SearchView searchView;
    public RecyclerView recyclerView;
    public RelativeLayout emptyView;
    public TextView emptyText;

    // Shows a message and closes the dialog when the name is already used in the list of the given type.
    public static boolean isDuplicate(int type, Dialog dialog, String itemName, boolean isNew,
                                      String existingItem) {
        ArrayList items = new ArrayList<>();
        String toast = "";
        int list = InvoiceHelper.lastSelectedIndex;
        DatabaseHelper dbHelper = App.getDatabaseHelper();
        // Type 1 has no branch here, so items stays empty and the method returns false for it.
        if (type == 0) {
            items = dbHelper.getGroups();
            toast = InvoiceHelper.getStringRes(R.string.Already_Exist);
        } else if (type == 4) {
            items = dbHelper.getBankAccounts();
            toast = InvoiceHelper.getStringRes(R.string.Bank_Exists_Failed_to_Save);
        } else if (type == 2) {
            items = dbHelper.getCategories(1);
            toast = InvoiceHelper.getStringRes(R.string.Category_Already_Exist);
        } else if (type == 3) {
            items = dbHelper.getCategories(0);
            toast = InvoiceHelper.getStringRes(R.string.Category_Already_Exist);
        }
        // For a new entry any case-insensitive match counts as a duplicate, so "travel" is
        // rejected when "Travel" is stored.
        if (items.size() != 0 && isNew) {
            for (int i = 0; i < items.size(); i++) {
                if (((AccountItem) items.get(i)).name.equalsIgnoreCase(itemName)) {
                    InvoiceHelper.showAlert(toast);
                    // A failure while dismissing is swallowed so the alert has already shown and
                    // true is still returned.
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {
                    }
                    return true;
                }
            }
        }
        // When editing, a match equal to the item's own current name is ignored. Renaming "Rent"
        // to "rent" passes, while renaming "Rent" to "Food" fails if "Food" exists.
        if (items.size() != 0 && !isNew) {
            for (int i = 0; i < items.size(); i++) {
                if (((AccountItem) items.get(i)).name.equalsIgnoreCase(itemName) && !existingItem.equalsIgnoreCase(itemName)) {
                    InvoiceHelper.showAlert(toast);
                    try {
                        dialog.dismiss();
                    } catch (Exception ignored) {
                    }
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the real product_list column whose name matches the requested one ignoring case, or
     * null if column is null or no column matches. LIMIT 0 fetches only the column names, not any
     * rows. The caller builds its SQL only from a name found here.
     */
    private static String productColumn(SQLiteDatabase db, String column) {
        if (column == null) {
            return null;
        }
        Cursor cursor = db.rawQuery("SELECT * FROM product_list LIMIT 0", null);
        try {
            for (String name : cursor.getColumnNames()) {
                if (name.equalsIgnoreCase(column)) {
                    return name;
                }
            }
        } finally {
            // Closing in finally also covers the early return from inside the loop.
            cursor.close();
        }
        return null;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Each call resets addEnabled and clickEnabled to true before the branch for listType may
     * narrow them. The adapter is then rebuilt from the fresh items.
     */
    public final void loadItems() {
        addEnabled = true;
        clickEnabled = true;
        try {
            // If there are no extras or no "cliktype", the exception is ignored and clickType
            // keeps its current value, which starts at 0.
            clickType = getIntent().getExtras().getInt("cliktype");
        } catch (Exception ignored) {
        }
        if (listType == 0) {
            items = dbHelper.getGroups();
        } else if (listType == 1) {
            String sno = getIntent().getExtras().getString("sno");
            String column = getIntent().getExtras().getString("column");
            // The column holds the product's values as a JSON array of strings
            ArrayList list = new ArrayList<>();
            SQLiteDatabase db = DatabaseHelper.database;
            String columnName = productColumn(db, column);
            ArrayList values = null;
            String json = "";
            if (columnName != null) {
                // The matched name is wrapped in double quotes with inner quotes doubled, so a"b
                // becomes "a""b". SNO is bound as a parameter rather than concatenated.
                String query = "SELECT  \"" + columnName.replace("\"", "\"\"")
                        + "\" FROM product_list WHERE  SNO=?  LIMIT 1";
                Cursor cursor = db.rawQuery(query, new String[]{sno});
                // With LIMIT 1 at most one row is read; if there is none, json stays empty.
                while (cursor.moveToNext()) {
                    json = cursor.getString(0);
                }
            }
            // Gson returns null for an empty string, and the null check below handles that case. A
            // parse exception leaves list as the empty ArrayList created above.
            try {
                list = (ArrayList) new Gson().fromJson(json, new ItemTypeToken().getType());
            } catch (Exception ignored) {
            }
            // A list holding exactly one empty string, like [""], is treated as having no values.
            // Any other list, including null, is passed on and null becomes an empty list just
            // below.
            if (list == null || list.size() != 1 || !((String) list.get(0)).equalsIgnoreCase("")) {
                values = list;
            }
            if (values == null) {
                values = new ArrayList<>();
            }
            items = new ArrayList<>();
            for (int i = 0; i < values.size(); i++) {
                // Each stored string becomes an AccountItem with 0 as its second argument.
                items.add(new AccountItem((String) values.get(i), 0));
            }
            // Values of a product column can only be picked here, never added, so the add button
            // is hidden later in onCreate.
            addEnabled = false;
        } else if (listType == 2) {
            items = dbHelper.getCategories(1);
            clickEnabled = getIntent().getExtras().getBoolean("click");
        } else if (listType == 3) {
            items = dbHelper.getCategories(0);
            clickEnabled = getIntent().getExtras().getBoolean("click");
        } else if (listType == 4) {
            items = dbHelper.getBankAccounts();
            // The first entry returned by getBankAccounts is not shown, and bank rows do not take
            // clicks.
            items.remove(0);
            clickEnabled = false;
        }
        // The same call runs again in onResume with the items loaded here.
        InvoiceHelper.updateAdVisibility(items, this);
        MultiLineAdapter adapter = new MultiLineAdapter(this, items, dbHelper, listType, addEnabled,
                clickEnabled, clickType);
        recyclerView.setAdapter(adapter);
        // The empty view is shown only when there are no items and is hidden otherwise.
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Opens the add dialog for the current list. Type 2 is handled by the first branch, so its
     * title in the last branch is never used. Each branch passes its own mode number to
     * MultiListCallbacks.
     */
    public void addcat(View view) {

        if (listType == 2) {
            DialogFactory dialog = new DialogFactory(this);
            dialog.title = InvoiceHelper.getStringRes(R.string.New_Expense_Category);
            dialog.hint = "";
            dialog.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
            dialog.cancelable = true;
            dialog.setIconResource(R.drawable.setting);
            dialog.positiveText = InvoiceHelper.getStringRes(R.string.SAVE);
            // Expense categories get a text field plus a two-choice spinner that starts on index
            // 0. A save is reported to onItemListener as mode 1 and a cancel as mode 2.
            dialog.onItemListener = new MultiListCallbacks(this, 1);
            dialog.negativeText = InvoiceHelper.getStringRes(R.string.CANCEL);
            dialog.onCancelListener = new MultiListCallbacks(this, 2);
            dialog.showEditSpinnerDialog(0,
                    new String[]{"Direct Expense", "Indirect Expense"});
        } else if (listType == 4) {
            DialogFactory dialog = new DialogFactory(this);
            dialog.title = "";
            dialog.titleHint = InvoiceHelper.getStringRes(R.string.New_Bank_Wallet_Account);
            dialog.cancelable = true;
            dialog.setIconResource(R.drawable.alert);
            dialog.hint = InvoiceHelper.getStringRes(R.string.Opening_Balance);
            dialog.message = "";
            // The opening balance is typed as a signed decimal and passes through
            // DecimalInputFilter(8, 2); the result goes to onEditListener as mode 0.
            dialog.inputFilters = new InputFilter[]{new DecimalInputFilter(8, 2)};
            dialog.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL;
            dialog.positiveText = InvoiceHelper.getStringRes(R.string.OK);
            dialog.onEditListener = new MultiListCallbacks(this, 0);
            dialog.showEditDoubleDialog();
        } else {
            DialogFactory dialog = new DialogFactory(this);
            // The title follows listType; for type 1 no title is set.
            if (listType == 0)
                dialog.title = InvoiceHelper.getStringRes(R.string.New_Group);
            else if (listType == 2)
                dialog.title = InvoiceHelper.getStringRes(R.string.New_Expense_Category);
            else if (listType == 3)
                dialog.title = InvoiceHelper.getStringRes(R.string.New_Income_Category);
            dialog.hint = "";
            dialog.inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS;
            dialog.cancelable = true;
            dialog.setIconResource(R.drawable.setting);
            dialog.positiveText = InvoiceHelper.getStringRes(R.string.SAVE);
            // Plain text entries report saving as mode 3 and cancelling as mode 4.
            dialog.onPositiveListener = new MultiListCallbacks(this, 3);
            dialog.negativeText = InvoiceHelper.getStringRes(R.string.CANCEL);
            dialog.onCancelListener = new MultiListCallbacks(this, 4);
            dialog.showEditDetailDialog();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so it is in place when the layout is inflated.
        this.setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_item_select);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view1);
        helper = new ToolbarHelper(this, true);

        setSupportActionBar((Toolbar) findViewById(R.id.appbarlayout_tool_bar));
        emptyView = (RelativeLayout) findViewById(R.id.con);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        emptyText = (TextView) findViewById(R.id.np);
        dbHelper = App.getDatabaseHelper();
        this.getSupportActionBar().q(true);
        App.initialize();
        findViewById(R.id.progressBar2).setVisibility(View.INVISIBLE);
        // The "pos" extra must exist; getExtras() returning null here would throw.
        listType = getIntent().getExtras().getInt("pos");
        addButton = findViewById(R.id.fab);
        addButton.setText(InvoiceHelper.getStringRes(R.string.AddNew));
        // The recycler's padding and margins are zeroed so the list fills its container.
        if (recyclerView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            recyclerView.setPadding(0, 0, 0, 0);

            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) recyclerView.getLayoutParams();

            p.setMargins(0, 0, 0, 0);
            recyclerView.requestLayout();
        }

        emptyText.setText(R.string.No_Items_Added);
        // loadItems must run before the title and add button code below, because both read flags
        // it sets.
        loadItems();

        if (listType == 0) {
            helper.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Select_Group));
        } else if (listType == 1) {
            // For product values the title is formatted with the "title" extra.
            helper.setTitle(getSupportActionBar(), getString(R.string.Select_Value,
                    getIntent().getExtras().getString("title")));
        } else if (listType == 2) {
            // A list that takes no clicks and has clickType 0 gets the plain category title. Any
            // other combination gets the "select" title.
            if (!clickEnabled && clickType == 0) {
                helper.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Expense_Category));
            } else {
                helper.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Select_Category));
            }
        } else if (listType == 3) {
            if (!clickEnabled && clickType == 0) {
                helper.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Income_Category));
            } else {
                helper.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Select_Category));
            }
        } else if (listType == 4) {
            helper.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Payment_Types));
        }
        // Only the product value list turns addEnabled off in loadItems.
        if (!addEnabled) {
            addButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.multilistmenu, menu);
        searchItem = menu.findItem(R.id.search);
        MenuItem addItem = menu.findItem(R.id.add);
        // The menu's own add item is hidden; adding goes through the floating button.
        addItem.setVisible(false);
        searchView = (SearchView) searchItem.getActionView();
        searchItem.setOnActionExpandListener(new x_2(this, 4));
        // Query text is handled by MultiListQueryListener, which gets both this activity and the
        // SearchView.
        searchView.setOnQueryTextListener(new MultiListQueryListener(this, searchView));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Items are not reloaded here; the ad state is recomputed from the list built in onCreate.
        InvoiceHelper.updateAdVisibility(items, this);
    }
}
