/*
 * Changes a QConsole's flags and views when a lifecycle stop is reported, reaching the console
 * through the ScrollListener owner. The mode is fixed at construction and selects which flags and
 * views change.
 */
package app.invoice.pdf;

import android.view.View;
import android.widget.ImageButton;

import app.adapters.ScrollListener;
import app.lifecycle.LifecycleCallback;
import melnoria.gstbillingapp.settings.QConsole;

@SuppressWarnings({"unused","FieldCanBeLocal"})
public final class ConsoleStopListener implements LifecycleCallback{
    // Its layoutManager field must hold an ImageButton when mode is 2, since that branch casts it.
    public final ScrollListener owner;
    public final int mode;

    public ConsoleStopListener(ScrollListener scrollListener, int i) {
        mode = i;
        owner = scrollListener;
    }

    @Override
    public void onStop() {
        // Modes 0 and 1 have the same effect. Mode 2 hides the host button, and any other value
        // hides the title view. owner.listener must be a QConsole.
        switch (mode) {
            // Modes 0 and 1 set only isVisible and leave isReady unchanged.
            case 0: {
                ((QConsole)owner.listener).isVisible = true;
                break;
            }
            case 1: {
                ((QConsole)owner.listener).isVisible = true;
                break;
            }
            // INVISIBLE hides the button but keeps its layout space. Mode 2 and the default branch
            // both set isReady.
            case 2: {
                ((ImageButton)owner.layoutManager).setVisibility(View.INVISIBLE);
                ((QConsole)owner.listener).isReady = true;
                break;
            }
            default: {
                ((QConsole)owner.listener).titleView.setVisibility(View.INVISIBLE);
                ((QConsole)owner.listener).isReady = true;
            }
        }
    }
}
