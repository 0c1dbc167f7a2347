/*
 * Holds one integer kind. As a dialog action it writes the cart setting from that kind, and as a
 * thread-defaults object its kind is read by whoever uses it.
 */
package androidx.fragment.app;

import app.config.AppSettings;
import app.dialog.ActionCallback;
import app.threading.ThreadDefaults;
import melnoria.gstbillingapp.App;

/**
 * Small setting picked by {@code a}. As a dialog action, 0 allows negative item values in the
 * cart and 1 forbids them. As a font choice, 0 matches font entries and 1 font files. As the
 * background threads' error policy, 26 ignores an error and 27 logs it.
 */
public final class y0_2 implements ActionCallback, ThreadDefaults {
    public final int a;

    public y0_2(int kind) {
        this.a = kind;
    }

    /** Stores whether cart items may have negative values (kind 0 yes, 1 no). */
    @Override
    public void refresh() {
        AppSettings settings = App.getAppInstance();
        // Any kind other than 0 stores false, so kind 1 forbids negative values.
        settings.editor.putBoolean("negative_Cart", a == 0);
        settings.editor.commit();
    }
}
