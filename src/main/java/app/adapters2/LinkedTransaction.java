/*
 * Each switch gets its own listener, which writes its checked state into the row's ParamItem as 1
 * or 0; mode chooses the field.
 */
package app.adapters2;

import android.widget.CompoundButton;

import app.params.ParamItem;

/**
 * Switch of a field or specification row in an ItemAdapter. Mode 0 is the visibility toggle and
 * stores ParamItem.toggle, any other mode is the print switch and stores ParamItem.print; on is 1,
 * off is 0, the values the adapter binds from.
 */
public final class LinkedTransaction implements CompoundButton.OnCheckedChangeListener {
    public final ItemAdapter adapter;
    public final int position;
    public final SpecRowHolder holder;
    public final int mode;

    public LinkedTransaction(ItemAdapter adapter, int position, SpecRowHolder holder, int mode) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.mode = mode;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // The position is fixed when the listener is made, so a recycled row needs a new listener;
        // otherwise the change lands on the old row's item.
        ParamItem item = (ParamItem) adapter.items.get(position);
        if (mode == 0) {
            item.toggle = checked ? 1 : 0;
        } else {
            item.print = checked ? 1 : 0;
        }
    }
}
