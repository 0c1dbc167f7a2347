/*
 * List-tap listener that turns a tapped row into an index in the host's full items list, passes
 * that index to onDateListener.remove2 and then dismisses the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

public final class ItemSelectListener implements AdapterView.OnItemClickListener {
    public final DialogFactory host;
    public final boolean filtered;
    public final Dialog dialog;

    public ItemSelectListener(DialogFactory host, boolean filtered, Dialog dialog) {
        this.host = host;
        this.filtered = filtered;
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView<?> av, View v, int position, long id) {
        if (this.filtered) {
            // When filtering, the row indexes searchResults, so its entry is looked up in items by
            // case-insensitive text; the first match wins, and no callback runs if none matches.
            if (this.host.searchResults.size() != 0) {
                for (int i = 0; i < this.host.items.size(); i++) {
                    if (((String) this.host.items.get(i)).equalsIgnoreCase((String) this.host.searchResults.get(position))) {
                        this.host.onDateListener.remove2(i);
                        break;
                    }
                }
            } else {
                // With no search results, the tapped position is passed on unchanged.
                this.host.onDateListener.remove2(position);
            }
        } else {
            this.host.onDateListener.remove2(position);
        }
        this.dialog.dismiss();
    }
}
