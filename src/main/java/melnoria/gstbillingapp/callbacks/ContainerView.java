/*
 * Wraps a support ActionBar. It extends ActionBar itself, so it can be returned wherever one is
 * expected, yet it keeps no state but the wrapped bar and passes every call on. The one-letter
 * methods and the long aliases call the same bar setters; several aliases differ only in name and
 * all flip the up arrow. getCustomView is the one method with logic of its own. When the bar has
 * no custom view, it walks the themed context back to the activity and offers the first
 * LinearLayout child of the app bar's toolbar instead.
 */
package melnoria.gstbillingapp.callbacks;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SpinnerAdapter;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;

import melnoria.gstbillingapp.R;

/**
 * The activity's action bar as the screens use it. Every call goes to the real support action bar
 * that it wraps; on top of that it offers the short names the screens call (g hide, x show, q
 * home-as-up, v title, n background, t elevation) and the longer helper names used for the same
 * actions.
 */
public class ContainerView extends ActionBar {

    /** The support action bar of the activity, which does the work. */
    public final ActionBar bar;

    /**
     * The bar is stored as given and never checked for null; BaseActivity2 only builds a wrapper
     * around a non-null bar.
     */
    public ContainerView(ActionBar bar) {
        this.bar = bar;
    }

    /** Hides the bar. */
    public void g() {
        // Goes through the wrapped bar, so isShowing on the wrapper reports the change at once.
        bar.hide();
    }

    /** Shows the bar. */
    public void x() {
        bar.show();
    }

    /** Shows or hides the up arrow. */
    public void q(boolean showHomeAsUp) {
        // Makes the same call as setHomeAsUpEnabled, setDisplayHomeEnabled and
        // setBackButtonEnabled below; any of them flips the up arrow.
        bar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    /** Sets the title. */
    public void v(CharSequence title) {
        bar.setTitle(title);
    }

    /** Sets the bar's background. */
    public void n(Drawable background) {
        // The drawable, null included, is passed on unchanged.
        bar.setBackgroundDrawable(background);
    }

    /** Sets the bar's elevation in pixels; 0 removes its shadow. */
    public void t(float elevation) {
        bar.setElevation(elevation);
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setDisplayHomeEnabled(boolean enabled) {
        // Sets the up arrow, like setHomeAsUpEnabled; the home icon itself is switched through
        // setDisplayShowHomeEnabled.
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setBackButtonEnabled(boolean enabled) {
        bar.setDisplayHomeAsUpEnabled(enabled);
    }

    public void setTitleText(CharSequence title) {
        bar.setTitle(title);
    }

    /** Shows the custom view that the toolbar carries in place of the title. */
    public void showCustomView() {
        // Only turns custom-view display on; the view itself comes from setCustomView or from the
        // toolbar's own children.
        bar.setDisplayShowCustomEnabled(true);
    }

    public void hideTitle() {
        // Hides the title text only; the title value stays set and getTitle still returns it.
        bar.setDisplayShowTitleEnabled(false);
    }

    /**
     * The custom view set on the bar. A screen whose layout puts its own views inside the toolbar
     * (a LinearLayout holding its title texts) sets none, so that child of the toolbar stands in.
     */
    @Override
    public View getCustomView() {
        // A view set through setCustomView always wins over the toolbar lookup.
        View custom = bar.getCustomView();
        if (custom != null) {
            return custom;
        }
        Context context = bar.getThemedContext();
        // Unwraps context wrappers, such as a theme wrapper around the activity, until an Activity
        // is found; a context that is neither ends the loop, and the lookup gives null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // Looks the toolbar up by id in the activity's current content; a layout without that id
        // gives null.
        View toolbar = context instanceof Activity ? ((Activity) context).findViewById(R.id.appbarlayout_tool_bar) : null;
        if (toolbar instanceof Toolbar) {
            for (int i = 0; i < ((Toolbar) toolbar).getChildCount(); i++) {
                // The first LinearLayout child wins, and a toolbar without one gives null.
                if (((Toolbar) toolbar).getChildAt(i) instanceof LinearLayout) {
                    return ((Toolbar) toolbar).getChildAt(i);
                }
            }
        }
        return null;
    }

    // Everything below passes straight to the wrapped bar.

    @Override public void setCustomView(View view) { bar.setCustomView(view); }
    /**
     * The LayoutParams here are ActionBar.LayoutParams, which place the custom view inside the
     * bar.
     */
    @Override public void setCustomView(View view, LayoutParams layoutParams) { bar.setCustomView(view, layoutParams); }
    @Override public void setCustomView(int resId) { bar.setCustomView(resId); }
    @Override public void setIcon(int resId) { bar.setIcon(resId); }
    @Override public void setIcon(Drawable icon) { bar.setIcon(icon); }
    @Override public void setLogo(int resId) { bar.setLogo(resId); }
    @Override public void setLogo(Drawable logo) { bar.setLogo(logo); }
    /**
     * List and tab navigation calls all pass through; the wrapper adds no navigation state of its
     * own.
     */
    @Override public void setListNavigationCallbacks(SpinnerAdapter adapter, OnNavigationListener callback) { bar.setListNavigationCallbacks(adapter, callback); }
    @Override public void setSelectedNavigationItem(int position) { bar.setSelectedNavigationItem(position); }
    @Override public int getSelectedNavigationIndex() { return bar.getSelectedNavigationIndex(); }
    @Override public int getNavigationItemCount() { return bar.getNavigationItemCount(); }
    /**
     * Overriding setTitle as well as v and setTitleText sends every route for setting a title to
     * the same bar.
     */
    @Override public void setTitle(CharSequence title) { bar.setTitle(title); }
    @Override public void setTitle(int resId) { bar.setTitle(resId); }
    @Override public void setSubtitle(CharSequence subtitle) { bar.setSubtitle(subtitle); }
    @Override public void setSubtitle(int resId) { bar.setSubtitle(resId); }
    /**
     * Replaces all display option bits at once. The two-argument form below changes only the bits
     * in mask, so options 0 with mask DISPLAY_SHOW_TITLE hides just the title.
     */
    @Override public void setDisplayOptions(int options) { bar.setDisplayOptions(options); }
    @Override public void setDisplayOptions(int options, int mask) { bar.setDisplayOptions(options, mask); }
    @Override public void setDisplayUseLogoEnabled(boolean useLogo) { bar.setDisplayUseLogoEnabled(useLogo); }
    @Override public void setDisplayShowHomeEnabled(boolean showHome) { bar.setDisplayShowHomeEnabled(showHome); }
    @Override public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) { bar.setDisplayHomeAsUpEnabled(showHomeAsUp); }
    @Override public void setDisplayShowTitleEnabled(boolean showTitle) { bar.setDisplayShowTitleEnabled(showTitle); }
    @Override public void setDisplayShowCustomEnabled(boolean showCustom) { bar.setDisplayShowCustomEnabled(showCustom); }
    @Override public void setBackgroundDrawable(Drawable d) { bar.setBackgroundDrawable(d); }
    @Override public void setStackedBackgroundDrawable(Drawable d) { bar.setStackedBackgroundDrawable(d); }
    @Override public void setSplitBackgroundDrawable(Drawable d) { bar.setSplitBackgroundDrawable(d); }
    @Override public CharSequence getTitle() { return bar.getTitle(); }
    @Override public CharSequence getSubtitle() { return bar.getSubtitle(); }
    @Override public int getNavigationMode() { return bar.getNavigationMode(); }
    @Override public void setNavigationMode(int mode) { bar.setNavigationMode(mode); }
    @Override public int getDisplayOptions() { return bar.getDisplayOptions(); }
    /**
     * Tabs are made and held by the wrapped bar, so a Tab from newTab belongs to it.
     */
    @Override public Tab newTab() { return bar.newTab(); }
    @Override public void addTab(Tab tab) { bar.addTab(tab); }
    @Override public void addTab(Tab tab, boolean setSelected) { bar.addTab(tab, setSelected); }
    @Override public void addTab(Tab tab, int position) { bar.addTab(tab, position); }
    @Override public void addTab(Tab tab, int position, boolean setSelected) { bar.addTab(tab, position, setSelected); }
    @Override public void removeTab(Tab tab) { bar.removeTab(tab); }
    @Override public void removeTabAt(int position) { bar.removeTabAt(position); }
    @Override public void removeAllTabs() { bar.removeAllTabs(); }
    @Override public void selectTab(Tab tab) { bar.selectTab(tab); }
    @Override public Tab getSelectedTab() { return bar.getSelectedTab(); }
    @Override public Tab getTabAt(int index) { return bar.getTabAt(index); }
    @Override public int getTabCount() { return bar.getTabCount(); }
    /**
     * The height comes from the real bar, so code that offsets content by it sees the bar's own
     * size.
     */
    @Override public int getHeight() { return bar.getHeight(); }
    @Override public void show() { bar.show(); }
    @Override public void hide() { bar.hide(); }
    @Override public boolean isShowing() { return bar.isShowing(); }
    @Override public void addOnMenuVisibilityListener(OnMenuVisibilityListener listener) { bar.addOnMenuVisibilityListener(listener); }
    @Override public void removeOnMenuVisibilityListener(OnMenuVisibilityListener listener) { bar.removeOnMenuVisibilityListener(listener); }
    @Override public void setHomeButtonEnabled(boolean enabled) { bar.setHomeButtonEnabled(enabled); }
    /**
     * Also the starting context for getCustomView's walk back to the activity.
     */
    @Override public Context getThemedContext() { return bar.getThemedContext(); }
    @Override public boolean isTitleTruncated() { return bar.isTitleTruncated(); }
    @Override public void setHomeAsUpIndicator(Drawable indicator) { bar.setHomeAsUpIndicator(indicator); }
    @Override public void setHomeAsUpIndicator(int resId) { bar.setHomeAsUpIndicator(resId); }
    @Override public void setHomeActionContentDescription(CharSequence description) { bar.setHomeActionContentDescription(description); }
    @Override public void setHomeActionContentDescription(int resId) { bar.setHomeActionContentDescription(resId); }
    @Override public void setHideOnContentScrollEnabled(boolean hideOnContentScroll) { bar.setHideOnContentScrollEnabled(hideOnContentScroll); }
    @Override public boolean isHideOnContentScrollEnabled() { return bar.isHideOnContentScrollEnabled(); }
    @Override public int getHideOffset() { return bar.getHideOffset(); }
    @Override public void setHideOffset(int offset) { bar.setHideOffset(offset); }
    /**
     * The same call as t; the getter below reads the value back from the bar.
     */
    @Override public void setElevation(float elevation) { bar.setElevation(elevation); }
    @Override public float getElevation() { return bar.getElevation(); }
    @Override public void setDefaultDisplayHomeAsUpEnabled(boolean enabled) { bar.setDefaultDisplayHomeAsUpEnabled(enabled); }
    @Override public void setShowHideAnimationEnabled(boolean enabled) { bar.setShowHideAnimationEnabled(enabled); }
    /**
     * Configuration and menu-visibility callbacks are forwarded so the real bar keeps reacting to
     * them.
     */
    @Override public void onConfigurationChanged(Configuration config) { bar.onConfigurationChanged(config); }
    @Override public void dispatchMenuVisibilityChanged(boolean visible) { bar.dispatchMenuVisibilityChanged(visible); }
    /**
     * Returns whatever the bar returns, including null when it starts no action mode.
     */
    @Override public ActionMode startActionMode(ActionMode.Callback callback) { return bar.startActionMode(callback); }
    @Override public boolean openOptionsMenu() { return bar.openOptionsMenu(); }
    @Override public boolean closeOptionsMenu() { return bar.closeOptionsMenu(); }
    @Override public boolean invalidateOptionsMenu() { return bar.invalidateOptionsMenu(); }
    @Override public boolean onMenuKeyEvent(KeyEvent event) { return bar.onMenuKeyEvent(event); }
    @Override public boolean onKeyShortcut(int keyCode, KeyEvent event) { return bar.onKeyShortcut(keyCode, event); }
    @Override public boolean collapseActionView() { return bar.collapseActionView(); }
    @Override public void setWindowTitle(CharSequence title) { bar.setWindowTitle(title); }
}
