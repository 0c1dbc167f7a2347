/*
 * Binds cart lines to rows and also offers static number parsing that turns bad text into 0.0. The
 * constructor reads the host activity's extras once to choose purchase pricing and the barcode
 * layout. For the normal layout, onCreateViewHolder sets the GST flag before a holder is bound,
 * and the holder's constructor sets context, which binding uses. Binding shows each line's
 * quantity, rate, discount, GST and total, and starts image loading. It also wires the thumbnail
 * and the row to click listeners, the row opening AddItem for that line.
 */
package app.math;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClickDispatcher;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.report.ReportTask2;
import app.ui.ModeTextWatcher;
import model.CartItem;
import util.ErrorLogger;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.Cart;

import java.util.ArrayList;

public final class NumberParser extends RecyclerView.Adapter {
    /**
     * Set by each CartItemHolder as it is built, not by this class, so it is null until the first
     * holder exists.
     */
    public Context context;
    public final Activity activity;
    public final Cart cart;
    public final com.bumptech.glide.RequestManager imageLoader;
    /**
     * Must hold at least two views before position 0 binds, since binding toggles index 0 and
     * index 1.
     */
    public ArrayList indicatorViews;
    /**
     * When true, rates and discounts come from the purchase fields of each CartItem instead of the
     * sale fields.
     */
    public boolean purchaseMode = false;
    public boolean barcodeMode = false;
    /**
     * Recomputed in onCreateViewHolder for the normal layout; in barcode mode it keeps its current
     * value.
     */
    public boolean gstEnabled = true;
    public final ArrayList items;
    public final DatabaseHelper listener;
    /**
     * Sent to AddItem as mainpos; the value 14 turns GST off in onCreateViewHolder when the
     * document-type rule does not apply.
     */
    public final int source;

    public NumberParser(ArrayList itemList, Activity hostActivity, DatabaseHelper dbHelper, com.bumptech.glide.RequestManager glide, Cart currentCart, int sourceType) {
        int toOpen = 0;
        this.items = itemList;
        this.listener = dbHelper;
        this.imageLoader = glide;
        this.activity = hostActivity;
        int lastIndex = InvoiceHelper.lastSelectedIndex;
        App.getPrefs();
        this.cart = currentCart;
        this.source = sourceType;
        try {
            // Bundle.getInt gives 0 for a missing key, and a missing extras bundle throws, which
            // is caught and leaves toOpen at 0, so neither mode is set that way; values 4, 6 and 9
            // mean purchase pricing and 10 means barcode layout.
            toOpen = hostActivity.getIntent().getExtras().getInt("toopen");
            if (toOpen == 4 || toOpen == 6 || toOpen == 9) {
                this.purchaseMode = true;
            }
        } catch (Exception e) {
        }
        // A "from" extra of PORDER, PR or PURCHASE also turns on purchase pricing, whatever toopen
        // holds.
        if (ErrorLogger.extraEquals(this.activity, "from", "PORDER") || ErrorLogger.extraEquals(this.activity, "from", "PR") || ErrorLogger.extraEquals(this.activity, "from", "PURCHASE")) {
            this.purchaseMode = true;
        }
        if (toOpen == 10) {
            this.barcodeMode = true;
        }
    }

    /**
     * Any failure, including null or text such as "abc", gives 0.0, while "12.5" gives 12.5;
     * Double.parseDouble trims surrounding spaces first.
     */
    public static Double parseDoubleSafe(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return 0.0;
        }
    }

    /**
     * One of four aliases, with parseDouble, parseAmount and parseNumber, that all return
     * parseDoubleSafe's result unchanged.
     */
    public static Double parse(String s) {
        return parseDoubleSafe(s);
    }

    public static Double parseDouble(String s) {
        return parseDoubleSafe(s);
    }

    public static Double parseAmount(String s) {
        return parseDoubleSafe(s);
    }

    public static Double parseNumber(String s) {
        return parseDoubleSafe(s);
    }

    // Line total: discounted rate times quantity, plus GST and cess on that amount.
    public final Double computeItemTotal(int position) {
        // Worked example: rate 100, discount 10 and quantity 2 give 90 × 2 = 180; GST 18 adds 32.4
        // and cess 1 adds 1.8, for 214.2. Any exception, such as a null field or a bad position,
        // returns 0.0, and the GST flag is not consulted here.
        Double itemTotal = 0.0;
        try {
            Double rate;
            Double discountRate;
            if (purchaseMode) {
                rate = ((CartItem) items.get(position)).purchasePrice;
                discountRate = ((CartItem) items.get(position)).purchaseDiscount;
            } else {
                rate = ((CartItem) items.get(position)).salePrice;
                discountRate = ((CartItem) items.get(position)).saleDiscount;
            }
            Double quantity = ((CartItem) items.get(position)).quantity;
            itemTotal = (rate - rate * discountRate / 100.0) * quantity;
            Double gstRate = ((CartItem) items.get(position)).gstRate;
            Double cessRate = ((CartItem) items.get(position)).cessRate;
            Double gstAmount = itemTotal * gstRate / 100.0;
            Double cessAmount = itemTotal * cessRate / 100.0;
            itemTotal = itemTotal + gstAmount + cessAmount;
        } catch (Exception e) {
        }
        return itemTotal;
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView qtyText;
        CartItemHolder itemHolder = (CartItemHolder) holder;
        itemHolder.nameText.setText(((CartItem) items.get(position)).name);
        Context context = this.context;
        Activity activity = this.activity;
        String code = ((CartItem) items.get(position)).code;
        String name = ((CartItem) items.get(position)).name;
        DatabaseHelper dbHelper = this.listener;
        ImageView imageView = itemHolder.thumbImage;
        String path = ((CartItem) items.get(position)).imagePath;
        com.bumptech.glide.RequestManager glide = this.imageLoader;
        // Image lookup and loading run in a background task, given the item's code, name and
        // stored image path.
        new ReportTask2(activity, context, imageView, itemHolder, glide, code, name, path, dbHelper).execute(new Void[0]);
        if (!this.gstEnabled) {
            // 8 is View.GONE, so without GST the tax line and its amount take up no space.
            itemHolder.gstText.setVisibility(8);
            itemHolder.totalText.setVisibility(8);
        }
        CartItem item = (CartItem) items.get(position);
        Double rate = this.purchaseMode ? item.purchasePrice : item.salePrice;
        String gstLabel;
        // Tax labels "None" and "Exmp." are shown as they are; any other label goes through a
        // separate formatting call.
        if (!item.taxLabel.equalsIgnoreCase("None") && !item.taxLabel.equalsIgnoreCase("Exmp.")) {
            gstLabel = com.google.android.gms.measurement.internal.a_2.k(new StringBuilder(), item.taxLabel, "%");
        } else {
            gstLabel = item.taxLabel;
        }
        if (!this.barcodeMode) {
            TextView gstText = itemHolder.gstText;
            String gstTitle = InvoiceHelper.getStringRes(R.string.Add);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(gstTitle);
            sb2.append(" : GST ");
            sb2.append(gstLabel);
            gstText.setText(sb2.toString());
            TextView discountText = itemHolder.discountText;
            StringBuilder sb3 = new StringBuilder();
            ErrorLogger.appendString(R.string.Less_, sb3, " : Discount ");
            sb3.append(InvoiceHelper.formatThreeDecimals(item.saleDiscount));
            sb3.append("%");
            discountText.setText(sb3.toString());
            StringBuilder priceBuilder = new StringBuilder();
            priceBuilder.append(InvoiceHelper.formatTwoDecimals(((CartItem) items.get(position)).quantity));
            priceBuilder.append(" ");
            // unitType 1 shows the secondary unit next to the quantity, while the "per" suffix
            // always names the primary unit and is left out when that unit is empty.
            String unitLabel = (item.unitType == 1) ? item.secondaryUnit : item.unit;
            priceBuilder.append(unitLabel);
            priceBuilder.append(" X ");
            priceBuilder.append(InvoiceHelper.formatRupees(rate, true));
            priceBuilder.append(" ");
            StringBuilder perUnit = new StringBuilder();
            if (!item.unit.equalsIgnoreCase("")) {
                perUnit.append("per ");
                perUnit.append(item.unit);
            }
            priceBuilder.append(perUnit.toString());
            priceBuilder.append(" = ");
            // The amount after "=" is quantity times rate, before discount and tax.
            priceBuilder.append(InvoiceHelper.formatRupees(item.quantity * rate, true));
            itemHolder.qtyText.setText(priceBuilder.toString());
            Double discountValue = com.google.android.gms.measurement.internal.a_2.d(item.saleDiscount, rate, 100.0);
            Double itemTotal = rate - discountValue;
            itemHolder.amountText.setText(InvoiceHelper.formatRupees(discountValue, true));
            itemHolder.totalText.setText(InvoiceHelper.formatRupees(com.google.android.gms.measurement.internal.a_2.d(item.gstRate, itemTotal, 100.0), true));
            try {
                Double subTotal;
                Double discountAmount;
                Double gstRate;
                Double cessRate;
                if (this.purchaseMode) {
                    // Line total for priceText: price 100, quantity 2 and discount 10 give 200 −
                    // 20 = 180; with GST 18 and cess 1 that becomes 214.2, while with GST off it
                    // stays 180. Any exception shows a fixed zero amount instead.
                    subTotal = ((CartItem) items.get(position)).purchasePrice *
                            ((CartItem) items.get(position)).quantity;
                    discountAmount = (subTotal) * ((CartItem) items.get(position)).purchaseDiscount / 100.0;
                } else {
                    subTotal = ((CartItem) items.get(position)).salePrice *
                            ((CartItem) items.get(position)).quantity;
                    discountAmount = (subTotal) * ((CartItem) items.get(position)).saleDiscount / 100.0;
                }
                Double discounted = subTotal - discountAmount;
                if (this.gstEnabled) {
                    gstRate = ((CartItem) items.get(position)).gstRate;
                    cessRate = ((CartItem) items.get(position)).cessRate;
                } else {
                    gstRate = 0.0;
                    cessRate = 0.0;
                }
                if (this.gstEnabled) {
                    // GST and cess are both taken on the discounted amount.
                    Double withGst = discounted * gstRate / 100.0 + discounted;
                    discounted = discounted * cessRate / 100.0 + withGst;
                }
                itemHolder.priceText.setText(InvoiceHelper.formatRupees(discounted, true));
            } catch (Exception e) {
                itemHolder.priceText.setText("₹ 0");
            }
        } else {
            qtyText = itemHolder.qtyEdit;
            qtyText.setText(InvoiceHelper.formatTwoDecimals((item.quantity)));
            // In barcode mode the quantity is editable, and a ModeTextWatcher in mode 1 follows
            // changes to it.
            qtyText.addTextChangedListener(new ModeTextWatcher(this, itemHolder, 1));
        }
        // Thumbnail taps go to ClickDispatcher with action 8; row taps go to ActionClickListener
        // action 0, which opens AddItem for this line.
        ClickDispatcher clickListener = new ClickDispatcher(this, position, 8);
        itemHolder.thumbImage.setOnClickListener(clickListener);
        ActionClickListener actionClickListener = new ActionClickListener(this, itemHolder, 0);
        itemHolder.holderLayout.setOnClickListener(actionClickListener);
        if (items.size() == 0) return;
        // When the first row binds, indicator 0 is made visible (0) and indicator 1 invisible (4,
        // which keeps its space), and the fab gets a 70 dp margin through setViewMarginDp.
        if (position == 0) {
            ((View) indicatorViews.get(0)).setVisibility(0);
            ((View) indicatorViews.get(1)).setVisibility(4);
            View fabView = this.activity.findViewById(R.id.fab);
            InvoiceHelper.setViewMarginDp(this.context, fabView, 70);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        CartItemHolder holder;
        // The barcode layout skips the GST decision, so gstEnabled keeps whatever value it already
        // has.
        if (barcodeMode) {
            view = ErrorLogger.inflate(parent, R.layout.cartone_barcode, parent, false);
            holder = new CartItemHolder(this, view);
        } else {
            Activity activity = this.activity;
            // Quotations and orders show GST when the global setting says so; otherwise the cart's bill type decides.
            if ((ErrorLogger.extraEquals(activity, "from", "QUOTE") || ErrorLogger.extraEquals(activity, "from", "PORDER") || ErrorLogger.extraEquals(activity, "from", "DELIVER") || ErrorLogger.extraEquals(activity, "from", "PROFORMA") || ErrorLogger.extraEquals(activity, "from", "SORDER"))
                    && DatabaseHelper.getGstSetting() == 0) {
                this.gstEnabled = true;
            } else if (this.source != 14) {
                // Reached when the document-type rule above does not apply and source is not 14:
                // bill type 0 turns GST on and any other bill type turns it off, e.g. a sale with
                // bill type 1 shows no GST.
                if (this.cart.getBillType() == 0) {
                    this.gstEnabled = true;
                } else {
                    this.gstEnabled = false;
                }
            } else {
                this.gstEnabled = false;
            }
            view = ErrorLogger.inflate(parent, R.layout.cartone_new, parent, false);
            holder = new CartItemHolder(this, view);
        }
        return holder;
    }
}
