/*
 * Saves a text-size percentage to preferences and then opens the dashboard, taking the settings
 * editor and the activity from a ClickDebouncer's two fields.
 */
package app.ui;

import android.content.SharedPreferences;

import app.config.AppSettings;
import app.config.InvoiceHelper;

import app.dispatch.ClickDebouncer;

public final class TextSizeSaveTask implements Runnable {

    public final ClickDebouncer owner;
    public final float percentage;

    public TextSizeSaveTask(ClickDebouncer owner, float percentage) {
        this.owner = owner;
        this.percentage = percentage;
    }

    @Override
    public final void run() {
        ClickDebouncer container = owner;
        SharedPreferences.Editor editor = ((AppSettings) container.first).editor;
        editor.putFloat("textsize_percentage", percentage);
        // commit writes synchronously, so the value is stored before the dashboard is opened.
        editor.commit();
        InvoiceHelper.openDashboard(((ProductsAdapterHolder) container.second).activity);
    }
}
