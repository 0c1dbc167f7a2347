/*
 * Writes the spinner's chosen index into the ParamItem of a fixed row. kind picks which of two
 * adapter types supplies the list.
 */
package app.adapters2;

import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import app.params.ParamItem;
import app.ui.ProductsAdapterHolder;

import java.util.ArrayList;

/**
 * Type spinner of a field or specification row: stores the chosen entry ("Text" = 0, "Number" = 1)
 * as the row's ParamItem.type. Kind 0 serves an ItemAdapter, any other kind a ProductsAdapterHolder.
 */
public final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final RecyclerView.Adapter adapter;
    public final int position;
    public final int kind;

    public ItemSelectedListener(RecyclerView.Adapter adapter, int position, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int selected, long id) {
        // kind must match the adapter's real class, or the cast throws ClassCastException. The
        // index is stored as-is, so the spinner's entries must stay in the order Text, Number.
        ArrayList items = kind == 0 ? ((ItemAdapter) adapter).items : ((ProductsAdapterHolder) adapter).items;
        ((ParamItem) items.get(position)).type = selected;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // the row keeps its stored type
    }
}
