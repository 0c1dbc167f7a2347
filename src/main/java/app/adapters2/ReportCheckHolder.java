/*
 * Holds one row's checkbox and two edit fields: primaryEdit takes a minimum value and
 * secondaryEdit a maximum. The fields stay null until they are assigned.
 */
package app.adapters2;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

public final class ReportCheckHolder extends RecyclerView.ViewHolder
{
    public CheckBox checkBox;
    public EditText primaryEdit;
    public EditText secondaryEdit;

    public ReportCheckHolder(final View view) {
        super(view);
    }
}
