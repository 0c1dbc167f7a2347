/*
 * Handles both buttons of the delete question. The question always closes. Only mode 1 asks the
 * SQLite manager screen's presenter to delete the row and then closes the row dialog behind the
 * question.
 */
package app.sqlmanager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.util.SparseArray;

import app.math.DialogClickListener;

import libraries.sqlitemanager.SqliteManagerActivity;

/**
 * Buttons of the SQLite manager's "delete this row?" question. Yes (mode 1) deletes the row that
 * the row dialog shows and closes that dialog too; No (mode 0) only closes the question.
 */
public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    /** The row dialog's delete button: the screen, table name, column names, row and dialog. */
    public final DialogClickListener request;
    public final int mode;

    public DeleteConfirmListener(DialogClickListener request, int mode) {
        this.request = request;
        this.mode = mode;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Dismissed first, so the question closes whichever button was pressed; which is ignored,
        // and mode alone decides what happens next.
        dialogInterface.dismiss();
        if (mode == 1) {
            // The request's fields are untyped. owner must be the SqliteManagerActivity, input1
            // the table name, input2 the column names and input3 the row values, or these casts
            // throw ClassCastException.
            SqliteManagerActivity activity = (SqliteManagerActivity) request.owner;
            activity.presenter.deleteRow((String) request.input1, (String[]) request.input2, (SparseArray) request.input3);
            ((Dialog) request.dialog).dismiss();
        }
    }
}
