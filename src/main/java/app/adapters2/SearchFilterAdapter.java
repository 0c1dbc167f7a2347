/*
 * Shows one row per filter column and turns the user's choices into SQL condition text stored in
 * InvoiceHelper. Each entry of items is a list with the column name at 0 and its type at 1;
 * checkedStates, minValues and maxValues are parallel lists indexed the same way. Binding restores
 * rows from those lists and attaches text watchers, and applyFilters or applySearchText later
 * reads them back. Columns typed Double, compared ignoring case, show min and max fields and can
 * add range conditions; other columns only join the text search pattern.
 */
package app.adapters2;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.config.DecimalInputFilter;
import app.config.InvoiceHelper;
import app.ui.ActionClickListener;
import util.ErrorLogger;
import melnoria.gstbillingapp.R;

import java.util.ArrayList;

public final class SearchFilterAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Row order here fixes the index used in all three state lists.
     */
    public final ArrayList items;
    public final ArrayList checkedStates = new ArrayList();
    /**
     * Lower and upper bounds (this list and the next), null meaning unset; they enter the SQL by
     * string concatenation.
     */
    public final ArrayList minValues = new ArrayList();
    public final ArrayList maxValues = new ArrayList();
    /**
     * Overwritten by each onCreateViewHolder call, so it points at the hider of the most recently
     * created row only.
     */
    public RelativeLayout hiderLayout;

    /**
     * The state lists are sized to items here only; if items grows later, get on the new index
     * throws.
     */
    public SearchFilterAdapter(Context context, ArrayList items, boolean checkAll) {
        this.context = context;
        this.items = items;
        for (int i = 0; i < items.size(); i++) {
            if (checkAll) {
                this.checkedStates.add(Boolean.TRUE);
            } else {
                this.checkedStates.add(Boolean.FALSE);
            }
            this.minValues.add(null);
            this.maxValues.add(null);
        }
    }

    /**
     * Only checked Double columns count: both bounds give a between term in whereClause, one bound
     * a <= or >= term in rangeClause, none adds nothing. Example: PRICE with 10 and 50 plus STOCK
     * with only max 5 gives " Where PRICE between 10 and 50" and " and STOCK<= 5".
     */
    public final void applyFilters(Dialog dialog, boolean showMessage) {
        String whereClause = "";
        String rangeClause = "";
        for (int i = 0; i < this.items.size(); i++) {
            if (((Boolean) this.checkedStates.get(i)).booleanValue() && ((String) ((ArrayList) this.items.get(i)).get(1)).equalsIgnoreCase("Double")) {
                if (this.minValues.get(i) == null && this.maxValues.get(i) != null) {
                    rangeClause = rangeClause.equalsIgnoreCase("") ? rangeClause + ((String) ((ArrayList) this.items.get(i)).get(0)) + "<= " + this.maxValues.get(i) : rangeClause + " and " + ((String) ((ArrayList) this.items.get(i)).get(0)) + "<= " + this.maxValues.get(i);
                }
                if (this.minValues.get(i) != null && this.maxValues.get(i) == null) {
                    rangeClause = rangeClause.equalsIgnoreCase("") ? rangeClause + ((String) ((ArrayList) this.items.get(i)).get(0)) + ">= " + this.minValues.get(i) : rangeClause + " and " + ((String) ((ArrayList) this.items.get(i)).get(0)) + ">= " + this.minValues.get(i);
                }
                if (this.minValues.get(i) != null && this.maxValues.get(i) != null) {
                    if (!whereClause.equalsIgnoreCase("")) {
                        whereClause += " and ";
                    }
                    whereClause += ((String) ((ArrayList) this.items.get(i)).get(0)) + " between " + this.minValues.get(i) + " and " + this.maxValues.get(i);
                }
            }
        }
        // With terms in both parts, whereClause opens with " Where " and rangeClause follows with
        // " and "; with only range terms, rangeClause opens with " Where " itself.
        if (!whereClause.equalsIgnoreCase("")) {
            whereClause = " Where " + whereClause;
        }
        if (!rangeClause.equalsIgnoreCase("") && !whereClause.equalsIgnoreCase("")) {
            rangeClause = " and " + rangeClause;
        }
        if (!rangeClause.equalsIgnoreCase("") && whereClause.equalsIgnoreCase("")) {
            rangeClause = " Where " + rangeClause;
        }
        // With no selectedEmail the result is stored as produced; otherwise it is rewritten as a
        // continuation of an existing condition, and an empty result ends early after the optional
        // No_Filters_Set alert.
        if (InvoiceHelper.selectedEmail.equalsIgnoreCase("")) {
            InvoiceHelper.selectedPartyName = com.google.android.gms.measurement.internal.a_2.h(whereClause, rangeClause);
        } else if (!InvoiceHelper.selectedEmail.equalsIgnoreCase("")) {
            InvoiceHelper.selectedPartyName = com.google.android.gms.measurement.internal.a_2.h(whereClause, rangeClause);
            if (InvoiceHelper.selectedPartyName.equalsIgnoreCase("")) {
                if (showMessage) {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.No_Filters_Set));
                }
                dialog.cancel();
                return;
            }
            // Replace the leading " Where" so the filter can be appended to an existing condition
            InvoiceHelper.selectedPartyName = InvoiceHelper.selectedPartyName.substring(6, InvoiceHelper.selectedPartyName.length());
            InvoiceHelper.selectedPartyName = " and " + InvoiceHelper.selectedPartyName;
        }
        // An empty result gets here only on the empty-email path and alerts only if showMessage is
        // set; a non-empty result always shows Filters_Set, and the dialog is cancelled either
        // way.
        if (InvoiceHelper.selectedPartyName.equalsIgnoreCase("")) {
            if (showMessage) {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.No_Filters_Set));
            }
        } else {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Filters_Set));
        }
        dialog.cancel();
    }

    /**
     * Every checked column adds an UPPER(column) LIKE '%/var/%' alternative, joined by OR; checked
     * Double columns also add range terms as applyFilters does. Example: NAME (text) then PRICE
     * with min 10 gives "(UPPER (NAME) LIKE '%/var/%'  OR UPPER (PRICE) LIKE '%/var/%' ) and
     * PRICE>= 10".
     */
    public final void applySearchText(Dialog dialog) {
        String columnsFilter = "";
        String rangeFilter = "";
        String specFilter = "";
        for (int i = 0; i < this.items.size(); i++) {
            if (((Boolean) this.checkedStates.get(i)).booleanValue()) {
                if (((String) ((ArrayList) this.items.get(i)).get(1)).equalsIgnoreCase("Double")) {
                    if (columnsFilter.equalsIgnoreCase("")) {
                        columnsFilter = "(UPPER (" + ((String) ((ArrayList) this.items.get(i)).get(0)) + ") LIKE '%/var/%' ";
                    } else if (!columnsFilter.equalsIgnoreCase("")) {
                        columnsFilter = columnsFilter + " OR UPPER (" + ((String) ((ArrayList) this.items.get(i)).get(0)) + ") LIKE '%/var/%' ";
                    }
                    if (this.minValues.get(i) == null && this.maxValues.get(i) != null) {
                        rangeFilter = rangeFilter.equalsIgnoreCase("") ? rangeFilter + ((String) ((ArrayList) this.items.get(i)).get(0)) + "<= " + this.maxValues.get(i) : rangeFilter + " and " + ((String) ((ArrayList) this.items.get(i)).get(0)) + "<= " + this.maxValues.get(i);
                    }
                    if (this.minValues.get(i) != null && this.maxValues.get(i) == null) {
                        rangeFilter = rangeFilter.equalsIgnoreCase("") ? rangeFilter + ((String) ((ArrayList) this.items.get(i)).get(0)) + ">= " + this.minValues.get(i) : rangeFilter + " and " + ((String) ((ArrayList) this.items.get(i)).get(0)) + ">= " + this.minValues.get(i);
                    }
                    if (this.minValues.get(i) != null && this.maxValues.get(i) != null) {
                        if (!specFilter.equalsIgnoreCase("")) {
                            specFilter += " and ";
                        }
                        specFilter += ((String) ((ArrayList) this.items.get(i)).get(0)) + " between " + this.minValues.get(i) + " and " + this.maxValues.get(i);
                    }
                } else if (columnsFilter.equalsIgnoreCase("")) {
                    columnsFilter = "(UPPER (" + ((String) ((ArrayList) this.items.get(i)).get(0)) + ") LIKE '%/var/%' ";
                } else if (!columnsFilter.equalsIgnoreCase("")) {
                    columnsFilter = columnsFilter + " OR UPPER (" + ((String) ((ArrayList) this.items.get(i)).get(0)) + ") LIKE '%/var/%' ";
                }
            }
        }
        // The closing parenthesis and the " and " joins come only once the OR group exists, so
        // range terms sit outside it.
        if (!columnsFilter.equalsIgnoreCase("")) {
            columnsFilter = columnsFilter + ")";
            if (!specFilter.equalsIgnoreCase("")) {
                specFilter = " and " + specFilter;
            }
            if (!rangeFilter.equalsIgnoreCase("")) {
                rangeFilter = " and " + rangeFilter;
            }
        }
        if (columnsFilter.equalsIgnoreCase("")) {
            if (!specFilter.equalsIgnoreCase("")) {
                specFilter = " and " + specFilter;
            }
            if (!specFilter.equalsIgnoreCase("") && !rangeFilter.equalsIgnoreCase("")) {
                rangeFilter = " and " + rangeFilter;
            }
        }
        InvoiceHelper.selectedPhone = columnsFilter;
        // With no checked column the message shows and the dialog stays open; selectedPhone still
        // ends up as the empty string then.
        if (columnsFilter.equalsIgnoreCase("")) {
            InvoiceHelper.showMessageDialog(this.context, InvoiceHelper.getStringRes(R.string.Select_at_Least_one_Specification_to_Search));
        } else {
            dialog.cancel();
        }
        InvoiceHelper.selectedPhone = InvoiceHelper.selectedPhone + specFilter + rangeFilter;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    /**
     * Rebinds a recycled ReportCheckHolder in a fixed order: detach old watchers, set label and
     * hints, restore checkbox, hider and bounds from the state lists, then attach new watchers.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String headerText;
        ReportCheckHolder reportHolder = (ReportCheckHolder) holder;
        // Watchers of an earlier bind of this holder are removed before any setText below.
        Object oldMin = reportHolder.primaryEdit.getTag(R.id.min);
        // Old watchers are found through the min and max tags set at the end of the previous bind;
        // a stale one still holds the position it was built with.
        if (oldMin != null) reportHolder.primaryEdit.removeTextChangedListener((CsvFormatter) oldMin);
        Object oldMax = reportHolder.secondaryEdit.getTag(R.id.max);
        if (oldMax != null) reportHolder.secondaryEdit.removeTextChangedListener((CsvFormatter) oldMax);
        
        // Known column keys map to localized labels, compared ignoring case; any other key is
        // shown as it is.
        headerText = (String) ((ArrayList) this.items.get(position)).get(0);
        if (((String) ((ArrayList) this.items.get(position)).get(0)).equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_price))) {
            headerText = InvoiceHelper.getStringRes(R.string.Price);
        } else if (((String) ((ArrayList) this.items.get(position)).get(0)).equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_selling_price))) {
            headerText = InvoiceHelper.getStringRes(R.string.Sale_Price);
        } else if (((String) ((ArrayList) this.items.get(position)).get(0)).equalsIgnoreCase("price_secondary")) {
            headerText = InvoiceHelper.getStringRes(R.string.Secondary_Price);
        } else if (((String) ((ArrayList) this.items.get(position)).get(0)).equalsIgnoreCase("discount_percentage")) {
            headerText = InvoiceHelper.getStringRes(R.string.Discount_per);
        } else if (((String) ((ArrayList) this.items.get(position)).get(0)).equalsIgnoreCase(InvoiceHelper.getStringRes(R.string.hard_cost))) {
            headerText = InvoiceHelper.getStringRes(R.string.para_cost);
        } else if (((String) ((ArrayList) this.items.get(position)).get(0)).equalsIgnoreCase("STOCK")) {
            headerText = InvoiceHelper.getStringRes(R.string.para_stock);
        } else if (((String) ((ArrayList) this.items.get(position)).get(0)).equalsIgnoreCase("STOCK_ALERT_AT")) {
            headerText = InvoiceHelper.getStringRes(R.string.para_stock_alert_at);
        } else if (((String) ((ArrayList) this.items.get(position)).get(0)).equalsIgnoreCase("DISCOUNT")) {
            headerText = InvoiceHelper.getStringRes(R.string.para_discount);
        } else if (((String) ((ArrayList) this.items.get(position)).get(0)).equalsIgnoreCase("CONVERSION_RATE")) {
            headerText = InvoiceHelper.getStringRes(R.string.para_conversion_rate);
        }
        reportHolder.checkBox.setText(headerText);

        StringBuilder minBuilder = new StringBuilder("(");
        ErrorLogger.appendString(R.string.Min, minBuilder, " ");
        // headerText must be non-empty, since substring(0, 1) throws otherwise; only its first
        // letter stays upper case, so "SALE PRICE" shows as "Sale price" in the hint.
        String minHint = minBuilder.append(headerText.substring(0,1).toUpperCase())
                .append(headerText.substring(1).toLowerCase()).append(")").toString();
        reportHolder.primaryEdit.setHint(minHint);

        StringBuilder maxBuilder = new StringBuilder("(");
        ErrorLogger.appendString(R.string.Max, maxBuilder, " ");
        String maxHint = maxBuilder.append(headerText.substring(0,1).toUpperCase())
                .append(headerText.substring(1).toLowerCase()).append(")").toString();
        reportHolder.secondaryEdit.setHint(maxHint);

        // 8194 is the number input class with the decimal flag, so both fields accept fractional
        // values.
        reportHolder.primaryEdit.setInputType(8194);
        reportHolder.primaryEdit.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});
        reportHolder.secondaryEdit.setInputType(8194);
        reportHolder.secondaryEdit.setFilters(new InputFilter[]{new DecimalInputFilter(8, 2)});

        if (((Boolean) SearchFilterAdapter.this.checkedStates.get(position)).booleanValue()) {
            reportHolder.checkBox.setChecked(true);
        } else {
            reportHolder.checkBox.setChecked(false);
        }

        // Only DOUBLE columns keep the hider layout visible; GONE also removes its space from
        // other rows.
        if (!((String) ((ArrayList) SearchFilterAdapter.this.items.get(position)).get(1)).equalsIgnoreCase("DOUBLE")) {
            ((RelativeLayout) reportHolder.itemView.findViewById(R.id.hider)).setVisibility(View.GONE);
        } else {
            ((RelativeLayout) reportHolder.itemView.findViewById(R.id.hider)).setVisibility(View.VISIBLE);
        }

        // A null bound clears the field.
        if (SearchFilterAdapter.this.minValues.get(position) != null) {
            reportHolder.primaryEdit.setText("" + SearchFilterAdapter.this.minValues.get(position));
        } else {
            reportHolder.primaryEdit.setText("");
        }
        if (SearchFilterAdapter.this.maxValues.get(position) != null) {
            reportHolder.secondaryEdit.setText("" + SearchFilterAdapter.this.maxValues.get(position));
        } else {
            reportHolder.secondaryEdit.setText("");
        }

        // Attached after the setText calls above, so restoring saved bounds does not fire them;
        // the tags let the next bind detach them.
        CsvFormatter minWatcher = new CsvFormatter(this, reportHolder, position, 0);
        reportHolder.primaryEdit.addTextChangedListener(minWatcher);
        reportHolder.primaryEdit.setTag(R.id.min, minWatcher);
        CsvFormatter maxWatcher = new CsvFormatter(this, reportHolder, position, 1);
        reportHolder.secondaryEdit.addTextChangedListener(maxWatcher);
        reportHolder.secondaryEdit.setTag(R.id.max, maxWatcher);
        // Checkbox clicks go to an ActionClickListener given this adapter, the position, the
        // holder and kind 2.
        reportHolder.checkBox.setOnClickListener(new ActionClickListener(this, position, reportHolder, 2));
    }

    /**
     * Inflates a searchcell row and looks up its checkbox and min and max fields once, so every
     * later bind reuses them.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = ErrorLogger.inflate(parent, R.layout.searchcell, parent, false);
        ReportCheckHolder holder = new ReportCheckHolder(view);
        holder.itemView.getContext();
        holder.checkBox = (CheckBox) view.findViewById(R.id.title1);
        holder.primaryEdit = (EditText) view.findViewById(R.id.min);
        holder.secondaryEdit = (EditText) view.findViewById(R.id.max);
        this.hiderLayout = (RelativeLayout) view.findViewById(R.id.hider);
        return holder;
    }
}
