/*
 * Background WorkManager job that checks the selected company database and posts up to four
 * reminders: negative party balances, low inventory, expiring products and due bills. doWork loads
 * the database and stores the settings in the settings field, which
 * showInventoryAndExpiryNotifications reads, so that method only works after doWork has run. Each
 * check counts matching rows, posts nothing when the count is zero, and otherwise builds a
 * notification whose tap opens the matching screen. Each kind has its own fixed id and channel, so
 * a later run replaces the earlier notification of that kind instead of stacking a new one.
 */
package libraries.notificationhelp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import app.compat.NotificationBuilder;
import app.config.AppSettings;
import app.config.BusinessDetailsWriter;
import app.ledger.DatabaseHelper;
import app.ui2.NamedCount;

import util.Accessories;

import notifications.NotificationChannels;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.DueMgt;
import melnoria.gstbillingapp.ledger.LowInventory;
import melnoria.gstbillingapp.products.ExpiryMgt;

import java.util.ArrayList;

public class NotificationWorker extends Worker {

    /**
     * Null until doWork assigns it.
     */
    public AppSettings settings;

    public NotificationWorker(
            @NonNull Context context,
            @NonNull WorkerParameters workerParams) {
        super(context, workerParams);

    }


    /**
     * Posts the payment collection reminder when any party has a negative current balance.
     * BalDates is filled by position: index 0 holds the count as a string, and index 1 holds the
     * sum.
     */
    public static void showPaymentDueNotification(Context context, DatabaseHelper d) {

        ArrayList<String> BalDates = new ArrayList<String>();
        try {
            String date;

            String qu = "SELECT COUNT(*) FROM party_list WHERE CURRENTBALANCE !=0 AND CURRENTBALANCE !=''  " +
                    "AND CURRENTBALANCE<0 ";

            Cursor cu = DatabaseHelper.database.rawQuery(qu, null);
            while (cu.moveToNext()) {
                BalDates.add(cu.getString(0));
            }

            // The sum query runs only for a nonzero count, so BalDates has a second entry exactly
            // when the notification below is built.
            if (!BalDates.get(0).equalsIgnoreCase("0")) {

                qu = "SELECT SUM(CURRENTBALANCE) FROM party_list WHERE CURRENTBALANCE !=0 AND CURRENTBALANCE !=''  " +
                        "AND CURRENTBALANCE<0 ";

                cu = DatabaseHelper.database.rawQuery(qu, null);
                while (cu.moveToNext()) {
                    // A null or empty SUM is stored as "", so the message text still has a value
                    // to fill in.
                    if (cu.getString(0) == null || cu.getString(0).equalsIgnoreCase("")) {
                        date = "";
                    } else {
                        date = cu.getString(0);
                    }

                    BalDates.add(date);
                }
            }
            cu.close();
        } catch (Exception e) {
            Accessories.logError("", e, "d.GETLOWCONTACTBALANCE");
        }
        // BalDates holds the count and the sum of the negative balances


        if (!BalDates.get(0).equalsIgnoreCase("0")) {
            int notificationId = 2; // Notification ID
            String channelId = "channelid2"; // Notification channel ID

            NotificationBuilder builder4 = new NotificationBuilder(context, channelId);

            int flag = PendingIntent.FLAG_UPDATE_CURRENT;
            int requestID = 1;

            // This reminder and the inventory reminder both open LowInventory and differ only in
            // the fun extra. Extras do not set a PendingIntent apart, so their different request
            // codes (1 here, 0 there) keep them separate; otherwise FLAG_UPDATE_CURRENT would
            // overwrite one extra with the other.
            Intent actionIntent = new Intent(context, LowInventory.class);
            actionIntent.putExtra("fun", "BALANCE");
            // FLAG_IMMUTABLE exists from API 23, and Android 12 and later require a mutability
            // flag on every PendingIntent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flag |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder4.contentIntent = PendingIntent.getActivity(context, requestID, actionIntent, flag);

            builder4.notification.icon = R.drawable.whitesmall;
            // The balances are negative, so removing every minus sign shows the sum as a positive
            // amount. For example, a count of "3" and a sum of "-1500.5" fill the text with 3 and
            // 1500.5.
            builder4.setText(context.getString(R.string.recollect, BalDates.get(0), BalDates.get(1).replaceAll("-", "")));
            builder4.setTitle(BusinessDetailsWriter.getStringRes(R.string.Payment_Collection_Reminder));
            builder4.setShowWhen(true);
            builder4.autoCancel = true;

            // Show the notification
            NotificationManager n4 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


            // The channel must exist before notify on API 26 and later; creating it again on each
            // run keeps the same id.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the notification channel
                String channelName = "Payment Due";
                NotificationChannels.createChannel(n4, channelId, channelName);
                builder4.channelId = channelId;
            }


            n4.notify(notificationId, builder4.build());

        }
    }



    /**
     * Posts the low-inventory and expiry reminders, each behind its own preference that defaults
     * to on. The low-inventory count is queried before its preference is checked, so that query
     * runs even when the alert is off.
     */
    public final void showInventoryAndExpiryNotifications(Context context, DatabaseHelper d) {
        int lowInventoryCount = DatabaseHelper.countLowInventory("", null);

        if (settings.prefs.getBoolean("Inventory_Alert", true)) {
            if (lowInventoryCount != 0) {
                int notificationId = 1; // Notification ID
                String channelId = "channelid1"; // Notification channel ID

                NotificationBuilder builder2 = new NotificationBuilder(context, channelId);
                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                int requestID = 0;


                Intent actionIntent = new Intent(context, LowInventory.class);
                actionIntent.putExtra("fun", "INVENTORY");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flag |= PendingIntent.FLAG_IMMUTABLE;
                }
                builder2.contentIntent = PendingIntent.getActivity(context, requestID, actionIntent, flag);
                builder2.notification.icon = R.drawable.whitesmall;
                builder2.setText(context.getString(R.string.restock, Accessories.concat("", lowInventoryCount)));
                builder2.setTitle(BusinessDetailsWriter.getStringRes(R.string.Low_Inventory_Reminder));

                builder2.autoCancel = true;

                builder2.setShowWhen(true);
                NotificationManager n2 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Create the notification channel
                    String channelName = "Low Inventory";
                    NotificationChannels.createChannel(n2, channelId, channelName);
                    builder2.channelId = channelId;
                }

                n2.notify(notificationId, builder2.build());

            }
        }

        // EXPIRED PRODUCT

        if (settings.prefs.getBoolean("Expiry_Alert", true)) {
            // Setting 38 is parsed with parseIntSafe, and the result is passed as the last
            // argument to both expiry counts.
            String prealert=DatabaseHelper.getSetting("38");
            int dayalert= BusinessDetailsWriter.parseIntSafe(prealert);


            int expiredCount = DatabaseHelper.countExpiringProducts(2, null, "", dayalert);
            int exp7dCount = DatabaseHelper.countExpiringProducts(1, null, "", dayalert);

            context = this.getApplicationContext();
            if (expiredCount != 0 || exp7dCount != 0) {

                String expMsg="";

                // The wording depends on which counts are nonzero. For example, 0 and 4 use
                // abtexpiring with 4, 3 and 0 use abtexpired with 3, and 3 and 4 use abtexpboth
                // with both numbers, expiredCount first.
                if(expiredCount==0 && exp7dCount>0){
                    expMsg = context.getString(R.string.abtexpiring, Accessories.concat("", exp7dCount));
                }
                else if(expiredCount>0 && exp7dCount==0){
                    expMsg = context.getString(R.string.abtexpired, Accessories.concat("", expiredCount));
                }
                else{
                    expMsg = context.getString(R.string.abtexpboth, Accessories.concat("", expiredCount), Accessories.concat("", exp7dCount));
                }



                int notificationId = 5; // Notification ID
                String channelId = "channelid5"; // Notification channel ID

                NotificationBuilder builder5 = new NotificationBuilder(context, channelId);
                Intent intent = new Intent(context, ExpiryMgt.class);
                builder5.setText(expMsg);

                int flag = PendingIntent.FLAG_UPDATE_CURRENT;
                int requestID = 1;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    flag |= PendingIntent.FLAG_IMMUTABLE;
                }
                builder5.contentIntent = PendingIntent.getActivity(context, requestID, intent, flag);

                builder5.notification.icon = R.drawable.whitesmall;
                builder5.setTitle(BusinessDetailsWriter.getStringRes(R.string.Expiry_Reminder));

                builder5.setShowWhen(true);
                builder5.autoCancel = true;

                // Show the notification
                NotificationManager n5 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // Create the notification channel
                    String channelName = "Product Expiry";
                    NotificationChannels.createChannel(n5, channelId, channelName);
                    builder5.channelId = channelId;
                }

                n5.notify(notificationId, builder5.build());
            }

        }
    }

    /**
     * Posts the bill due reminder from two counts over the same four labelled listings. dueCount
     * takes rows with SOON of zero or more. odueCount takes rows with SOON below zero but above
     * minus the reminder days; with 5 days, for example, the filter reads " AND SOON <0 AND
     * SOON>-5".
     */
    public final void showBillDueNotification(DatabaseHelper d) {


        int notificationId = 6; // Notification ID
        String channelId = "channelid6"; // Notification channel ID


        // Each label is paired with a number, and countDueBills receives both unchanged.
        ArrayList<NamedCount> listings = new ArrayList<NamedCount>();
        listings.add(new NamedCount(BusinessDetailsWriter.getStringRes(R.string.Sale), 0));
        listings.add(new NamedCount(BusinessDetailsWriter.getStringRes(R.string.Sales_Return), 3));
        listings.add(new NamedCount(BusinessDetailsWriter.getStringRes(R.string.Purchase), 9));
        listings.add(new NamedCount(BusinessDetailsWriter.getStringRes(R.string.Purchase_Return), 4));

        int dueCount = DatabaseHelper.countDueBills(listings," AND SOON >=0 ","");
        int odueCount = DatabaseHelper.countDueBills(listings," AND SOON <0 AND SOON>-"+DatabaseHelper.getDueReminderDays(),"");

        Context context = this.getApplicationContext();
        if (dueCount != 0 || odueCount != 0) {

            String expMsg;

            // The same three-way choice as for expiry: only odueCount nonzero uses abtduesoon,
            // only dueCount nonzero uses abtbilldue, and both nonzero use abtdueboth with dueCount
            // first.
            if(dueCount==0&& odueCount>0){
                expMsg = context.getString(R.string.abtduesoon, Accessories.concat("", odueCount));
            }
            else if(dueCount>0&& odueCount==0){
                expMsg = context.getString(R.string.abtbilldue, Accessories.concat("", dueCount));
            }
            else{
                expMsg = context.getString(R.string.abtdueboth, Accessories.concat("", dueCount), Accessories.concat("", odueCount));
            }

            int flag = PendingIntent.FLAG_UPDATE_CURRENT;

            NotificationBuilder b6 = new NotificationBuilder(context, channelId);
            Intent a6 = new Intent(context, DueMgt.class);
            b6.setText(expMsg);

            int requestID = 1;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flag |= PendingIntent.FLAG_IMMUTABLE;
            }
            b6.contentIntent = PendingIntent.getActivity(context, requestID, a6, flag);

            b6.notification.icon = R.drawable.whitesmall;
            b6.setTitle(BusinessDetailsWriter.getStringRes(R.string.Due_Reminder));

            b6.setShowWhen(true);
            b6.autoCancel = true;

            NotificationManager n6= (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create the notification channel
                String channelName = "Bill Due";
                NotificationChannels.createChannel(n6, channelId, channelName);
                b6.channelId = channelId;
            }

            n6.notify(notificationId, b6.build());


        }

    }



    @NonNull
    @Override
    public final Result doWork() {
        Context context = getApplicationContext();
        try {
            int lastSelectedIndex = BusinessDetailsWriter.lastSelectedIndex;
            DatabaseHelper d = App.getDatabase();
            settings = App.getPrefs();

            // An empty selected database name means no company is open, so nothing is checked and
            // the run still reports success.
            if(!settings.getSelectedDatabase().equalsIgnoreCase("")) {
                // Only when a company database is selected

                // SHOW PARTY PAYMENT DUE NOTIFICATION

                if (settings.prefs.getBoolean("Payment_Alert", true)) {
                    showPaymentDueNotification(context,d);
                }
                // No preference check here, because the method checks the inventory and expiry
                // preferences itself.
                showInventoryAndExpiryNotifications(context,d);

                // SHOW BILL DUE NOTIFICATION

                if (settings.prefs.getBoolean("Bill_Alert", true)) {
                    showBillDueNotification(d);
                }
                // The database is closed only when the app is not in the foreground, which leaves
                // it open for screens that are showing.
                if(!App.isForeground) {
                    d.close();
                }
            }
            // Any exception from the checks is logged and ends the run as Failure, even if some
            // notifications were already posted.
            return new Result.Success();
        } catch (Exception e) {
            Log.e("NotificationWorker.j", "Error Worker",e);
            return new Result.Failure();
        }
    }
}
