/*
 * Logs one debug line under the "MyApp" tag for each adapter in the status map the Mobile Ads SDK
 * hands over when initialization completes. Each line gives the adapter class name, its status
 * description and its latency.
 */
package dashboard;

import android.util.Log;

import com.google.android.gms.ads.initialization.AdapterStatus;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import java.util.Map;

public final class AdStatusLogger implements OnInitializationCompleteListener {
    @Override
    public void onInitializationComplete(InitializationStatus initializationStatus) {
        // بررسی وضعیت SDK تبلیغات
        Map<String, AdapterStatus> adapterMap = initializationStatus.getAdapterStatusMap();
        for (String adapterClass : adapterMap.keySet()) {
            // The key comes from the same map's key set, so this lookup finds an entry for every
            // key being iterated.
            AdapterStatus status = adapterMap.get(adapterClass);
            Log.d("MyApp", String.format(
                    "Adapter name: %s, Description: %s, Latency: %d",
                    adapterClass, status.getDescription(), status.getLatency()));
        }
    }
}
