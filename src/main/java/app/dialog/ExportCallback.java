/*
 * Callback that takes two strings and a Dialog and returns nothing.
 */
package app.dialog;

import android.app.Dialog;

public interface ExportCallback {
    void export(String str, String str2, Dialog dialog);
}
