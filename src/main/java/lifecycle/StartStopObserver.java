/*
 * Lifecycle observer that keeps the owning ScrollListener's scrolling flag equal to whether the
 * observed lifecycle is started. ON_START sets it true, ON_STOP sets it false, and every other
 * event leaves it unchanged.
 */
package lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import app.util.ReflectUtils;

public final class StartStopObserver implements LifecycleEventObserver {
    public final ScrollListener owner;

    public StartStopObserver(ScrollListener scrollListener) {
        this.owner = scrollListener;
    }

    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        ScrollListener scrollListener = this.owner;
        ReflectUtils.checkNotNullParameter(scrollListener, "this$0");
        if (event == Lifecycle.Event.ON_START) {
            scrollListener.scrolling = true;
        } else if (event == Lifecycle.Event.ON_STOP) {
            scrollListener.scrolling = false;
        }
    }
}
