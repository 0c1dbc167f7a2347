/*
 * Fills an item row's GST fields from the entry picked in a rate list. The index the list reports
 * selects both the label and the rate from two parallel lists held by rates.
 */
package app.menu;

import android.app.Activity;
import android.widget.EditText;

import java.util.ArrayList;

import app.dialog.DriveCallback;
import app.dispatch.ClickDebouncer;

/**
 * GST rate list of one item row (ClickDebouncer.pickItemGstRate): the picked entry's rate goes
 * into the row's rate field and the cess it names (or 0) into the cess field, when there is one.
 * position, the two flags and activity are kept as the row that asked passed them.
 */
public final class GstRateItemListener implements DriveCallback {
    public final ClickDebouncer rates;
    public final EditText cessField;
    public final EditText rateField;
    public final boolean flag;
    public final int position;
    public final boolean otherFlag;
    public final Activity activity;

    public GstRateItemListener(ClickDebouncer rates, EditText cessField, EditText rateField, boolean flag, int position, boolean otherFlag, Activity activity) {
        this.rates = rates;
        this.cessField = cessField;
        this.rateField = rateField;
        this.flag = flag;
        this.position = position;
        this.otherFlag = otherFlag;
        this.activity = activity;
    }

    @Override
    public void remove2(int index) {
        // rates.first holds the labels and rates.second the rates, index for index, so both lists
        // must be the same length. An index past either list throws.
        String label = (String) ((ArrayList) rates.first).get(index);
        rateField.setText((String) ((ArrayList) rates.second).get(index));
        if (cessField != null) {
            int cessAt = label.indexOf("Cess @ ");
            // 7 is the length of "Cess @ ". Example: "18% + Cess @ 12 %" leaves "12 %", then "12
            // ", then "12".
            cessField.setText(cessAt < 0 ? "0" : label.substring(cessAt + 7).replace("%", "").trim());
        }
    }
}
