/*
 * Spinner listener that checks or unchecks a checkbox depending on whether the chosen position
 * matches a stored state index. It acts only when mode is 0. Index 0 compares against
 * InvoiceHelper.currentReceipt.stateIndex and does nothing if there is no current receipt or its
 * stateIndex is -1. Any other index calls App.getDatabase() and then compares against
 * DatabaseHelper.getStateIndex().
 */
package app.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.App;
import app.ledger.DatabaseHelper;

public final class ReturnItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final CheckBox checkBox;
    public final int mode;
    public final int index;
    public ReturnItemSelectedListener(int mode, CheckBox cb, int index) {
       this.index=index;
       this.mode = mode;
       this.checkBox = cb;
    }

    @Override
    public  final void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
                                      long arg3) {
        switch (index){
            case 0:
                if (mode == 0 && InvoiceHelper.currentReceipt != null && InvoiceHelper.currentReceipt.stateIndex != -1) {
                    // A matching position clears the box; any other position checks it. For
                    // example, with stateIndex 3, choosing position 3 unchecks the box and
                    // choosing position 5 checks it.
                    if (pos == InvoiceHelper.currentReceipt.stateIndex) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
                break;
            default:
                if (mode == 0) {
                    int lastIndex = InvoiceHelper.lastSelectedIndex;
                    App.getDatabase();
                    if (DatabaseHelper.getStateIndex() == pos) {
                        checkBox.setChecked(false);
                    } else {
                        checkBox.setChecked(true);
                    }
                }
                break;
        }
    }
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
