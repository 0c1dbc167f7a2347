/*
 * Click handler for the Sale screen whose action code chooses between opening the invoice-date
 * picker, a confirm dialog, opencon, or checking the input and revealing the payment panel. The
 * confirm dialog hands its buttons to SaleDialogCallback objects built with action 2 for yes and 1
 * for no, so the saving happens in that class rather than here. Every branch reads and writes
 * fields on the shared Sale instance, including selectedMode, which the date pickers here and in
 * SaleDialogCallback both set.
 */
package app.listener;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.TextView;

import app.adapters2.SpinnerHelper;
import animation.AnimatorBuilder;
import animation.AnimatorHelper;
import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import intents.IntentExtraChecker;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.Sale;
import util.ErrorLogger;

import java.util.ArrayList;
import java.util.Calendar;

public final class SaleActionClickListener implements View.OnClickListener {
    public final Sale sale;
    public final int action;

    public SaleActionClickListener(Sale sale, int action) {
        this.action = action;
        this.sale = sale;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:

                // Mode 0 is set for the invoice date; SaleDialogCallback opens a picker on the
                // same pendingTask listener with mode 1 for the due date.
                sale.selectedMode = 0;
                DatePickerDialog dateDialog = new DatePickerDialog(sale, sale.pendingTask,
                        sale.calendarInstance.get(Calendar.YEAR),
                        sale.calendarInstance.get(Calendar.MONTH),
                        sale.calendarInstance.get(Calendar.DAY_OF_MONTH));

                InvoiceHelper.setDatePickerDate(dateDialog, sale.isoDate);
                dateDialog.show();
                break;

            case 1:

                // Proceeds unless all three hold: buyer name empty, second payment spinner set to
                // Credit, and the other-type layout visible; a blank name with Cash selected still
                // proceeds. Only that all-three case reaches the message below.
                if ((((!sale.partyField.getText().toString().equalsIgnoreCase("") ? 1 : 0) != 0) || ((sale.paymentSpinnerTwo.getSelectedItem().toString().equalsIgnoreCase("Credit") ? 1 : 0) == 0)) || (sale.otherTypeLayout.getVisibility() != View.VISIBLE)) {
                    sale.nextButton.setVisibility(View.GONE);
                    sale.summaryCard.setVisibility(View.VISIBLE);
                    DialogFactory dialog = new DialogFactory(sale);
                    // Items stays null when the fun extra is neither saved nor current; the
                    // current check runs second, so it decides if both matched.
                    ArrayList items = null;
                    if (IntentExtraChecker.hasExtraValue(sale, "fun", "saved")) {
                        items = InvoiceHelper.recentEntries;
                    }
                    if (IntentExtraChecker.hasExtraValue(sale, "fun", "current")) {
                        items = InvoiceHelper.recentItems;
                    }
                    if (sale.validateInvoiceNo()) {
                        StringBuilder builder = new StringBuilder();
                        // Bill type 3 titles the dialog with the raw-number label; every other
                        // type uses the invoice-number label, then a space and the selected
                        // series.
                        if (sale.getBillType() != 3) {
                            builder.append(InvoiceHelper.getStringRes(R.string.Invoice_No_));
                        } else {
                            builder.append(InvoiceHelper.getStringRes(R.string.Raw_No_));
                        }
                        builder.append(" ");
                        dialog.title = IntentExtraChecker.formatTitle(sale.invoiceNoField, builder.append(SpinnerHelper.getSelectedText(sale.seriesSpinner)));
                        dialog.message = sale.getString(R.string.NOGST_Total_View,
                                com.google.android.gms.measurement.internal.a_2.m(items, new StringBuilder("")),
                                InvoiceHelper.formatRupeesText(sale.grandTotal,
                                        true));
                        dialog.cancelable = true;
                        dialog.setIconResource(R.drawable.alert);
                        dialog.positiveText = InvoiceHelper.getStringRes(R.string.YES);
                        // Yes gets a callback with action 2 and No one with action 1;
                        // SaleDialogCallback.refresh does nothing for 1 and saves the bill for any
                        // other code.
                        dialog.onAcceptListener = new SaleDialogCallback(sale, 2);
                        dialog.negativeText = InvoiceHelper.getStringRes(R.string.NO);
                        dialog.onCancelListener = new SaleDialogCallback(sale,
                                1);
                        dialog.showAlertDialog();
                    }
                } else {
                    InvoiceHelper.showMessageDialog(sale.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Buyer_Name_if_Payment_mode_is_Credit));
                }
                break;

            case 2:

                sale.opencon(null);
                break;

            default:

                // Checks run in order and only the first failure is reported: empty invoice
                // number, blank buyer on Credit, negative grand total, then validateInvoiceNo.
                if (InvoiceHelper.getEditTextValue(sale.invoiceNoField).equalsIgnoreCase("")) {
                    InvoiceHelper.showMessageDialog(sale.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_a_Valid_Invoice_Numbe));
                } else if (sale.partyField.getText().toString().equalsIgnoreCase("")
                        && sale.paymentSpinner.getSelectedItem().toString().equalsIgnoreCase("Credit")) {
                    InvoiceHelper.showMessageDialog(sale.getApplicationContext(), InvoiceHelper.getStringRes(R.string.Enter_Buyer_Name_if_Payment_mode_is_Credit));
                } else if (sale.grandTotalValue < 0.0D) {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Total_cannot_be_less_than_zero));
                } else if (sale.validateInvoiceNo()) {
                    SpinnerHelper.hideKeyboard(sale);
                    sale.payLayout.setVisibility(View.INVISIBLE);
                    sale.paymentLayout.setVisibility(View.VISIBLE);
                    sale.nextButton.setVisibility(View.GONE);
                    AnimatorBuilder animation = AnimatorHelper.animate(sale.paymentLayout);
                    animation.animator.duration = 150L;
                    animation.prepare();
                    animation.start();
                    // For the PR, SALERETURN, PURCHASE and SALE sources, an amount already typed
                    // is passed to setChange; an empty amount is skipped.
                    if (((sale.getIntent().getExtras().getString("from").equalsIgnoreCase("PR")) || IntentExtraChecker.hasExtraValue(sale,
                            "from", "SALERETURN") || IntentExtraChecker.hasExtraValue(sale,
                            "from", "PURCHASE") || IntentExtraChecker.hasExtraValue(sale,
                            "from", "SALE")) && !sale.amountField.getValue().equalsIgnoreCase("")) {
                        sale.setChange(sale.amountField.getValue());
                    }
                    sale.summaryCard.setVisibility(View.VISIBLE);
                    // The limited view is hidden first, so it only shows when a current receipt
                    // exists with a non-empty exceededBy, naming the party and the excess.
                    TextView exceptionView = (TextView) sale.findViewById(R.id.limited);
                    exceptionView.setVisibility(View.GONE);
                    if (InvoiceHelper.currentReceipt != null) {
                        if (!InvoiceHelper.currentReceipt.exceededBy.equalsIgnoreCase("")) {
                            exceptionView.setVisibility(View.VISIBLE);
                            exceptionView.setText(sale.getString(R.string.credit_limit_exceeded_by, InvoiceHelper.currentReceipt.partyName,
                                    InvoiceHelper.currentReceipt.exceededBy));
                        } else {
                            exceptionView.setVisibility(View.GONE);
                        }
                    }
                    // The amount line is built from the Amount label, a separator and the
                    // formatted grand total; the same formatted total becomes the amount field's
                    // hint.
                    StringBuilder amountText = new StringBuilder();
                    ErrorLogger.appendLabel(R.string.Amount, amountText, " :  ");
                    sale.totalText.setText(amountText.append
                            (InvoiceHelper.formatRupeesText(sale.grandTotal, true)).toString());
                    sale.amountField.setHint(InvoiceHelper.formatRupeesText(sale.grandTotal, true));
                    // This reads the first payment spinner, not the second one checked in case 1.
                    sale.trText.setText(sale.getString(R.string.Total_Received_in, sale.paymentSpinner.getSelectedItem()));
                }
                break;
        }
    }
}
