/*
 * Renders each item-name suggestion row for the auto-complete field. getView reads the
 * ItemSuggestion at a position from the items list, which the caller assigns along with context
 * after construction. It fills in the name, a price or cost line with its unit, an optional stock
 * line and the serial number. Position 0 is a placeholder row that instead shows the add-new block
 * with its click handler.
 */
package app.itemsuggest;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adapters.ClickAction;

import app.config.InvoiceHelper;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;
import java.util.List;

import util.ErrorLogger;

import libraries.customautotextview.CustomAutoCompleteView;

public final class ItemSuggestAdapter extends ArrayAdapter {
    public Context context;
    public ArrayList items;
    public CustomAutoCompleteView autoComplete;
    public int category;
    
    @Override
    public final View getView(int i, View convertView, ViewGroup viewGroup) {
        final ArrayList items = this.items;
        View view = convertView;
        // A recycled row is reused when one is given. A recycled view may come from either kind of
        // row, so every visibility below is set again in both branches.
        if (convertView == null) view = ErrorLogger.inflate(viewGroup, R.layout.add_item_line, viewGroup, false);
        TextView name = (TextView)view.findViewById(R.id.name);
        TextView price = (TextView)view.findViewById(R.id.price);
        TextView stock = (TextView)view.findViewById(R.id.stock);
        TextView sno = (TextView)view.findViewById(R.id.sno);
        try {
            name.setText(((ItemSuggestion)items.get(i)).name);
            // showPrice is true only for category 2 suggestions, so rows from other categories
            // label the same price field as Cost.
            if (((ItemSuggestion)items.get(i)).showPrice) {
                price.setText(InvoiceHelper.getStringRes(R.string.Price) + " : " + InvoiceHelper.formatRupees(((ItemSuggestion)items.get(i)).price, false) + " " + ((ItemSuggestion)items.get(i)).unit);
            } else {
                price.setText(InvoiceHelper.getStringRes(R.string.Cost) + " : " + InvoiceHelper.formatRupees(((ItemSuggestion)items.get(i)).price, false) + " " + ((ItemSuggestion)items.get(i)).unit);
            }
            // An empty stock string, as for categories other than 0 and for the placeholder, hides
            // the stock line. Otherwise a stock of "-3" shows in red and "12" shows in green.
            if (InvoiceHelper.isSameText(((ItemSuggestion)items.get(i)).stock, "")) {
                view.findViewById(R.id.lin).setVisibility(View.GONE);
            } else {
                stock.setText(InvoiceHelper.getStringRes(R.string.In_Stock) + " : " + ((ItemSuggestion)items.get(i)).stock);
                if (((ItemSuggestion)items.get(i)).stock.contains("-")) {
                    stock.setTextColor(context.getResources().getColor(R.color.switchred));
                } else {
                    stock.setTextColor(context.getResources().getColor(R.color.switchgreen));
                }
            }
            sno.setText(((ItemSuggestion)items.get(i)).sno);
        } catch (Exception e) {
        }
        LinearLayout lin = (LinearLayout)view.findViewById(R.id.lin);
        RelativeLayout lin2 = (RelativeLayout)view.findViewById(R.id.lin2);
        // The first row is the "add new" entry
        if (i == 0) {
            lin2.setVisibility(View.VISIBLE);
            lin.setVisibility(View.GONE);
            name.setVisibility(View.GONE);
            ((LinearLayout)view.findViewById(R.id.addnew)).setOnClickListener(new ClickAction(this, 16));
        } else {
            // Rows other than the placeholder restore the name and details and hide the add-new
            // block, which undoes a recycled row-0 view.
            name.setVisibility(View.VISIBLE);
            lin.setVisibility(View.VISIBLE);
            lin2.setVisibility(View.GONE);
        }
        return view;
    }
    
    public ItemSuggestAdapter(Context context, int resource, List objects) {
        super(context, resource, objects);
    }
}
