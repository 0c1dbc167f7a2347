/*
 * Holds the six views of one spec row. The constructor only passes the row view up, so each field
 * stays null until ItemAdapter assigns it, and binding code must not read it earlier.
 */
package app.adapters2;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder of one specification or custom field row (specrow layout). ItemAdapter looks up and
 * assigns the views after inflating the row.
 */
public final class SpecRowHolder extends RecyclerView.ViewHolder {
    public EditText nameEdit;
    public Spinner typeSpinner;
    public ImageView icon;
    public LinearLayout inputLayout;
    public SwitchCompat toggleSwitch;
    public SwitchCompat printSwitch;

    public SpecRowHolder(View itemView) {
        super(itemView);
    }
}
