/*
 * Long-click listener with two modes set by its constructor: on a category row it records the item
 * id of that row, and for any other kind it passes its stored view to ErrorLogger.
 */
package app.adapters2;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.config.InvoiceHelper;
import models.CategoryItem;
import util.ErrorLogger;
import co.ceryle.radiorealbutton.RadioRealButtonGroup;

public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;
    public final int position;
    public final Object owner;
    public final Object view;

    public LongClickHandler(RadioRealButtonGroup group, int position) {
        this.kind = 1;
        this.owner = group;
        this.view = null;
        this.position = position;
    }

    public LongClickHandler(CategoryAdapter adapter, int position, RecyclerView.ViewHolder holder) {
        this.kind = 0;
        this.owner = adapter;
        this.position = position;
        this.view = holder;
    }

    /**
     * Always returns true, which tells Android the long press is consumed, so no click follows it.
     */
    @Override
    public final boolean onLongClick(View v) {
        switch (this.kind) {
            case 0:
                CategoryAdapter adapter = (CategoryAdapter) this.owner;
                // A row records its id only while the adapter's currencySymbol holds the
                // CHANGETILECATEOGORY marker, compared ignoring case; otherwise nothing happens
                // but the press is still consumed.
                if (!adapter.currencySymbol.equalsIgnoreCase("CHANGETILECATEOGORY")) {
                    break;
                } else {
                    InvoiceHelper.lastSelectedIndex = ((CategoryItem) adapter.items.get(this.position)).id;
                    ((ItemViewHolder) this.view).nameText.getText().toString();
                    break;
                }
            default:
                ErrorLogger.handleLongClick(this.view);
                break;
        }
        return true;
    }
}
