/*
 * Opens the add-item name field's drop-down when a finger lifts and the field is enabled. It
 * returns false, so normal touch handling continues.
 */
package touch;

import android.view.MotionEvent;
import android.view.View;

import melnoria.gstbillingapp.transaction.AddItem;

/**
 * Touch on the item name field of the add-item screen (mode 1): lifting the finger opens the list
 * of matching items, even before anything is typed. The touch is not consumed, so the field still
 * takes focus and moves its cursor.
 */
public final class TouchListener implements View.OnTouchListener {
    public final AddItem activity;
    public final int mode;

    public TouchListener(AddItem activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // The isEnabled check keeps a disabled field from opening its list.
        if (event.getAction() == MotionEvent.ACTION_UP && this.activity.nameField.isEnabled()) {
            this.activity.nameField.showDropDown();
        }
        return false;
    }
}
