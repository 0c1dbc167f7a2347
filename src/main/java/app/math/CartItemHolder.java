/*
 * Looks up every view of one cart line once, when the holder is built, so NumberParser's binding
 * step can fill them on each bind without searching the layout again.
 */
package app.math;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.config.InvoiceHelper;
import melnoria.gstbillingapp.R;

public final class CartItemHolder extends RecyclerView.ViewHolder {
    public EditText qtyEdit;
    public final TextView nameText;
    public final TextView discountText;
    public final TextView gstText;
    public final ImageView thumbImage;
    public final ConstraintLayout holderLayout;
    public final TextView amountText;
    public final TextView qtyText;
    public final TextView priceText;
    public final TextView totalText;

    public CartItemHolder(NumberParser numberParser, View view) {
        super(view);
        // Side effect on the adapter: its context is overwritten from this item view for every
        // holder created, and onBindViewHolder later relies on that context.
        numberParser.context = this.itemView.getContext();
        this.nameText = view.findViewById(R.id.textView12);
        this.discountText = view.findViewById(R.id.dischead);
        this.gstText = view.findViewById(R.id.gsthead);
        this.qtyText = view.findViewById(R.id.qtytxt);
        this.amountText = view.findViewById(R.id.resizeTextViewRegular);
        this.priceText = view.findViewById(R.id.textView3);
        this.totalText = view.findViewById(R.id.textView2);
        this.thumbImage = view.findViewById(R.id.thumb);
        this.holderLayout = view.findViewById(R.id.holder);
        // Only the barcode layout supplies the editable quantity field, so qtyEdit stays null for
        // the normal layout; in barcode mode the quantity label is also switched to the
        // barcode-quantity string.
        if (numberParser.barcodeMode) {
            TextView qtyLabel = view.findViewById(R.id.qty);
            this.qtyEdit = view.findViewById(R.id.textView14);
            qtyLabel.setText(InvoiceHelper.getStringRes(R.string.Barcode_Quantity));
        }
    }
}
