/*
 * Feeds a RecyclerView in one of two modes fixed by the constructor: kind 0 shows bulk import
 * rows, each with a name and an optional error line, and kind 1 shows SQLite table rows, each a
 * SparseArray of column values. In kind 1 the view type of a position is its column count, so
 * onCreateViewHolder builds a SqliteRowView for that count and onBindViewHolder fills one text
 * view per column. Null values and empty strings show as a dash in a disabled color.
 */
package bulk;

import bulkimport.ImportRow;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import util.ErrorLogger;

import app.compat.ActivityLauncher;

import melnoria.gstbillingapp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sqlite.SqliteRowHolder;
import sqlite.SqliteRowView;

public final class ImportListAdapter extends RecyclerView.Adapter {

  // 0: bulk import rows, 1: SQLite table rows
  public final int kind;
  
  /**
   * Holds ImportRow objects in kind 0 and SparseArray column maps in kind 1; kind 0 casts it to
   * ArrayList with no null check, while kind 1 reports zero items when it is null.
   */
  public List items;
  public Object context;
  
  /**
   * Starts in SQLite mode with no rows, so the list stays empty until items is assigned.
   */
  public ImportListAdapter() {
    kind = 1;

    this.items = null;
  }

  @Override
  public int getItemCount() {
    switch (kind) {
      case 0:
        return ((ArrayList)items).size();
      default:
        List items = this.items;
        return items == null ? 0 : items.size();
    }
  }
  
  @Override
  public int getItemViewType(int position) {
    switch (kind) {
      case 1:
        // The row's column count is used as the view type, so RecyclerView only reuses a holder
        // for a row with the same number of columns.
        return ((SparseArray<Object>)items.get(position)).size();
      default:
        return super.getItemViewType(position);
    }
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    switch (kind) {
      case 0:
        ((BulkItemViewHolder)viewHolder).nameView.setText(((ImportRow)((ArrayList)items).get(position)).name);
        // Holders are recycled, so the GONE branch is needed to clear an error line left over from
        // an earlier row.
        if (((ImportRow)((ArrayList)items).get(position)).hasError) {
          ((BulkItemViewHolder)viewHolder).errorView.setText(((ImportRow)((ArrayList)items).get(position)).error);
          ((BulkItemViewHolder)viewHolder).errorView.setVisibility(View.VISIBLE);
        }
        else {
          ((BulkItemViewHolder)viewHolder).errorView.setVisibility(View.GONE);
        }
        break;
      default:
        SqliteRowView rowView = ((SqliteRowHolder)viewHolder).rowView;
        SparseArray<Object> columnIndexValues_ = (SparseArray<Object>) items.get(position);
        // Guards the view-type contract: the holder was built for columnCount columns, so a row
        // with any other count throws.
        if (columnIndexValues_.size() != rowView.columnCount) {
          throw new IllegalArgumentException("columnIndexValues count doesn't match columnCount");
        }
        rowView.values = columnIndexValues_;
        // Values are read with SparseArray get(columnIndexInRow), so keys are expected to run from
        // 0 to size-1; a missing key reads as null and shows as a dash.
        for (int columnIndexInRow = 0; columnIndexInRow < rowView.values.size(); columnIndexInRow++) {
          Object value = rowView.values.get(columnIndexInRow);
          if (value == null) {
            ((TextView)rowView.columnViews.get(columnIndexInRow)).setText("-");
            ((TextView)rowView.columnViews.get(columnIndexInRow)).setTextColor(ActivityLauncher.getColor(rowView.getContext(), R.color.sqlite_manager_txt_disabled));
            continue;
          }
          // Empty strings are shown the same way as nulls.
          if (value instanceof String && TextUtils.isEmpty(value.toString())) {
            ((TextView)rowView.columnViews.get(columnIndexInRow)).setText("-");
            ((TextView)rowView.columnViews.get(columnIndexInRow)).setTextColor(ActivityLauncher.getColor(rowView.getContext(), R.color.sqlite_manager_txt_disabled));
            continue;
          }
          // Blobs are rendered with Arrays.toString, so bytes 1 and 2 show as "[1, 2]".
          if (value instanceof byte[]) {
            ((TextView)rowView.columnViews.get(columnIndexInRow)).setText(Arrays.toString((byte[]) value));
            ((TextView)rowView.columnViews.get(columnIndexInRow)).setTextColor(ActivityLauncher.getColor(rowView.getContext(), R.color.black));
            continue;
          }
          ((TextView)rowView.columnViews.get(columnIndexInRow)).setText(value.toString());
          ((TextView)rowView.columnViews.get(columnIndexInRow)).setTextColor(ActivityLauncher.getColor(rowView.getContext(), R.color.black));
        }
        break;
    }
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    switch (kind) {
      case 0:
        // Inflated without attaching to parent, since RecyclerView attaches the row itself.
        View item = ErrorLogger.inflate(parent, R.layout.line_bulk_item, parent, false);
        BulkItemViewHolder viewHolder = new BulkItemViewHolder(item);
        viewHolder.nameView = (TextView) item.findViewById(R.id.name);
        viewHolder.errorView = (TextView) item.findViewById(R.id.error);
        return viewHolder;
      default:
        Context context = parent.getContext();
        // viewType is the row's column count reported by getItemViewType.
        SqliteRowView rowView = new SqliteRowView(context, viewType);
        return new SqliteRowHolder(this, rowView);
    }
  }
  
  /**
   * Bulk import mode; items must hold ImportRow objects.
   */
  public ImportListAdapter(Context context, ArrayList items) {
    kind = 0;

    this.context = context;
    this.items = items;
  }
}
