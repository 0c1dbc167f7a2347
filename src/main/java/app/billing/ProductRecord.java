/*
 * Builds the display data for one product row. The short constructor only stores serial, name and
 * price text. The long one checks the account type: for a NOADMIN account it reads the product's
 * price, tax flag, discount, GST and cess from product_list and builds a rupee string, striking
 * through the original price when a discounted price follows it. Other accounts get a plain price
 * text from DatabaseHelper.getPriceText. Outside special mode both paths also fetch a secondary
 * price text.
 */
package app.billing;

import android.app.Activity;
import android.database.Cursor;
import android.text.SpannableStringBuilder;
import android.text.style.StrikethroughSpan;

import app.adapters2.ProductListAdapter;
import app.config.InvoiceHelper;
import app.eventloop.CheckBoxSettings;
import app.ledger.DatabaseHelper;
import util.ErrorLogger;

import melnoria.gstbillingapp.App;

public final class ProductRecord {
    public final String name;
    public boolean loaded;
    public boolean noAdmin;
    public String priceLabel;
    public String priceText;
    public String secondaryPrice;
    public final String serialNo;
    public SpannableStringBuilder displayText;
    public int rowIndex;
    /** The item's category id, which Products passes as rowIndex. */
    public int typeId;
    /** Ticked in multi-select mode. */
    public boolean selected;

    public ProductRecord(String serialNo, String name, String priceText) {
        this.serialNo = serialNo;
        this.name = name;
        this.priceText = priceText;
    }

    public ProductRecord(String serialNo, String name, String priceLabel,
                         int rowIndex, Activity activity) {
        this.priceText = "-";
        this.serialNo = serialNo;
        this.name = name;
        this.priceLabel = priceLabel;
        this.rowIndex = rowIndex;
        this.typeId = rowIndex;

        // The account type is compared case-insensitively, and only NOADMIN accounts get the
        // styled price built below.
        if (InvoiceHelper.getActType(activity).equalsIgnoreCase("NOADMIN")) {
            this.noAdmin = true;
        }

        if (this.noAdmin) {
            DatabaseHelper db = App.getDatabase();
            boolean specialMode = ProductListAdapter.isSpecialMode();
            db.getClass();

            int priceMode = DatabaseHelper.getPriceMode();
            // Outside special mode, price mode 1 selects the price_secondary column; every other
            // combination reads PRICE.
            String priceColumn = !specialMode && priceMode == 1 ? "price_secondary" : "PRICE";
            Cursor cursor = DatabaseHelper.database.rawQuery(
                    CheckBoxSettings
                            .buildQuery(
                                    "SELECT ",
                                    priceColumn,   // price_secondary or PRICE
                                    ",price_excl_tax,discount_percentage,gst_percent,cess_percent FROM product_list WHERE SNO=",
                                    "?"),
                    new String[]{serialNo}
            );

            // The serial number is bound as a query argument, and the reads below assume it
            // matches a row.
            cursor.moveToFirst();

            // Column 0 is read three ways: the raw string shows whether a price is set at all,
            // while price and basePrice start from the same number and are adjusted separately
            // below.
            String rawPrice = cursor.getString(0);
            Double price = cursor.getDouble(0);
            Double basePrice = cursor.getDouble(0);
            Double discountPercent = cursor.getDouble(2);
            int priceExclTax = cursor.getInt(1);
            Double gstPercent = cursor.getDouble(3);
            Double cessPercent = cursor.getDouble(4);
            cursor.close();
            SpannableStringBuilder displayText = new SpannableStringBuilder("");

            String originalPrice;
            if (rawPrice != null && !InvoiceHelper.isSameText(rawPrice, "")) {
                // With price_excl_tax set to 1, price gets GST and cess added through
                // computeTaxAmount for display. Otherwise basePrice has them removed, so the
                // discount below starts from basePrice in both cases.
                if (priceExclTax == 1) {
                    price = InvoiceHelper.computeTaxAmount(ErrorLogger.formatNumber("", price), ErrorLogger.formatNumber("", gstPercent),
                            "" + cessPercent);
                } else {
                    basePrice = InvoiceHelper.removeTaxFromPrice(basePrice, gstPercent, cessPercent);
                }

                originalPrice = InvoiceHelper.formatRupees(price, false);
            } else {
                originalPrice = "";
            }

            String discountedPrice;
            // A discount applies only when both discount and price are nonzero. For example, a
            // base of 100 at 10 percent gives 90, and tax is then added to 90 to form the
            // discounted price shown.
            if (discountPercent != 0d && price != 0d) {
                price = basePrice - basePrice * discountPercent / 100;
                discountedPrice = InvoiceHelper.formatRupees(InvoiceHelper.computeTaxAmount(ErrorLogger.formatNumber("", price),
                        ErrorLogger.formatNumber("", gstPercent), "" + cessPercent), false);
            } else {
                discountedPrice = "";
            }

            displayText.append(originalPrice);

            // both prices present: strike through the original one
            if (!InvoiceHelper.isSameText(discountedPrice, "") &&
                    !InvoiceHelper.isSameText(originalPrice, "") &&
                    price != 0d) {
                // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, so the strikethrough covers only the
                // original price and not the text appended after it.
                displayText.setSpan(new StrikethroughSpan(), 0, originalPrice.length(), 33);
                displayText.append(" ");
            }

            displayText.append(discountedPrice);
            // When neither price is available, the row shows a zero rupee amount instead of
            // staying blank.
            if (InvoiceHelper.isSameText(originalPrice, "")
                    && InvoiceHelper.isSameText(discountedPrice, "")) {
                displayText.append("\u20b9 0");
            }

            this.displayText = displayText;
        } else {
            DatabaseHelper db = App.getDatabase();
            boolean specialMode = ProductListAdapter.isSpecialMode();
            db.getClass();
            this.priceText = DatabaseHelper.getPriceText(serialNo, specialMode, false);
        }

        // In special mode secondaryPrice is never assigned and stays null.
        if (!ProductListAdapter.isSpecialMode()) {
            DatabaseHelper db = App.getDatabase();
            boolean specialMode = ProductListAdapter.isSpecialMode();
            db.getClass();
            this.secondaryPrice = DatabaseHelper.getPriceText(serialNo, specialMode, true);
        }
    }
}
