/*
 * Holder for an editable text row and its clear button; both fields stay null until the creating
 * adapter assigns them.
 */
package app.adapters2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;

public final class EditTextViewHolder extends RecyclerView.ViewHolder {
    public EditText input;
    public ImageButton clearButton;

    public EditTextViewHolder(View view) {
        super(view);
    }
}
