/*
 * Drives the Back up now screen for a signed-in shop with one business. It covers saving a backup
 * through the create-document picker, sending it through a share chooser, storing the reminder
 * days, and the dashboard's reminder when the last backup is old. Activities started for results
 * are answered through BackupSteps. The stored state is read back through App.getPrefs().
 */
package melnoria.gstbillingapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.List;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.BackupSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Back up now (device, share, reminder days). */
@RunWith(RobolectricTestRunner.class)
public class BackuperTest {

    private Shop shop;
    private Backuper backuper;

    @Before
    public void setUp() throws Exception {
        shop = BackupSteps.signedInShop();
        shop.addBusiness(Shop.BUSINESS);
        backuper = BackupSteps.openBackuper();
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    @Test
    public void backUpToDeviceSavesZipOfTheDatabases() throws Exception {
        BackupSteps.backUpNow(backuper, R.id.phone);
        // The device option must start a create-document request with request code 11 within 20000
        // ms. Its suggested title must be Invoice_Maker_Backup_, then anything, then .qpbm.
        ShadowActivity.IntentForResult save = BackupSteps.awaitForResult(backuper, 11, 20000);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, save.intent.getAction());
        assertTrue(save.intent.getStringExtra(Intent.EXTRA_TITLE).matches("Invoice_Maker_Backup_.*\\.qpbm"));

        File out = File.createTempFile("backup", ".qpbm");
        // The picker is answered with a temp file that receives the backup. Its zip entries must
        // include the business database under /Database.
        BackupSteps.answerWithFile(backuper, save, out);
        List<String> entries = BackupSteps.entries(out);
        assertTrue(entries.toString(), entries.contains("/Database/Test_Shop.qpb"));
        // A finished backup records backup_date_full, which the backup dialog then shows in its
        // time field.
        assertFalse(App.getPrefs().prefs.getString("backup_date_full", "").isEmpty());

        // the dialog now tells when the last backup was made
        backuper.findViewById(R.id.backnow).performClick();
        Host.idle();
        TextView time = Host.topDialog().findViewById(R.id.time);
        assertTrue(time.getText().toString().contains(App.getPrefs().prefs.getString("backup_date_full", "")));
    }

    @Test
    public void shareSendsTheBackupFile() throws Exception {
        BackupSteps.backUpNow(backuper, R.id.mail);
        // A lambda cannot assign a local variable, so a one-slot array carries the chooser out of
        // the polling. The result of the wait is checked through that array afterwards.
        Intent[] chooser = new Intent[1];
        Host.idleUntil(() -> (chooser[0] = shadowOf(backuper).getNextStartedActivity()) != null, 20000);
        assertNotNull(chooser[0]);
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the backup file, recognised by its .qpbm ending.
        assertTrue(String.valueOf(send.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(".qpbm"));
    }

    @Test
    public void reminderDaysAreStored() {
        backuper.findViewById(R.id.remind).performClick();
        Host.idle();
        Dialog dialog = Host.topDialog();
        EditText input = dialog.findViewById(R.id.message);
        input.setText("12");
        dialog.findViewById(R.id.positiveBtn).performClick();
        Host.idle();
        assertEquals(12, App.getPrefs().getReminderDays());
        // 12 is read back as the reminder days, and the field shows the number followed by a space
        // and a unit word.
        assertTrue(backuper.reminderInput.getText().toString().startsWith("12 "));
    }

    @Test
    public void theDashboardRemindsWhenTheLastBackupIsOlderThanTheSetDays() throws Exception {
        // Ten days in milliseconds is 10 × 24 × 3600 × 1000 = 864,000,000. The resulting date is
        // formatted as yyyy-MM-dd for setBackupDates.
        String tenDaysAgo = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.ENGLISH)
                .format(new java.util.Date(System.currentTimeMillis() - 10L * 24 * 3600 * 1000));
        App.getPrefs().setBackupDates(tenDaysAgo);
        BackupSteps.startWorkManager();
        Dashboard home = Host.launch(new Intent(Host.app(), Dashboard.class));
        // Waiting 3100 ms lets any delayed check on the dashboard run before the reminder dialog
        // is looked for.
        PanelSteps.wait(3100);
        Dialog reminder = PanelSteps.dialog();
        assertNotNull(reminder.findViewById(R.id.phone));
        // its settings icon opens the backup screen
        PanelSteps.click(reminder.findViewById(R.id.sett));
        assertEquals(Backuper.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
