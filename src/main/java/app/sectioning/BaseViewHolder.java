/*
 * Common RecyclerView.ViewHolder base for the header, spacer and item holders of the sectioned
 * list; it passes the row view straight to the super constructor.
 */
package app.sectioning;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/** Base of every row holder in a sectioned list (headers, spacers and items). */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /** Tag key base of the section rows. */
    public static int sectionTag;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }
}
