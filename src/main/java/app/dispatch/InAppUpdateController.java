/*
 * Bundles unrelated jobs behind shared public fields whose meaning depends on the constructor
 * used. The date pickers chain a date dialog into a time dialog, write one Calendar and report to
 * a PendingRequest. confirmDelete builds a DialogFactory alert whose accept action deletes through
 * DatabaseHelper. remove2 copies a picked rate from two parallel lists into text fields. Both
 * executors are static, so every instance posts to the same main-thread path and the same single
 * background thread.
 */
package app.dispatch;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.android.play.core.appupdate.AppUpdateManager;

import app.config.InvoiceHelper;
import app.dialog.ActionCallback;
import app.dialog.DialogFactory;
import app.dialog.DriveCallback;
import app.ledger.DatabaseHelper;
import app.tasks.TaskExecutor;
import app.ui2.PendingRequest;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.products.AddProductPro;

/**
 * One object in several roles, like the other shared holders of this package; the constructor
 * used decides the role:
 * <ul>
 * <li>(activity): the Play in-app update of the dashboard. activity is the screen, updateManager
 * the AppUpdateManager that DashboardInitTask sets; an immediate update reports back with request
 * code 500.</li>
 * <li>(kind, first, second, third): kind 22 fills a GST rate field from the rate picked in the
 * list of the ClickDebouncer in first (second the rate field, third the cess field); other kinds
 * (15, the verifier with its callback and options) only carry their three values.</li>
 * <li>(contentUri, description, linkUri, kind): the content of a keyboard commit, kept as
 * given.</li>
 * </ul>
 * In every role it also gives the date pickers of the product and party screens (launch,
 * showPicker, promptInput), the delete confirmation of the product screen, and the executors
 * that the background work trackers post to (executor on the main thread, enqueue on one
 * background thread).
 */
public final class InAppUpdateController implements TaskExecutor, DriveCallback {

    /** Request code of the immediate update flow. */
    public static final int UPDATE_REQUEST_CODE = 500;

    /** The display date and the stored date-time forms used by the ledger. */
    private static final String DATE_FORMAT = "dd/MMM/yyyy";
    /**
     * This is the pattern of the text the listener receives; hh with a is a 12-hour clock,
     * matching the time picker's 12-hour mode.
     */
    private static final String DATE_TIME_FORMAT = "dd/MMM/yyyy hh:mm a";

    /**
     * Shared by all instances, so jobs queued through enqueue run one at a time in submission
     * order.
     */
    private static final ExecutorService BACKGROUND = Executors.newSingleThreadExecutor();
    /**
     * A Handler on the main looper is built for each command, so work posted from any thread runs
     * on the main thread.
     */
    private static final Executor MAIN_THREAD = command -> new Handler(Looper.getMainLooper()).post(command);

    /**
     * These fields are public and can be reassigned; what they hold depends on the constructor, as
     * the class comment lists.
     */
    public int kind;
    public Object first;
    public Object second;
    public Object third;

    /** Update role: the screen the update flow runs over, and its AppUpdateManager. */
    public Object activity;
    public AppUpdateManager updateManager;

    /** Month picker of the profit and loss screen: which end is set, the screen and its button. */
    public Object isFrom;
    public Object dashboard;
    public Object dateButton;

    /** Runs posted work on the main thread. */
    public final Object executor = MAIN_THREAD;

    public InAppUpdateController(Activity activity) {
        this.activity = activity;
        // second also gets the activity, so code reading second finds the screen in the update
        // role as well.
        this.second = activity;
    }

    public InAppUpdateController(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public InAppUpdateController(Object contentUri, Object description, Object linkUri, int kind) {
        this.kind = kind;
        this.first = contentUri;
        this.second = description;
        this.third = linkUri;
    }

    /**
     * The result of the immediate update flow. Anything but RESULT_OK means the user left it or
     * it failed; the dashboard asks again on its next resume.
     */
    public void onActivityResult(int requestCode, int resultCode) {
        // Other request codes and RESULT_OK pass silently; nothing here restarts the flow.
        if (requestCode == UPDATE_REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            Log.w("InAppUpdate", "Update flow ended with result " + resultCode);
        }
    }

    /** Runs a job of the background work on the task thread, one job after the other. */
    public void enqueue(Runnable runnable) {
        // Calls from several controllers still queue on the one static thread.
        BACKGROUND.execute(runnable);
    }

    /**
     * Picks a date and a time, starting from calendar: the field shows the date, and the listener
     * receives the date with its time.
     */
    public void launch(EditText field, Activity activity, Calendar calendar, PendingRequest listener) {
        // The given calendar is changed in place, so the caller's Calendar ends up holding the
        // picked date and time.
        pickDateTime(field, activity, calendar, listener);
    }

    /** Picks a date for the field from today. */
    public void showPicker(EditText field, Activity activity, PendingRequest listener) {
        // Starts from the current date and time; no earlier value is kept.
        pickDateTime(field, activity, Calendar.getInstance(), listener);
    }

    /** The same picker, reached through the list that offers to remove or update a date. */
    public void promptInput(EditText field, Activity activity, Object listener) {
        // listener must be a PendingRequest; any other type fails with ClassCastException.
        pickDateTime(field, activity, Calendar.getInstance(), (PendingRequest) listener);
    }

    private static void pickDateTime(EditText field, Activity activity, Calendar calendar, PendingRequest listener) {
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, year, month, day) -> {
            // Only the date changes here; the hour and minute keep their old values until a time
            // is picked.
            calendar.set(year, month, day);
            // The time dialog opens only after a date is set. Cancelling it leaves the new date in
            // the calendar, but neither the field nor the listener is updated.
            new TimePickerDialog(activity, (timeView, hour, minute) -> {
                calendar.set(Calendar.HOUR_OF_DAY, hour);
                calendar.set(Calendar.MINUTE, minute);
                // Locale.ENGLISH keeps month abbreviations and AM/PM in English, whatever the
                // device language.
                field.setText(new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(calendar.getTime()));
                listener.setTextField(new SimpleDateFormat(DATE_TIME_FORMAT, Locale.ENGLISH).format(calendar.getTime()));
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), false).show();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Asks before deleting the product on screen. An edited product is removed from the database
     * with its pictures; a new one only closes. The listener hears of it before the screen closes.
     */
    public void confirmDelete(String productId, AddProductPro activity, boolean isEditMode, PendingRequest listener) {
        DialogFactory dialog = new DialogFactory(activity);
        dialog.title = InvoiceHelper.getStringRes(R.string.Alert);
        dialog.message = activity.getString(R.string.Delete_Item, productId);
        dialog.cancelable = true;
        dialog.positiveText = InvoiceHelper.getStringRes(R.string.YES);
        dialog.negativeText = InvoiceHelper.getStringRes(R.string.NO);
        // The cast gives the lambda ActionCallback as its target type.
        dialog.onAcceptListener = (ActionCallback) () -> {
            if (isEditMode) {
                InvoiceHelper.pendingReference = productId;
                // On failure an alert appears and the method returns, so the listener is not
                // refreshed and the screen stays open.
                if (!DatabaseHelper.deleteProduct(activity, Boolean.TRUE)) {
                    InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Delete_Failed));
                    return;
                }
                // Only a successful delete of an edited product sets the subtitle; a new product
                // leaves it unchanged.
                InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.DELETE);
            }
            // A new product reaches this point directly; an edited one reaches it only after a
            // successful delete.
            listener.refresh();
            activity.finish();
        };
        dialog.showAlertDialog();
    }

    /**
     * Kind 22: the GST rate at index was picked. The rate field gets the rate and the cess field
     * the cess that the entry names ("GST @ 28% + Cess @ 12%" gives 28 and 12), or 0.
     */
    @Override
    public void remove2(int index) {
        // first must hold a ClickDebouncer whose first and second are parallel lists of labels and
        // rates, and index must be valid in both.
        ClickDebouncer rates = (ClickDebouncer) first;
        String label = (String) ((ArrayList) rates.first).get(index);
        // The rate comes from the parallel list at the same index; it is not parsed out of the
        // label.
        String rate = (String) ((ArrayList) rates.second).get(index);
        ((EditText) second).setText(rate);
        // The cess field is optional; when third is null, only the rate is set.
        if (third != null) {
            int cessAt = label.indexOf("Cess @ ");
            // Takes the text after "Cess @ " (7 characters), removes percent signs and trims it,
            // so "Cess @ 12.5 %" gives "12.5".
            String cess = cessAt < 0 ? "0" : label.substring(cessAt + 7).replace("%", "").trim();
            ((EditText) third).setText(cess);
        }
    }
}
