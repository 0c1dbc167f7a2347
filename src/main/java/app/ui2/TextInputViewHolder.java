/*
 * Holds an EditText and a TextInputLayout for a RecyclerView row; the constructor leaves both null
 * until other code assigns them.
 */
package app.ui2;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

public final class TextInputViewHolder extends RecyclerView.ViewHolder {
    public EditText editText;
    public TextInputLayout inputLayout;

    public TextInputViewHolder(View view) {
        super(view);
    }
}
