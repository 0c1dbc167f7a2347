/*
 * Click listener that opens a date picker for one text field by calling
 * DialogFactory.showDatePicker with the stored host and that field.
 */
package app.dialog;

import android.view.View;

import com.google.android.material.textfield.TextInputEditText;

public final class ActionClickListener implements View.OnClickListener {
    public final DialogFactory host;
    public final TextInputEditText field;
    /**
     * mode is stored, but every branch, the default included, makes the same call, so its value
     * does not change what a click does.
     */
    public final int mode;

    public ActionClickListener(DialogFactory host, TextInputEditText field, int mode) {
        this.mode = mode;
        this.host = host;
        this.field = field;
    }

    @Override
    public final void onClick(View v) {
        switch (this.mode) {
            case 0:
                DialogFactory.showDatePicker(this.host, this.field);
                break;
            case 1:
                DialogFactory.showDatePicker(this.host, this.field);
                break;
            case 2:
                DialogFactory.showDatePicker(this.host, this.field);
                break;
            default:
                DialogFactory.showDatePicker(this.host, this.field);
                break;
        }
    }
}
