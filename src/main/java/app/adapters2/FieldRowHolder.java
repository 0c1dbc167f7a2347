/*
 * Holds the views of one field row; the constructor only passes the root view on, so every field
 * stays null until the creator assigns it.
 */
package app.adapters2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

public final class FieldRowHolder extends RecyclerView.ViewHolder
{
    public EditText nameEdit;
    public Spinner typeSpinner;
    public ImageView printSwitch;
    public LinearLayout inputLayout;
    public SwitchCompat toggleSwitch;

    public FieldRowHolder(final View view) {
        super(view);
    }
}
