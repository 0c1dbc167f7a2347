/*
 * The fields and setters only record values. Nothing reaches the platform until build, which
 * creates a new Notification.Builder on each call, copies everything into it and applies the style
 * last. The notification field only supplies the icon and the time; it is not the object that
 * build returns. A builder can therefore be built more than once, and each call gives a separate
 * Notification.
 */
package app.compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

/**
 * Collects what a notification shows and builds it. Callers fill the public fields (the small
 * icon goes into notification.icon) and the setters, set channelId on API 26 and later once the
 * channel exists, then call build.
 */
public final class NotificationBuilder {
    public final Context context;
    /**
     * Can be changed after construction; build reads it at that moment.
     */
    public String channelId;
    public PendingIntent contentIntent;
    public boolean autoCancel;
    public boolean onlyAlertOnce;
    /** Holds the small icon and the time the notification is shown at. */
    public final Notification notification = new Notification();

    private CharSequence title;
    private CharSequence text;
    /**
     * Starts as true, so the time is shown unless a caller turns it off.
     */
    private boolean showWhen = true;
    private Bitmap largeIcon;
    private BigPictureStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
        // The time defaults to when the builder was made, so building later still stamps the
        // construction time unless notification.when is changed.
        notification.when = System.currentTimeMillis();
    }

    public NotificationBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public NotificationBuilder setContentTitle(CharSequence title) {
        // Alias of setTitle; both write the same field, so whichever call comes last wins.
        return setTitle(title);
    }

    public NotificationBuilder setText(CharSequence text) {
        this.text = text;
        return this;
    }

    public NotificationBuilder setContentText(CharSequence text) {
        // Alias of setText, sharing its field.
        return setText(text);
    }

    public NotificationBuilder setShowWhen(boolean showWhen) {
        this.showWhen = showWhen;
        return this;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    public NotificationBuilder setLargeIcon(Bitmap largeIcon) {
        this.largeIcon = largeIcon;
        return this;
    }

    public NotificationBuilder setStyle(BigPictureStyle style) {
        this.style = style;
        return this;
    }

    public Notification build() {
        // The channel constructor is used only on API 26 and later with a channelId set; otherwise
        // the context-only constructor is used, so channelId must be set before build for the
        // notification to carry a channel.
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26 && channelId != null
                ? new Notification.Builder(context, channelId)
                : new Notification.Builder(context);
        // The small icon and time are read from the notification field at build time, so callers
        // set notification.icon, and may change notification.when, beforehand.
        builder.setSmallIcon(notification.icon)
                .setWhen(notification.when)
                .setShowWhen(showWhen)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(contentIntent)
                .setAutoCancel(autoCancel)
                .setOnlyAlertOnce(onlyAlertOnce);
        // The large icon is set only when one was given; otherwise the builder keeps its default.
        if (largeIcon != null) {
            builder.setLargeIcon(largeIcon);
        }
        // The style goes on last, and BigPictureStyle.apply calls setStyle on this same builder.
        if (style != null) {
            style.apply(builder, context);
        }
        return builder.build();
    }
}
