/*
 * Writes each edit from a text field straight back into the backing data of the adapter it was
 * built with, at the row position fixed when the watcher was created. The mode picks which adapter
 * type the stored adapter is cast to and which list entry is updated. Only onTextChanged does
 * work, and each write stores s + "", a String snapshot of the text.
 */
package app.adapters2;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.recyclerview.widget.RecyclerView;

import app.callbacks.CustomFieldAdapter;
import app.params.ParamItem;
import app.ui2.DefaultTermsAdapter;

import java.util.ArrayList;

public final class IndexedTextWatcher implements TextWatcher {

    public final int mode;
    public final RecyclerView.Adapter adapter;
    public final int position;

    public IndexedTextWatcher(final RecyclerView.Adapter adapter, final int position, int mode) {
        this.mode = mode;
        this.adapter = adapter;
        this.position = position;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // No action needed here for this implementation
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each mode needs the matching adapter type, or the cast throws ClassCastException.
        switch (mode) {
            case 0: {
                ItemAdapter ada = (ItemAdapter) adapter;
                ((ParamItem) ada.items.get(position)).label = s + "";
                break;
            }
            case 1: {
                DefaultTermsAdapter ada = (DefaultTermsAdapter) adapter;
                ((ArrayList) ada.query).set(position, s + "");
                break;
            }
            case 2: {
                CustomFieldAdapter ada = (CustomFieldAdapter) adapter;
                // For this mode each entry is itself a list, and the write happens only when that
                // list has fewer than two elements. It needs at least one element, so a
                // one-element list gets its first element replaced and a longer one is left
                // unchanged.
                if (((ArrayList) ada.values.get(position)).size() < 2) {
                    ((ArrayList) ada.values.get(position)).set(0, s + "");
                }

                break;
            }
            // Any mode other than 0 to 2 treats the entry at position as a plain value and
            // replaces it with the text.
            default: {
                CustomFieldAdapter ada = (CustomFieldAdapter) adapter;
                ada.values.set(position, s + "");
                break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // No action needed here for this implementation
    }
}
