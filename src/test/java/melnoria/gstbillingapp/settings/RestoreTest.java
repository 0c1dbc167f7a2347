/*
 * Restores a backup from a file picked on the device, or from a Drive folder served by a local
 * DriveServer, and checks the business database files before and after. setUp signs in, backs up
 * one business to the device, then adds a second business. That second file acts as a marker: a
 * good restore removes it and a refused one leaves it. pickAndConfirm launches ManageCompany,
 * waits for the picker request and answers it with a file; each test then confirms the dialog that
 * follows, and Host.idleUntil polls with time limits while background work finishes.
 */
package melnoria.gstbillingapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import drivestub.DriveServer;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.BackupSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Restore a backup file picked on the device, or one kept on Drive. */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    private Shop shop;
    private File backup;

    @Before
    public void setUp() throws Exception {
        shop = BackupSteps.signedInShop();
        shop.addBusiness(Shop.BUSINESS);
        backup = BackupSteps.deviceBackup(BackupSteps.openBackuper());
        // made after the backup: a restore takes it away
        shop.addBusiness("Other Shop");
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    private static File database(String name) {
        // Locates a business's database file by name in the directory that e_2.s() returns; the
        // tests write file names with underscores for spaces, as Other_Shop.qpb for the business
        // Other Shop.
        return new File(com.bumptech.glide.e_2.s(), name);
    }

    private static ManageCompany pickAndConfirm(File file) throws Exception {
        ManageCompany companies = Host.launch(new Intent(Host.app(), ManageCompany.class));
        // res(null) starts the file pick. The helper waits up to 5000 ms for the activity started
        // for result with request code 14, then answers it with the file.
        companies.res(null);
        ShadowActivity.IntentForResult pick = BackupSteps.awaitForResult(companies, 14, 5000);
        BackupSteps.answerWithFile(companies, pick, file);
        return companies;
    }

    @Test
    public void restoreFromDeviceBringsBackTheBackedUpFiles() throws Exception {
        // The business added after the backup exists before the restore.
        assertTrue(database("Other_Shop.qpb").exists());
        ManageCompany companies = pickAndConfirm(backup);
        PanelSteps.clickInDialog(R.id.positiveBtn);
        // Within 20 seconds, success means the later business is gone, the backed-up one is back
        // and no dialog is left open.
        assertTrue("restored", Host.idleUntil(() -> !database("Other_Shop.qpb").exists()
                && database("Test_Shop.qpb").exists() && Host.topDialog() == null, 20000));
        Host.idle();
        // Afterwards ManageCompany lists one backup file, and the pending subtitle reads RESTORE.
        assertEquals(1, companies.backupFiles.size());
        assertEquals(App.context.getString(R.string.RESTORE), app.config.InvoiceHelper.pendingSubtitle);
    }

    @Test
    public void aBusinessDeletedSinceTheBackupIsRestoredOnTheServerToo() throws Exception {
        ManageCompany companies = Host.launch(new Intent(Host.app(), ManageCompany.class));
        // The img icon in the Test Shop row deletes that business once the dialog is confirmed.
        PanelSteps.click(BackupSteps.companyRow(companies.recyclerView, "Test Shop").findViewById(R.id.img));
        PanelSteps.clickInDialog(R.id.positiveBtn);
        assertTrue("deleted", Host.idleUntil(() -> !database("Test_Shop.qpb").exists(), 10000));
        // A server lookup may throw while the change is pending, so each poll counts an exception
        // as not done yet; the assertion after the poll checks that the server marked the company
        // deleted.
        Host.idleUntil(() -> {
            try {
                return !BackupSteps.serverCompany(shop, "Test_Shop.qpb").isNull("deleted_at");
            } catch (Exception e) {
                return false;
            }
        }, 10000);
        assertFalse(BackupSteps.serverCompany(shop, "Test_Shop.qpb").isNull("deleted_at"));

        // Restoring the older backup must bring the file back and clear deleted_at on the server.
        pickAndConfirm(backup);
        PanelSteps.clickInDialog(R.id.positiveBtn);
        assertTrue("restored", Host.idleUntil(() -> {
            try {
                return database("Test_Shop.qpb").exists()
                        && BackupSteps.serverCompany(shop, "Test_Shop.qpb").isNull("deleted_at");
            } catch (Exception e) {
                return false;
            }
        }, 20000));
    }

    @Test
    public void aZipWithoutDatabaseIsRefused() throws Exception {
        // Builds a .qpbm archive whose only entry is under Images, with no database in it.
        File bad = File.createTempFile("bad", ".qpbm");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(bad))) {
            zip.putNextEntry(new ZipEntry("/Images/a.txt"));
            zip.write(1);
            zip.closeEntry();
        }
        pickAndConfirm(bad);
        PanelSteps.clickInDialog(R.id.positiveBtn);
        // The toast is polled for, then asserted. The later business's file stays, so nothing was
        // replaced.
        Host.idleUntil(() -> "Backup is Corrupted. Failed to restore".equals(PanelSteps.toast()), 10000);
        assertEquals("Backup is Corrupted. Failed to restore", PanelSteps.toast());
        assertTrue(database("Other_Shop.qpb").exists());
    }

    @Test
    public void onlyQpbmFilesAreOffered() throws Exception {
        // A file without the .qpbm extension is turned away straight after the pick, with a toast
        // and nothing to confirm.
        File other = File.createTempFile("notes", ".txt");
        pickAndConfirm(other);
        assertEquals(App.context.getString(R.string.Wrong_File_Select_a_qpbm_File), PanelSteps.toast());
    }

    @Test
    public void restoreFromDrive() throws Exception {
        // A temporary folder backs the local DriveServer, which the finally block stops even when
        // an assertion fails.
        File folder = Files.createTempDirectory("drive").toFile();
        DriveServer drive = BackupSteps.startDrive(folder);
        try {
            Backuper backuper = BackupSteps.openBackuper();
            BackupSteps.signIn(backuper);
            // Backs up to Drive and waits up to 30 seconds for exactly one file to appear in the
            // folder.
            BackupSteps.backUpNow(backuper, R.id.drive);
            assertTrue("uploaded", Host.idleUntil(() -> {
                try {
                    return BackupSteps.driveFileNames(folder).size() == 1;
                } catch (Exception e) {
                    return false;
                }
            }, 30000));
            // This business is added after the upload, so the restore must remove it.
            shop.addBusiness("Third Shop");

            // Backuper ▸ Restore: Manage Business asks where from when Drive is on
            backuper.findViewById(R.id.restnow).performClick();
            ManageCompany companies = (ManageCompany) Host.follow(backuper);
            PanelSteps.dialog().findViewById(R.id.listView);
            android.widget.ListView list = PanelSteps.dialog().findViewById(R.id.listView);
            // Position 1 in the source list picks Drive, which opens GoogleDriveFiles.
            list.performItemClick(null, 1, 1);
            Host.idle();
            GoogleDriveFiles files = (GoogleDriveFiles) Host.follow(companies);
            // fileWriter is set once the Drive listing has loaded.
            assertTrue("listed", Host.idleUntil(() -> files.fileWriter != null, 10000));
            // The recycler view is measured and laid out at 480 by 800 so its first row is bound
            // and can be clicked.
            files.recyclerView.measure(0, 0);
            files.recyclerView.layout(0, 0, 480, 800);
            PanelSteps.click(PanelSteps.row(files.recyclerView, 0).findViewById(R.id.lin));
            PanelSteps.clickInDialog(R.id.positiveBtn);
            assertTrue("restored", Host.idleUntil(() -> !database("Third_Shop.qpb").exists()
                    && database("Test_Shop.qpb").exists() && files.isFinishing(), 30000));
        } finally {
            drive.stop();
        }
    }
}
