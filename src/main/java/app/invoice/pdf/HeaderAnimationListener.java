package app.invoice.pdf;

import android.view.View;
import android.widget.ImageButton;

import app.adapters.ScrollListener;
import app.lifecycle.LifecycleCallback;
import melnoria.gstbillingapp.settings.QConsole;

/**
 * End of one of the QConsole header animations that ScrollListener starts: 0 the button shown, 1
 * the title shown, 2 the button hidden, 3 the title hidden. Hidden views become INVISIBLE, which
 * the scroll listener checks before showing them again; the end of a show lets the next hide run.
 */
public final class HeaderAnimationListener implements LifecycleCallback {
    public final ScrollListener scrollListener;
    public final int code;

    public HeaderAnimationListener(ScrollListener scrollListener, int code) {
        this.scrollListener = scrollListener;
        this.code = code;
    }

    @Override
    public final void onStop() {
        QConsole host = (QConsole) scrollListener.listener;
        switch (code) {
            case 0:
                host.isReady = true;
                break;
            case 1:
                host.isVisible = true;
                break;
            case 2:
                ((ImageButton) scrollListener.layoutManager).setVisibility(View.INVISIBLE);
                break;
            default:
                host.titleView.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
