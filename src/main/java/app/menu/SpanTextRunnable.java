/*
 * Carries a target and a styled title, so a worker can hand the title change to the UI thread as
 * one Runnable.
 */
package app.menu;

import android.text.SpannableString;

import melnoria.gstbillingapp.callbacks.ContainerView;

/**
 * Shows a styled title on a screen's action bar; posted to the UI thread by ToolbarHelper.
 * Mode 1 carries the larger (0.8) title, mode 0 the smaller (0.7) one.
 */
public final class SpanTextRunnable implements Runnable {
    public final ContainerView target;
    public final SpannableString text;
    public final int mode;

    public SpanTextRunnable(ContainerView target, SpannableString text, int mode) {
        this.target = target;
        this.text = text;
        this.mode = mode;
    }

    @Override
    public void run() {
        // Only text is passed to the target. target must be non-null, or run throws
        // NullPointerException.
        this.target.setTitleText(this.text);
    }
}
