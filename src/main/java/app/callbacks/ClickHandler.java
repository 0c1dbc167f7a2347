/*
 * One click listener whose three untyped fields are cast differently by mode. Mode 0 applies the
 * search filter text. Mode 1 forwards a checkbox state to the dialog's onDateListener and closes
 * the dialog. Any other mode makes a row of tag views behave as a single-choice group. The caller
 * must pass objects of the types each mode casts to, or the click throws ClassCastException.
 */
package app.callbacks;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import java.util.ArrayList;

import app.adapters2.SearchFilterAdapter;
import app.dialog.DialogFactory;
import app.model.IndexListener;
import app.model.TagItem;
import app.pdf.animation.CsvExporter;
import libraries.resizetext.RobotoBold;

public final class ClickHandler implements View.OnClickListener {
    public final int mode;

    public final Object owner;

    public final Object source;

    public final Object target;

    public ClickHandler(int tab, Object owner, Object source, Object target) {
        this.mode = tab;
        this.owner = owner;
        this.source = source;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        int i = this.mode;
        Object target = this.target;
        Object source = this.source;
        Object owner = this.owner;
        switch (i) {
            case 0:
                ((SearchFilterAdapter) source).applySearchText((Dialog) target);
                return;
            case 1:
                ((DialogFactory) owner).onDateListener.remove2(((CheckBox) source).isChecked() ? 1 : 0);
                ((Dialog) target).dismiss();
                return;
            default:
                RobotoBold robotoBold = (RobotoBold) source;
                // The view's tag is its position in both csvExporter.extra (the TagItem flags) and
                // csvExporter.payload (the views).
                int intValue = ((Integer) robotoBold.getTag()).intValue();
                CsvExporter csvExporter = (CsvExporter) owner;
                // Only an unselected item reacts, so clicking the selected item cannot clear the
                // selection.
                if (!((TagItem) ((ArrayList) csvExporter.extra).get(intValue)).selected) {
                    ((IndexListener) target).onIndexChanged(intValue);
                    robotoBold.setActivated(!((TagItem) ((ArrayList) csvExporter.extra).get(intValue)).selected);
                    ((TagItem) ((ArrayList) csvExporter.extra).get(intValue)).selected = !((TagItem) ((ArrayList) csvExporter.extra).get(intValue)).selected;
                    // Clears every other selected item and its view. If item 0 is selected and
                    // item 2 is clicked, item 0's flag and view are reset, and only item 2 stays
                    // selected.
                    for (int i2 = 0; i2 < ((ArrayList) csvExporter.extra).size(); i2++) {
                        if (((TagItem) ((ArrayList) csvExporter.extra).get(i2)).selected && i2 != intValue) {
                            ((RobotoBold) ((ArrayList) csvExporter.payload).get(i2)).setActivated(false);
                            ((TagItem) ((ArrayList) csvExporter.extra).get(i2)).selected = false;
                        }
                    }
                    return;
                }
                return;
        }
    }
}
