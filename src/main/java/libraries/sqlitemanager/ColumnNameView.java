/*
 * Builds a horizontal row of header labels, one per column name, and turns a tap on a label into a
 * sort request. Each label carries a ColumnTag holding its column index and sort state. A tap
 * picks the next direction, clears every label back to its plain name, tells the
 * ColumnSortListener the column name and direction, then marks the tapped label with an icon.
 * setColumnNames must run before any tap, since onClick looks up columnNames by the tag index.
 */
package libraries.sqlitemanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import melnoria.gstbillingapp.R;

import sqlite.ColumnSortListener;
import sqlite.ColumnTag;

/**
 *<p>Shows the column names as clickable headers that change the sort order</p>
 *
 */
@SuppressLint("Instantiatable")
public class ColumnNameView extends LinearLayout implements View.OnClickListener {

    /**
     * When false, onClick does nothing, so headers stay plain and no listener is called; the
     * constructor sets it to true.
     */
    public boolean sortable;

    /**
     * May be null; onClick then still updates the labels and icons but reports nothing.
     */
    public ColumnSortListener sortListener;

    // column names of the shown table
    public String[] columnNames;

    public ColumnNameView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        this.sortable = true;
        setOrientation(HORIZONTAL);
    }

    private TextView getTextView() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Passing false as attachToRoot gives the label this view's layout params without adding
        // it, since setColumnNames adds each label itself.
        return ((TextView) layoutInflater.inflate(R.layout.sqlite_manager_column_text_header_item, this, false));
    }

    /**
     * Old labels are removed first, so a second call replaces the header instead of appending;
     * each label's tag index is its position in columnNames.
     */
    public final void setColumnNames(String[] columnNames) {
        removeAllViews();
        this.columnNames = columnNames;
        int i = 0;
        for (String columnName : columnNames) {
            TextView textView = getTextView();
            ColumnTag columnTag = new ColumnTag();
            columnTag.index = i;
            // no sort order yet
            columnTag.state = 0;

            textView.setTag(columnTag);
            textView.setText(columnName);
            textView.setOnClickListener(this);
            addView(textView);
            i++;
        }
    }

    @Override
    public final void onClick(View view) {
        if (sortable) {
            ColumnTag columnTag = ((ColumnTag) view.getTag());
            // sort states: 0 = no order, 1 = ascending, 2 = descending
            int columnHeaderSort;
            // Only state 1 leads to descending; 0 and 2 both lead to ascending, so repeated taps
            // on one header go ascending, descending, ascending.
            if (columnTag.state == 0 || columnTag.state != 1)
                columnHeaderSort = 1;
            else
                columnHeaderSort = 2;

            // Resets every label, the tapped one included, before the new state and icon are set
            // below; doing this afterwards would wipe the tapped label too.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof TextView) {
                    ((ColumnTag) child.getTag()).state = 0;
                    int index = ((ColumnTag) child.getTag()).index;
                    ((TextView) child).setText(columnNames[index]);
                }
            }
            boolean ascending = columnHeaderSort == 1;
            if (sortListener != null) {
                sortListener.onSortChanged(columnNames[columnTag.index], ascending);
            }
            columnTag.state = ((byte) columnHeaderSort);

            // sort direction icons
            Drawable drawable;
            if (ascending)
                drawable = getContext().getResources().getDrawable(2131231319);
            else
                drawable = getContext().getResources().getDrawable(2131231320);

            String columnName = columnNames[columnTag.index];
            SpannableString spannableString = new SpannableString(
                    com.google.android.gms.measurement.internal.a_2.h(columnName, "   "));

            // The icon gets fixed 56 by 56 pixel bounds, which the ImageSpan uses as its drawn
            // size.
            drawable.setBounds(0, 0, 56, 56);
            ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            // The icon span runs from two characters past the column name to the end of the
            // string, so the name text itself stays unstyled.
            spannableString.setSpan(imageSpan, columnName.length() + 2, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ((TextView) view).setText(spannableString);
        }
    }

    public void setColumnHeaderSortChangeListener(ColumnSortListener columnSortListener) {
        this.sortListener = columnSortListener;
    }

    public String[] getTableColumnNames() {
        return columnNames;
    }

}
