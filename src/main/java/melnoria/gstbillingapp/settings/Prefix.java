/*
 * Lets the user view and add numbering prefixes for thirteen document types, each shown as a
 * spinner, a text view and a button. onCreate binds all three views per type, then calls
 * setupPrefixSpinner once per type constant. That call fills the spinner with a PrefixHolder
 * adapter built from prefixHelper's list, shows the current prefix text, wires the button, and 500
 * ms later runs a LayoutRunnable for that spinner. Each add handler opens showPrefixDialog with
 * one type code, and the dialog's OK action passes that code to ReportCallback. The single
 * prefixHelper instance is shared by every adapter and by both lookups.
 */
package melnoria.gstbillingapp.settings;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.adapters2.SpinnerHelper;

import app.math.ActionClickListener;

import app.ui.PrefixHolder;

import app.ui2.PendingRequest;

import app.dialog.DialogFactory;

import app.invoice.pdf.LayoutRunnable;

import app.config.InvoiceHelper;

import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.util.ArrayList;

import libraries.singlelibrary.DetachableSpinner;

import app.fonts.ReportCallback;

public class Prefix extends BaseActivity {

    // Prefix types passed to showPrefixDialog and setupPrefixSpinner
    private static final int PREFIX_BILL = 0;
    private static final int PREFIX_QUOTE = 1;
    private static final int PREFIX_PROFORMA = 2;
    private static final int PREFIX_CREDIT_NOTE = 3;
    private static final int PREFIX_DEBIT_NOTE = 4;
    private static final int PREFIX_SALE_ORDER = 5;
    private static final int PREFIX_PURCHASE_ORDER = 6;
    private static final int PREFIX_DELIVERY_NOTE = 7;
    private static final int PREFIX_RAW = 8;
    /**
     * Codes jump from 8 to 14. A value from 9 to 13 gets an empty title in showPrefixDialog and
     * matches no branch in setupPrefixSpinner, so no views are bound for it.
     */
    private static final int PREFIX_INCOME = 14;
    private static final int PREFIX_EXPENSE = 15;
    private static final int PREFIX_PAYMENT_OUT = 16;
    private static final int PREFIX_PAYMENT_IN = 17;
    /**
     * Each type uses one spinner, text view and button triple. All of them are looked up in
     * onCreate and must be set before setupPrefixSpinner runs, because it dereferences them
     * without null checks.
     */
    public DetachableSpinner invoiceSpinner;
    public TextView invoiceText;
    public Button invoiceButton;
    public DetachableSpinner creditNoteSpinner;
    public DetachableSpinner debitNoteSpinner;
    public DetachableSpinner purchaseOrderSpinner;
    public DetachableSpinner saleOrderSpinner;
    public DetachableSpinner quoteSpinner;
    public DetachableSpinner proformaSpinner;
    public DetachableSpinner deliverySpinner;
    public DetachableSpinner rawSpinner;
    public DetachableSpinner expenseSpinner;
    public DetachableSpinner incomeSpinner;
    public DetachableSpinner paymentInSpinner;
    public DetachableSpinner paymentOutSpinner;
    public TextView creditNoteText;
    public TextView debitNoteText;
    public TextView purchaseOrderText;
    public TextView saleOrderText;
    public TextView quoteText;
    public TextView proformaText;
    public TextView deliveryText;
    public TextView rawText;
    public TextView expenseText;
    public TextView incomeText;
    public TextView paymentInText;
    public TextView paymentOutText;
    public Button creditNoteButton;
    public Button debitNoteButton;
    public Button purchaseOrderButton;
    public Button saleOrderButton;
    public Button quoteButton;
    public Button proformaButton;
    public Button deliveryButton;
    public Button rawButton;
    public Button expenseButton;
    public Button incomeButton;
    public Button paymentInButton;
    public Button paymentOutButton;
    /**
     * Created with the activity, so it exists before onCreate. The same instance is handed to
     * every PrefixHolder and answers both getPrefixList and getPrefixText.
     */
    public final SpinnerHelper prefixHelper = new SpinnerHelper();

    /**
     * Returns true after onBackPressed without consulting the superclass.
     */
    @Override
    public final boolean E() {
        onBackPressed();
        return true;
    }

    // Helper to display the Add Prefix dialog for a given prefixType
    public final void showPrefixDialog(final int prefixType) {
        String title = "";
        if (prefixType == PREFIX_BILL) {
            title = InvoiceHelper.getStringRes(R.string.New_Bill_Prefix);
        } else if (prefixType == PREFIX_QUOTE) {
            title = InvoiceHelper.getStringRes(R.string.New_Quotation_Prefix);
        } else if (prefixType == PREFIX_PROFORMA) {
            title = InvoiceHelper
                    .getStringRes(R.string.New_Proforma_Invoice_Prefix);
        } else if (prefixType == PREFIX_CREDIT_NOTE) {
            title = InvoiceHelper.getStringRes(R.string.New_Credit_Note_Prefix);
        } else if (prefixType == PREFIX_DEBIT_NOTE) {
            title = InvoiceHelper.getStringRes(R.string.New_Debit_Note_Prefix);
        } else if (prefixType == PREFIX_SALE_ORDER) {
            title = InvoiceHelper
                    .getStringRes(R.string.New_Sale_Order_Prefix);
        } else if (prefixType == PREFIX_PURCHASE_ORDER) {
            title = InvoiceHelper
                    .getStringRes(R.string.New_Purchase_Order_Prefix);
        } else if (prefixType == PREFIX_DELIVERY_NOTE) {
            title = InvoiceHelper
                    .getStringRes(R.string.New_Delivery_Note_Prefix);
        } else if (prefixType == PREFIX_RAW) {
            title = InvoiceHelper
                    .getStringRes(R.string.New_Raw_Prefix);
        } else if (prefixType == PREFIX_INCOME) {
            title = InvoiceHelper.getStringRes(R.string.New_Income_Prefix);
        } else if (prefixType == PREFIX_EXPENSE) {
            title = InvoiceHelper.getStringRes(R.string.New_Expense_Prefix);
        } else if (prefixType == PREFIX_PAYMENT_OUT) {
            title = InvoiceHelper.getStringRes(R.string.New_Pout_Prefix);
        } else if (prefixType == PREFIX_PAYMENT_IN) {
            title = InvoiceHelper.getStringRes(R.string.New_Pin_Prefix);
        }

        // A new DialogFactory is made on every call. Each field is set before
        // showEditDetailDialog, which must stay the last step.
        DialogFactory dialogFactory = new DialogFactory(this);
        dialogFactory.title = title;
        dialogFactory.message = "";
        dialogFactory.hint = InvoiceHelper.getStringRes(R.string.New_Prefix);
        // Flags are OR-ed together: plain text, first letter of each word capitalised, and no
        // suggestion bar.
        dialogFactory.inputType = InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_FLAG_CAP_WORDS
                | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
        // LengthFilter(15) caps the input at 15 characters; typing a 20-character prefix keeps
        // only the first 15.
        dialogFactory.inputFilters =
                new InputFilter[]{new InputFilter.LengthFilter(15)};
        dialogFactory.subtitle = null;
        dialogFactory.cancelable = true;
        dialogFactory.setIconResource(R.drawable.setting);
        dialogFactory.negativeText = InvoiceHelper
                .getStringRes(R.string.CANCEL);
        // Code 12 here and code 4 below are passed unchanged to PendingRequest and ReportCallback,
        // which act on them.
        dialogFactory.onCancelListener = new PendingRequest(this, 12);
        dialogFactory.positiveText =
                InvoiceHelper.getStringRes(R.string.OK);
        dialogFactory.onPositiveListener =
                new ReportCallback(this, prefixType, 4);
        dialogFactory.showEditDetailDialog();
    }

    /**
     * Tapping the button opens the paired spinner through ActionClickListener.
     */
    public final void bindSpinnerToButton(Button button, DetachableSpinner spinner) {
        // Code 7 is passed unchanged to ActionClickListener along with the spinner.
        button.setOnClickListener(new ActionClickListener(this, spinner, 7));
    }

    /**
     * new Handler() uses the calling thread's Looper. Called from onCreate on the main thread, the
     * LayoutRunnable therefore runs about 500 ms later, after onCreate has returned and the views
     * are laid out.
     */
    public final void selectSpinnerAfterDelay(DetachableSpinner spinner, TextView text, int prefixType) {
        new Handler().postDelayed(new LayoutRunnable(this, spinner, text, prefixType), 500);
    }

    /**
     * Every branch repeats the same five steps on its own views. An unmatched code still fetches
     * the list but does nothing with it.
     */
    public final void setupPrefixSpinner(int prefixType) {
        ArrayList prefixes = prefixHelper.getPrefixList(prefixType);
        if (prefixType == PREFIX_BILL) {
            // The listener is removed before the adapter is swapped, so no earlier listener is
            // attached while the spinner is rebuilt. The text and button are set next, and the
            // delayed LayoutRunnable comes last.
            invoiceSpinner.setOnItemSelectedListener(null);
            invoiceSpinner.setAdapter(new PrefixHolder(this, prefixes, invoiceSpinner, this, prefixType, prefixHelper));
            // The text view already shows the current prefix during the 500 ms before
            // LayoutRunnable runs.
            invoiceText.setText(prefixHelper.getPrefixText(prefixType, true));
            bindSpinnerToButton(invoiceButton, invoiceSpinner);
            selectSpinnerAfterDelay(invoiceSpinner, invoiceText, prefixType);
        } else if (prefixType == PREFIX_QUOTE) {
            quoteSpinner.setOnItemSelectedListener(null);
            quoteSpinner.setAdapter(new PrefixHolder(this, prefixes, quoteSpinner, this, prefixType, prefixHelper));
            quoteText.setText(prefixHelper.getPrefixText(prefixType, true));
            bindSpinnerToButton(quoteButton, quoteSpinner);
            selectSpinnerAfterDelay(quoteSpinner, quoteText, prefixType);
        } else if (prefixType == PREFIX_PROFORMA) {
            proformaSpinner.setOnItemSelectedListener(null);
            proformaSpinner.setAdapter(new PrefixHolder(this, prefixes, proformaSpinner, this, prefixType, prefixHelper));
            proformaText.setText(prefixHelper.getPrefixText(prefixType, true));
            bindSpinnerToButton(proformaButton, proformaSpinner);
            selectSpinnerAfterDelay(proformaSpinner, proformaText, prefixType);
        } else if (prefixType == PREFIX_CREDIT_NOTE) {
            creditNoteSpinner.setOnItemSelectedListener(null);
            creditNoteSpinner.setAdapter(new PrefixHolder(this, prefixes, creditNoteSpinner, this, prefixType, prefixHelper));
            creditNoteText.setText(prefixHelper.getPrefixText(prefixType, true));
            bindSpinnerToButton(creditNoteButton, creditNoteSpinner);
            selectSpinnerAfterDelay(creditNoteSpinner, creditNoteText, prefixType);
        } else if (prefixType == PREFIX_DEBIT_NOTE) {
            debitNoteSpinner.setOnItemSelectedListener(null);
            debitNoteSpinner.setAdapter(new PrefixHolder(this, prefixes, debitNoteSpinner, this, prefixType, prefixHelper));
            debitNoteText.setText(prefixHelper.getPrefixText(prefixType, true));
            bindSpinnerToButton(debitNoteButton, debitNoteSpinner);
            selectSpinnerAfterDelay(debitNoteSpinner, debitNoteText, prefixType);
        } else if (prefixType == PREFIX_SALE_ORDER) {
            saleOrderSpinner.setOnItemSelectedListener(null);
            saleOrderSpinner.setAdapter(new PrefixHolder(this, prefixes, saleOrderSpinner, this, prefixType, prefixHelper));
            saleOrderText.setText(prefixHelper.getPrefixText(prefixType, true));
            bindSpinnerToButton(saleOrderButton, saleOrderSpinner);
            selectSpinnerAfterDelay(saleOrderSpinner, saleOrderText, prefixType);
        } else if (prefixType == PREFIX_PURCHASE_ORDER) {
            purchaseOrderSpinner.setOnItemSelectedListener(null);
            purchaseOrderSpinner.setAdapter(new PrefixHolder(this, prefixes, purchaseOrderSpinner, this, prefixType, prefixHelper));
            purchaseOrderText.setText(prefixHelper.getPrefixText(prefixType, true));
            bindSpinnerToButton(purchaseOrderButton, purchaseOrderSpinner);
            selectSpinnerAfterDelay(purchaseOrderSpinner, purchaseOrderText, prefixType);
        } else if (prefixType == PREFIX_DELIVERY_NOTE) {
            deliverySpinner.setOnItemSelectedListener(null);
            deliverySpinner.setAdapter(new PrefixHolder(this, prefixes, deliverySpinner, this, prefixType, prefixHelper));
            deliveryText.setText(prefixHelper.getPrefixText(prefixType, true));
            bindSpinnerToButton(deliveryButton, deliverySpinner);
            selectSpinnerAfterDelay(deliverySpinner, deliveryText, prefixType);
        } else if (prefixType == PREFIX_RAW) {
            rawSpinner.setOnItemSelectedListener(null);
            rawSpinner.setAdapter(new PrefixHolder(this, prefixes, rawSpinner, this, prefixType, prefixHelper));
            rawText.setText(prefixHelper.getPrefixText(prefixType, true));
            bindSpinnerToButton(rawButton, rawSpinner);
            selectSpinnerAfterDelay(rawSpinner, rawText, prefixType);
        } else if (prefixType == PREFIX_INCOME) {
            incomeSpinner.setOnItemSelectedListener(null);
            incomeSpinner.setAdapter(new PrefixHolder(this, prefixes, incomeSpinner, this, prefixType, prefixHelper));
            incomeText.setText(prefixHelper.getPrefixText(prefixType, true));
            bindSpinnerToButton(incomeButton, incomeSpinner);
            selectSpinnerAfterDelay(incomeSpinner, incomeText, prefixType);
        } else if (prefixType == PREFIX_EXPENSE) {
            expenseSpinner.setOnItemSelectedListener(null);
            expenseSpinner.setAdapter(new PrefixHolder(this, prefixes, expenseSpinner, this, prefixType, prefixHelper));
            expenseText.setText(prefixHelper.getPrefixText(prefixType, true));
            bindSpinnerToButton(expenseButton, expenseSpinner);
            selectSpinnerAfterDelay(expenseSpinner, expenseText, prefixType);
        } else if (prefixType == PREFIX_PAYMENT_OUT) {
            paymentOutSpinner.setOnItemSelectedListener(null);
            paymentOutSpinner.setAdapter(new PrefixHolder(this, prefixes, paymentOutSpinner, this, prefixType, prefixHelper));
            paymentOutText.setText(prefixHelper.getPrefixText(prefixType, true));
            bindSpinnerToButton(paymentOutButton, paymentOutSpinner);
            selectSpinnerAfterDelay(paymentOutSpinner, paymentOutText, prefixType);
        } else if (prefixType == PREFIX_PAYMENT_IN) {
            paymentInSpinner.setOnItemSelectedListener(null);
            paymentInSpinner.setAdapter(new PrefixHolder(this, prefixes, paymentInSpinner, this, prefixType, prefixHelper));
            paymentInText.setText(prefixHelper.getPrefixText(prefixType, true));
            bindSpinnerToButton(paymentInButton, paymentInSpinner);
            selectSpinnerAfterDelay(paymentInSpinner, paymentInText, prefixType);
        }
    }

    /**
     * The theme is applied before super.onCreate, and the layout is set before any findViewById,
     * because every view lookup below depends on it.
     */
    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        setTheme(R.style.AppThemeNo);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prefix);

        // Init toolbar
        final ToolbarHelper toolbarHelper = new ToolbarHelper(this, true);
        toolbarHelper.setTitle(C(),
                InvoiceHelper.getStringRes(R.string.Prefix));
        C().q(true);

        App.getPreferences();

        // Invoice
        invoiceSpinner = (DetachableSpinner) findViewById(R.id.invspin);
        invoiceText = (TextView) findViewById(R.id.invtext);
        invoiceButton = (Button) findViewById(R.id.invbutton);

        // Credit Note
        creditNoteSpinner = (DetachableSpinner) findViewById(R.id.credit);
        creditNoteText = (TextView) findViewById(R.id.credittext);
        creditNoteButton = (Button) findViewById(R.id.creditbutton);

        // Debit Note
        debitNoteSpinner = (DetachableSpinner) findViewById(R.id.debit);
        debitNoteText = (TextView) findViewById(R.id.debittext);
        debitNoteButton = (Button) findViewById(R.id.debitbutton);

        // Purchase Order
        purchaseOrderSpinner = (DetachableSpinner) findViewById(R.id.po);
        purchaseOrderText = (TextView) findViewById(R.id.potext);
        purchaseOrderButton = (Button) findViewById(R.id.pobutton);

        // Sale Order
        saleOrderSpinner = (DetachableSpinner) findViewById(R.id.so);
        saleOrderText = (TextView) findViewById(R.id.sotext);
        saleOrderButton = (Button) findViewById(R.id.sobutton);

        // Quote
        quoteSpinner = (DetachableSpinner) findViewById(R.id.quote);
        quoteText = (TextView) findViewById(R.id.quotetext);
        quoteButton = (Button) findViewById(R.id.quotebutton);

        // Proforma
        proformaSpinner = (DetachableSpinner) findViewById(R.id.proforma);
        proformaText = (TextView) findViewById(R.id.proformatext);
        proformaButton = (Button) findViewById(R.id.proformabutton);

        // Delivery Note
        deliverySpinner = (DetachableSpinner) findViewById(R.id.deliver);
        deliveryText = (TextView) findViewById(R.id.delivertext);
        deliveryButton = (Button) findViewById(R.id.deliverbutton);

        // Raw
        rawSpinner = (DetachableSpinner) findViewById(R.id.raw);
        rawText = (TextView) findViewById(R.id.rawtext);
        rawButton = (Button) findViewById(R.id.rawbutton);

        // Expense
        expenseSpinner = (DetachableSpinner) findViewById(R.id.exp);
        expenseText = (TextView) findViewById(R.id.exptext);
        expenseButton = (Button) findViewById(R.id.expbutton);

        // Income
        incomeSpinner = (DetachableSpinner) findViewById(R.id.inc);
        incomeText = (TextView) findViewById(R.id.inctext);
        incomeButton = (Button) findViewById(R.id.incbutton);

        // Payment In
        paymentInSpinner = (DetachableSpinner) findViewById(R.id.pin);
        paymentInText = (TextView) findViewById(R.id.pintext);
        paymentInButton = (Button) findViewById(R.id.pinbutton);

        // Payment Out
        paymentOutSpinner = (DetachableSpinner) findViewById(R.id.pout);
        paymentOutText = (TextView) findViewById(R.id.pouttext);
        paymentOutButton = (Button) findViewById(R.id.poutbutton);

        ArrayList<String> convertItems = new ArrayList<>();
        // Thirteen calls, one per constant, so thirteen LayoutRunnables are queued, all about 500
        // ms after this point. A new type needs its three fields, a branch in setupPrefixSpinner
        // and in showPrefixDialog, a call here and an add handler.
        setupPrefixSpinner(PREFIX_BILL);
        setupPrefixSpinner(PREFIX_QUOTE);
        setupPrefixSpinner(PREFIX_PROFORMA);
        setupPrefixSpinner(PREFIX_CREDIT_NOTE);
        setupPrefixSpinner(PREFIX_DEBIT_NOTE);
        setupPrefixSpinner(PREFIX_SALE_ORDER);
        setupPrefixSpinner(PREFIX_PURCHASE_ORDER);
        setupPrefixSpinner(PREFIX_DELIVERY_NOTE);
        setupPrefixSpinner(PREFIX_RAW);
        setupPrefixSpinner(PREFIX_INCOME);
        setupPrefixSpinner(PREFIX_EXPENSE);
        setupPrefixSpinner(PREFIX_PAYMENT_OUT);
        setupPrefixSpinner(PREFIX_PAYMENT_IN);

    }

    /**
     * Takes a View so it can serve as a click handler. Each add method only maps its button to one
     * type code; this one maps to PREFIX_BILL, 0.
     */
    public void addinv(View v) {
        showPrefixDialog(PREFIX_BILL);
    }

    public void addquote(View v) {
        showPrefixDialog(PREFIX_QUOTE);
    }

    public void addproforma(View v) {
        showPrefixDialog(PREFIX_PROFORMA);
    }

    public void addcredit(View v) {
        showPrefixDialog(PREFIX_CREDIT_NOTE);
    }

    public void adddebit(View v) {
        showPrefixDialog(PREFIX_DEBIT_NOTE);
    }

    /**
     * Maps to PREFIX_PURCHASE_ORDER, 6. The handlers are not in constant order (addraw, 8, comes
     * before adddeliver, 7), so check the constant rather than the position when editing.
     */
    public void addpo(View v) {
        showPrefixDialog(PREFIX_PURCHASE_ORDER);
    }

    public void addraw(View v) {
        showPrefixDialog(PREFIX_RAW);
    }

    public void adddeliver(View v) {
        showPrefixDialog(PREFIX_DELIVERY_NOTE);
    }

    public void addso(View v) {
        showPrefixDialog(PREFIX_SALE_ORDER);
    }

    /**
     * Income, 14, is the first of the four codes above the gap; expense, payment-out and
     * payment-in follow as 15, 16 and 17.
     */
    public void addinc(View v) {
        showPrefixDialog(PREFIX_INCOME);
    }

    public void addexp(View v) {
        showPrefixDialog(PREFIX_EXPENSE);
    }

    public void addpout(View v) {
        showPrefixDialog(PREFIX_PAYMENT_OUT);
    }

    /**
     * Last of the thirteen handlers; each type constant has exactly one add handler and one
     * setupPrefixSpinner call.
     */
    public void addpin(View v) {
        showPrefixDialog(PREFIX_PAYMENT_IN);
    }

}
