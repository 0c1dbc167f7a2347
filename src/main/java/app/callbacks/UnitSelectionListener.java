/*
 * Applies a unit chosen by index from the LoadingDialog's secondary list to either the primary or
 * the secondary unit button. Index 0 stands for no unit: the button shows the SELECT text and the
 * conversion row is hidden. The related label is updated, and choosing no primary unit also resets
 * the secondary button.
 */
package app.callbacks;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.InvoiceHelper;
import app.dialog.DriveCallback;
import app.dispatch.LoadingDialog;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;

public final class UnitSelectionListener implements DriveCallback {

    public final LoadingDialog unitSource;
    public final Button unitButton;
    /**
     * True when this listener serves the primary unit; that changes the label format and whether
     * the secondary choice is reset.
     */
    public final boolean isPrimary;
    public final TextView labelView;
    public final Button secondaryUnitButton;

    public final LinearLayout layout;

    public UnitSelectionListener(LoadingDialog settingsAdapter, Button button, boolean z, TextView textView, Button button1, LinearLayout linearLayout) {
        this.unitSource = settingsAdapter;
        this.unitButton = button;
        this.isPrimary = z;
        this.labelView = textView;
        this.secondaryUnitButton = button1;
        this.layout = linearLayout;
    }

    /**
     * Receives the index picked in the unit list.
     */
    @Override
    public final void remove2(int i) {
        String str = "";
        LoadingDialog source = this.unitSource;
        // If the list read fails, str stays "", so the button and label show an empty unit.
        try {
            str = (String) ((ArrayList) source.secondary).get(i);
        }
        catch (Exception ignored) {
        }
        Button button = this.unitButton;
        button.setText(str);
        // Index 0 replaces the unit text with the SELECT string, whatever entry 0 of the list
        // holds.
        if (i == 0) {
            button.setText(InvoiceHelper.getStringRes(R.string.SELECT));
        }
        boolean primary = this.isPrimary;
        TextView label = this.labelView;
        if (primary) {
            // Example: primary index 2 holding "Kg" sets the label to "1 Kg =". At index 0 the
            // label still uses entry 0's text.
            label.setText("1 " + str + " =");
            if (i == 0) {
                // Without a primary unit a secondary one is not kept, so its button goes back to
                // SELECT and the conversion row is hidden.
                this.secondaryUnitButton.setText(InvoiceHelper.getStringRes(R.string.SELECT));
                this.layout.setVisibility(View.GONE);
            }
        } else {
            label.setText(str);
            // For the secondary unit the conversion row is shown only when a real unit (index
            // above 0) is chosen.
            if (i != 0) {
                this.layout.setVisibility(View.VISIBLE);
            } else {
                this.layout.setVisibility(View.GONE);
            }
        }
    }
}
