/*
 * Ties a row view to its adapter and installs one click listener when the holder is created.
 */
package sqlite;

import androidx.recyclerview.widget.RecyclerView;

import app.math.ActionClickListener;

import bulk.ImportListAdapter;

/**
 * Holder of one SqliteRowView in the SQLite manager's table; a tap on the row goes through
 * ActionClickListener to the adapter's ResultView.
 */
public final class SqliteRowHolder extends RecyclerView.ViewHolder {
    public final ImportListAdapter adapter;
    public final SqliteRowView rowView;

    public SqliteRowHolder(ImportListAdapter adapter, SqliteRowView rowView) {
        // The row view becomes the holder's itemView.
        super(rowView);
        this.adapter = adapter;
        this.rowView = rowView;
        // Any action code without its own case reaches ActionClickListener's row branch.
        rowView.setOnClickListener(new ActionClickListener(this, null, -1));
    }
}
