/*
 * Groups unrelated static helpers behind short names. The copy helpers chain: m opens a raw
 * resource and passes it to n, which writes the file, and both close their streams quietly through
 * j. k does its work on a new thread and posts the outcome through a main-looper Handler, so its
 * callback runs on the UI thread. The request shortcuts only differ in the method they pass to
 * RequestBuilder2.
 */
package com.bumptech.glide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.network.RequestBuilder2;
import app.network.RequestTask;

import app.config.InvoiceHelper;
import app.ledger.BalanceCalculator;
import app.ui2.PendingRequest;
import melnoria.gstbillingapp.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Writer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

import q5.Compression;
import q5.DefaultConstraint;
import sqlite.TableData;

/**
 * A bag of static helpers that the app calls under one-letter names. The network ones start the
 * backend client and make its request builders; the others hide the keyboard, copy and compress
 * files, export text and run a task on an executor.
 */
public final class f_2 {

    /** Starts the backend client: its worker thread and main-thread handler. Safe to call often. */
    public static void H(Context context) {
        RequestTask.start();
    }

    /** A POST request to url; the form fields go in the body. */
    public static RequestBuilder2 b0(String url) {
        return new RequestBuilder2(url, "POST");
    }

    /** A GET request to url; the form fields go in the query string. */
    public static RequestBuilder2 v(String url) {
        return new RequestBuilder2(url, "GET");
    }

    /** Hides the soft keyboard that {@code view} (or else the activity's window) holds. */
    public static void F(Activity activity, View view) {
        if (view == null) {
            // Falls back to the decor view so a missing focused view still yields a window token.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the soft keyboard of the activity's focused view. */
    public static void G(Activity activity) {
        F(activity, activity.getCurrentFocus());
    }

    /** Returns {@code value}, throwing NullPointerException when it is null. */
    public static <T> T i(T value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return value;
    }

    /** Closes {@code closeable}, ignoring null and any error. */
    public static void j(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A new empty file in the cache folder, or null when none can be made. */
    public static File A(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        // The pid and tid in the prefix keep names apart between processes and threads; the
        // counter then tries suffixes 0 to 99.
        String prefix = ".font" + Process.myPid() + "-" + Process.myTid() + "-";
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, prefix + i);
            try {
                // createNewFile returns false when the name already exists, so a file made by
                // someone else is skipped, not reused.
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException ignored) {
            }
        }
        // Reached after 100 names were taken or failed with an I/O error.
        return null;
    }

    /** Copies {@code in} into {@code file}; false when writing fails. */
    public static boolean n(InputStream in, File file) {
        OutputStream out = null;
        try {
            // false truncates any existing file instead of appending.
            out = new FileOutputStream(file, false);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // in is read to its end but not closed here; the caller owns it.
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // Only the output stream is closed here, also after a failed write.
            j(out);
        }
    }

    /** Copies the raw resource {@code id} into {@code file}; false when that fails. */
    public static boolean m(File file, Resources resources, int id) {
        InputStream in = null;
        try {
            in = resources.openRawResource(id);
            return n(in, file);
        } catch (Resources.NotFoundException e) {
            // A missing resource id gives false instead of throwing; other failures come back from
            // n.
            return false;
        } finally {
            j(in);
        }
    }

    /** A hash-map capacity that holds {@code expectedSize} entries without growing. */
    public static int U(int expectedSize) {
        if (expectedSize < 0) {
            // Negative sizes pass through unchanged.
            return expectedSize;
        }
        if (expectedSize < 3) {
            // Tiny sizes get one spare slot: 2 gives 3.
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            // Divides by the default load factor so the map doesn't resize: 12 gives 12 / 0.75 + 1
            // = 17.
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        // From 2^30 up the largest int is returned, which HashMap caps at its maximum capacity.
        return Integer.MAX_VALUE;
    }

    /**
     * Writes {@code text} to {@code fileName} in the temporary export folder, then shares the
     * file with {@code mimeType} when {@code share} is set, or else lets the user pick where to
     * save it.
     */
    public static void p(Activity activity, String text, String fileName, String mimeType, boolean share) {
        // The folder path is e_2.q() followed directly by the temppdf text; no separator is added
        // here.
        File dir = new File(e_2.q() + activity.getResources().getString(R.string.temppdf));
        dir.mkdirs();
        File file = new File(dir, fileName);
        // FileWriter uses the default charset and replaces any earlier file with the same name.
        try (Writer writer = new FileWriter(file)) {
            writer.write(text);
        } catch (IOException e) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Error_Occurred_Retry));
            // After a write error nothing is shared or saved.
            return;
        }
        if (share) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType(mimeType);
            InvoiceHelper.attachFileToIntent(file, intent);
            // The chooser title is the file name.
            activity.startActivity(Intent.createChooser(intent, fileName));
        } else {
            e_2.b(activity, fileName, file);
        }
    }

    /**
     * Runs {@code block} on {@code dispatcher} and waits for its result, which it returns; an
     * exception of the block is thrown here.
     */
    public static <T> T m0(Executor dispatcher, Callable<T> block) throws Exception {
        FutureTask<T> task = new FutureTask<>(block);
        dispatcher.execute(task);
        try {
            // Blocks the caller until the task has run, so this must not run on a thread the
            // dispatcher needs for the task.
            return task.get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            // Unwraps the block's own exception so callers see it directly; an Error cause stays
            // wrapped in the ExecutionException.
            throw cause instanceof Exception ? (Exception) cause : e;
        }
    }

    /**
     * Compresses a copy of the image {@code file} in the background (scaled to fit 612 x 816,
     * JPEG at quality 80, in the cache folder "compressor"), then tells {@code callback} on the
     * main thread whether that worked.
     */
    public static void k(Activity activity, File file, Object callback) {
        Compression compression = new Compression();
        // Flags 15 pick every default of the step: 612 x 816, JPEG, quality 80.
        e_2.addPageSetting(compression, Bitmap.CompressFormat.JPEG, 15);
        // Bound to the main looper, so the outcome is posted to the UI thread whichever thread
        // called k.
        Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            boolean success;
            try {
                // Works on a copy in the cache folder, leaving the original untouched; an earlier
                // copy with the same name is overwritten.
                File dir = new File(activity.getCacheDir(), "compressor");
                dir.mkdirs();
                File result = new File(dir, file.getName());
                try (InputStream in = new FileInputStream(file)) {
                    if (!n(in, result)) {
                        throw new IOException("Cannot copy " + file);
                    }
                }
                for (DefaultConstraint step : compression.a) {
                    // Each step takes the previous step's output file, so the steps run in list
                    // order.
                    result = step.apply(result);
                }
                success = true;
            } catch (IOException e) {
                success = false;
            }
            // Copied into an effectively final local because success is assigned in two branches
            // and the lambda can't capture it.
            boolean done = success;
            mainThread.post(() -> reportCompressed(callback, done));
        }).start();
    }

    /** Hands the outcome of a compression to the callback given to k. */
    @SuppressWarnings("unchecked")
    private static void reportCompressed(Object callback, boolean success) {
        // Dispatches by runtime type; a callback of any other type, or null, is ignored.
        if (callback instanceof PendingRequest) {
            ((PendingRequest) callback).onStateChanged(success);
        } else if (callback instanceof BalanceCalculator) {
            ((BalanceCalculator) callback).onFinished(success);
        } else if (callback instanceof Consumer) {
            ((Consumer<Boolean>) callback).accept(success);
        }
    }

    /**
     * The rows of a query result as JSON: an array with one array of cell texts per row, the
     * cells in column order.
     */
    public static JSONArray z(TableData data) {
        JSONArray table = new JSONArray();
        for (Object item : data.rows) {
            // Each row must be a SparseArray, else the cast throws ClassCastException.
            SparseArray<?> row = (SparseArray<?>) item;
            JSONArray cells = new JSONArray();
            // valueAt walks keys in ascending order and gaps are closed up: keys 0 and 2 give a
            // two-cell array.
            for (int index = 0; index < row.size(); index++) {
                Object cell = row.valueAt(index);
                // Null becomes JSON null, not the text "null"; other values become their toString
                // text, so numbers are exported as strings.
                cells.put(cell == null ? JSONObject.NULL : cell.toString());
            }
            table.put(cells);
        }
        return table;
    }
}
