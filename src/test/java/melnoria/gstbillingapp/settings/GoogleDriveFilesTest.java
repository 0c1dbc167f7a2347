/*
 * Runs the backup screen against a Drive stub that keeps uploads in a temporary folder, so uploads
 * and deletions are checked by listing that folder. setUp starts the stub, then builds a signed-in
 * shop with one business and opens Backuper; tearDown closes the shop and stops the stub. The
 * tests cover signing in to enable Drive, a backup that is uploaded, listed in GoogleDriveFiles
 * and deleted, the switch refusing to turn on without an account, and sign-out turning Drive off.
 */
package melnoria.gstbillingapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import drivestub.DriveServer;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.BackupSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** The Google account, the Drive switch, a backup to Drive and the Drive file browser. */
@RunWith(RobolectricTestRunner.class)
public class GoogleDriveFilesTest {

    private Shop shop;
    private DriveServer drive;
    private File driveFolder;
    private Backuper backuper;

    @Before
    public void setUp() throws Exception {
        // A new temporary folder for each test keeps files from earlier tests out of the counts.
        driveFolder = Files.createTempDirectory("drive").toFile();
        drive = BackupSteps.startDrive(driveFolder);
        shop = BackupSteps.signedInShop();
        shop.addBusiness(Shop.BUSINESS);
        backuper = BackupSteps.openBackuper();
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
        // Null when setUp failed before the stub started, so stopping is skipped.
        if (drive != null) {
            drive.stop();
        }
    }

    @Test
    public void signedInBackupGoesToDriveAndIsListedAndDeleted() throws Exception {
        BackupSteps.signIn(backuper);
        assertTrue(backuper.driveSwitch.isChecked());
        assertTrue(App.getPrefs().prefs.getBoolean("google_drive_enabled", false));
        // After sign-in the switch and google_drive_enabled are on, and the account shown is
        // GoogleSignIn.LOCAL_ACCOUNT_EMAIL.
        assertEquals(GoogleSignIn.LOCAL_ACCOUNT_EMAIL, backuper.userMailView.getText().toString());

        BackupSteps.backUpNow(backuper, R.id.drive);
        // The upload runs in the background, so the folder is polled for up to 30 seconds; a
        // listing error counts as not uploaded yet.
        assertTrue("uploaded", Host.idleUntil(() -> {
            try {
                return BackupSteps.driveFileNames(driveFolder).size() == 1;
            } catch (Exception e) {
                return false;
            }
        }, 30000));
        // Backup names must start with Invoice_Maker_Backup_ and end in .qpbm; the middle part is
        // not checked.
        assertTrue(BackupSteps.driveFileNames(driveFolder).get(0).matches("Invoice_Maker_Backup_.*\\.qpbm"));

        backuper.driveSettingsLayout.performClick();
        GoogleDriveFiles files = (GoogleDriveFiles) Host.follow(backuper);
        // fileWriter stays null until the Drive listing has loaded, so its presence is the sign
        // the list is ready.
        assertTrue("listed", Host.idleUntil(() -> files.fileWriter != null, 10000));
        assertEquals(1, files.fileWriter.files.size());

        // Deleting from the file browser needs the confirmation before the stub's folder is
        // touched.
        shadowOf(files).clickMenuItem(R.id.del);
        PanelSteps.clickInDialog(R.id.positiveBtn);
        assertTrue("deleted", Host.idleUntil(() -> {
            try {
                return BackupSteps.driveFileNames(driveFolder).isEmpty();
            } catch (Exception e) {
                return false;
            }
        }, 10000));
    }

    @Test
    public void driveStaysOffUntilSignedIn() throws Exception {
        backuper.driveSwitch.setChecked(true);
        Host.idle();
        // Without an account the switch is turned back off and google_drive_enabled stays false.
        assertFalse(backuper.driveSwitch.isChecked());
        assertFalse(App.getPrefs().prefs.getBoolean("google_drive_enabled", false));

        // a Drive backup asks for the setup first
        BackupSteps.backUpNow(backuper, R.id.drive);
        Host.idle();
        assertTrue(BackupSteps.driveFileNames(driveFolder).isEmpty());
        // A Drive backup without setup uploads nothing and shows
        // Google_Drive_not_Configured_Setup_Drive_First.
        assertEquals(App.context.getString(R.string.Google_Drive_not_Configured_Setup_Drive_First), PanelSteps.toast());
    }

    @Test
    public void signOutTurnsDriveOff() throws Exception {
        BackupSteps.signIn(backuper);
        // With an account present, clicking the sign-in button's first child signs out. That turns
        // the switch and preference off and clears the last signed-in account.
        backuper.signInButton.getChildAt(0).performClick();
        Host.idle();
        assertFalse(backuper.driveSwitch.isChecked());
        assertFalse(App.getPrefs().prefs.getBoolean("google_drive_enabled", false));
        assertEquals(null, GoogleSignIn.getLastSignedInAccount(Host.app()));
    }
}
