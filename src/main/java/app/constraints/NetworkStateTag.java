/*
 * Provides a log tag and getNetworkState. getNetworkState reads the active network from a
 * ConnectivityManager and packs four flags into a NetworkState: connected, validated, metered and
 * not roaming. When there is no active network info, the connected and not-roaming flags are
 * false. A SecurityException while reading capabilities is logged and counted as not validated.
 */
package app.constraints;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;

import androidx.work.Logger;

import androidx.core.net.ConnectivityManagerCompat;
import androidx.work.impl.constraints.NetworkState;
import androidx.work.impl.utils.NetworkApi21;
import androidx.work.impl.utils.NetworkApi23;
import app.util.ReflectUtils;

public abstract class NetworkStateTag {
    public static final String TAG;

    static {
        String tag = Logger.tagWithPrefix("NetworkStateTracker");
        ReflectUtils.checkNotNullExpressionValue(tag, "tagWithPrefix(\"NetworkStateTracker\")");
        TAG = tag;
    }

    public static final NetworkState getNetworkState(ConnectivityManager manager) {
        ReflectUtils.checkNotNullParameter(manager, "<this>");
        NetworkInfo info = manager.getActiveNetworkInfo();
        boolean connected;
        // Connected is true only when an active network exists and reports itself connected. No
        // active network counts as disconnected.
        if (info != null && info.isConnected()) {
            connected = true;
        } else {
            connected = false;
        }

        boolean validated;
        try {
            // Capabilities are looked up for the active network through the compat helpers. A null
            // capabilities result leaves validated false.
            NetworkCapabilities capabilities = NetworkApi21.getNetworkCapabilitiesCompat(manager, NetworkApi23.getActiveNetworkCompat(manager));
            if (capabilities != null) {
                // 16: the "validated" network capability
                validated = NetworkApi21.hasCapabilityCompat(capabilities, 16);
            } else {
                validated = false;
            }
        } catch (SecurityException e) {
            Logger.get().error(TAG, "Unable to validate active network", e);
            validated = false;
        }

        boolean metered = ConnectivityManagerCompat.isActiveNetworkMetered(manager);
        boolean notRoaming;
        // Missing network info is treated like roaming, so notRoaming is true only when active
        // network info exists and is not roaming.
        if (info == null || info.isRoaming()) {
            notRoaming = false;
        } else {
            notRoaming = true;
        }

        return new NetworkState(connected, validated, metered, notRoaming);
    }
}
