/*
 * Base activity that hands out its support action bar wrapped in a ContainerView, and keeps the
 * wrapper until the underlying bar changes. The various getters and toolbar setters are aliases of
 * one another. The up-arrow callback runs through a chain of overridable methods: E,
 * handleNavigateUp, handleBackPress, then onNavigateUpClicked, which does AppCompat's default.
 * Overriding any link cuts off the links after it unless the override calls super.
 */
package melnoria.gstbillingapp.callbacks;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Root of the app's activities: an AppCompatActivity whose action bar comes as a
 * {@link ContainerView}, with the short names the screens call (C the action bar, F set the
 * toolbar, E the up arrow) and the longer names used for the same things.
 */
public class BaseActivity2 extends AppCompatActivity {

    /**
     * Compared by identity with the current bar, so a toolbar set later gets a fresh wrapper.
     */
    private ContainerView actionBarView;

    /**
     * The action bar, or null while the activity has none (a NoActionBar theme before a toolbar is
     * set). The wrapper is made again whenever a new toolbar replaces the bar.
     */
    @Override
    public ContainerView getSupportActionBar() {
        ActionBar bar = super.getSupportActionBar();
        if (bar == null) {
            return null;
        }
        if (actionBarView == null || actionBarView.bar != bar) {
            actionBarView = new ContainerView(bar);
        }
        return actionBarView;
    }

    /**
     * All four getters return the same cached wrapper, or null when there is no bar.
     */
    public ContainerView C() {
        return getSupportActionBar();
    }

    public ContainerView getContainerView() {
        return getSupportActionBar();
    }

    public ContainerView getActionBarView() {
        return getSupportActionBar();
    }

    public ContainerView getAppBar() {
        return getSupportActionBar();
    }

    /** Makes the layout's toolbar the action bar. */
    public void F(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public void setToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /**
     * The toolbar's up arrow. Screens override E, or one of the names it passes on to
     * (handleNavigateUp, handleBackPress, onNavigateUpClicked); the last one does AppCompat's
     * default, which goes to the parent activity if the manifest names one.
     */
    @Override
    public boolean onSupportNavigateUp() {
        return E();
    }

    public boolean E() {
        return handleNavigateUp();
    }

    public boolean handleNavigateUp() {
        return handleBackPress();
    }

    public boolean handleBackPress() {
        return onNavigateUpClicked();
    }

    public boolean onNavigateUpClicked() {
        return super.onSupportNavigateUp();
    }

    /** The AppCompat delegate of this activity, as the context listener prepares it. */
    public DueTermAdapter getDueTermAdapter() {
        // Makes a new DueTermAdapter on every call; the delegate inside is the activity's own.
        return new DueTermAdapter(getDelegate());
    }
}
