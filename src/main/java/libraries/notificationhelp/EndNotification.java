/*
 * Activity opened by tapping a cloud message notification. It reads the int extra id, cancels the
 * notification with that id and finishes at once without showing any screen of its own.
 */
package libraries.notificationhelp;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import melnoria.gstbillingapp.callbacks.BaseActivity2;

public class EndNotification extends BaseActivity2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context= this.getApplicationContext();

        int notificationId= getIntent().getExtras().getInt("id");

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);

        finish();


    }
}
