/*
 * One click listener type serves three dialogs, with the constructor used fixing the action code
 * and what the eight generic fields hold. Action 0 prepares a default Box/Pcs unit layout and
 * brings up the keyboard on the conversion input. Action 1 validates the unit dialog, copies the
 * chosen units and conversion rate into the product form and closes the dialog. Action 2 (the
 * default branch) submits an amount dialog to DialogFactory.onSubmitListener. Each branch casts
 * the fields back to the types its constructor stored, so a field must never be read under another
 * action's meaning.
 */
package app.callbacks;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.measurement.internal.a_2;
import com.google.android.material.textfield.TextInputEditText;

import app.billing.AccountItem;
import app.config.InvoiceHelper;
import app.dialog.DialogFactory;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.AddProductPro;

import java.util.ArrayList;

import libraries.singlelibrary.CurrencyText;

public final class DialogClickListener implements android.view.View.OnClickListener {

    // Chosen by the constructor used; the fields below hold different views per action.
    public final int action;
    /**
     * The AddProductPro for actions 0 and 1, or the DialogFactory for action 2.
     */
    public final Object owner;
    /**
     * Box button for action 0, the secondary-unit button for action 1, and an input whose text is
     * passed third to the submit listener for action 2.
     */
    public final TextView firstText;
    /**
     * Pcs button for action 0, the primary-unit button for action 1, and the Dialog handed to the
     * submit listener for action 2.
     */
    public final KeyEvent.Callback secondControl;
    /**
     * Field that gets focus for action 0, the conversion-rate input for action 1, and the account
     * Spinner for action 2.
     */
    public final View inputView;
    /**
     * Heading hidden for action 0, the primary-unit form field for action 1, and the Boolean that
     * picks the submit path for action 2.
     */
    public final Object firstTarget;
    /**
     * Formula label for action 0, the conversion form field for action 1, and the CurrencyText
     * amount for action 2.
     */
    public final TextView secondText;
    /**
     * Unit label for action 0, the secondary-unit form field for action 1, and an input whose text
     * is passed second to the submit listener for action 2.
     */
    public final TextView thirdText;
    /**
     * Conversion row for action 0, the unit Dialog for action 1, and the AccountItem list that
     * lines up with the Spinner for action 2.
     */
    public final Object container;

    /**
     * Builds action 0.
     */
    public DialogClickListener(AddProductPro addProductPro, TextView textView, Button button, Button button1, LinearLayout linearLayout, TextView textView1, TextView textView2, EditText editText1) {
        this.action = 0;
        this.owner = addProductPro;
        this.firstTarget = textView;
        this.firstText = button;
        this.secondControl = button1;
        this.container = linearLayout;
        this.secondText = textView1;
        this.thirdText = textView2;
        this.inputView = editText1;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            default:
                // When the flag is true the submit passes a count of 0; otherwise it passes the
                // count of the AccountItem at the Spinner's selected index, for example position 2
                // reads container.get(2).count.
                if ((Boolean) this.firstTarget) {
                    DialogFactory dialogFactory = (DialogFactory) this.owner;
                    dialogFactory.onSubmitListener.onAmountEntered("" + ((CurrencyText) this.secondText).getValue(), ((TextInputEditText) this.thirdText).getText().toString(), ((TextInputEditText) this.firstText).getText().toString(), 0, (Dialog) this.secondControl, dialogFactory.selectedDateText);
                    break;
                }
                DialogFactory dialogFactory = (DialogFactory) this.owner;
                dialogFactory.onSubmitListener.onAmountEntered("" + ((CurrencyText) this.secondText).getValue(), ((TextInputEditText) this.thirdText).getText().toString(), ((TextInputEditText) this.firstText).getText().toString(), ((AccountItem) ((ArrayList) this.container).get(((Spinner) this.inputView).getSelectedItemPosition())).count, (Dialog) this.secondControl, dialogFactory.selectedDateText);
                break;
            case 1: {
                EditText conversionInput = (EditText) this.inputView;
                TextView secondaryUnitView = (Button) this.firstText;
                TextView primaryUnitView = (Button) this.secondControl;
                // All SELECT comparisons ignore case. A secondary unit chosen while the primary
                // still reads SELECT is rejected first.
                if (!secondaryUnitView.getText().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.SELECT)) && primaryUnitView.getText().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.SELECT))) {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Select_Primary_Unit_First));
                    break;
                }
                // The next two checks run only when a secondary unit is chosen; each calls a_2.x
                // on the conversion input, against "" and then ".".
                if (!secondaryUnitView.getText().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.SELECT)) && a_2.x(conversionInput, "")) {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Enter_Conversion_Rate));
                    break;
                }
                if (!secondaryUnitView.getText().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.SELECT)) && a_2.x(conversionInput, ".")) {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Check_Conversion_Rate));
                    break;
                }
                if (!secondaryUnitView.getText().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.SELECT))) {
                    // A rate that parses to zero (for example "0.00") or fails to parse is refused
                    // with an alert; in either case the dialog stays open because cancel is never
                    // reached.
                    try {
                        double conversionVal = Double.parseDouble(conversionInput.getText().toString());
                        if (conversionVal == 0.0) {
                            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Conversion_Rate_cannot_be_Zero));
                            return;
                        }
                    } catch (NumberFormatException e) {
                        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Check_Conversion_Rate));
                        return;
                    }
                }

                // The outputs start empty and are filled only when a primary unit is chosen, so
                // with no primary unit all three form fields are cleared.
                String primaryUnitText = "";
                String conversionText = "";
                String secondaryUnitText = "";

                if (!primaryUnitView.getText().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.SELECT))) {
                    primaryUnitText = primaryUnitView.getText().toString();

                    if (!secondaryUnitView.getText().toString().equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.SELECT))) {
                        secondaryUnitText = secondaryUnitView.getText().toString();
                        conversionText = conversionInput.getText().toString();
                    }
                }

                EditText primaryUnitTargetField = (EditText) this.firstTarget;
                primaryUnitTargetField.setText(primaryUnitText);
                EditText conversionTargetField = (EditText) this.secondText;
                conversionTargetField.setText(conversionText);

                // The calculator stays visible only when no conversion rate was saved, which means
                // no secondary unit is set.
                if (conversionText.equalsIgnoreCase("")) {
                    ((AddProductPro) this.owner).setCalcVisible(true);
                } else {
                    ((AddProductPro) this.owner).setCalcVisible(false);
                }

                EditText secondaryUnitTargetField = (EditText) this.thirdText;
                secondaryUnitTargetField.setText(secondaryUnitText);
                // The dialog closes only after all three form fields are written.
                Dialog activeDialog = (Dialog) this.container;
                activeDialog.cancel();
                break;
            }
            case 0: {
                TextView hiddenTitleText = (TextView) this.firstTarget;
                hiddenTitleText.setVisibility(View.GONE);

                // Defaults: "1 Box =" a number of Pcs, with the conversion row shown.
                Button boxSelectionButton = (Button) this.firstText;
                boxSelectionButton.setText("Box");

                Button pcsSelectionButton = (Button) this.secondControl;
                pcsSelectionButton.setText("Pcs");

                LinearLayout conversionLayout = (LinearLayout) this.container;
                conversionLayout.setVisibility(View.VISIBLE);

                TextView conversionFormulaText = this.secondText;
                conversionFormulaText.setText("1 Box =");

                TextView unitLabelText = this.thirdText;
                unitLabelText.setText("Pcs");

                AddProductPro addProductActivity = (AddProductPro) this.owner;
                EditText quantityEditText = (EditText) this.inputView;
                int previousProductType = AddProductPro.defaultProductType;

                quantityEditText.requestFocus();

                // getSystemService can return null, so the keyboard is requested only when a
                // manager came back.
                InputMethodManager inputMethodManager = (InputMethodManager) addProductActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (inputMethodManager != null) {
                    inputMethodManager.showSoftInput(quantityEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
    }

    /**
     * Builds action 2.
     */
    public DialogClickListener(DialogFactory baseActivity, Boolean bl, CurrencyText currencyText, TextInputEditText textInputEditText, TextInputEditText textInputEditText2, Dialog dialog, ArrayList arrayList, Spinner spinner) {
        this.action = 2;
        this.owner = baseActivity;
    this.firstTarget = bl;
    this.secondText = currencyText;
    this.thirdText = textInputEditText;
    this.firstText = textInputEditText2;
    this.secondControl = dialog;
    this.container = arrayList;
    this.inputView = spinner;
    }

    /**
     * Builds action 1. The first Button is the secondary-unit button and the second is the primary
     * one, matching how branch 1 reads firstText and secondControl.
     */
    public DialogClickListener(AddProductPro addProductPro, Button button, Button button1, EditText editText, EditText editText1, EditText editText2, EditText editText3, Dialog dialog) {
        this.action = 1;
        this.owner = addProductPro;
        this.firstText = button;
        this.secondControl = button1;
        this.inputView = editText;
        this.firstTarget = editText1;
        this.secondText = editText2;
        this.thirdText = editText3;
        this.container = dialog;
    }
}
