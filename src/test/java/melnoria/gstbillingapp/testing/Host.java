/*
 * Plays the device and the system around the app in Robolectric: it resets and sets up the device,
 * starts the backend, and launches activities. It also runs queued main-looper work and finds
 * dialogs and visible texts. idle and idleUntil both mix main-looper runs with real sleeps, so
 * answers from background threads reach the main thread. launch, follow and the Steps classes rely
 * on activity intents that name an explicit component. freshDevice resets the app's statics before
 * it touches settings or permissions.
 */
package melnoria.gstbillingapp.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

/**
 * What the device and the system do around the app under Robolectric: grants the permissions the
 * package installer grants, keeps the clock automatic, starts the activities the app asks for,
 * runs posted work, and starts the stand-in backend. It never does the app's own work.
 */
public final class Host {

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device settings a phone ships with: network time on, install-time permissions granted. */
    public static void freshDevice() throws Exception {
        // A new app process: what the app keeps in static fields from an earlier test goes.
        AccountSteps.newProcess();
        // The Application is fetched after the reset.
        Application app = app();
        // Network time and time zone are both set to automatic, as on a new phone.
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME, 1);
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AUTO_TIME_ZONE, 1);
        // GET_PERMISSIONS fills requestedPermissions with what the manifest asks for.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        List<String> normal = new ArrayList<>();
        // A permission is granted unless its name contains one of the runtime words; for example
        // android.permission.INTERNET is granted and android.permission.CAMERA is left for the
        // test.
        for (String permission : info.requestedPermissions) {
            // Runtime ("dangerous") permissions stay for the user to grant.
            if (!permission.contains("CAMERA") && !permission.contains("CONTACTS")
                    && !permission.contains("EXTERNAL_STORAGE") && !permission.contains("NOTIFICATIONS")
                    && !permission.contains("BLUETOOTH_CONNECT") && !permission.contains("BLUETOOTH_SCAN")) {
                normal.add(permission);
            }
        }
        // Only the filtered permissions are granted.
        shadowOf(app).grantPermissions(normal.toArray(new String[0]));
    }

    /** The stand-in backend on the port that R.string.baseurl names, with a fresh data file. */
    public static BackendServer startBackend() throws Exception {
        // The temp file is made for a unique name, then deleted, so the backend starts with no
        // data file at that path.
        File data = Files.createTempFile("backend", ".json").toFile();
        data.delete();
        BackendServer server = new BackendServer(BackendServer.DEFAULT_PORT, data.toPath());
        server.start();
        return server;
    }

    /** Runs what the main looper holds, and lets background threads hand their answers back. */
    public static void idle() {
        // Fifty rounds of running the main looper and sleeping 20 ms, about one second of wall
        // time, let background threads post their results between rounds.
        for (int i = 0; i < 50; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One last run takes whatever the final sleep let in.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles until the condition holds or the time is up. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition, long millis) {
        // The deadline is in wall-clock time, and the main looper is run before each check.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            // Pauses 20 ms between checks so background threads can make progress.
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // After the deadline the looper runs once more and the condition is checked one last time,
        // so a result that arrived during the last sleep still counts.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Starts an activity the way the system does for an intent, through its whole start. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) throws Exception {
        // The intent must name its component, since getComponent() returning null would throw
        // here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, post-create, resume and visible, and
        // idle then runs what that start posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller.get();
    }

    /** The launcher's intent for the app's MAIN/LAUNCHER activity. */
    public static Intent launcherIntent() {
        Application app = app();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // When the package manager has no launcher entry, the intent is built by hand for the Boot
        // class.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClassName(app, "melnoria.gstbillingapp.account.Boot");
        }
        return intent;
    }

    /** The next activity that the given one asked the system to start, started; null if none. */
    public static Activity follow(Activity from) throws Exception {
        // The activity's own queue is checked first, then the application's; an intent without a
        // component ends in null rather than a launch.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next == null) {
            next = shadowOf(app()).getNextStartedActivity();
        }
        if (next == null || next.getComponent() == null) {
            return null;
        }
        return launch(next);
    }

    /** The dialog showing on top, if any. */
    public static Dialog topDialog() {
        // The latest dialog may already be dismissed, so it counts only while it is still showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts of the visible text views under the root, in layout order. */
    public static List<String> visibleTexts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A view that is not VISIBLE is skipped with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Texts are trimmed, and empty or whitespace-only ones are left out.
            if (text != null && text.toString().trim().length() > 0) {
                out.add(text.toString().trim());
            }
        }
        // Children are walked in index order, so texts come depth first, parent before children.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the view (a window's decor view) into target/screens/NAME.png. */
    public static File savePng(View root, String name) throws Exception {
        // Clamped to at least 1×1, because Bitmap.createBitmap rejects a zero width or height, as
        // for a view not yet laid out.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; missing parent folders are created.
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        return out;
    }
}
