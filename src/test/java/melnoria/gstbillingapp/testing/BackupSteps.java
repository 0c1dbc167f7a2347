package melnoria.gstbillingapp.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import drivestub.DriveServer;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.Backuper;
import melnoria.gstbillingapp.settings.QConsole;

/** Steps of the backup jobs: the backup screen, the system's file pickers, the Drive stand-in. */
public final class BackupSteps {

    private BackupSteps() {
    }

    /**
     * Signed in, in a new app process (as PanelSteps.shop does): the caller holds the shop before
     * any business is made, so a failing step still lets it stop the backend.
     */
    public static Shop signedInShop() throws Exception {
        // After the shared reset, the same folder paths are cleared again and the pending file is
        // dropped.
        AccountSteps.newProcess();
        com.bumptech.glide.e_2.externalFilesPath = "";
        com.bumptech.glide.e_2.databasesPath = "";
        com.bumptech.glide.e_2.pendingFile = null;
        // FileProvider keeps the folders of the first test's Application
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is reached by reflection; clearing it makes
        // FileProvider rebuild its roots from this test's folders.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // The shop is returned before any business exists, so the caller already holds it when a
        // later step fails.
        return Shop.signedIn();
    }

    /**
     * WorkManager as the start-up provider sets it up in a new process (its initializer runs only
     * once in a test JVM).
     */
    public static void startWorkManager() {
        try {
            // The second call in a JVM throws IllegalStateException, and the catch keeps the
            // instance already set up.
            androidx.work.WorkManager.initialize(Host.app(), new androidx.work.Configuration.Builder().build());
        } catch (IllegalStateException alreadyStarted) {
            // this process has it
        }
    }

    /** Dashboard ▸ control panel ▸ Settings ▸ Backup/Restore. */
    public static Backuper openBackuper() throws Exception {
        QConsole panel = PanelSteps.openPanel();
        // Item 1 of the Settings section (9); PanelSteps.tap turns this into adapter position
        // sections[9].start + 2 + 1, and Host.follow starts the screen that the tap asked for.
        return (Backuper) PanelSteps.open(panel, PanelSteps.SETTINGS, 1);
    }

    /** The Drive stand-in on the port R.string.drive_root_url names, keeping its files in folder. */
    public static DriveServer startDrive(File folder) throws Exception {
        // The server is started before it is returned, so the app can reach it as soon as this
        // step ends.
        DriveServer drive = new DriveServer(DriveServer.DEFAULT_PORT, folder.toPath());
        drive.start();
        return drive;
    }

    /** The names of the files the Drive stand-in holds in folder (any account). */
    public static List<String> driveFileNames(File folder) throws Exception {
        List<String> names = new ArrayList<>();
        // listFiles returns null for a missing folder, which the loop treats as no accounts and an
        // empty name list.
        File[] accounts = folder.listFiles();
        for (File account : accounts == null ? new File[0] : accounts) {
            // Each account folder holds one .json metadata file per stored file, and the stored
            // file's name is read from its "name" field.
            for (File meta : account.listFiles((dir, name) -> name.endsWith(".json"))) {
                String json = new String(Files.readAllBytes(meta.toPath()));
                names.add(new org.json.JSONObject(json).getString("name"));
            }
        }
        return names;
    }

    /** Sign in on the backup screen: the sign-in screen returns its account to the backup screen. */
    public static void signIn(Backuper backuper) throws Exception {
        // the button inside Google's sign-in button takes the tap
        backuper.signInButton.getChildAt(0).performClick();
        // The sign-in screen is started in the background, so the step waits up to 5 s for the
        // start with request code 4.
        ShadowActivity.IntentForResult signIn = awaitForResult(backuper, 4, 5000);
        // The sign-in screen runs through its whole start, and the result code and intent it
        // leaves are then handed back to the backup screen as the system would.
        Activity hub = Host.launch(signIn.intent);
        shadowOf(backuper).receiveResult(signIn.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
        Host.idle();
    }

    /**
     * The activity started for a result with requestCode, waited for (background tasks start
     * them); what was started before it is forgotten.
     */
    public static ShadowActivity.IntentForResult awaitForResult(Activity activity, int requestCode, long millis) {
        // A one-element array, because the lambda cannot assign a local variable.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        Host.idleUntil(() -> {
            ShadowActivity.IntentForResult next;
            // Drains every pending start for a result; if several carry requestCode, the last one
            // taken wins.
            while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                if (next.requestCode == requestCode) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        }, millis);
        // Fails the test if the start never came within millis.
        assertNotNull("an activity started for result " + requestCode, found[0]);
        // Plain starts of the activity are dropped too, so a later step doesn't find a stale
        // picker.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // the picker was started too
        }
        return found[0];
    }

    /** The user picks (or names) a file in the system's document picker. */
    public static void answerWithFile(Activity activity, ShadowActivity.IntentForResult asked, File file) {
        // what the document provider hands over to write into (the stream of a file: Uri would be
        // closed through a ParcelFileDescriptor, which Robolectric cannot do on this JVM)
        shadowOf(activity.getContentResolver()).registerOutputStreamSupplier(Uri.fromFile(file), () -> {
            try {
                return new java.io.FileOutputStream(file);
            } catch (java.io.FileNotFoundException e) {
                throw new IllegalStateException(e);
            }
        });
        // RESULT_OK with the file's Uri as data, as the picker returns a chosen or named document.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        Host.idle();
    }

    /** Back up now ▸ the chosen option of the backup dialog (R.id.phone, mail or drive). */
    public static void backUpNow(Backuper backuper, int option) {
        // Host.idle runs the click before the backup dialog is looked up.
        backuper.findViewById(R.id.backnow).performClick();
        Host.idle();
        Dialog dialog = Host.topDialog();
        assertNotNull("backup dialog", dialog);
        dialog.findViewById(option).performClick();
    }

    /** The businesses the stand-in backend holds for the shop's registration (deleted ones too). */
    public static org.json.JSONArray serverCompanies(Shop shop) throws Exception {
        // The backend runs on this machine at its default port, and the registration is
        // URL-encoded so symbols in it survive the query string.
        java.net.URL url = new java.net.URL("http://127.0.0.1:" + backend.BackendServer.DEFAULT_PORT
                + "/api/get-companies-data?registration=" + java.net.URLEncoder.encode(shop.registration, "UTF-8"));
        try (java.io.InputStream in = url.openStream()) {
            // The body is read whole as UTF-8, and its "data" array is returned.
            return new org.json.JSONObject(new String(in.readAllBytes(), "UTF-8")).getJSONArray("data");
        }
    }

    /** The row of a business list (Manage Business) that shows the name. */
    public static android.view.View companyRow(androidx.recyclerview.widget.RecyclerView list, String name) {
        // PanelSteps.row scrolls each position into view and lays the list out, so rows beyond the
        // first screen are reached too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            android.view.View row = PanelSteps.row(list, i);
            if (name.equals(((android.widget.TextView) row.findViewById(R.id.rowtext)).getText().toString())) {
                return row;
            }
        }
        // Reaching the end of the list without a match fails the test.
        throw new AssertionError("no row " + name);
    }

    /** The server's record of the business file, or null. */
    public static org.json.JSONObject serverCompany(Shop shop, String sqliteName) throws Exception {
        org.json.JSONArray all = serverCompanies(shop);
        for (int i = 0; i < all.length(); i++) {
            // optString doesn't throw on records that lack sqlite_name; the first record that
            // matches is returned.
            if (sqliteName.equals(all.getJSONObject(i).optString("sqlite_name"))) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** The names of the entries of a zip file. */
    public static List<String> entries(File zip) throws Exception {
        List<String> names = new ArrayList<>();
        try (ZipFile file = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> all = file.entries();
            while (all.hasMoreElements()) {
                names.add(all.nextElement().getName());
            }
        }
        return names;
    }

    /** A backup made through Back up now ▸ device, saved to a file of the test's own. */
    public static File deviceBackup(Backuper backuper) throws Exception {
        backUpNow(backuper, R.id.phone);
        // Backing up runs in the background, so the save picker (request code 11) gets up to 20 s
        // to appear.
        ShadowActivity.IntentForResult save = awaitForResult(backuper, 11, 20000);
        // A temp file stands as the document the user names, and an empty file after the write
        // fails the test.
        File out = File.createTempFile("backup", ".qpbm");
        answerWithFile(backuper, save, out);
        assertTrue("backup written", out.length() > 0);
        return out;
    }
}
