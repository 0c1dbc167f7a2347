/*
 * Groups index-range checks, file deletion and renaming, an SQL runner that does not report
 * errors, and formula-evaluation callbacks behind one object whose integer mode picks the
 * behaviour. The static checks need no instance and throw at the first bad argument. The file
 * helpers raise IOException on failure and rethrow it unchecked through sneakyThrow;
 * deleteRecursively is the exception, since it declares IOException. The mode field is read by
 * matches and toString, so one instance acts as a different predicate depending on how it was
 * constructed.
 */
package app.core;

import app.host.HostActivity;

import android.database.SQLException;

import app.config.InvoiceHelper;

import app.constants.AppConstants;

import app.dialog.ActionCallback;
import app.dialog.DriveCallback;

import app.ledger.DatabaseHelper;

import java.io.File;
import java.io.IOException;

import app.common.Copyable;

import org.apache.poi.ss.formula.IStabilityClassifier;
import org.apache.poi.ss.formula.eval.BlankEval;
import org.apache.poi.ss.formula.eval.MissingArgEval;
import org.apache.poi.ss.formula.eval.NumberEval;
import org.apache.poi.ss.formula.eval.ValueEval;
import org.apache.poi.ss.formula.functions.MatchPredicate;

import app.result.ResultSink;

public final class ConstantValue implements Copyable, ActionCallback, DriveCallback, ResultSink, HostActivity, AppConstants, IStabilityClassifier, MatchPredicate {
    public static ConstantValue shared = null;
    /**
     * Default 23 falls to the default branch in both matches (blank cells only) and toString.
     */
    public int mode = 23;

    public static void checkIndex(int i, int i2) {
        // Valid range is 0 to size minus one, so index 5 with size 5 throws.
        if (i < 0 || i >= i2) {
            throw new IndexOutOfBoundsException("index: " + i + ", size: " + i2);
        }
    }

    public static void checkPositionIndex(int i, int i2) {
        // Unlike checkIndex, an index equal to size is allowed, as for a position just after the
        // last element.
        if (i < 0 || i > i2) {
            throw new IndexOutOfBoundsException("index: " + i + ", size: " + i2);
        }
    }

    public static void checkFromToIndex(final int i, final int i2, final int i3) {
        // Bounds are checked before order, so (-1, 0, 5) reports out of bounds, while (4, 2, 5)
        // passes the bounds check and then gets IllegalArgumentException.
        if (i < 0 || i2 > i3) {
            throw new IndexOutOfBoundsException("fromIndex: " + i + ", toIndex: " + i2 + ", size: " + i3);
        } else if (i > i2) {
            throw new IllegalArgumentException("fromIndex: " + i + " > toIndex: " + i2);
        }
    }

    public static void execSql(final String str) {
        try {
            // Uses the static DatabaseHelper.database, which must already be set. SQL errors are
            // only logged, so callers cannot tell a failed statement from a successful one.
            DatabaseHelper.database.execSQL(str);
        } catch (SQLException e) {
            InvoiceHelper.logDebug(e);
        }
    }

    public final void deleteFile(File file) {
        try {
            // A failed delete counts as an error only if the file still exists, so deleting a
            // missing file succeeds quietly.
            if (!file.delete() && file.exists()) {
                throw new IOException("failed to delete " + file);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final void remove2(int i) { }

    /**
     * Empties the directory but leaves the directory itself in place. Subdirectories are emptied
     * by recursion first and then deleted.
     */
    public final void deleteRecursively(final File file) throws IOException {
        final File[] listFiles = file.listFiles();
        // listFiles returns null for a path that is not a directory or cannot be read.
        if (listFiles == null) {
            throw new IOException("not a readable directory: " + file);
        }
        for (final File file2 : listFiles) {
            if (file2.isDirectory()) {
                deleteRecursively(file2);
            }
            if (!file2.delete()) {
                throw new IOException("failed to delete " + file2);
            }
        }
    }

    public final void renameFile(final File file, final File file2) {
        try {
            // Clears the destination first so an existing file there does not make renameTo fail.
            // If the rename still fails, the destination has already been deleted.
            deleteFile(file2);
            if (!file.renameTo(file2)) {
                throw new IOException("failed to rename " + file + " to " + file2);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public final boolean isCellFinal(int sheetIndex, int rowIndex, int columnIndex) {
        // Reports every cell as final, so the formula evaluator may cache any cell's value.
        return true; }

    @Override
    public final void refresh() { }

    @Override
    public final boolean matches(ValueEval x) {
        // Mode 27 accepts numbers or a missing argument, mode 28 accepts anything that is not
        // blank, and every other mode accepts only blank cells.
        switch (this.mode) {
            case 27:
                if (!(x instanceof NumberEval)) {
                    if (x != MissingArgEval.instance) {
                        return false;
                    }
                }
                return true;
             case 28:
                if (x != BlankEval.instance) {
                    return true;
                }
                return false;
            default:
                return x == BlankEval.instance;
        }
    }

    @Override
    public final String toString() {
        // Only mode 0 replaces the default Object string, returning a fixed identifier instead.
        switch (this.mode) {
            case 0:
                return "Adobe XMP Core 5.1.0-jc003";
            default:
                return super.toString();
        }
    }

    public ConstantValue() {
    }

    public ConstantValue(int mode) {
        this.mode = mode;
    }

    // Modes 5..17 are kept as given, anything else falls back to 1
    public ConstantValue(int mode, int x) {
        this(mode >= 5 && mode <= 17 ? mode : 1);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
