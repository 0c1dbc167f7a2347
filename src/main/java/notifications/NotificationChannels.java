/*
 * Static helpers only, and the private constructor blocks instances. create delegates to
 * createChannel, so both entry points behave the same. Either can be called on every start,
 * because creating an existing channel again only updates its name.
 */
package notifications;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

/**
 * Creates the notification channels the app posts to. From API 26 a notification only shows when
 * its channel exists; creating an existing channel again only updates its name.
 */
public final class NotificationChannels {
    private NotificationChannels() {
    }

    /** Creates (or renames) the channel with default importance; does nothing before API 26. */
    public static void createChannel(NotificationManager manager, String channelId, String channelName) {
        // A null manager is ignored rather than throwing. The version check keeps
        // NotificationChannel, an API 26 class, from being used on older systems.
        if (manager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        manager.createNotificationChannel(channel);
    }

    /** Same as {@link #createChannel}. */
    public static void create(NotificationManager manager, String channelId, String channelName) {
        createChannel(manager, channelId, channelName);
    }
}
