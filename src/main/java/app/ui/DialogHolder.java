/*
 * Feeds a RecyclerView with one of three row layouts, fixed for the whole adapter by viewType: 0
 * shows editable cart lines, 1 lists companies and ticks the active one, and any other value shows
 * subscription plan cards. onCreateViewHolder inflates the layout, wires its views into the
 * matching holder and stores the row's Context in the context field. onBindViewHolder later passes
 * that field to ReportTask2, so binding relies on an earlier creation. The untyped fields change
 * meaning with the layout: imageLoader is a RequestManager for cart rows but a list of icon
 * drawables for plans, rowData holds company names or subtitle drawables, and colors holds plan
 * tint integers.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.ClickDispatcher;
import util.ErrorLogger;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.math.ButtonItemHolder;
import app.math.LinearItemHolder;
import model.CartItem;
import app.report.ReportTask2;

import com.bumptech.glide.RequestManager;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;

import java.util.ArrayList;

public final class DialogHolder extends RecyclerView.Adapter {
    /**
     * Row data whose element type follows viewType: CartItem, a String title, or a list of four
     * texts for a plan card.
     */
    public final ArrayList items;
    public final Object imageLoader;
    public final DatabaseHelper listener;
    public final Object rowData;
    public final Activity activity;
    public final Object colors;
    public final int viewType;
    public Context context;

    /**
     * Parameters land in differently named fields: iconIds becomes items, descriptions becomes
     * rowData, tailLabels becomes imageLoader and rowLabels becomes colors; layoutKind fixes the
     * layout for every row.
     */
    public DialogHolder(ArrayList iconIds, Activity context, DatabaseHelper listener, ArrayList descriptions, ArrayList
            tailLabels, Object rowLabels, int layoutKind) {
        super();
        viewType = layoutKind;
        items = iconIds;
        imageLoader = tailLabels;
        rowData = descriptions;
        activity = context;
        this.listener = listener;
        colors = rowLabels;
    }

    @Override
    public final int getItemCount() {
        // Each layout has one row per entry in items, so all three branches return the same count.
        switch (viewType) {
            case 0:
                return items.size();
            case 1:
                return items.size();
            default:
                return items.size();
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (viewType) {
            case 0:
                ProductViewHolder cartHolder = (ProductViewHolder) holder;
                cartHolder.titleView.setText(((CartItem) items.get(position)).name);

                // The filter is set after the text. TextView applies input filters in setText as
                // well, so filters are cleared first and the formatted quantity is shown whole.
                InputFilter[] filterArray = new InputFilter[1];
                // The length filter is built here but installed only after the formatted quantity
                // is set. From then on an edit cannot grow the text past 3 characters, so a
                // prefilled value longer than that can only be shortened.
                int NUMBER_OF_RANDOM_ELEMENT = 3;
                filterArray[0] = new InputFilter.LengthFilter(NUMBER_OF_RANDOM_ELEMENT);
                cartHolder.quantityInput.setFilters(new InputFilter[0]);

                cartHolder.quantityInput.setText(InvoiceHelper.formatTwoDecimals(((CartItem) items.get
                        (position)).quantity));
                cartHolder.quantityInput.setFilters(filterArray);
                // Starts a ReportTask2 on each bind with the row's thumb view and holder, the
                // image loader, the item's id, name and image, the database listener and the
                // Context saved at creation.
                new ReportTask2(activity, context, cartHolder.thumbView, cartHolder,
                        (RequestManager) imageLoader, ((CartItem) items.get(position)).id,
                        ((CartItem) items.get(position)).name, ((CartItem) items.get(position)).image, listener)
                        .execute();
                // The mode 0 watcher writes typed quantities back into items and the InvoiceHelper
                // lists, using the holder's current adapter position.
                cartHolder.quantityInput.addTextChangedListener(new ModeTextWatcher
                        (this, cartHolder, 0));

                // The remove icon's listener gets this bind's position and mode 1.
                cartHolder.crossButton.setOnClickListener(new ActionClickListener(this,
                        cartHolder, position, 1));
                break;
            case 1:
                LinearItemHolder rowHolder = (LinearItemHolder) holder;
                rowHolder.title.setText((CharSequence) items.get(position));

                int pos = InvoiceHelper.lastSelectedIndex;

                // rowData's company names are matched case-insensitively against the active
                // company, and the match gets the check icon. Among the rest, row 0 gets the
                // settings icon with 20 pixels of padding, and every other row has its image
                // cleared with resource 0.
                if (App.getPrefs().getActiveCompany().equalsIgnoreCase((String) ((ArrayList) rowData).get(position))) {
                    rowHolder.icon.setImageResource(R.drawable.checking);
                } else {
                    if (position == 0) {
                        rowHolder.icon.setPadding(20, 20, 20, 20);
                        rowHolder.icon.setImageResource(R.drawable.setting);
                    } else {
                        rowHolder.icon.setImageResource(0);
                    }
                }
                // The company name doubles as the row's subtitle text.
                rowHolder.subtitle.setText((CharSequence) ((ArrayList) rowData).get(position));
                // Mode 9 tells the dispatcher this is a company-row tap at this position.
                rowHolder.container.setOnClickListener(new ClickDispatcher(this, position,
                        9));
                break;
            default:
                final int MODE_PLAN_PURCHASE = 10;
                ButtonItemHolder planHolder = (ButtonItemHolder) holder;
                TextView messageText = planHolder.titleText;
                View divider = planHolder.divider;
                View iconView = planHolder.icon;
                Button selectBtn = planHolder.actionButton;
                // Entries 0 to 3 of the plan's list fill the months, type, price and discounted
                // views in that order.
                messageText.setText((CharSequence) ((ArrayList) items.get(position)).get(0));
                planHolder.subtitleText.setText((CharSequence) ((ArrayList) items.get(position)).get(1));
                TextView offerLabel = planHolder.detailText;
                offerLabel.setText((CharSequence) ((ArrayList) items.get(position)).get(2));
                planHolder.footerText.setText((CharSequence) ((ArrayList) items.get(position)).get(3));
                try {
                    // Each styling lookup falls back to entry 0 when the per-position one throws,
                    // so shorter style lists reuse their first entry: with three plans and one
                    // drawable, rows 1 and 2 show drawable 0.
                    planHolder.subtitleText.setBackground((Drawable) ((ArrayList) rowData).get(position));
                } catch (Exception e) {
                    planHolder.subtitleText.setBackground((Drawable) ((ArrayList) rowData).get(0));
                }
                try {
                    iconView.setBackground((Drawable) ((ArrayList) imageLoader).get(position));
                } catch (Exception e) {
                    iconView.setBackground((Drawable) ((ArrayList) imageLoader).get(0));
                }
                // Strike-through is OR-ed into the existing paint flags so the others stay set.
                offerLabel.setPaintFlags(offerLabel.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                try {
                    // colors entries are unboxed to int colors; the same entry tints both the
                    // divider and the button text.
                    divider.setBackgroundColor((int) ((ArrayList) colors).get(position));
                } catch (Exception e) {
                    divider.setBackgroundColor((int) ((ArrayList) colors).get(0));
                }
                try {
                    selectBtn.setTextColor((int) ((ArrayList) colors).get(position));
                } catch (Exception e) {
                    selectBtn.setTextColor((int) ((ArrayList) colors).get(0));
                }
                // MODE_PLAN_PURCHASE routes the subscribe tap together with this plan's position.
                selectBtn.setOnClickListener(new ClickDispatcher(this, position, MODE_PLAN_PURCHASE));
        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Switches on the field set at construction, not on the parameter.
        switch (this.viewType) {
            case 0:
                View cartView = ErrorLogger.inflate(parent, R.layout.cartonecart, parent, false);
                ProductViewHolder cartHolder = new ProductViewHolder(cartView);
                cartHolder.titleView = cartView.findViewById(R.id.textView12);
                cartHolder.quantityInput = cartView.findViewById(R.id.textView14);
                cartHolder.thumbView = cartView.findViewById(R.id.thumb);
                cartHolder.crossButton = cartView.findViewById(R.id.cross);
                // Saving the holder's Context here is what makes the context field non-null when a
                // later bind hands it to ReportTask2.
                context = cartHolder.itemView.getContext();

                return cartHolder;
            case 1:
                View rowView = ErrorLogger.inflate(parent, R.layout.companybottomrow, parent, false);
                LinearItemHolder rowHolder = new LinearItemHolder(rowView);

                rowHolder.title = rowView.findViewById(R.id.rowtext);
                rowHolder.icon = rowView.findViewById(R.id.img);
                rowHolder.subtitle = rowView.findViewById(R.id.rowtail);
                rowHolder.container = rowView.findViewById(R.id.card_view2);

                context = rowHolder.itemView.getContext();
                return rowHolder;
            default:
                View planView = ErrorLogger.inflate(parent, R.layout.plancardtwo, parent, false);
                ButtonItemHolder planHolder = new ButtonItemHolder(planView);

                planHolder.titleText = planView.findViewById(R.id.months);
                planHolder.subtitleText = planView.findViewById(R.id.type);
                planHolder.detailText = planView.findViewById(R.id.price);
                planHolder.footerText = planView.findViewById(R.id.discounted);
                planHolder.actionButton = planView.findViewById(R.id.subscribe);

                planHolder.icon = planView.findViewById(R.id.imgg);
                planHolder.divider = planView.findViewById(R.id.viee);

                context = planHolder.itemView.getContext();
                return planHolder;
        }
    }

    /**
     * This always builds layout 0, which casts imageLoader to RequestManager. Layout 0 never reads rowData or
     * colors, so the RecyclerView and TextView stored there go unused by binding.
     */
    public DialogHolder(Activity context,  DatabaseHelper listener, RecyclerView rowData, RequestManager
            tailLabels, TextView rowLabels, ArrayList iconIds) {
        super();
        this.viewType = 0;
        this.imageLoader = tailLabels;
        this.activity = context;
        this.listener = listener;
        this.rowData = rowData;
        this.colors = rowLabels;
        items = iconIds;
    }
}
