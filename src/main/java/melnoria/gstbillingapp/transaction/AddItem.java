/*
 * Drives the add/edit screen for a single cart line. onCreate reads the intent extras, picks the
 * shared item list and calls refreshView. refreshView either refills the form from an existing
 * CartItem or clears it for a new pick, and onResume fills it from the product just chosen in
 * Products. fillFields copies an item into the views and hangs a FieldWatcher on each of six input
 * fields, handing it the same field set that recalculate takes; recalculate derives sub-amount,
 * discount, GST, cess and total in tax-exclusive (taxMode 0) or tax-inclusive (taxMode 1) mode.
 * saveItem checks the form, writes it back into the CartItem and inserts or replaces that item in
 * itemList, notifying Cart.cartAdapter.
 */
package melnoria.gstbillingapp.transaction;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.ActionClickListener;
import app.listener.AmountWatcher;
import app.listener.DiscountClickListener;
import app.listener.ExtraClickListener;
import app.listener.FieldWatcher;
import app.listener.FocusListener;
import app.listener.ItemBinding;
import app.listener.PriceSpinnerListener;
import app.listener.TabSelectedListener;

import app.math.NumberParser;

import app.config.DecimalInputFilter;
import app.config.InvoiceHelper;

import app.ui2.ListItemClickListener;
import app.ui2.PendingRequest;

import app.dispatch.ClickDebouncer;

import com.google.android.gms.measurement.internal.a_2;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;

import util.ErrorLogger;

import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.root.BaseActivity;

import touch.TouchListener;

import app.ledger.DatabaseHelper;

import app.fonts.TaskRunnable;

import app.itemsuggest.NameTextWatcher;

import java.util.ArrayList;

import libraries.customautotextview.CustomAutoCompleteView;
import libraries.resizetext.RobotoBold;

import model.CartItem;

import app.billing.AccountItem;


import app.callbacks.BindingHolder;
import app.callbacks.CustomFieldAdapter;

/**
 * Fields are public so the listener classes built with this activity can read and change them;
 * fillFields sets the price, unit and mode state that recalculate and saveItem later read.
 */
public class AddItem extends BaseActivity {
    public EditText qtyField;
    public EditText hsnField;
    public EditText priceField;
    public EditText subField;
    public EditText discPercentField;
    public EditText discAmountField;
    public EditText gstPercentField;
    public EditText gstAmountField;
    public EditText cessPercentField;
    public EditText cessAmountField;
    public EditText totalField;
    public Spinner priceSpinner;
    public Spinner itcSpinner;
    public EditText convField;
    public TextInputLayout convTextLayout;
    public TextInputLayout priceLayout;
    /**
     * Source screen position from the "getCartPos" extra; any non-zero value hides the tab strip,
     * and select maps 0, 1 and 2 onto InvoiceHelper.lastSelectedIndex.
     */
    public int cartPos;
    /**
     * Caller mode from the "mainpos" extra: 4, 9 and 6 force isCost, 15 keeps the ITC row like a
     * cost screen, and 14 hides the tax rows.
     */
    public int mainPos;
    public DatabaseHelper database;
    /**
     * When true the screen edits the item's cost and cost discount instead of its selling price
     * and discount, and the two price fields below swap roles.
     */
    public boolean isCost;
    public boolean isGst = true;
    /**
     * True when editing an entry already at itemPos in itemList, so saving replaces that entry
     * rather than appending a new one.
     */
    public boolean isOld;
    public int itemPos;
    public CustomFieldAdapter customFieldAdapter;
    /**
     * The price that is not being edited (selling price on a cost screen, cost otherwise), carried
     * through unchanged into saveItem.
     */
    public Double otherPrice=0.0;
    /**
     * Working unit price that saveItem stores; recalculate overwrites it, and in taxMode 1 it
     * holds the tax-exclusive price.
     */
    public Double currentPrice=0.0;
    /**
     * Price as loaded by fillFields, kept at full precision so that an untouched price field does
     * not feed a two-decimal rounded value into the maths.
     */
    public Double originalPrice=0.0;
    /**
     * Set by fillFields so the next non-zero-quantity recalculation in taxMode 1 uses currentPrice
     * instead of re-reading the price field; recalculate clears it once it has run with a non-zero
     * quantity.
     */
    public boolean suppressUpdate;
    /**
     * Shared list chosen in onCreate by the "fun" extra; itemPos indexes into it and
     * Cart.cartAdapter is notified of its changes.
     */
    public ArrayList itemList;
    public TabLayout tabLayout;
    public LinearLayout detailsLayout;
    public RelativeLayout otherLayout;
    public CustomAutoCompleteView nameField;
    public NameTextWatcher nameWatcher;
    /**
     * Lets onResume skip the pending-product hand-off on the resume that follows onCreate.
     */
    public boolean firstResume = true;
    /**
     * 0 means the price field is tax-exclusive, 1 tax-inclusive; fillFields resets it to 0 with
     * the price spinner on its first entry.
     */
    public int taxMode;
    /**
     * Unit position saved into the item; fillFields sets it and initialUnit to item.unitIndex.
     */
    public int currentUnit;
    /**
     * Outstanding product pick for a custom-field row; onResume writes the picked product's name
     * into that row's input and then clears it.
     */
    public PendingRequest pendingRequest;
    public ClickDebouncer clickDebouncer;
    public int initialUnit;

    /**
     * Recomputes the derived fields from quantity, price, discount percent, GST and cess percent.
     * A quantity that parses to zero zeroes every output and returns at once; otherwise the branch
     * for the current taxMode runs. Fields that hold focus are never overwritten, so text the user
     * is typing stays under the cursor.
     */
    public static void recalculate(AddItem addItem, Double itemPrice, String qty, EditText discPerField, String gstPerc, String cessPer, EditText subField, EditText discAmt, EditText gstAmt, EditText cessAmt, EditText totalField, EditText pricefield, CartItem cartItem, boolean isSelectedItem, EditText conversion) {
        Double qtyAmt = 0.00;
        Double subAmt = 0.00;
        Double discPer;
        // Zero, empty or unparsable quantity all land here; suppressUpdate is not cleared on this
        // path, so it stays set until a recalculation with a non-zero quantity.
        if (NumberParser.parseDouble(qty).equals(0.0)) {
            if (!totalField.hasFocus()) {
                totalField.setText("0");
            }
            gstAmt.setText("0");
            cessAmt.setText("0");
            if (!discAmt.hasFocus()) {
                discAmt.setText("0");
            }
            subField.setText("0");
        } else {
            // Tax-exclusive mode: the price is the base, and tax is added after the discount.
            if (addItem.taxMode == 0) {
                qtyAmt = NumberParser.parseDouble(qty);
                // Only the watcher on the price field passes isSelectedItem true; there the price
                // comes from the field itself.
                if (isSelectedItem) {
                    Double indexOfUnit;
                    indexOfUnit = addItem.originalPrice;
                    int pos = InvoiceHelper.lastSelectedIndex;
                    // If the field still shows originalPrice rendered to two decimals, the
                    // unrounded originalPrice stays as the base; only an edited field is parsed.
                    if (!pricefield.getText().toString().equalsIgnoreCase(InvoiceHelper.formatTwoDecimals(addItem.originalPrice))) {
                        indexOfUnit = NumberParser.parseDouble(pricefield.getText().toString());
                    }
                    addItem.currentPrice = indexOfUnit;
                    itemPrice = indexOfUnit;
                }
                // The pre-discount amount is built from quantity and unit price.
                subAmt = ErrorLogger.calculateBase(qtyAmt, itemPrice);
                // The per-unit price for the second unit is the price divided by conversionFactor,
                // e.g. 120 / 12 gives 10.00; it is skipped while the user edits that field.
                if (!conversion.hasFocus()) {
                    conversion.setText(InvoiceHelper.formatTwoDecimals(itemPrice / cartItem.conversionFactor));
                }
                subField.setText(InvoiceHelper.formatTwoDecimals(subAmt));
                // Discount example: subAmt 200 and 10% give a discount amount of 20 and leave 180
                // for tax.
                if (subAmt != 0) {
                    discPer = NumberParser.parseDouble(discPerField.getText().toString());
                    if (!(discAmt.hasFocus())) {
                        discAmt.setText(InvoiceHelper.formatTwoDecimals(discPer * subAmt / (100)));
                    }
                    subAmt = subAmt - discPer * subAmt / (100);

                    // With a non-zero amount both discount fields accept typing directly, so any
                    // click handler from the zero case is removed.
                    InvoiceHelper.setEditable(discAmt, true);
                    InvoiceHelper.setEditable(discPerField, true);
                    discAmt.setOnClickListener(null);
                    discPerField.setOnClickListener(null);
                } else {
                    InvoiceHelper.setEditable(discAmt, false);
                    InvoiceHelper.setEditable(discPerField, false);
                    discAmt.setOnClickListener(new DiscountClickListener(addItem, 0));
                    discPerField.setOnClickListener(new DiscountClickListener(addItem, 1));
                }
                // Without GST the total is the discounted amount and the GST and cess fields keep
                // their old text.
                if (addItem.isGst) {
                    // GST and cess are each computed from their percent and the already-discounted
                    // amount, so the discount lowers the tax as well; both then add onto the
                    // total.
                    Double gstAmtff = a_2.d(NumberParser.parseDouble(gstPerc), subAmt, 100);
                    gstAmt.setText(InvoiceHelper.formatTwoDecimals(gstAmtff));
                    Double cessamoimn = a_2.d(NumberParser.parseDouble(cessPer), subAmt, 100);
                    cessAmt.setText(InvoiceHelper.formatTwoDecimals(cessamoimn));
                    subAmt = subAmt + gstAmtff;
                    subAmt = ErrorLogger.addAmounts(cessamoimn, subAmt);
                }
                if (!totalField.hasFocus()) {
                    totalField.setText(InvoiceHelper.formatTwoDecimals(subAmt));
                }
            }
            // Tax-inclusive mode: the entered price contains GST and cess, so the tax is taken out
            // to get the base before the same discount and tax steps as mode 0.
            if (addItem.taxMode == 1) {
                qtyAmt = 0.00;
                // Guards the empty string before parsing; a zero quantity has already left through
                // the first branch.
                if (!qty.equalsIgnoreCase("")) {
                    qtyAmt = NumberParser.parseDouble(qty);
                }
                Double itemPricecalc = addItem.currentPrice;
                // The default base is currentPrice with tax removed at the current GST and cess
                // percent; this is what is used right after fillFields while suppressUpdate is
                // set, and when isSelectedItem is true.
                itemPricecalc = InvoiceHelper.removeTaxFromPrice(addItem.currentPrice, NumberParser.parseDouble(gstPerc), NumberParser.parseDouble(cessPer));

                // Otherwise the base comes from the price field's current text.
                if (!(addItem.suppressUpdate) && !isSelectedItem) {
                    String priceStr = pricefield.getText().toString();
                    String gst = ErrorLogger.formatAmount("", NumberParser.parseDouble(gstPerc));
                    String cess = ErrorLogger.formatAmount("", NumberParser.parseDouble(cessPer));
                    String itemWithoutTax = "0.0";
                    try {
                        // Example: price 118 with GST 18 and cess 0 gives a tax share of 18/118 ×
                        // 118 = 18, so the price without tax is 100.
                        Double price = NumberParser.parseDouble(priceStr);
                        Double gstValue = NumberParser.parseDouble(gst);
                        Double cessValue = NumberParser.parseDouble(cess);
                        // share of the tax contained in a tax-inclusive price
                        Double taxShare = (cessValue + gstValue) / (cessValue + (gstValue + 100)) * price;
                        itemWithoutTax = ErrorLogger.formatAmount("", price - taxShare);
                    } catch (NumberFormatException e) {
                        // an unreadable price counts as zero
                    }
                    itemPricecalc = NumberParser.parseDouble(itemWithoutTax);
                }
                // Storing the tax-exclusive price means saveItem always persists a price without
                // tax in this mode.
                addItem.currentPrice = itemPricecalc;
                subAmt = ErrorLogger.calculateBase(qtyAmt, itemPricecalc);
                subField.setText(InvoiceHelper.formatTwoDecimals(subAmt));
                if (subAmt != 0) {
                    discPer = NumberParser.parseDouble(discPerField.getText().toString());
                    if (!(discAmt.hasFocus())) {
                        discAmt.setText(InvoiceHelper.formatTwoDecimals(discPer * subAmt / (100)));
                    }
                    subAmt = subAmt - discPer * subAmt / (100);

                    InvoiceHelper.setEditable(discAmt, true);
                    InvoiceHelper.setEditable(discPerField, true);

                    discAmt.setOnClickListener(null);
                    discPerField.setOnClickListener(null);
                } else {
                    InvoiceHelper.setEditable(discAmt, false);
                    InvoiceHelper.setEditable(discPerField, false);

                    discAmt.setOnClickListener(new DiscountClickListener(addItem, 2));
                    discPerField.setOnClickListener(new DiscountClickListener(addItem, 3));
                }
                if (addItem.isGst) {
                    Double gstAmtff = a_2.d(NumberParser.parseDouble(gstPerc), subAmt, 100);
                    gstAmt.setText(InvoiceHelper.formatTwoDecimals(gstAmtff));
                    Double cessamoimn = a_2.d(NumberParser.parseDouble(cessPer), subAmt, 100);
                    cessAmt.setText(InvoiceHelper.formatTwoDecimals(cessamoimn));
                    subAmt = subAmt + gstAmtff;
                    subAmt = ErrorLogger.addAmounts(cessamoimn, subAmt);
                }
                if (!totalField.hasFocus()) {
                    totalField.setText(InvoiceHelper.formatTwoDecimals(subAmt));
                }
            }
            // Clears the one-shot flag set by fillFields once a non-zero-quantity recalculation
            // has run in either mode.
            addItem.suppressUpdate = false;
        }
    }

    /**
     * Runs three checks in order, then copies the form into item: the bottom panel still hidden
     * means no product is loaded, discount above 100% is refused, and an empty quantity is
     * refused. Each failure shows an alert and changes nothing. On success res true refreshes the
     * screen for another entry, and false closes it.
     */
    public static void saveItem(AddItem addItem, boolean res, int itemPosition, CartItem item) {
        if (addItem.findViewById(R.id.bottom1).getVisibility() == View.GONE) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Select_Item));
        } else if (NumberParser.parseDouble(InvoiceHelper.getEditTextValue(addItem.discPercentField)) > 100) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Discount_cannot_be_more_than_Percent));
        } else if (InvoiceHelper.getEditTextValue(addItem.qtyField).equalsIgnoreCase("")) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Enter_Quantity));
        } else {
            // On a cost screen the edited price and discount go to the cost side and the other
            // price is kept as sale price; otherwise the roles are swapped.
            if (addItem.isCost) {
                item.setCost(addItem.currentPrice);
                item.setPrice(addItem.otherPrice);
                item.setCostDiscount(NumberParser.parseDouble(InvoiceHelper.getEditTextValue(addItem.discPercentField)));
            } else {
                item.setCost(addItem.otherPrice);
                item.setPrice(addItem.currentPrice);
                item.setDiscount(NumberParser.parseDouble(InvoiceHelper.getEditTextValue(addItem.discPercentField)));
            }
            item.setQuantity(NumberParser.parseDouble(InvoiceHelper.getEditTextValue(addItem.qtyField)));
            item.setCess(NumberParser.parseDouble(InvoiceHelper.getEditTextValue(addItem.cessPercentField)));
            item.setGstPercent(InvoiceHelper.getEditTextValue(addItem.gstPercentField));
            item.setHsn(InvoiceHelper.getEditTextValue(addItem.hsnField));
            // The saved unit is the one last picked on the unit spinner (currentUnit).
            item.setUnitPosition(addItem.currentUnit);
            item.setItc(addItem.itcSpinner.getSelectedItemPosition());
            // Custom values are matched by name: the adapter's key "custom_3" lands in
            // item.custom3, and so on for 1 to 10; names matching no slot are ignored.
            if (addItem.customFieldAdapter != null) {
                if (addItem.customFieldAdapter.names.size() > 0) {
                    // The outer loop walks slots 1 to 10 and the inner loop finds the adapter
                    // entry with that key, so the order of entries in the adapter does not matter.
                    for (int n = 0; n < 10; n++) {
                        for (int i = 0; i < addItem.customFieldAdapter.names.size(); i++) {
                            if (((String) addItem.customFieldAdapter.names.get(i)).equalsIgnoreCase("custom_" + (n + 1))) {
                                switch (n + 1) {
                                    case 1:
                                        item.custom1 = (String) addItem.customFieldAdapter.values.get(i);
                                        break;
                                    case 2:
                                        item.custom2 = (String) addItem.customFieldAdapter.values.get(i);
                                        break;
                                    case 3:
                                        item.custom3 = (String) addItem.customFieldAdapter.values.get(i);
                                        break;
                                    case 4:
                                        item.custom4 = (String) addItem.customFieldAdapter.values.get(i);
                                        break;
                                    case 5:
                                        item.custom5 = (String) addItem.customFieldAdapter.values.get(i);
                                        break;
                                    case 6:
                                        item.custom6 = (String) addItem.customFieldAdapter.values.get(i);
                                        break;
                                    case 7:
                                        item.custom7 = (String) addItem.customFieldAdapter.values.get(i);
                                        break;
                                    case 8:
                                        item.custom8 = (String) addItem.customFieldAdapter.values.get(i);
                                        break;
                                    case 9:
                                        item.custom9 = (String) addItem.customFieldAdapter.values.get(i);
                                        break;
                                    case 10:
                                        item.custom10 = (String) addItem.customFieldAdapter.values.get(i);
                                        break;
                                }
                            }
                        }
                    }
                }
            }
            // For an existing entry the name is taken from the text field only when itemId is
            // empty, i.e. the line was not picked from the product list; linked items keep their
            // stored name.
            if (addItem.isOld) {
                if (item.itemId.equalsIgnoreCase("")) {
                    item.setName(InvoiceHelper.getEditTextValue(addItem.nameField));
                }
                addItem.itemList.set(itemPosition, item);
                Cart.cartAdapter.notifyItemChanged(itemPosition);
            } else {
                // New items are appended, so the adapter is told of an insert at the last index of
                // its own list.
                addItem.itemList.add(item);
                Cart.cartAdapter.notifyItemInserted(Cart.cartAdapter.items.size() - 1);
            }
            if (res) {
                addItem.refreshView();
            } else {
                addItem.finish();
            }
        }
    }

    /**
     * Shows the source price divided by the item's conversion factor in targetField to two
     * decimals; fillFields calls it to fill the second-unit price from the main one.
     */
    public static void updateConvertedPrice(final EditText sourceField, final EditText targetField, CartItem item) {
        int i = InvoiceHelper.lastSelectedIndex;
        String value = sourceField.getText().toString();
        Double price = NumberParser.parseDouble(value);
        Double converted = price / item.conversionFactor;
        targetField.setText(InvoiceHelper.formatTwoDecimals(converted));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Loads item into every view, sets the price state, builds the price-type, ITC and unit
     * spinners, and attaches the watchers and click handlers. It runs on each refreshView of an
     * existing entry and on each return from the product picker, and each run adds listeners to
     * the same views again. position is passed on to the action buttons.
     */
    public final void fillFields(final Activity activity, final CartItem item, int position) {
        clickDebouncer = new ClickDebouncer(25);
        // These caller modes always edit cost, whatever the "iscost" extra said.
        if (mainPos == 04 || mainPos == 9 || mainPos == 6) {
            isCost = true;
        }
        if (isCost) {
            originalPrice = item.cost;
            currentPrice = item.cost;
            otherPrice = item.price;
        } else {
            originalPrice = item.price;
            currentPrice = item.price;
            otherPrice = item.cost;
        }
        initialUnit = item.unitIndex;
        currentUnit = item.unitIndex;
        // Makes the first tax-inclusive recalculation after this fill use the loaded currentPrice
        // rather than the price field's text.
        suppressUpdate = true;
        tabLayout.setVisibility(View.VISIBLE);
        detailsLayout.setVisibility(View.VISIBLE);
        otherLayout.setVisibility(View.GONE);
        findViewById(R.id.gstlin).setVisibility(View.VISIBLE);
        findViewById(R.id.cesslin).setVisibility(View.VISIBLE);
        findViewById(R.id.itclin).setVisibility(View.VISIBLE);
        findViewById(R.id.frameunits).setVisibility(View.VISIBLE);
        findViewById(R.id.convtext).setVisibility(View.VISIBLE);
        if (cartPos != 0) {
            tabLayout.setVisibility(View.GONE);
        }

        tabLayout.addOnTabSelectedListener(new TabSelectedListener(this));
        // Without GST both spinner entries read the same and the spinner is disabled, so taxMode
        // stays 0.
        String[] taxInfoSort2 = {"Excluding Tax", "Including Tax"};
        if (!isGst) {
            findViewById(R.id.gstlin).setVisibility(View.GONE);
            findViewById(R.id.cesslin).setVisibility(View.GONE);
            if (isCost) {
                taxInfoSort2 = new String[]{"Cost", "Cost"};
            } else {
                taxInfoSort2 = new String[]{"Price", "Price"};
            }
            priceSpinner.setEnabled(false);
        }
        // The ITC row is kept only with GST on and either a cost screen or mainPos 15.
        if (!isGst || (!isCost && mainPos != 15)) {
            findViewById(R.id.itclin).setVisibility(View.GONE);
        }
        ArrayAdapter<String> priceTypeAdapter = new ArrayAdapter<>(activity, R.layout.spintext, taxInfoSort2);
        priceTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        priceSpinner.setAdapter(priceTypeAdapter);

        // nameWatcher.selecting is set right after the programmatic setText on the name field.
        nameField.setText(item.itemName);
        nameWatcher.selecting = true;
        if (isCost) {
            priceField.setText(InvoiceHelper.formatTwoDecimals(item.cost));
        } else {
            priceField.setText(InvoiceHelper.formatTwoDecimals(item.price));
        }
        updateConvertedPrice(priceField, convField, item);
        qtyField.setText(InvoiceHelper.formatThreeDecimals(item.quantity));
        gstPercentField.setText(item.gstPercent);
        if (isCost) {
            discPercentField.setText(InvoiceHelper.formatThreeDecimals(item.costDiscount));
        } else {
            discPercentField.setText(InvoiceHelper.formatThreeDecimals(item.discount));
        }
        cessPercentField.setText(item.cessPercent + "");
        hsnField.setText(item.hsn);
        String[] itcOptions = {
                "Eligible - Input",
                "Eligible - Capital Goods",
                "Ineligible - Section 17(5)",
                "Ineligible - Others"
        };
        ArrayAdapter<String> itcAdapter = new ArrayAdapter<>(activity, R.layout.spintext, itcOptions);
        itcAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        itcSpinner.setAdapter(itcAdapter);
        // item.itcIndex is used directly as the position in the four ITC options.
        itcSpinner.setSelection(item.itcIndex);

        // Every fill starts tax-exclusive, with the spinner set to match.
        taxMode = 0;
        priceSpinner.setSelection(0);
        priceSpinner.setOnItemSelectedListener(new PriceSpinnerListener(this, item));
        qtyField.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});

        // With the "negative_Cart" preference on, price, total and second-unit price accept a sign
        // and only an integer limit of 8; otherwise all three get the same filter as quantity.
        if (App.getAppInstance().prefs.getBoolean("negative_Cart", false)) {
            totalField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            DecimalInputFilter totalFilter = new DecimalInputFilter();
            totalFilter.setIntegerLimit(8);
            totalField.setFilters(new InputFilter[]{totalFilter});
            convField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            DecimalInputFilter convFilter = new DecimalInputFilter();
            convFilter.setIntegerLimit(8);
            convField.setFilters(new InputFilter[]{convFilter});
            priceField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            DecimalInputFilter priceFilter = new DecimalInputFilter();
            priceFilter.setIntegerLimit(8);
            priceField.setFilters(new InputFilter[]{priceFilter});
        } else {
            priceField.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});
            totalField.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});
            convField.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});
        }
        discAmountField.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});
        discPercentField.setFilters(new InputFilter[]{new DecimalInputFilter(2, 3)});
        cessPercentField.setFilters(new InputFilter[]{new DecimalInputFilter(3, 2)});

        // Sub-amount and the tax amounts are outputs only; the GST and cess percents are also
        // locked for typing and changed through ExtraClickListener below.
        InvoiceHelper.setEditable(subField, false);
        InvoiceHelper.setEditable(gstAmountField, false);
        InvoiceHelper.setEditable(cessAmountField, false);
        InvoiceHelper.setEditable(gstPercentField, false);
        InvoiceHelper.setEditable(cessPercentField, false);

        // Even where ITC applies, a GST value of "None" or "Exmp." hides the ITC row, since there
        // is no tax to claim.
        if (isCost || mainPos == 15) {
            if (isGst && (InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(gstPercentField), "None") || InvoiceHelper.isSameText(InvoiceHelper.getEditTextValue(gstPercentField), "Exmp."))) {
                findViewById(R.id.itclin).setVisibility(View.GONE);
            }
        }

        gstPercentField.setOnClickListener(new ExtraClickListener(this, activity, 0));
        cessPercentField.setOnClickListener(new ExtraClickListener(this, activity, 1));
        Spinner unitSpinner = (Spinner) findViewById(R.id.spin);

        // unitIndex 2 hides unit selection and the second-unit price entirely.
        if (item.unitIndex == 2) {
            findViewById(R.id.frameunits).setVisibility(View.GONE);
            findViewById(R.id.convtext).setVisibility(View.GONE);
        } else if (!item.unitName1.equalsIgnoreCase("") && item.unitName2.equalsIgnoreCase("")) {
            String[] options = new String[]{a_2.k(new StringBuilder(), item.unitName1, " ")};
            StringBuilder priceHint = new StringBuilder();
            ErrorLogger.appendStringRes(R.string.Price, priceHint, "/");
            priceLayout.setHint(priceHint.append(item.unitName1).toString());
            convTextLayout.setVisibility(View.GONE);
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spintext, options);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            unitSpinner.setAdapter(adapter);
            // The listener is cleared after setSelection, so the programmatic selection is not
            // handled here; TaskRunnable mode 6 is posted 250 ms later with the spinner and item.
            unitSpinner.setSelection(item.unitIndex);
            unitSpinner.setOnItemSelectedListener(null);
            Handler handler = new Handler();
            handler.postDelayed(new TaskRunnable(6, this, unitSpinner, item), 250);
        } else if (!item.unitName2.equalsIgnoreCase("")) {
            String[] options = new String[]{a_2.k(new StringBuilder(), item.unitName1, " "), a_2.k(new StringBuilder(), item.unitName2, " ")};
            StringBuilder priceHint = new StringBuilder();
            ErrorLogger.appendStringRes(R.string.Price, priceHint, "/");
            priceLayout.setHint(priceHint.append(item.unitName1).toString());
            StringBuilder convHint = new StringBuilder();
            ErrorLogger.appendStringRes(R.string.Price, convHint, "/");
            convTextLayout.setHint(convHint.append(item.unitName2).toString());
            convField.addTextChangedListener(new AmountWatcher(this, item, 1));
            // With the second unit selected, the main price box is labelled per second unit and
            // the separate second-unit box is hidden.
            if (item.unitIndex == 1) {
                StringBuilder unitHint = new StringBuilder();
                ErrorLogger.appendStringRes(R.string.Price, unitHint, "/");
                priceLayout.setHint(unitHint.append(item.unitName2).toString());
                findViewById(R.id.convtext).setVisibility(View.GONE);
            } else {
                findViewById(R.id.convtext).setVisibility(View.VISIBLE);
                StringBuilder unitHint = new StringBuilder();
                ErrorLogger.appendStringRes(R.string.Price, unitHint, "/");
                priceLayout.setHint(unitHint.append(item.unitName1).toString());
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.spintext, options);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            unitSpinner.setAdapter(adapter);
            unitSpinner.setSelection(item.unitIndex);
            unitSpinner.setOnItemSelectedListener(null);
            Handler handler = new Handler();
            handler.postDelayed(new TaskRunnable(6, this, unitSpinner, item), 250);
        }

        // Listeners are cleared before the new ones are set; here the two buttons get
        // ActionClickListener actions 0 and 1 with this item's position, in place of any handlers
        // set in onCreate.
        RobotoBold printBtn = (RobotoBold) findViewById(R.id.print);
        printBtn.setOnClickListener(null);
        printBtn.setOnClickListener(new ActionClickListener(this, position, item, 0));
        RobotoBold updateBtn = (RobotoBold) findViewById(R.id.update);
        updateBtn.setOnClickListener(null);
        updateBtn.setOnClickListener(new ActionClickListener(this, position, item, 1));


        // Six watchers follow, one per trigger field: quantity, price, discount percent, GST
        // percent, cess percent and total. Each receives the same full field set; only the price
        // watcher passes isSelectedItem true, the GST percent watcher passes true in the useCess
        // slot, and the total watcher passes true in the useGst1 slot.
        EditText mainfield = priceField;
        EditText quantityField = qtyField;
        EditText discountField = discPercentField;
        EditText gstPercentFld = gstPercentField;
        EditText cessPercentFld = cessPercentField;
        EditText beforeField1 = qtyField;
        EditText outputField1 = subField;
        EditText discountAmountField = discAmountField;
        EditText gstAmtField = gstAmountField;
        EditText cessAmtField = cessAmountField;
        EditText finalField1 = totalField;
        String itemIdentifier = item.itemId;
        int currentSpinnerPos = priceSpinner.getSelectedItemPosition();
        addWatchers(mainfield, quantityField, discountField, gstPercentFld, cessPercentFld, beforeField1, outputField1, discountAmountField, gstAmtField, cessAmtField, finalField1, false, itemIdentifier, item, false, false, convField);

        EditText mainfield1 = priceField;
        EditText quantityField1 = qtyField;
        EditText discountField1 = discPercentField;
        EditText gstPercentFld1 = gstPercentField;
        EditText cessPercentFld1 = cessPercentField;
        EditText beforeField2 = priceField;
        EditText outputField2 = subField;
        EditText discountAmountField1 = discAmountField;
        EditText gstAmtField1 = gstAmountField;
        EditText cessAmtField1 = cessAmountField;
        EditText finalField2 = totalField;
        String itemIdentifier1 = item.itemId;
        int currentSpinnerPos1 = priceSpinner.getSelectedItemPosition();
        addWatchers(mainfield1, quantityField1, discountField1, gstPercentFld1, cessPercentFld1, beforeField2, outputField2, discountAmountField1, gstAmtField1, cessAmtField1, finalField2, true, itemIdentifier1, item, false, false, convField);

        EditText mainfield2 = priceField;
        EditText quantityField2 = qtyField;
        EditText discountField2 = discPercentField;
        EditText gstPercentFld2 = gstPercentField;
        EditText cessPercentFld2 = cessPercentField;
        EditText beforeField3 = discPercentField;
        EditText outputField3 = subField;
        EditText discountAmountField2 = discAmountField;
        EditText gstAmtField2 = gstAmountField;
        EditText cessAmtField2 = cessAmountField;
        EditText finalField3 = totalField;
        String itemIdentifier2 = item.itemId;
        int currentSpinnerPos2 = priceSpinner.getSelectedItemPosition();
        addWatchers(mainfield2, quantityField2, discountField2, gstPercentFld2, cessPercentFld2, beforeField3, outputField3, discountAmountField2, gstAmtField2, cessAmtField2, finalField3, false, itemIdentifier2, item, false, false, convField);

        EditText mainfield3 = priceField;
        EditText quantityField3 = qtyField;
        EditText discountField3 = discPercentField;
        EditText gstPercentFld3 = gstPercentField;
        EditText cessPercentFld3 = cessPercentField;
        EditText beforeField4 = gstPercentField;
        EditText outputField4 = subField;
        EditText discountAmountField3 = discAmountField;
        EditText gstAmtField3 = gstAmountField;
        EditText cessAmtField3 = cessAmountField;
        EditText finalField4 = totalField;
        String itemIdentifier3 = item.itemId;
        int currentSpinnerPos3 = priceSpinner.getSelectedItemPosition();
        addWatchers(mainfield3, quantityField3, discountField3, gstPercentFld3, cessPercentFld3, beforeField4, outputField4, discountAmountField3, gstAmtField3, cessAmtField3, finalField4, false, itemIdentifier3, item, false, true, convField);

        EditText mainfield4 = priceField;
        EditText quantityField4 = qtyField;
        EditText discountField4 = discPercentField;
        EditText gstPercentFld4 = gstPercentField;
        EditText cessPercentFld4 = cessPercentField;
        EditText beforeField5 = cessPercentField;
        EditText outputField5 = subField;
        EditText discountAmountField4 = discAmountField;
        EditText gstAmtField4 = gstAmountField;
        EditText cessAmtField4 = cessAmountField;
        EditText finalField5 = totalField;
        String itemIdentifier4 = item.itemId;
        int currentSpinnerPos4 = priceSpinner.getSelectedItemPosition();
        addWatchers(mainfield4, quantityField4, discountField4, gstPercentFld4, cessPercentFld4, beforeField5, outputField5, discountAmountField4, gstAmtField4, cessAmtField4, finalField5, false, itemIdentifier4, item, false, false, convField);

        EditText mainfield5 = priceField;
        EditText quantityField5 = qtyField;
        EditText discountField5 = discPercentField;
        EditText gstPercentFld5 = gstPercentField;
        EditText cessPercentFld5 = cessPercentField;
        EditText beforeField6 = totalField;
        EditText outputField6 = subField;
        EditText discountAmountField5 = discAmountField;
        EditText gstAmtField5 = gstAmountField;
        EditText cessAmtField5 = cessAmountField;
        EditText finalField6 = totalField;
        String itemIdentifier5 = item.itemId;
        int currentSpinnerPos5 = priceSpinner.getSelectedItemPosition();
        addWatchers(mainfield5, quantityField5, discountField5, gstPercentFld5, cessPercentFld5, beforeField6, outputField6, discountAmountField5, gstAmtField5, cessAmtField5, finalField6, false, itemIdentifier5, item, true, false, convField);

        // Edits to the discount amount are handled separately by AmountWatcher mode 0.
        discAmountField.addTextChangedListener(new AmountWatcher(this, item, 0));
        String itemId = item.itemId;
        // One flag per custom slot; each enabled slot N adds key "custom_N" with the item's
        // current customN value, the same keys saveItem matches on.
        ArrayList<Boolean> customFlags = database.getCustomFlags(true);
        ArrayList<String> keys = new ArrayList<>();
        ArrayList<String> values = new ArrayList<>();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view1);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        recyclerView.setLayoutManager(layoutManager);
        for (int i = 0; i < customFlags.size(); i++) {
            if (customFlags.get(i)) {
                keys.add("custom_" + (i + 1));
                switch (i + 1) {
                    case 1:
                        values.add(item.custom1);
                        break;
                    case 2:
                        values.add(item.custom2);
                        break;
                    case 3:
                        values.add(item.custom3);
                        break;
                    case 4:
                        values.add(item.custom4);
                        break;
                    case 5:
                        values.add(item.custom5);
                        break;
                    case 6:
                        values.add(item.custom6);
                        break;
                    case 7:
                        values.add(item.custom7);
                        break;
                    case 8:
                        values.add(item.custom8);
                        break;
                    case 9:
                        values.add(item.custom9);
                        break;
                    case 10:
                        values.add(item.custom10);
                        break;
                }
            }
        }
        // With no enabled custom fields the placeholder view is shown and customFieldAdapter stays
        // as it was, which saveItem tolerates when null.
        if (keys.size() == 0) {
            findViewById(R.id.con).setVisibility(View.VISIBLE);
        } else {
            customFieldAdapter = new CustomFieldAdapter(this, keys, values, itemId);
            recyclerView.setAdapter(customFieldAdapter);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Mode 14 hides GST, cess and second-unit rows and posts task 21 on the tax frame to run
        // after layout.
        if (mainPos == 14) {
            findViewById(R.id.gstlin).setVisibility(View.GONE);
            findViewById(R.id.cesslin).setVisibility(View.GONE);
            findViewById(R.id.convtext).setVisibility(View.GONE);
            FrameLayout taxFrame = findViewById(R.id.taxframe);
            taxFrame.post(new app.work.TaskRunnable(this, taxFrame, 21));
        }

        // The total field's focus changes go to FocusListener; while it has focus recalculate
        // leaves its text alone.
        totalField.setOnFocusChangeListener(new FocusListener(this));
    }

    /**
     * Editing refills the form from the stored entry; adding clears the name, hides the bottom
     * panels that saveItem uses as its "item chosen" check, and focuses the name field with a
     * resizing keyboard.
     */
    public final void refreshView() {
        if (isOld) {
            fillFields(this, ((CartItem) itemList.get(itemPos)), itemPos);
            // Entries without an itemId were typed in rather than picked, so the HSN row is shown
            // for them.
            if (InvoiceHelper.isSameText(((CartItem) itemList.get(itemPos)).itemId, "")) {
                findViewById(R.id.hsnhold).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.bottom1).setVisibility(View.GONE);
            findViewById(R.id.bottom2).setVisibility(View.GONE);
            nameField.setText("");
            nameField.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * Attaches one FieldWatcher to beforeField, handing it the whole field set and flags, so each
     * trigger field gets its own watcher with its own flag combination.
     */
    public final void addWatchers(final EditText mainfield, final EditText quantityField, final EditText discountField, final EditText gstPercentFld, final EditText cessPercentFld, final EditText beforeField, final EditText outputField, final EditText discountAmountField, final EditText gstAmtField, final EditText cessAmtField, final EditText finalField, final boolean isSelectedItem, final String itemIdentifier, final CartItem item, final boolean useGst1, final boolean useCess, final EditText conversion) {
        beforeField.addTextChangedListener(new FieldWatcher(this, beforeField, useCess, isSelectedItem, mainfield, conversion, item, useGst1, gstPercentFld, cessPercentFld, quantityField, discountField, outputField, discountAmountField, gstAmtField, cessAmtField, finalField, itemIdentifier));


    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(melnoria.gstbillingapp.R.style.AppThemeNo);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_item_new);
        ToolbarHelper tb = new ToolbarHelper(this, true);
        tb.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.ADD_Items));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        database = App.getDatabaseHelper();
        App.getAppInstance();
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(InvoiceHelper.getStringRes(R.string.Total).toUpperCase()));
        tabLayout.addTab(tabLayout.newTab().setText(InvoiceHelper.getStringRes(R.string.Item_Field).toUpperCase()));
        qtyField = (EditText) findViewById(R.id.qty);
        hsnField = (EditText) findViewById(R.id.hsn);
        priceField = (EditText) findViewById(R.id.price);
        subField = (EditText) findViewById(R.id.sub);
        discPercentField = (EditText) findViewById(R.id.discper);
        discAmountField = (EditText) findViewById(R.id.discamt);
        gstPercentField = (EditText) findViewById(R.id.gstper);
        gstAmountField = (EditText) findViewById(R.id.gstamt);
        cessPercentField = (EditText) findViewById(R.id.cessper);
        cessAmountField = (EditText) findViewById(R.id.cessamt);
        totalField = (EditText) findViewById(R.id.total);
        priceSpinner = (Spinner) findViewById(R.id.pricespin);
        itcSpinner = (Spinner) findViewById(R.id.itc);
        convField = (EditText) findViewById(R.id.conv);
        convTextLayout = (TextInputLayout) findViewById(R.id.convtext);
        priceLayout = (TextInputLayout) findViewById(R.id.pricebox);
        detailsLayout = (LinearLayout) findViewById(R.id.proudhold);
        otherLayout = (RelativeLayout) findViewById(R.id.otherlin);
        cartPos = getIntent().getExtras().getInt("getCartPos");
        mainPos = getIntent().getExtras().getInt("mainpos");
        isCost = getIntent().getExtras().getBoolean("iscost");
        isGst = getIntent().getExtras().getBoolean("isGst");
        isOld = getIntent().getExtras().getBoolean("isOld");
        itemPos = getIntent().getExtras().getInt("itempos");
        // "saved" and "current" select the shared list; any other "fun" value leaves itemList
        // null, and isOld or saveItem would then fail on it.
        if (getIntent().getExtras().getString("fun").equalsIgnoreCase("saved")) {
            itemList = InvoiceHelper.recentEntries;
        }
        if (getIntent().getExtras().getString("fun").equalsIgnoreCase("current")) {
            itemList = InvoiceHelper.recentItems;
        }
        nameField = (CustomAutoCompleteView) findViewById(R.id.name);
        nameField.setThreshold(0);
        nameWatcher = new NameTextWatcher(this, nameField, cartPos);
        nameField.addTextChangedListener(nameWatcher);
        nameField.setOnItemClickListener(new ListItemClickListener(this, 1));
        nameField.setOnTouchListener(new TouchListener(this, 1));

        // A typed-in entry (empty itemId) drops the end icon and lets nameWatcher accept an empty
        // name.
        if (isOld) {
            if (((CartItem) itemList.get(itemPos)).itemId.equalsIgnoreCase("")) {
                TextInputLayout til = (TextInputLayout) findViewById(R.id.namehold);
                til.setEndIconMode(TextInputLayout.END_ICON_NONE);
                nameWatcher.allowEmpty = true;
            }
        }
        if (isOld) {
            tb.setTitle(getSupportActionBar(), InvoiceHelper.getStringRes(R.string.Edit_Item));
        }
        refreshView();
        RobotoBold addButton1 = (RobotoBold) findViewById(R.id.print);
        RobotoBold addButton2 = (RobotoBold) findViewById(R.id.update);
        // An existing entry relabels the first button Delete and keeps the ActionClickListener set
        // in fillFields; a new entry labels it Save & New, and both buttons get
        // DiscountClickListener codes 4 and 5 until fillFields replaces them.
        if (isOld) {
            addButton1.setText(InvoiceHelper.getStringRes(R.string.Delete));
        } else {
            addButton1.setText(InvoiceHelper.getStringRes(R.string.Save___New));
            addButton2.setOnClickListener(new DiscountClickListener(this, 4));
            addButton1.setOnClickListener(new DiscountClickListener(this, 5));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Delete removes the entry at itemPos from the shared list, tells the cart adapter and
        // closes the screen.
        if (item.getItemId() == R.id.del) {
            itemList.remove(itemPos);
            Cart.cartAdapter.notifyItemRemoved(itemPos);
            finish();
            return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public final void onResume() {
        // Returning from a product pick for a custom field: the picked product's name is written
        // into the waiting row's input, then both the shared product and the request are cleared
        // so they are applied once.
        if (!firstResume && pendingRequest != null) {
            if (InvoiceHelper.pendingProduct != null) {
                AccountItem selected = InvoiceHelper.pendingProduct;
                String newItem = selected.name;
                ((ItemBinding) ((BindingHolder) pendingRequest.target).target).input.setText(newItem);
                InvoiceHelper.pendingProduct = null;
                pendingRequest = null;
            }
        }
        firstResume = false;
        // Returning from the product list for the main item: the picked product is built into a
        // CartItem and loaded, the bottom panels are shown, and the quantity is cleared and
        // focused with the keyboard forced open.
        if (InvoiceHelper.cartOpened) {
            fillFields(this, InvoiceHelper.showAddToCartDialog(this, database, InvoiceHelper.pendingReference, InvoiceHelper.lastSelectedIndex, true, true), 0);
            findViewById(R.id.bottom1).setVisibility(View.VISIBLE);
            findViewById(R.id.bottom2).setVisibility(View.VISIBLE);
            qtyField.setText("");
            qtyField.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
        // Shared flags are reset on every resume so a later return does not reload the same
        // product.
        InvoiceHelper.cartOpened = false;
        InvoiceHelper.pendingSubtitle = "";
        super.onResume();
    }

    /**
     * Opens the product list in add-to-cart mode; cartPos 0 stores -1 and cartPos 1 and 2 store
     * their own value in lastSelectedIndex, while other values leave it unchanged. onResume later
     * reads that index to build the picked item.
     */
    public void select(View view) {
        InvoiceHelper.selectingContact = true;
        Intent intent = new Intent(getApplicationContext(), Products.class);
        InvoiceHelper.pendingTitle = "";
        if (cartPos == 0) {
            InvoiceHelper.lastSelectedIndex = -1;
        }
        if (cartPos == 1) {
            InvoiceHelper.lastSelectedIndex = 1;
        }
        if (cartPos == 2) {
            InvoiceHelper.lastSelectedIndex = 2;
        }
        intent.putExtra("act_type", "ADDTOCART");
        intent.putExtra("act_header", InvoiceHelper.getStringRes(R.string.All));
        startActivity(intent);
    }
}
