/*
 * Makes a ConstraintTracker that is driven by system broadcasts. startTracking registers one
 * receiver on the application context with the filter the subclass returns, and stopTracking
 * unregisters that same receiver. Subclasses supply getIntentFilter and onBroadcastReceived. Both
 * start and stop log under the shared broadcast tracker tag, together with the concrete class
 * name.
 */
package app.constraints;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.work.Logger;

import app.dispatch.InAppUpdateController;

import melnoria.gstbillingapp.callbacks.UsbReceiverHolder;

public abstract class BroadcastConstraintTracker extends ConstraintTracker {
    public final UsbReceiverHolder receiver;

    public BroadcastConstraintTracker(Context context, InAppUpdateController executor) {
        super(context, executor);
        // The receiver is created once per tracker, with this tracker passed in, and every start
        // and stop reuses it.
        this.receiver = new UsbReceiverHolder(this, 1);
    }

    public abstract IntentFilter getIntentFilter();

    public abstract void onBroadcastReceived(Intent intent);

    @Override
    public final void startTracking() {
        Logger logger = Logger.get();
        String tag = BroadcastReceiverTag.TAG;
        logger.debug(tag, this.getClass().getSimpleName() + ": registering receiver");
        this.appContext.registerReceiver(this.receiver, this.getIntentFilter());
    }

    @Override
    public final void stopTracking() {
        Logger logger = Logger.get();
        String tag = BroadcastReceiverTag.TAG;
        logger.debug(tag, this.getClass().getSimpleName() + ": unregistering receiver");
        // Must follow a matching startTracking, because Context.unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        this.appContext.unregisterReceiver(this.receiver);
    }
}
