/*
 * Stores the picture and the large-icon override and turns them into the platform style only in
 * apply, which replaces any style the builder already had.
 */
package app.compat;

import android.app.Notification;
import android.content.Context;
import android.graphics.drawable.Icon;

import androidx.core.graphics.drawable.IconCompat;

/**
 * Expanded notification layout that shows a large picture. When largeIconSet is true, largeIcon
 * replaces the notification's large icon in the expanded view (null hides it there).
 */
public final class BigPictureStyle {
    public IconCompat picture;
    public IconCompat largeIcon;
    public boolean largeIconSet;

    /** Sets this style on a platform notification builder; NotificationBuilder.build calls it. */
    public void apply(Notification.Builder builder, Context context) {
        Notification.BigPictureStyle style = new Notification.BigPictureStyle();
        if (picture != null) {
            // With a null picture the expanded view has no image.
            style.bigPicture(picture.getBitmap());
        }
        // largeIconSet tells "leave the icon alone" apart from "set it", because a null largeIcon
        // alone cannot make that distinction.
        if (largeIconSet) {
            style.bigLargeIcon(largeIcon == null ? (Icon) null : largeIcon.toIcon(context));
        }
        builder.setStyle(style);
    }
}
