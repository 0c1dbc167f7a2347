/*
 * Handles clicks for several controls on the AddProductPro screen, with the action code given at
 * construction choosing the branch. Codes 0–2 open the unit dialog, 3 clears the barcode and
 * closes its sheet, and 4 cancels the stock dialog. Code 5 opens the multi-image screen and 6
 * opens the scanner, while any other code opens category selection. Every branch reads or writes
 * fields on the activity passed in, so the listener must be built with the screen whose views it
 * acts on.
 */
package app.callbacks;

import android.content.Intent;
import android.view.View;

import app.config.InvoiceHelper;

import melnoria.gstbillingapp.products.AddProductPro;
import melnoria.gstbillingapp.products.Categories;
import melnoria.gstbillingapp.utility.Scanner;

import com.bumptech.glide.f_2;

import libraries.multiimageviewer.MultiImageActivity;

public final class AddProductActionListener implements android.view.View.OnClickListener {

    /**
     * Selects the onClick branch. Codes 0, 1 and 2 run identical code, and any value outside 0–6
     * falls through to the default branch.
     */
    public final int action;
    public final AddProductPro activity;

    public AddProductActionListener(AddProductPro addProductPro, int i) {
        this.action = i;
        this.activity = addProductPro;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default: {
                // Any unrecognised action code lands here and starts Categories with act_type
                // "additem".
                Intent intent = new Intent(this.activity, Categories.class);
                int cartIndex = InvoiceHelper.lastSelectedIndex;
                intent.putExtra("act_type", "additem");
                this.activity.startActivity(intent);
                return;
            }
            case 0: {
                f_2.G(this.activity);
                // The dialog receives the activity's primary-unit, secondary-unit and conversion
                // fields so the choices made in it can land back in those fields.
                AddProductPro.showUnitDialog(this.activity, this.activity.primaryUnitField, this.activity.secondaryUnitField, this.activity.conversionField);
                return;
            }
            case 1: {
                f_2.G(this.activity);
                AddProductPro.showUnitDialog(this.activity, this.activity.primaryUnitField, this.activity.secondaryUnitField, this.activity.conversionField);
                return;
            }
            case 2: {
                f_2.G(this.activity);
                AddProductPro.showUnitDialog(this.activity, this.activity.primaryUnitField, this.activity.secondaryUnitField, this.activity.conversionField);
                return;
            }
            case 3: {
                // The barcode text is emptied before the sheet is dismissed, so closing by this
                // button always leaves no barcode entered.
                this.activity.barcodeField.setText("");
                this.activity.barcodeSheet.dismiss();
                return;
            }
            case 4: {
                this.activity.stockDialog.cancel();
                // The reference is cleared after cancel, so any later read of stockDialog sees
                // null rather than the cancelled dialog.
                this.activity.stockDialog = null;
                return;
            }
            case 5: {
                // The current name is passed to the image screen through static InvoiceHelper
                // state rather than the intent, so it has to be stored before startActivity runs.
                InvoiceHelper.selectedAccount = InvoiceHelper.getEditTextValue(this.activity.nameField);
                Intent intent = new Intent(this.activity.getApplicationContext(), MultiImageActivity.class);
                if (this.activity.isAddMode) {
                    intent.putExtra("fun", "edit");
                } else {
                    intent.putExtra("fun", "add");
                }
                intent.putExtra("pos", 0);
                InvoiceHelper.pinVerified = true;
                this.activity.startActivity(intent);
                return;
            }
            case 6: {
                Intent intent = new Intent(this.activity.getApplicationContext(), Scanner.class);
                // This branch sends "fun" as an int (1), while the image branch sends a String, so
                // each receiving screen must read it with the matching getter.
                intent.putExtra("fun", 1);
                this.activity.startActivity(intent);
                return;
            }
        }
    }
}
