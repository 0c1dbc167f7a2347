/*
 * Supplies a saved-state bundle from one of two sources, chosen by which constructor ran. With an
 * activity, the bundle is always empty. With a registry, the provider registers itself and saves a
 * set of class names as a string list under "classes_to_restore".
 */
package melnoria.gstbillingapp.callbacks;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

import lifecycle.StateProvider;
import lifecycle.StateRegistry;
import app.util.ReflectUtils;

public final class ClassesToRestoreProvider implements StateProvider {

    public final int type;

    public final Object source;

    public ClassesToRestoreProvider(BaseActivity2 baseActivity2) {
        this.type = 0;
        this.source = baseActivity2;
    }

    @Override // lifecycle.StateProvider
    public final Bundle saveState() {
        switch (this.type) {
            case 0:
                Bundle bundle = new Bundle();
                ((BaseActivity2) this.source).getDueTermAdapter().getClass();
                return bundle;
            default:
                Bundle bundle2 = new Bundle();
                // The list is copied from the LinkedHashSet, so it keeps the order in which names
                // were added. An empty set still yields the key with an empty list.
                bundle2.putStringArrayList("classes_to_restore", new ArrayList<>((Set) this.source));
                return bundle2;
        }
    }

    public ClassesToRestoreProvider(StateRegistry registry) {
        this.type = 1;
        ReflectUtils.checkNotNull(registry, "registry");
        // The set starts empty, and the provider registers itself under the restarter key so that
        // the registry can later call saveState on it.
        this.source = new LinkedHashSet();
        registry.register("androidx.savedstate.Restarter", this);
    }
}
