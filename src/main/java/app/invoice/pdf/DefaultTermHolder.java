/*
 * Holds the views of one row in the due-terms list: a default check box, delete and edit icons,
 * and editable name and days fields. The constructor assigns none of them.
 */
package app.invoice.pdf;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class DefaultTermHolder extends RecyclerView.ViewHolder {
    public CheckBox defaultCheck;
    public ImageView deleteButton;
    public ImageView editButton;
    public EditText termDays;
    public EditText termName;
    public DefaultTermHolder(View view) {
        super(view);
    }
}
