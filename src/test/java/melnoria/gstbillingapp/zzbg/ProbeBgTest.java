package melnoria.gstbillingapp.zzbg;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import melnoria.gstbillingapp.testing.Host;

@RunWith(RobolectricTestRunner.class)
public class ProbeBgTest {
    @Test
    public void probe() throws Exception {
        ProviderInfo info = Host.app().getPackageManager().getProviderInfo(new ComponentName(Host.app(), "androidx.startup.InitializationProvider"), PackageManager.GET_META_DATA);
        System.out.println("PROBE meta " + info.metaData + " " + (info.metaData == null ? "" : info.metaData.keySet()));
        try {
            androidx.work.WorkManager.getInstance(Host.app());
            System.out.println("PROBE wm ok");
            System.out.println("PROBE resolver " + Host.app().getContentResolver().acquireContentProviderClient("melnoria.gstbillingapp.androidx-startup"));
        } catch (Exception e) {
            System.out.println("PROBE wm " + e);
        }
    }
}
