/*
 * Handles callbacks from the low-inventory item list screen: index changes pick a stock filter,
 * text input sets either the grid span or the thumbnail size, and a Boolean selection list
 * rebuilds the category filter and the list. The mode field is fixed at construction and decides
 * which setting apply() edits: 1 for the grid span, any other value for the thumbnail size. Every
 * path writes into the screen's own fields and then asks it to reload or relayout, so the screen
 * must be fully set up before these callbacks fire.
 */
package app.ui2;

import android.content.SharedPreferences;

import app.adapters.ItemListAdapter;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.ListCallback;
import app.dialog.TextCallback;
import models.CategoryItem;
import app.model.IndexListener;
import util.ErrorLogger;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.LowInventory;

import java.util.ArrayList;

public final class ActionListener implements IndexListener, TextCallback, ListCallback, ActionCallback
{
    public final LowInventory screen;
    /**
     * Chooses the setting handled by apply(): 1 edits the grid column count, anything else the
     * detail thumbnail size.
     */
    public final int mode;

    public ActionListener(LowInventory screen,int  mode) {
        this.mode = mode;

        this.screen = screen;
    }

    /**
     * Maps indices 0, 1 and 2 to the filter keys ALL, MINUS and PLUS in InvoiceHelper.pendingPath
     * before reloading, so the reload reads the new key; any other index leaves both the filter
     * and the list untouched.
     */
    @Override
    public final void onIndexChanged(int i) {

        LowInventory productViewActivity = this.screen;

        if (i == 0) {
            InvoiceHelper.pendingPath = "ALL";
            productViewActivity.reloadList();
        }
        if (i == 1) {
            InvoiceHelper.pendingPath = "MINUS";
            productViewActivity.reloadList();
        }
        if (i == 2) {
            InvoiceHelper.pendingPath = "PLUS";
            productViewActivity.reloadList();
        }
    }

    /**
     * Left empty: this listener takes no action on a refresh request.
     */
    @Override
    public final void refresh() {

    }

    @Override
    public final void apply(String s) {

        switch (mode)
        {
            case 1:
                LowInventory productViewActivity = this.screen;
                // Upper-casing does not change digits; the empty check runs first and returns, so
                // blank input shows one message and nothing else.
                String str = s.toUpperCase();
                if (str.equals("")) {
                    InvoiceHelper.showMessageDialog(productViewActivity.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
                    return;
                }

                if (str.contains(" ")) {
                    InvoiceHelper.showMessageDialog(productViewActivity.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Spaces_not_Allowed));
                } else {
                    // Non-numeric text such as "3a" makes Integer.parseInt throw
                    // NumberFormatException, which is not caught here. Zero only shows a message;
                    // any other number, e.g. "4", is stored as the grid count and the layout
                    // manager is rebuilt to apply it.
                    if (Integer.parseInt(str) == 0) {
                        InvoiceHelper.showMessageDialog(productViewActivity, InvoiceHelper.getStringRes(R.string.Grid_Span_Cannot_be_Zero));
                    }
                    if (Integer.parseInt(str) != 0) {
                        productViewActivity.displaySettings.setProductGridCount(Integer.parseInt(str));
                        productViewActivity.setupLayoutManager();
                    }
                }
                break;

                default:

                    LowInventory productViewActivity1 = this.screen;
                    String str1 = s.toUpperCase();
                    if (str1.equals(""))
                    {
                        InvoiceHelper.showMessageDialog(productViewActivity1.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Cannot_be_empty));
                        return;
                    }

                    if (str1.contains(" ")) {
                        InvoiceHelper.showMessageDialog(productViewActivity1.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Spaces_not_Allowed));
                    } else {
                        // Zero shows a message and negative numbers pass neither check, so nothing
                        // happens; a positive value such as "120" is written under
                        // detail_thumb_Size and committed synchronously before the list reloads,
                        // so the reload sees the new size.
                        if (Integer.parseInt(str1) == 0) {
                            InvoiceHelper.showMessageDialog(productViewActivity1, InvoiceHelper.getStringRes(R.string.Image_Size_Cannot_be_Zero));
                        }
                        if (Integer.parseInt(str1) > 0) {
                            AppSettings settings = productViewActivity1.displaySettings;
                            int parseInt = Integer.parseInt(str1);
                            SharedPreferences.Editor editor = settings.editor;
                            editor.putInt("detail_thumb_Size", parseInt);
                            editor.commit();
                            productViewActivity1.reloadList();
                        }
                    }
                    break;
        }

    }

    /**
     * Receives one Boolean per entry of allCategories, in the same order, and keeps the categories
     * flagged true. The list must be at least as long as allCategories, or get(i) throws.
     */
    @Override
    public final void setItems(ArrayList arrayList) {


        LowInventory productViewActivity = this.screen;
        productViewActivity.selectedFlags = arrayList;
        productViewActivity.categories = new ArrayList();
        for (int i = 0; i < productViewActivity.allCategories.size(); i++) {
            if (((Boolean) arrayList.get(i)).booleanValue()) {
                productViewActivity.categories.add((CategoryItem) productViewActivity.allCategories.get(i));
            }
        }
        productViewActivity.refreshCount();
        // Paging and the text filter restart from the first page with no filter, because the
        // category set has changed.
        productViewActivity.offset = 0;
        productViewActivity.filterClause = "";
        // The intent's fun extra picks the query: INVENTORY loads stock items, while expiring,
        // expired and expall load expiry items with modes 1, 2 and 0. The checks are independent
        // ifs, so if none matches the previous items list is kept.
        if (ErrorLogger.isExtraValue(productViewActivity, "fun", "INVENTORY")) {
            productViewActivity.items = productViewActivity.db.getInventoryItems(productViewActivity.categories, productViewActivity.filterClause, productViewActivity.offset, productViewActivity.pageSize, productViewActivity.orderBy);
        }
        if (ErrorLogger.isExtraValue(productViewActivity, "fun", "expiring")) {
            productViewActivity.items = productViewActivity.db.getExpiryItems(1, productViewActivity.categories, productViewActivity.filterClause, productViewActivity.offset, productViewActivity.pageSize, productViewActivity.alertDays, productViewActivity.orderBy);
        }
        if (ErrorLogger.isExtraValue(productViewActivity, "fun", "expired")) {
            productViewActivity.items = productViewActivity.db.getExpiryItems(2, productViewActivity.categories, productViewActivity.filterClause, productViewActivity.offset, productViewActivity.pageSize, productViewActivity.alertDays, productViewActivity.orderBy);
        }
        if (ErrorLogger.isExtraValue(productViewActivity, "fun", "expall")) {
            productViewActivity.items = productViewActivity.db.getExpiryItems(0, productViewActivity.categories, productViewActivity.filterClause, productViewActivity.offset, productViewActivity.pageSize, productViewActivity.alertDays, productViewActivity.orderBy);
        }
        // The old adapter is detached before the layout manager is reset and a new adapter is
        // built around the fresh items. The intent extras must be present, since fun is read from
        // them again here.
        productViewActivity.recycler.setAdapter(null);
        productViewActivity.setupLayoutManager();
        productViewActivity.adapter = new ItemListAdapter(productViewActivity.getApplicationContext(), productViewActivity.items, productViewActivity, productViewActivity.db, productViewActivity.recycler, productViewActivity.displaySettings.getDetailThumbSize(), productViewActivity.displaySettings.getLoadWithImage(), com.bumptech.glide.Glide.with(productViewActivity), productViewActivity.getIntent().getExtras().getString("fun"), productViewActivity.expiryDisplayMode, productViewActivity.isReport, productViewActivity.selection);
        productViewActivity.recycler.setAdapter(productViewActivity.adapter);
        ItemListAdapter itemListAdapter = productViewActivity.adapter;
        int i2 = productViewActivity.itemCount;
        ArrayList arrayList2 = productViewActivity.items;
        ArrayList arrayList3 = productViewActivity.categories;
        // The click listener receives the items, categories and current itemCount, so it is
        // rebuilt with each new adapter.
        itemListAdapter.settings = new ItemClickListener(productViewActivity, arrayList2,  itemListAdapter, i2, arrayList3,1);
        productViewActivity.updateEmptyState();

    }
}
