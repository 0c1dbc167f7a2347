/*
 * Sets the stored app language on both the application's and this activity's resources each time
 * an account screen is created. This runs after the base activity's own setup.
 */
package base;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.callbacks.BaseActivity2;

/**
 * Base of the account screens shown before the user is signed in (phone entry, OTP, terms,
 * walkthrough, plan expired). Unlike the app's other screens it runs no start-screen check and
 * shows no ads, so these screens work before the boot flow has finished. Like them it shows its
 * texts in the stored language, which the first-run language sheet may have just changed.
 */
public class SecureActivity extends BaseActivity2 {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // As RootActivity: the language goes to the application's resources, then to this screen's.
        Resources res = getApplicationContext().getResources();
        Configuration config = res.getConfiguration();
        // config is the application resources' own Configuration object, so this assignment
        // changes that object before the update applies it.
        config.locale = new Locale(App.getPrefs().getLanguage());
        res.updateConfiguration(config, res.getDisplayMetrics());
        // The activity's resources may be a separate object from the application's, so without
        // this second update the screen could keep the old locale.
        getBaseContext().getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}
