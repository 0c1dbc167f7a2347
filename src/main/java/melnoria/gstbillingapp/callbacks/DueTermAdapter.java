/*
 * Wraps an AppCompatDelegate and splits its setup into two calls meant to run in order:
 * beforeStateRestore installs the view factory, then afterStateRestore creates the delegate.
 */
package melnoria.gstbillingapp.callbacks;

import androidx.appcompat.app.AppCompatDelegate;

/**
 * The activity's AppCompat delegate, seen from the context listener that prepares it: the view
 * factory goes in before the saved AppCompat state is read, and the delegate is created after it.
 */
public final class DueTermAdapter {

    public final AppCompatDelegate delegate;

    public DueTermAdapter(AppCompatDelegate delegate) {
        this.delegate = delegate;
    }

    /** Installs AppCompat's view factory, so inflated widgets become their AppCompat versions. */
    public final void beforeStateRestore() {
        // Has to run before any layout is inflated, or the widgets already inflated keep their
        // plain classes.
        delegate.installViewFactory();
    }

    /**
     * Creates the delegate (theme, night mode, window). AppCompat's delegate does not read the
     * saved state it is given, so none is passed.
     */
    public final void afterStateRestore() {
        delegate.onCreate(null);
    }
}
