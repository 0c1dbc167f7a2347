/*
 * Bundles many small deferred jobs into one Runnable: the constructor records a kind number and
 * two untyped slots, and run() switches on the kind to cast target and argument and perform one
 * action. Branches cover activity recreation, WorkManager worker start-up, result collection,
 * scheduling and notification updates, a database transaction, thread priority and StrictMode
 * wrappers, PDF page caching, barcode results and small UI updates. A kind paired with the wrong
 * object types fails with ClassCastException when run, so callers must match the kind to the
 * arguments.
 */
package app.work;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.view.menu.e_2;
import androidx.core.view.NotificationUpdate;
import androidx.fragment.app.y0_2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Operation;
import androidx.work.ForegroundInfo;
import androidx.work.ForegroundUpdater;
import androidx.work.Logger;
import androidx.work.Worker;
import androidx.work.ListenableWorker;

import app.adapters.BalanceCardAdapter;
import app.barcode.BarcodeHandler;
import app.barcode.BarcodeHost;
import app.compat.RecreationCallbacks;
import app.compat.RecreatorHelper;
import app.config.InvoiceHelper;
import app.database.WorkDatabase2;
import app.dispatch.DaoBundle;
import app.dispatch.InAppUpdateController;
import app.dispatch.LoadingDialog;
import app.dispatch.WorkKeys;
import app.dispatch.WorkSpecRecord;
import app.error.CodedException;
import app.futures.ImmediateFuture;
import app.futures.SettableFuture;
import app.ledger.DatabaseHelper;
import app.listener.StartActivityTask;
import app.pdf.animation.CsvExporter;
import app.pdf.animation.PdfViewHolder;
import app.pdfmodel.RenderedPage;
import app.cache.CachedPart;
import app.report3.SummaryLoader;
import app.scheduling.SchedulerHolder;
import androidx.sqlite.db.SupportSQLiteStatement;
import app.support.TrackerContext;
import app.threading.NamedThreadFactory;
import app.ui.listeners.ScannerCallback;
import app.ui.listeners.ScannerRunnable;
import app.ui2.PendingRequest;
import app.work2.WorkDatabaseHolder;
import app.work2.WorkerWrapper;
import app.workutil.NotificationForegroundUpdater;
import app.workutil.NotificationUpdater;
import app.workutil.TaskCompletion;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.android.gms.vision.barcode.Barcode;
import com.google.common.util.concurrent.ListenableFuture;
import com.yugru.barcode_reader.BarcodeReaderActivity;

import concurrent.pool.PriorityThreadFactory;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.transaction.Cart;
import melnoria.gstbillingapp.utility.Scanner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

import libraries.singlelibrary.BarcodeReader;

public final class TaskRunnable implements Runnable {

    /**
     * Selects the branch in run(); values 1 to 28 have their own case, and any other value takes
     * the default, which behaves like 28.
     */
    public final int kind;

    /**
     * Cast in run() to whatever the chosen kind needs, e.g. a WorkerWrapper for 5 and 6 or a
     * SchedulerHolder for 7.
     */
    public final Object target;

    /**
     * Second input, also cast per kind, e.g. the work spec id String for 8 or the wrapped Runnable
     * for 12 to 14.
     */
    public final Object argument;

    /**
     * Target-first form; fields are stored unchecked, so a null slot only fails when its branch
     * dereferences it.
     */
    public TaskRunnable(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    // Argument-first variant; the last parameter only tells this overload apart.
    public TaskRunnable(Object argument, Object target, int kind, int overload) {
        this.kind = kind;
        this.argument = argument;
        this.target = target;
    }

    /**
     * Fixes kind 9: run() executes a statement inside a transaction on the holder's work database
     * and reports SUCCESS or FAILURE to the new LoadingDialog kept in target.
     */
    public TaskRunnable(WorkDatabaseHolder workDatabaseHolder) {
        this.kind = 9;
        this.argument = workDatabaseHolder;
        this.target = new LoadingDialog(7);
    }

    /**
     * Kind 8: looks up the work spec whose id is the String argument and, only when it exists and
     * is eligible, adds it to the tracker's keyed map and list, then passes the whole list to the
     * listener.
     */
    private void cacheFetchedResult() {
        WorkSpecRecord workSpec = ((TrackerContext) this.target).store.dao.getWorkSpec((String) this.argument);
        if (workSpec != null && workSpec.isEligible()) {
            // Holding the tracker lock keeps the map, the list and the listener call in step for
            // other threads using the same lock.
            synchronized (((TrackerContext<?>) this.target).lock) {
                ((TrackerContext) this.target).workSpecMap.put(WorkKeys.keyOf(workSpec), workSpec);
                ((TrackerContext) this.target).workSpecList.add(workSpec);
                ((TrackerContext) this.target).listener.onChanged(((TrackerContext) this.target).workSpecList);
            }
        }
    }

    /**
     * Kind 10: runs the wrapped Runnable and signals the TaskCompletion afterwards in every case;
     * a throw from the Runnable still propagates, but only after finish() has run.
     */
    private void runAndRelease() {
        try {
            ((Runnable) this.target).run();
        } finally {
            synchronized (((TaskCompletion) this.argument).lock) {
                ((TaskCompletion) this.argument).finish();
            }
        }
    }

    @Override
    public final void run() {

        switch (this.kind) {
            // Kind 1 records the target as the callbacks' current activity.
            case 1:
                ((RecreationCallbacks) this.argument).activity = this.target;
                return;
            // Kind 2 removes the recreation callbacks from the application so they stop receiving
            // lifecycle events.
            case 2:
                ((Application) this.argument).unregisterActivityLifecycleCallbacks((RecreationCallbacks) this.target);
                return;
            case 3: {
                // Stops the activity through the reflected activity-thread method.
                Object token = this.target;
                Object activityThread = this.argument;
                try {
                    Method method = RecreatorHelper.performStopWithReason;
                    // The reason-taking method gets an extra message string; when that field is
                    // null, the three-argument performStop is used instead.
                    if (method != null) {
                        method.invoke(activityThread, token, Boolean.FALSE, "AppCompat recreation");
                    } else {
                        RecreatorHelper.performStop.invoke(activityThread, token, Boolean.FALSE);
                    }
                } catch (RuntimeException e) {
                    // Only a plain RuntimeException whose message begins with "Unable to stop" is
                    // rethrown; subclasses and other messages are swallowed, and other throwables
                    // are logged below.
                    if (e.getClass() != RuntimeException.class || e.getMessage() == null || !e.getMessage().startsWith("Unable to stop")) {
                        return;
                    }
                    throw e;
                } catch (Throwable error) {
                    Log.e("ActivityRecreator", "Exception while invoking performStopActivity", error);
                    return;
                }
                return;
            }
            // Kind 4: completes the future with the worker's ForegroundInfo or with the thrown
            // error, so this branch never throws.
            case 4:
                try {
                    ForegroundInfo foregroundInfo = ((Worker) this.target).getForegroundInfo();
                    ((SettableFuture) this.argument).set(foregroundInfo);
                    return;
                } catch (Throwable error) {
                    ((SettableFuture) this.argument).setException(error);
                    return;
                }
            case 5:
                if (!(((WorkerWrapper) this.target).resultFuture.delegate instanceof ImmediateFuture)) {
                    // get() blocks until the argument future finishes; any failure there, or from
                    // startWork(), is stored on the result future instead of propagating.
                    try {
                        ((ListenableFuture) this.argument).get();
                        Logger.get().debug(WorkerWrapper.TAG, "Starting work for " + ((WorkerWrapper) this.target).workSpec.workerClassName);
                        ((WorkerWrapper) this.target).resultFuture.setFuture(((WorkerWrapper) this.target).worker.startWork());
                        return;
                    } catch (Throwable error) {
                        ((WorkerWrapper) this.target).resultFuture.setException(error);
                        return;
                    }
                }
                return;
            // Kind 6: blocks for the worker result and stores it when non-null; cleanUp() runs on
            // every path, including cancellation and errors.
            case 6: {
                String workDescription = (String) this.argument;
                Object wrapper = this.target;
                try {
                    try {
                        ListenableWorker.Result workerResult = (ListenableWorker.Result) ((WorkerWrapper) wrapper).resultFuture.get();
                        if (workerResult == null) {
                            Logger.get().warning(WorkerWrapper.TAG, ((WorkerWrapper) wrapper).workSpec.workerClassName + " returned a null result. Treating it as a failure.");
                            return;
                        }
                        Logger.get().debug(WorkerWrapper.TAG, ((WorkerWrapper) wrapper).workSpec.workerClassName + " returned a " + workerResult + ".");
                        ((WorkerWrapper) wrapper).result = workerResult;
                        return;
                    } catch (CancellationException e) {
                        Logger logger = Logger.get();
                        String tag = WorkerWrapper.TAG;
                        String message = workDescription + " was cancelled";
                        // Cancellation is logged at info level; the logger drops it when its level
                        // is above Log.INFO.
                        logger.info(tag, message, e);
                        return;
                    } catch (InterruptedException | ExecutionException e) {
                        Logger.get().error(WorkerWrapper.TAG, workDescription + " failed because it threw an exception/error", e);
                        return;
                    }
                } finally {
                    ((WorkerWrapper) wrapper).cleanUp();
                }
            }
            // Kind 7: hands the work spec in argument to the holder's scheduler after logging its
            // id.
            case 7:
                Logger.get().debug(SchedulerHolder.TAG, "Scheduling work " + ((WorkSpecRecord) this.argument).id);
                ((SchedulerHolder) this.target).scheduler.schedule((WorkSpecRecord) this.argument);
                return;
            case 8:
                cacheFetchedResult();
                return;
            // endTransaction commits only after setTransactionSuccessful has run. The statement is
            // released even when execute throws, and any throwable, including one from
            // beginTransaction, is reported as a FAILURE state.
            case 9:
                try {
                    DaoBundle dao = ((WorkDatabaseHolder) this.argument).workDatabase.dao();
                    WorkDatabase2 workDatabase = dao.database;
                    // The statement is acquired after the transaction begins, so its execution is
                    // part of that transaction.
                    workDatabase.beginTransaction();
                    e_2 invalidationTracker = dao.tracker;
                    SupportSQLiteStatement acquire = invalidationTracker.c();
                    workDatabase.assertNotSuspendingTransaction();
                    try {
                        acquire.execute();
                        workDatabase.setTransactionSuccessful();
                    } finally {
                        workDatabase.endTransaction();
                        invalidationTracker.q(acquire);
                    }
                    ((LoadingDialog) this.target).enqueueWork(Operation.SUCCESS);
                    return;
                } catch (Throwable error) {
                    ((LoadingDialog) this.target).enqueueWork(new Operation.State.FAILURE(error));
                    return;
                }
            case 10:
                runAndRelease();
                return;
            case 11:
                // Kind 11: when the target future is still open, waits for the worker's
                // ForegroundInfo; a null value raises IllegalStateException, which the catch turns
                // into a failed future like any other error.
                if (!(((NotificationUpdater) this.target).future.delegate instanceof ImmediateFuture)) {
                    try {
                        ForegroundInfo foregroundInfo2 = (ForegroundInfo) ((SettableFuture) this.argument).get();
                        if (foregroundInfo2 != null) {
                            Logger.get().debug(NotificationUpdater.TAG, "Updating notification for " + ((NotificationUpdater) this.target).workSpec.workerClassName);
                            SettableFuture foundSettableFuture = ((NotificationUpdater) this.target).future;
                            ForegroundUpdater foregroundUpdater = ((NotificationUpdater) this.target).foregroundUpdater;
                            Context context = ((NotificationUpdater) this.target).context;
                            UUID id = ((NotificationUpdater) this.target).worker.getId();

                            NotificationForegroundUpdater notificationForegroundUpdater = (NotificationForegroundUpdater) foregroundUpdater;
                            notificationForegroundUpdater.getClass();
                            // The NotificationUpdate job on the task executor completes this fresh
                            // future, and the target future is chained to it, so callers see the
                            // update's outcome.
                            SettableFuture settableFuture = new SettableFuture();
                            NotificationUpdate runnable = new NotificationUpdate(1, notificationForegroundUpdater, settableFuture, id, foregroundInfo2, context);

                            ((InAppUpdateController) notificationForegroundUpdater.taskExecutor).enqueue(runnable);
                            foundSettableFuture.setFuture(settableFuture);
                            return;
                        }
                        String message = "Worker was marked important (" + ((NotificationUpdater) this.target).workSpec.workerClassName + ") but did not provide ForegroundInfo";
                        throw new IllegalStateException(message);
                    } catch (Throwable error) {
                        ((NotificationUpdater) this.target).future.setException(error);
                        return;
                    }
                }
                return;
            // Kind 12: lowers the current thread to priority 10, Android's background level,
            // ignoring any failure, then runs the wrapped task on this thread.
            case 12:
                try {
                    ((PriorityThreadFactory) this.target).getClass();
                    android.os.Process.setThreadPriority(10);
                } catch (Throwable ignored) {
                }
                ((Runnable) this.argument).run();
                return;
            // Kind 13 does the same, but a priority failure propagates before the task runs.
            case 13:
                android.os.Process.setThreadPriority(10);
                ((Runnable) this.argument).run();
                return;
            // Kind 14: runs a task for a thread factory, adding a StrictMode policy when the
            // factory's daemon flag is set, then handles anything the task throws by the factory's
            // mode.
            case 14: {
                NamedThreadFactory factory = (NamedThreadFactory) this.target;
                boolean preventNetwork = factory.daemon;
                Runnable task = (Runnable) this.argument;
                if (preventNetwork) {
                    // Any network access on this thread kills the process.
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectNetwork().penaltyDeath().build());
                }
                try {
                    task.run();
                    return;
                } catch (Throwable error) {
                    // Mode 26 swallows the throwable, mode 27 logs it only when error logging for
                    // the tag is enabled, and any other mode rethrows it wrapped in a
                    // RuntimeException.
                    int mode = ((y0_2) factory.defaults).a;

                    switch (mode) {
                        case 26:
                            return;
                        case 27:
                            if (Log.isLoggable("GlideExecutor", 6)) {
                                Log.e("GlideExecutor", "Request threw uncaught throwable", error);
                                return;
                            }
                            return;
                        default:
                            throw new RuntimeException("Request threw uncaught throwable", error);
                    }
                }
            }
            // Kind 15: stores a newly rendered page and redraws; a view in state 2 is moved to
            // state 3 first.
            case 15: {
                PDFView pdfView = ((PdfViewHolder) this.target).pdfView;
                RenderedPage renderedPage = (RenderedPage) this.argument;
                if (pdfView.state == 2) {
                    pdfView.state = 3;
                    pdfView.callbacks.getClass();
                    int pagesCount = pdfView.pdfFile.pagesCount;
                }
                // Cacheable pages (thumbnails) go into the bounded list; all other pages go to the part cache.
                if (renderedPage.cacheable) {
                    CsvExporter cacheManager = pdfView.cacheManager;
                    synchronized (((List) cacheManager.extra)) {
                        // Keeps at most eight cached pages, recycling the oldest ones.
                        while (((List) cacheManager.extra).size() >= 8) {
                            ((RenderedPage) ((List) cacheManager.extra).remove(0)).bitmap.recycle();
                        }
                        // If an equal page is already cached, the new page's bitmap is recycled
                        // and it is not added. Example: with eight entries, one is evicted first,
                        // leaving seven, and a new unique page brings the list back to eight.
                        boolean isNew = true;
                        Iterator iterator = ((List) cacheManager.extra).iterator();
                        while (iterator.hasNext()) {
                            if (((RenderedPage) iterator.next()).equals(renderedPage)) {
                                isNew = false;
                                renderedPage.bitmap.recycle();
                                break;
                            }
                        }
                        if (isNew) {
                            ((List) cacheManager.extra).add(renderedPage);
                        }
                    }
                } else {
                    // Non-cacheable pages keep their bitmap and cache order in a CachedPart.
                    pdfView.cacheManager.addPart(new CachedPart(renderedPage.bitmap, renderedPage.cacheOrder));
                }
                // Redraws in both cases so the new page becomes visible.
                pdfView.invalidate();
                return;
            }
            // Kind 16: logs the page load failure with the page code and its underlying cause;
            // nothing is shown to the user.
            case 16: {
                PDFView pdfView = ((PdfViewHolder) this.target).pdfView;
                CodedException pageFitPolicy = (CodedException) this.argument;
                pdfView.callbacks.getClass();
                pageFitPolicy.getCause();
                Log.e("PDFView", "Cannot open page " + pageFitPolicy.code, pageFitPolicy.getCause());
                return;
            }
            // Kind 17: marks the host's handler finished. For a non-null barcode it returns
            // RESULT_OK (-1) with the parcelable barcode and its raw value, then closes the
            // activity; a null barcode leaves the activity open.
            case 17: {
                BarcodeHost host = ((BarcodeHandler) this.target).host;
                Barcode barcode = (Barcode) this.argument;
                BarcodeReaderActivity barcodeReaderActivity = (BarcodeReaderActivity) host;
                BarcodeHandler barcodeHandler = barcodeReaderActivity.barcodeHandler;
                if (barcodeHandler != null) {
                    barcodeHandler.finished = true;
                }
                if (barcode != null) {
                    Intent intent = new Intent();
                    intent.putExtra("key_captured_barcode", barcode);
                    intent.putExtra("key_captured_raw_barcode", barcode.rawValue);
                    barcodeReaderActivity.setResult(-1, intent);
                    barcodeReaderActivity.finish();
                }
                return;
            }
            // Kinds 18 and 27 only dereference a field: they throw NullPointerException on null
            // and otherwise do nothing.
            case 18:
                ((BarcodeHandler) this.target).host.getClass();
                return;
            // Kinds 19 and 20 are identical: both scroll the list back to the top.
            case 19:
                ((RecyclerView) this.argument).smoothScrollToPosition(0);
                return;
            case 20:
                ((RecyclerView) this.argument).smoothScrollToPosition(0);
                return;
            // Kind 21 hides the frame; 8 is View.GONE, so it also stops taking layout space.
            case 21:
                ((FrameLayout) this.argument).setVisibility(8);
                return;
            // Kind 22: keeps the new task on the cart activity and runs it with a single empty
            // string argument.
            case 22: {
                Cart activity = (Cart) this.target;
                activity.asyncTask = new StartActivityTask(activity, (Intent) this.argument);
                activity.asyncTask.execute(new String[]{""});
                return;
            }
            // Kind 23 moves the cursor to the start of the text.
            case 23:
                ((EditText) this.argument).setSelection(0);
                return;
            // Kind 24: pauses scanning, then handles the scanned raw value in one of two ways,
            // chosen by the global taxInclusive flag.
            case 24: {
                Scanner scanner = ((ScannerCallback) ((Scanner) this.target).callback).scanner;
                scanner.getClass();
                String rawValue = ((Barcode) this.argument).rawValue;
                // A failure while pausing is ignored so the scanned code is still processed.
                try {
                    scanner.onPause();
                } catch (Exception e) {
                }
                // In this mode the code is matched against stored items: matches are shown;
                // otherwise loading stops, an alert appears and scanning resumes.
                if (InvoiceHelper.taxInclusive) {
                    DatabaseHelper databaseHelper = scanner.databaseHelper;
                    scanner.getApplicationContext();
                    databaseHelper.getClass();
                    ArrayList arrayList = DatabaseHelper.findItemsByBarcode(rawValue);
                    if (arrayList.size() != 0) {
                        scanner.showMatchedItems(arrayList);
                        return;
                    }
                    scanner.stopLoading();
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.No_Item_related_to_Barcode_found));
                    scanner.resumeScanning();
                    return;
                }
                boolean isFunction;
                // isFunction is true only when the launching intent's "fun" extra is 1; missing
                // extras raise an exception, which falls back to false.
                try {
                    isFunction = scanner.getIntent().getExtras().getInt("fun") == 1;
                } catch (Exception e) {
                    e.printStackTrace();
                    isFunction = false;
                }
                scanner.handleScannedCode(rawValue, isFunction);
                return;
            }
            // Kind 25 posts a ScannerRunnable to run after 1500 ms; new Handler() binds to the
            // calling thread's Looper, so this must run on a thread that has one.
            case 25: {
                Scanner scanner = ((ScannerCallback) ((Scanner) this.target).callback).scanner;
                scanner.getClass();
                new Handler().postDelayed(new ScannerRunnable(scanner, 1), 1500L);
                return;
            }
            // Kind 26 shows the raw value in a short toast; concatenating with an empty string
            // turns a null value into the text "null".
            case 26: {
                PendingRequest pendingRequest = ((BarcodeReader) this.target).pendingRequest;
                String rawValue = ((Barcode) this.argument).rawValue;
                pendingRequest.getClass();
                Toast.makeText((BarcodeReader) pendingRequest.target, "" + rawValue, 0).show();
                return;
            }
            case 27:
                ((BarcodeReader) this.target).pendingRequest.getClass();
                return;
            // Kind 28 attaches the adapter and then hides the progress bar with View.GONE.
            case 28: {
                SummaryLoader summaryLoader = ((SummaryLoader) this.target);
                summaryLoader.recyclerView.setAdapter((BalanceCardAdapter) this.argument);
                summaryLoader.progressBar.setVisibility(8);
                return;
            }
            // Any other kind, including 0, repeats kind 28.
            default: {
                SummaryLoader summaryLoader = ((SummaryLoader) this.target);
                summaryLoader.recyclerView.setAdapter((BalanceCardAdapter) this.argument);
                summaryLoader.progressBar.setVisibility(8);
            }
        }
    }
}
