/*
 * The constructor builds every cell up front, one TextView per column in column order, so index i
 * of columnViews is column i. The row only shows what is put into those cells.
 */
package sqlite;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One row of the SQLite manager's table: a cell per column, each as wide as a column header
 * (120dp), so the cells line up under the headers. ImportListAdapter fills the cells from values.
 */
public final class SqliteRowView extends LinearLayout {
    public final int columnCount;
    public final ArrayList<TextView> columnViews;
    /** The row's column values by column position. */
    public SparseArray<Object> values;

    public SqliteRowView(Context context, int columnCount) {
        super(context);
        this.columnCount = columnCount;
        this.columnViews = new ArrayList<>(columnCount);
        setOrientation(HORIZONTAL);
        // dp values become pixels for the screen's density: at density 2 the cell is 240 px wide
        // with 16 px padding, and the cast drops any fraction.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, getResources().getDisplayMetrics());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (int i = 0; i < columnCount; i++) {
            TextView cell = new TextView(context);
            // One line with an ellipsis, so long values neither wrap nor grow the cell beyond its
            // header's width.
            cell.setMaxLines(1);
            cell.setEllipsize(TextUtils.TruncateAt.END);
            cell.setPadding(padding, padding, padding, padding);
            addView(cell, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
            columnViews.add(cell);
        }
    }
}
