/*
 * Reaches the control panel as the dashboard does, taps its section rows and follows the screens
 * they open. It also reads the app's dialogs and toasts and searches view trees. Rows are found by
 * section offsets taken from the panel's own adapter, then laid out at 480×800 so their views
 * exist. wait and waitUntil move the main looper's clock forward, unlike Host.idle. tap empties
 * the application's start queue first, so open follows only the screen the tap started.
 */
package melnoria.gstbillingapp.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.QConsole;

/**
 * The control panel as the user reaches it from the dashboard, taps on its rows, and the app's
 * dialogs and messages (settings jobs, section I).
 */
public final class PanelSteps {

    /** Section numbers of the control panel's list (section 0 is an empty header). */
    public static final int ITEM = 1, CONTACT = 2, INVOICING = 7, SETTINGS = 9, ABOUT = 10;

    private PanelSteps() {
    }

    /**
     * Shop.withBusiness in a new app process (statics of an earlier test dropped first, else the
     * business file of that test is still "taken").
     */
    public static Shop shop() throws Exception {
        // The statics are reset before the business is made, so the new business file doesn't
        // clash with an earlier test's.
        AccountSteps.newProcess();
        return Shop.withBusiness();
    }

    /** The intent Dashboard.controlpanel builds. */
    public static Intent panelIntent() {
        // NOADMIN and "all" are the extras that the dashboard's button passes.
        return new Intent(Host.app(), QConsole.class).putExtra("act_type", "NOADMIN").putExtra("fun", "all");
    }

    public static QConsole openPanel() throws Exception {
        // Host.launch takes the panel through its whole start before returning.
        return Host.launch(panelIntent());
    }

    /** Scrolls the row of the section's item into view and taps it. */
    public static void tap(QConsole panel, int section, int item) {
        // Leftover starts are dropped, so Host.follow later picks up only the screen this tap
        // starts.
        while (shadowOf(Host.app()).getNextStartedActivity() != null) {
            // forget what earlier steps started
        }
        // Each section's rows begin two positions after its start: a section starting at 20 puts
        // item 1 at position 23.
        int position = panel.sectionAdapter.sections.get(section).start + 2 + item;
        // The click goes to the row's R.id.bac view, which takes the tap.
        click(row(panel.recyclerView, position).findViewById(R.id.bac));
    }

    /** The laid-out view of the list's row at position. */
    public static View row(RecyclerView list, int position) {
        // Scrolling first lets the layout bind the target row; without it, a row far down would
        // have no holder.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position + " shown", holder);
        return holder.itemView;
    }

    /** Taps a row and starts the screen it asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(QConsole panel, int section, int item) throws Exception {
        tap(panel, section, item);
        // The cast is unchecked, so a wrong T fails only where the caller uses the result.
        return (T) Host.follow(panel);
    }

    public static void click(View view) {
        view.performClick();
        Host.idle();
    }

    /** Lets posted work that is due within millis run. */
    public static void wait(int millis) {
        // idleFor moves the looper's clock forward by millis, so posts delayed by no more than
        // that run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        Host.idle();
    }

    /** Like Host.idleUntil, but the main looper's clock moves on too, so delayed posts run. */
    public static boolean waitUntil(java.util.function.BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        // Each round moves the looper's clock 50 ms and sleeps 20 ms of wall time, so delayed
        // posts run faster than real time.
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // The final check decides the result, so a condition that became true during the last
        // round still passes.
        return condition.getAsBoolean();
    }

    /** The dialog on top; fails when none shows. */
    public static Dialog dialog() {
        Dialog dialog = Host.topDialog();
        assertNotNull("a dialog shows", dialog);
        return dialog;
    }

    /** Clicks the view of the top dialog. */
    public static void clickInDialog(int id) {
        click(dialog().findViewById(id));
    }

    /** The text of the latest message (FancyToast or plain toast). */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        // FancyToast messages carry their own view, whose R.id.toast_text holds the text; a view
        // without it gives null.
        if (toast.getView() != null) {
            TextView text = toast.getView().findViewById(R.id.toast_text);
            return text == null ? null : text.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first view of type under root, or null. */
    public static <T extends View> T find(View root, Class<T> type) {
        // A depth-first search that checks root itself first, so the first match in layout order
        // is returned.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Every view of type under root, in layout order. */
    public static <T extends View> java.util.List<T> all(View root, Class<T> type) {
        java.util.List<T> out = new java.util.ArrayList<>();
        // Parent before children, each subtree in child index order.
        if (type.isInstance(root)) {
            out.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return out;
    }

    /** The visible text view under root whose text is text, or null. */
    public static TextView withText(View root, String text) {
        // contentEquals compares characters exactly and is case-sensitive; the first match in
        // depth-first order is returned.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
