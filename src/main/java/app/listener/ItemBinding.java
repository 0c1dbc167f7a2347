/*
 * RecyclerView view holder exposing a text input layout, its edit text and a button; the
 * constructor sets none of them, so they stay null until assigned.
 */
package app.listener;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

public final class ItemBinding extends RecyclerView.ViewHolder {
    public TextInputLayout inputLayout;
    public EditText input;
    public Button button;

    public ItemBinding(View itemView) {
        super(itemView);
    }
}
