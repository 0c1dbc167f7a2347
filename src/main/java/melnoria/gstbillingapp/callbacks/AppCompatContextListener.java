/*
 * Once a context is ready, consumes the restored state stored under the appcompat key in the
 * activity's saved-state registry. It calls the activity's due-term adapter before and after that,
 * so the adapter's two restore hooks wrap the consume step.
 */
package melnoria.gstbillingapp.callbacks;

import android.content.Context;

import listener.ContextReadyListener;

public final class AppCompatContextListener implements ContextReadyListener {

    public final BaseActivity2 activity;

    public AppCompatContextListener(BaseActivity2 baseActivity2) {
        this.activity = baseActivity2;
    }

    @Override // listener.ContextReadyListener
    public final void onContextReady(Context context) {
        BaseActivity2 baseActivity2 = this.activity;
        DueTermAdapter dueTermAdapter = baseActivity2.getDueTermAdapter();
        dueTermAdapter.beforeStateRestore();
        baseActivity2.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat");
        dueTermAdapter.afterStateRestore();
    }
}
