package melnoria.gstbillingapp.zzc;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.Shop;

@RunWith(RobolectricTestRunner.class)
public class ZzcProbeTest {
    Shop shop;

    @After
    public void down() {
        if (shop != null) shop.close();
    }

    private void probe() throws Exception {
        System.out.println("PROBE ext=" + com.bumptech.glide.e_2.externalFilesPath + " now=" + Host.app().getExternalFilesDir(null)
                + " sel=" + App.getPrefs().getSelectedDatabase() + " prefsSame=" + (App.getPrefs().prefs == Host.app().getSharedPreferences("app_pref", 0)));
        try {
            shop = Shop.withBusiness();
        } catch (Throwable t) {
            System.out.println("PROBE fail toast=" + ShadowToast.getTextOfLatestToast() + " sel=" + App.getPrefs().getSelectedDatabase()
                    + " exists=" + new File(com.bumptech.glide.e_2.s(), "Test_Shop.qpb").exists());
            throw t;
        }
    }

    @Test
    public void a() throws Exception {
        probe();
    }

    @Test
    public void b() throws Exception {
        probe();
    }
}
