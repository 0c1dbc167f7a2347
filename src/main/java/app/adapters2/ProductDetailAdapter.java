/*
 * Shows a product or contact record as a vertical list of rows, each pairing a label with a value.
 * keys and values are parallel lists: the row count comes from values, and each row reads the key
 * at the same index. onBindViewHolder maps known keys (matched ignoring case) to localized label
 * strings. Keys it does not recognise get their label from customFields. A few keys also reshape
 * the value or append product's unit to the label, so product and customFields must be set before
 * binding.
 */
package app.adapters2;

import android.content.Context;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClickAction;
import app.billing.UnitInfo;
import app.config.InvoiceHelper;
import app.params.ParamItem;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * keys.get(i) is the raw field key for values.get(i), and both are cast to String when a row
     * is bound. keys must be at least as long as values.
     */
    public List keys, values;
    public UnitInfo product;
    public ArrayList<ParamItem> customFields;


    @Override
    public int getItemCount() {
        // Uses values alone, so a shorter keys list throws IndexOutOfBoundsException when a row is
        // bound.
        return values.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DataRowHolder toHolder = (DataRowHolder) holder;

        toHolder.dataView.setText((CharSequence) values.get(position));
        // An empty value is shown as "-" so the row never looks blank.
        if (toHolder.dataView.getText().equals("")) {
            toHolder.dataView.setText("-");
        }

        // Each branch calls keys.get(position) again. The first key that matches in this order
        // wins, so "NAME" is caught here before the resource-based hard_name check further down.
        if (((String) keys.get(position)).equalsIgnoreCase("user_phone")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_contact_phone));
        } else if (((String) keys.get(position)).equalsIgnoreCase("NAME")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_name));
        } else if (((String) keys.get(position)).equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_sno))) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_sno));
        } else if (((String) keys.get(position)).equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_name))) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_name));
        } else if (((String) keys.get(position)).equalsIgnoreCase("ADDRESS")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_address));
        } else if (((String) keys.get(position)).equalsIgnoreCase("GRP")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.Group));
        } else if (((String) keys.get(position)).equalsIgnoreCase("EMAIL")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_email));
        } else if (((String) keys.get(position)).equalsIgnoreCase("GSTIN")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_contact_gstin));
        } else if (((String) keys.get(position)).equalsIgnoreCase("credit_limit")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.Credit_Limit));
        } else if (((String) keys.get(position)).equalsIgnoreCase("CURRENTBALANCE")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_contact_current_balance));
            // A minus sign decides the direction. For "-500" the minus is stripped and the row
            // shows To_Receive followed by the formatted 500. For "500" it shows To_Give followed
            // by the formatted 500. This overwrites the raw value and the "-" placeholder set
            // above.
            if (((String) values.get(position)).contains("-")) {
                toHolder.dataView.setText(InvoiceHelper.getStringRes(R.string.To_Receive) + " " + InvoiceHelper.formatRupeesText(((String) values.get(position)).replace("-", ""), false));
            } else {
                toHolder.dataView.setText(InvoiceHelper.getStringRes(R.string.To_Give) + " " + InvoiceHelper.formatRupeesText(((String) values.get(position)), false));
            }


        } else if (((String) keys.get(position)).equalsIgnoreCase("PRICE")) {
            toHolder.columnView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // When product.unit is "kg" the label reads Price/kg. When product.unit is empty the
            // label is just Price. product must be non-null for this key and for the two keys
            // below.
            toHolder.columnView.setText(
                    InvoiceHelper.getStringRes(R.string.Price)
                            + (product.unit.equalsIgnoreCase("") ? "" : ("/" + product.unit))
            );
        } else if (((String) keys.get(position)).equalsIgnoreCase("discount_percentage")) {

            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.Discount_per));
        } else if (((String) keys.get(position)).equalsIgnoreCase("price_secondary")) {
            // Same pattern as PRICE, but the suffix comes from product.description.
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.Price) + (product.description.equalsIgnoreCase("") ? "" : ("/" + product.description)));
        } else if (((String) keys.get(position)).equalsIgnoreCase("COST")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_cost) + (product.unit.equalsIgnoreCase("") ? "" : ("/" + product.unit)));
        } else if (((String) keys.get(position)).equalsIgnoreCase("gst_percent")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.GST_Percent));
        } else if (((String) keys.get(position)).equalsIgnoreCase("cess_percent")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.Cess_Percent));
        } else if (((String) keys.get(position)).equalsIgnoreCase("hsn_code")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.HSN));
        } else if (((String) keys.get(position)).equalsIgnoreCase("STOCK")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_CURRENT_STOCK));
        } else if (((String) keys.get(position)).equalsIgnoreCase("STOCK_ALERT_AT")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_stock_alert_at));
        } else if (((String) keys.get(position)).equalsIgnoreCase("DISCOUNT")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_disc_per));
        } else if (((String) keys.get(position)).equalsIgnoreCase("PRIMARY_UNIT")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_primary_unit));
        } else if (((String) keys.get(position)).equalsIgnoreCase("SECONDARY_UNIT")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_secondary_unit));
        } else if (((String) keys.get(position)).equalsIgnoreCase("CONVERSION_RATE")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_conversion_rate));
        } else if (((String) keys.get(position)).equalsIgnoreCase("EXPIRY_DATE")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_expiry_date));
        } else if (((String) keys.get(position)).equalsIgnoreCase("BARCODE")) {
            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_barcode));

        } else if (((String) keys.get(position)).equalsIgnoreCase("DESCRIPTION")) {

            toHolder.columnView.setText(InvoiceHelper.getStringRes(R.string.para_description));
        } else {
            // Linear search of customFields for the first entry whose key equals the row key,
            // ignoring case. If nothing matches, columnView keeps the text it had from its
            // previous binding.
            for (int i = 0; i < customFields.size(); i++) {
                if (customFields.get(i).key.equalsIgnoreCase((String) keys.get(position))) {
                    toHolder.columnView.setText(customFields.get(i).label);
                    break;
                }


            }
        }


        // A new ClickAction with mode 1 is attached each time a row is bound, so every row handles
        // clicks the same way.
        toHolder.itemView.setOnClickListener(new ClickAction(this, 1));


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());

        // Inflated with attachToRoot false, because RecyclerView adds the item view to the parent
        // itself.
        View v0 = inflater.inflate(R.layout.productcard, viewGroup, false);
        DataRowHolder viewHolder = new DataRowHolder(v0);
        Context context = viewHolder.itemView.getContext();


        viewHolder.dataView = v0.findViewById(R.id.data);
        viewHolder.columnView = v0.findViewById(R.id.column);
        RelativeLayout rel2 = v0.findViewById(R.id.rel2);


        return viewHolder;
    }


}
