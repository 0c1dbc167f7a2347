/*
 * Built per dialog with everything the click needs. onClick collects one value per column, hands
 * them to the activity's presenter to update or insert, then dismisses the dialog.
 */
package sqlite;

import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import libraries.sqlitemanager.SqliteManagerActivity;

import java.util.ArrayList;

/**
 * "Update" (or "Add") button of the SQLite manager's row dialog: writes the typed values, one
 * field per column, to the table; an empty field is stored as NULL. Then it closes the dialog.
 */
public final class RowUpdateListener implements View.OnClickListener {
    public final SqliteManagerActivity activity;
    public final String[] columnNames;
    public final ArrayList<EditText> fields;
    public final boolean editRow;
    public final String tableName;
    /** The row's values before the edit, by column position; null when adding. */
    public final SparseArray oldRow;
    public final AlertDialog dialog;

    public RowUpdateListener(SqliteManagerActivity activity, String[] columnNames, ArrayList<EditText> fields,
                             boolean editRow, String tableName, SparseArray oldRow, AlertDialog dialog) {
        this.activity = activity;
        this.columnNames = columnNames;
        this.fields = fields;
        this.editRow = editRow;
        this.tableName = tableName;
        this.oldRow = oldRow;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Object[] values = new Object[columnNames.length];
        // fields must hold one entry per column, at the same index as its name.
        for (int i = 0; i < columnNames.length; i++) {
            String text = fields.get(i).getText().toString();
            // An empty field gives null, so an empty string cannot be stored from this dialog.
            values[i] = text.isEmpty() ? null : text;
        }
        if (editRow) {
            // oldRow identifies which row to change.
            activity.presenter.updateRow(tableName, columnNames, values, oldRow);
        } else {
            activity.presenter.addRow(tableName, columnNames, values);
        }
        // Reached only after the presenter call returns; if that call throws, the dialog stays
        // open.
        dialog.dismiss();
    }
}
