package melnoria.gstbillingapp.testing;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

/**
 * Steps the home-screen, PDF and printing tests share. The system creates the manifest's content
 * providers when the process starts (androidx.startup initialises WorkManager there); Robolectric
 * only creates one when it is first asked for, so startProviders asks for each.
 */
public final class DashSteps {

    private DashSteps() {
    }

    public static void startProviders() throws Exception {
        Application app = Host.app();
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        for (ProviderInfo provider : info.providers) {
            app.getContentResolver().acquireContentProviderClient(provider.authority.split(";")[0]).close();
        }
    }
}
