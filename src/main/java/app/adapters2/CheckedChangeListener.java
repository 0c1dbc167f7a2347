/*
 * Records a user's toggle of a product row's checkbox. When the button is pressed, the new state
 * goes into the adapter's checkedStates list at the fixed position and is copied as 1 or 0 into
 * the matching ParamItem's checked field.
 */
package app.adapters2;

import android.widget.CompoundButton;

import app.params.ParamItem;
import app.ui.ProductsAdapterHolder;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener
{
    public final ProductsAdapterHolder adapter;
    public final int position;
    
    public CheckedChangeListener(final ProductsAdapterHolder adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
    
    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        // Changes are ignored while the button is not pressed, so setChecked calls made outside a
        // touch leave both lists alone.
        if (compoundButton.isPressed()) {
            this.adapter.checkedStates.set(this.position,b);
            if (b) {
                ((ParamItem)this.adapter.items.get(this.position)).checked = 1;
            }
            else {
                ((ParamItem)this.adapter.items.get(this.position)).checked = 0;
            }
        }
    }
}
