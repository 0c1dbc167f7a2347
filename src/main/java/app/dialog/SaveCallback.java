/*
 * Callback that takes four strings, an int and a Dialog, and returns nothing.
 */
package app.dialog;

import android.app.Dialog;

public interface SaveCallback {
    void save(String str, String str2, String str3, int i, Dialog dialog, String str4);
}
