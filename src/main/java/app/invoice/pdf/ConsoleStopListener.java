package app.invoice.pdf;

import android.view.View;
import android.widget.ImageButton;

import app.adapters.ScrollListener;
import app.callback.LifecycleCallback;
import melnoria.gstbillingapp.settings.QConsole;

@SuppressWarnings({"unused","FieldCanBeLocal"})
public final class ConsoleStopListener implements LifecycleCallback{
    public final ScrollListener owner;
    public final int mode;

    // mode is fixed at construction and picks the branch taken in onStop.
    public ConsoleStopListener(ScrollListener scrollListener, int i) {
        mode = i;
        owner = scrollListener;
    }

    @Override
    public void onStop() {
        // Modes 0 and 1 have the same effect. Mode 2 hides the host button, and any other value
        // hides the title view. owner.target must be a QConsole.
        switch (mode) {
            case 0: {
                ((QConsole)owner.target).isVisible = true;
                break;
            }
            case 1: {
                ((QConsole)owner.target).isVisible = true;
                break;
            }
            case 2: {
                ((ImageButton)owner.host).setVisibility(View.INVISIBLE);
                ((QConsole)owner.target).isReady = true;
                break;
            }
            default: {
                ((QConsole)owner.target).titleView.setVisibility(View.INVISIBLE);
                ((QConsole)owner.target).isReady = true;
            }
        }
    }
}
