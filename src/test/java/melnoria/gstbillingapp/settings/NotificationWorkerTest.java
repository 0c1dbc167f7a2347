/*
 * Seeds a shop database with owed party balances, a low product, an expired product and a bill
 * falling due. It then runs NotificationWorker on the test thread and reads what it posted through
 * Robolectric's shadow of NotificationManager, where each kind of reminder has its own
 * notification id. One test first switches the inventory reminder off in the panel's settings
 * dialog and checks that only that id stays empty. Another feeds a push message to
 * CloudNotification, follows its tap intent to clear it, and checks that a new token clears the
 * upload flag.
 */
package melnoria.gstbillingapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.UUID;

import app.ledger.DatabaseHelper;
import libraries.notificationhelp.CloudNotification;
import libraries.notificationhelp.EndNotification;
import libraries.notificationhelp.NotificationWorker;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.LowInventory;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Reminders (NotificationWorker) with their switches, and push messages. */
@RunWith(RobolectricTestRunner.class)
public class NotificationWorkerTest {

    private Shop shop;
    private NotificationManager manager;

    @Before
    public void setUp() throws Exception {
        shop = PanelSteps.shop();
        // Kept so posted() can look up notifications by id after the worker or service has run.
        manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Called ahead of the raw inserts below, which go through DatabaseHelper.database
        // directly.
        App.getDatabase();
        // Two parties owe money (balances -1500 and -500) and one is in credit, so the dues
        // reminder should report 2 parties owing 2000 in all.
        DatabaseHelper.database.execSQL("INSERT INTO party_list (NAME, CURRENTBALANCE) VALUES ('Ravi', -1500), ('Asha', -500), ('Om', 300)");
        // The first product has stock 2, under its alert level of 5, so exactly one item is low;
        // the second has ample stock but expired yesterday, so exactly one item is expired.
        DatabaseHelper.database.execSQL("INSERT INTO product_list (SNO, NAME, STOCK, STOCK_ALERT_AT, EXPIRY_DATE) VALUES "
                + "('1', 'Soap', 2, '5', ''), ('2', 'Rice', 50, '5', date('now', 'localtime', '-1 day'))");
        // a sale with 100 still to be paid, due in three days
        DatabaseHelper.database.execSQL("INSERT INTO transaction_list (TIMESTAMP, POSITION, credit_remaining, due_sysdate) "
                + "VALUES ('1', 0, 100, date('now', 'localtime', '+3 day'))");
    }

    @After
    public void tearDown() {
        // The null check covers a setUp that failed before the shop was assigned.
        if (shop != null) {
            shop.close();
        }
    }

    private static ListenableWorker.Result runWorker() {
        // Uses a random id, no input data and Runnable::run as the executor, so doWork runs on the
        // test thread and returns its Result directly; the trailing collaborators are left null.
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        return new NotificationWorker(Host.app(), parameters).doWork();
    }

    private Notification posted(int id) {
        // Returns null when nothing was posted under that id, which the switched-off test relies
        // on.
        return shadowOf(manager).getNotification(id);
    }

    @Test
    public void workerRemindsOfDuesAndLowStock() {
        assertTrue(runWorker() instanceof ListenableWorker.Result.Success);

        // Id 2 carries the dues reminder built from the seeded balances.
        Notification due = posted(2);
        String text = due.extras.getString(Notification.EXTRA_TEXT);
        // Both forms are accepted because the total may be formatted from an integer as 2000 or
        // from a double as 2000.0.
        assertTrue(text, text.equals(Host.app().getString(R.string.recollect, "2", "2000"))
                || text.equals(Host.app().getString(R.string.recollect, "2", "2000.0")));
        // Id 1 is the low stock reminder; only the first product is below its alert level.
        Notification stock = posted(1);
        assertEquals(Host.app().getString(R.string.restock, "1"), stock.extras.getString(Notification.EXTRA_TEXT));
        // Tapping it must open LowInventory with the "fun" extra set to INVENTORY.
        Intent tap = shadowOf(stock.contentIntent).getSavedIntent();
        assertEquals(LowInventory.class.getName(), tap.getComponent().getClassName());
        assertEquals("INVENTORY", tap.getStringExtra("fun"));
        // Ids 5 and 6 carry the expiry reminder for the product that expired yesterday and the
        // due-bill reminder for the sale due in three days.
        assertEquals(Host.app().getString(R.string.abtexpired, "1"), posted(5).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(Host.app().getString(R.string.abtbilldue, "1"), posted(6).extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void switchedOffRemindersStaySilent() throws Exception {
        // Settings row 5 opens the reminders dialog; clicking the checkbox labelled Low Inventory
        // toggles it, so this assumes it starts ticked.
        QConsole panel = PanelSteps.openPanel();
        PanelSteps.tap(panel, PanelSteps.SETTINGS, 5);
        android.view.View dialog = PanelSteps.dialog().getWindow().getDecorView();
        for (CheckBox box : PanelSteps.all(dialog, CheckBox.class)) {
            if (box.getText().toString().equals(panel.getString(R.string.Low_Inventory))) {
                PanelSteps.click(box);
            }
        }
        PanelSteps.clickInDialog(R.id.confirm);
        // Each getBoolean default is the opposite of the expected value, so the assertion proves
        // the value was actually stored.
        assertFalse(App.getPrefs().prefs.getBoolean("Inventory_Alert", true));
        assertTrue(App.getPrefs().prefs.getBoolean("Payment_Alert", false));

        runWorker();
        // Only id 1 stays empty; the dues reminder under id 2 is still posted.
        assertNull(posted(1));
        assertTrue(posted(2) != null);
    }

    @Test
    public void pushMessageIsShownAndItsTapClearsIt() throws Exception {
        CloudNotification service = Robolectric.setupService(CloudNotification.class);
        Bundle message = new Bundle();
        // The gcm.notification keys are where RemoteMessage reads the notification title and body.
        message.putString("gcm.notification.title", "Festival offer");
        message.putString("gcm.notification.body", "Billing plans at half price");
        message.putString("type", "message");
        service.onMessageReceived(new RemoteMessage(message));

        // Push messages are posted under id 4.
        Notification push = posted(4);
        assertEquals("Festival offer", push.extras.getString(Notification.EXTRA_TITLE));
        Intent tap = shadowOf(push.contentIntent).getSavedIntent();
        assertEquals(EndNotification.class.getName(), tap.getComponent().getClassName());
        // Launching the tap intent runs EndNotification, which must cancel notification 4.
        Host.launch(tap);
        assertNull(posted(4));

        // The flag is set to true first, so the assertion shows that onNewToken cleared it.
        App.getPrefs().editor.putBoolean("firebase_token_uploaded", true).commit();
        service.onNewToken("new-token");
        assertFalse(App.getPrefs().prefs.getBoolean("firebase_token_uploaded", true));
    }
}
