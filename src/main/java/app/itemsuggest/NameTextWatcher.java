package app.itemsuggest;

import android.app.Activity;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.config.InvoiceHelper;

import app.ledger.DatabaseHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;

import java.util.ArrayList;

import util.ErrorLogger;

import libraries.customautotextview.CustomAutoCompleteView;

/**
 * Item-name suggestions while typing: each edit of the name field lists the products whose name
 * contains the typed text (category 0 purchase items with cost and stock, 1 and 2 their own
 * category with price) under the field; once an item has been chosen, a change of its name hides
 * the bottom bars until another is chosen.
 */
public final class NameTextWatcher implements TextWatcher {
    public Activity activity;
    public ArrayList items;
    public CustomAutoCompleteView autoComplete;
    public int category;
    /**
     * Set once the field holds a chosen item (after its name is written): a later change of the
     * name hides the bottom bars until an item is chosen again.
     */
    public boolean selecting;
    /**
     * The item is not tied to a stored product (it may be renamed freely, even to empty), so
     * typing offers no product suggestions.
     */
    public boolean allowEmpty;

    public NameTextWatcher() {
    }

    /** Suggestions for the add-item screen's name field; category is the cart the item goes to. */
    public NameTextWatcher(Activity activity, CustomAutoCompleteView autoComplete, int category) {
        this.activity = activity;
        this.autoComplete = autoComplete;
        this.category = category;
    }
    
    /**
     * The typed text is wrapped in % signs, so any name containing it matches.
     */
    public final void loadSuggestions(final String lowerCase) {
        int category = this.category;
        // For a free-named item nothing runs, and the bottom bars are not hidden either.
        if (allowEmpty) return;
        if (selecting) {
            activity.findViewById(R.id.bottom1).setVisibility(View.GONE);
            activity.findViewById(R.id.bottom2).setVisibility(View.GONE);
        }
        final int lastSelectedIndex = InvoiceHelper.lastSelectedIndex;
        App.getDatabase();
        final int unitMode = DatabaseHelper.getUnitMode();
        final ArrayList items = new ArrayList();
        Cursor rawQuery = null;
        try {
            String str = "COST";
            // Category 0 lists items in neither category 1 nor 2 and reads COST. Categories 1 and
            // 2 read PRICE from their own category.
            String filter = (category == 0) ? " AND (category_id!=1 AND category_id!=2 )" : "";
            if (category == 1) {
                filter = " AND category_id==1";
                str = "PRICE";
            } else if (category == 2) {
                filter = " AND category_id==2";
                str = "PRICE";
            }
            String s = "SELECT NAME,SNO," + str + ",STOCK,CONVERSION_RATE,PRIMARY_UNIT,SECONDARY_UNIT FROM product_list WHERE NAME LIKE ? " + filter;
            rawQuery = DatabaseHelper.db.rawQuery(s + " ORDER BY NAME", new String[] {"%" + lowerCase + "%"});
            while (rawQuery.moveToNext()) {
                Double value = rawQuery.getDouble(2);
                String unit = rawQuery.getString(6);
                // In unit mode 1, an item with a secondary unit shows its value divided by the
                // conversion rate, so 120 at rate 12 gives 10. Otherwise the primary unit is shown
                // with the stored value.
                if (unitMode == 1 && unit != null && !unit.equalsIgnoreCase("")) {
                    value = value / rawQuery.getDouble(4);
                } else {
                    unit = rawQuery.getString(5);
                }
                // Stock is looked up only for category 0. The empty string for other categories
                // makes the adapter hide the stock line.
                final ItemSuggestion itemSuggestion = new ItemSuggestion(rawQuery.getString(0), rawQuery.getString(1), value, (category == 0) ? DatabaseHelper.getStock(rawQuery.getString(1)) : "", unit, category == 2);
                items.add(itemSuggestion);
            }
        }
        catch (Exception ex) {
            ErrorLogger.log("", ex, "d.getItemtoAdd");
        }
        finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        this.items = items;
        // Placeholder for the "add new" row at the top
        items.add(0, new ItemSuggestion("", "", 0.0, "", "", false));
        final ItemSuggestAdapter adapter = new ItemSuggestAdapter(activity, 5, this.items);
        adapter.context = activity;
        adapter.autoComplete = autoComplete;
        adapter.items = this.items;
        adapter.category = category;
        autoComplete.setAdapter(adapter);
    }
    
    @Override
    public final void afterTextChanged(final Editable editable) {
    }
    
    @Override
    public final void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    @Override
    public final void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        try {
            this.loadSuggestions(charSequence.toString().toLowerCase());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
