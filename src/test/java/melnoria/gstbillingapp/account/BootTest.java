/*
 * Runs the very first start on a fresh device with a running backend: Boot comes up with the
 * language sheet, and choosing English stores en and leads to EnterPhone.
 */
package melnoria.gstbillingapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.Host;

/** The start: a fresh install opens Boot with the language sheet; English goes on to phone entry. */
@RunWith(RobolectricTestRunner.class)
public class BootTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        Host.freshDevice();
        backend = Host.startBackend();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void freshInstallShowsLanguageSheetThenPhoneEntry() throws Exception {
        Activity boot = Host.launch(Host.launcherIntent());
        assertTrue(boot instanceof Boot);
        Dialog sheet = Host.topDialog();
        assertNotNull("language sheet", sheet);
        View english = sheet.findViewById(R.id.en);
        assertNotNull(english);

        english.performClick();
        // Host.idle runs the work the click queued, so the locale is stored and the next screen
        // requested before the checks.
        Host.idle();

        assertEquals("en", App.getPrefs().getLocale());
        // Host.follow launches the activity Boot asked for, or gives null if it asked for none.
        Activity next = Host.follow(boot);
        assertNotNull("a screen after the language", next);
        assertEquals(EnterPhone.class, next.getClass());
    }
}
