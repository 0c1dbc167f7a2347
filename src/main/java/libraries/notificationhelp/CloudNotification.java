/*
 * Turns each incoming Firebase Cloud Messaging message into one system notification, and handles
 * token refreshes. onMessageReceived reads the title and body from the message's notification part
 * and the keys imageurl, type and link from its data map. It picks a tap action from type, tries
 * to download an image for the large icon and the expanded picture, then posts under id 4 on
 * channel channelid4. Because the id is fixed, each new message replaces the one still shown.
 * onNewToken only resets a stored preference flag.
 */
package libraries.notificationhelp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.graphics.drawable.IconCompat;

import app.compat.BigPictureStyle;
import app.compat.NotificationBuilder;
import app.config.BusinessDetailsWriter;

import notifications.NotificationChannels;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class CloudNotification extends FirebaseMessagingService {


    @Override
    public final void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e("notify", remoteMessage.getNotification().getTitle()+"/"+remoteMessage.getNotification().getBody()+"/data/"+remoteMessage.getData().toString());

        Context context = getApplicationContext();
        String imageUri = remoteMessage.getData().get("imageurl");

        String walltype = remoteMessage.getData().get("type");

        String link = remoteMessage.getData().get("link");


        int notificationId = 4; // Notification ID
        String channelId = "channelid4"; // Notification channel ID


        Intent actionIntent;



        NotificationBuilder builder4 = new NotificationBuilder(context, channelId);
        // A missing type counts as message: tapping opens EndNotification, which gets id 4 so it
        // can dismiss this notification. browser opens link with whatever handles ACTION_VIEW. Any
        // other type leaves the notification with no tap action.
        if (walltype == null || walltype.equalsIgnoreCase("message")) {
            actionIntent = new Intent(context, EndNotification.class);
            actionIntent.putExtra("id",notificationId);

        }
        else if (walltype.equalsIgnoreCase("browser")) {
            actionIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        } else {
            actionIntent=null;

        }

        if (actionIntent != null) {
            int flag = PendingIntent.FLAG_UPDATE_CURRENT;
            int requestID = 1;

            // FLAG_IMMUTABLE exists from API 23, and Android 12 and later reject a PendingIntent
            // that declares no mutability flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flag |= PendingIntent.FLAG_IMMUTABLE;
            }
            builder4.contentIntent = PendingIntent.getActivity(context, requestID, actionIntent, flag);
        }


       builder4.notification.icon = R.drawable.whitesmall;

        // Load the image for the large icon and the big picture
        Bitmap largeIcon = null;
        // A missing imageurl makes new URL throw. Network or decode failures are caught here as
        // well, so the notification is still posted, just without pictures. A null result from
        // decodeStream has the same effect.
        try {
            URL url = new URL(imageUri);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            largeIcon = BitmapFactory.decodeStream(input);
        } catch (Exception e) {
            e.printStackTrace();
        }


        if (largeIcon != null) {
            builder4.setLargeIcon(largeIcon);
            // Expanded view shows the picture without a large icon
            BigPictureStyle style = new BigPictureStyle();
            style.picture = IconCompat.createWithBitmap(largeIcon);
            style.largeIcon = null;
            style.largeIconSet = true;
            builder4.setStyle(style);
        }

        // Title and body come only from the notification part; the data keys read above only steer
        // the tap action and the image.
        builder4.setTitle(remoteMessage.getNotification().getTitle());
        builder4.setText(remoteMessage.getNotification().getBody());
        builder4.setShowWhen(true);
        builder4.autoCancel = true;



        // Show the notification
        NotificationManager n4 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        // Notification channels exist only from API 26, so older devices post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the notification channel
            String channelName = "Web Messages";
            NotificationChannels.createChannel(n4, channelId, channelName);
            builder4.channelId = channelId;
        }


        n4.notify(notificationId, builder4.build());


    }



    @Override
    public final void onNewToken(String token) {
        // Writes false under firebase_token_uploaded before the superclass handler runs; commit
        // blocks until the preference is written.
        int lastSelectedIndex = BusinessDetailsWriter.lastSelectedIndex;
        SharedPreferences.Editor editor = App.getPrefs().editor;
        editor.putBoolean("firebase_token_uploaded", false);
        editor.commit();
        super.onNewToken(token);
    }


}
