/*
 * Drives sign-in from EnterPhone through OtpFire against a backend. A test types a number, waits
 * for the lookup to open OtpFire, types the code AccountSteps.loggedOtp reports, and checks what
 * started next and what the preferences hold. Tests that need an empty backend call freshInstall;
 * the others use Shop.signedIn, whose backend knows Shop.PHONE. OtpFire's fun extra tells register
 * from login.
 */
package melnoria.gstbillingapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.android.gms.auth.api.credentials.Credential;

import backend.BackendServer;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.ManageCompany;
import melnoria.gstbillingapp.testing.AccountSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** A phone number, the OTP the sign-in sends, then registration or login on the backend. */
@RunWith(RobolectricTestRunner.class)
public class OtpFireTest {

    private BackendServer backend;
    private Shop shop;

    @Before
    public void setUp() {
        // Every test starts from a new process state; freshInstall is called only where an empty
        // backend is needed.
        AccountSteps.newProcess();
    }

    /** A fresh device and an empty backend. */
    private void freshInstall() throws Exception {
        Host.freshDevice();
        backend = Host.startBackend();
    }

    @After
    public void tearDown() {
        // Either field may be unset, depending on which setup the test used.
        if (backend != null) {
            backend.stop();
        }
        if (shop != null) {
            shop.close();
        }
    }

    /** Phone entry with the number typed and sent; the OTP screen it opened, with the code requested. */
    private OtpFire enterPhone(String phone) throws Exception {
        // EnterPhone is launched directly, not through Boot.
        EnterPhone entry = Host.launch(new Intent(Host.app(), EnterPhone.class));
        // The number hint picker opens first; the user closes it and types the number.
        assertEquals("com.google.android.gms.auth.api.credentials.PICKER", shadowOf(entry).getNextStartedActivity().getAction());
        ((EditText) entry.findViewById(R.id.message)).setText(phone);
        entry.findViewById(R.id.extended_fab).performClick();
        // The test waits up to ten seconds for the lookup to start a screen; peek leaves the
        // intent for Host.follow.
        assertTrue("lookup answered", Host.idleUntil(() -> shadowOf(entry).peekNextStartedActivity() != null, 10000));
        Activity next = Host.follow(entry);
        // String.valueOf shows what did open, or null, when it is not OtpFire.
        assertTrue(String.valueOf(next), next instanceof OtpFire);
        return (OtpFire) next;
    }

    @Test
    public void newNumberRegistersAndOpensWalkthrough() throws Exception {
        freshInstall();
        OtpFire otp = enterPhone("9123456780");
        // An unknown number reaches OtpFire with fun set to register.
        assertEquals("register", otp.getIntent().getStringExtra("fun"));
        AccountSteps.type(otp, AccountSteps.loggedOtp());
        // After the code, Walkthrough opens with register true. The phone, the registration flag
        // and a registration number starting with GBA are stored.
        assertTrue("registered", Host.idleUntil(() -> shadowOf(otp).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(otp).getNextStartedActivity();
        assertEquals(Walkthrough.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("register", false));
        assertEquals("9123456780", App.getPrefs().prefs.getString("registered_phone", ""));
        assertTrue(App.getPrefs().prefs.getBoolean("isRegistered", false));
        assertTrue(App.getPrefs().getRegistrationNo().startsWith("GBA"));
    }

    @Test
    public void knownNumberLogsInAndOpensBusinesses() throws Exception {
        shop = Shop.signedIn();
        // A reinstall: the backend knows the number, the device knows nothing.
        App.getPrefs().editor.clear().commit();
        OtpFire otp = enterPhone(Shop.PHONE);
        // A number the backend knows gives fun login. After the code, ManageCompany opens and the
        // backend's registration number is stored again.
        assertEquals("login", otp.getIntent().getStringExtra("fun"));
        AccountSteps.type(otp, AccountSteps.loggedOtp());
        assertTrue("logged in", Host.idleUntil(() -> shadowOf(otp).peekNextStartedActivity() != null, 10000));
        Intent next = shadowOf(otp).getNextStartedActivity();
        assertEquals(ManageCompany.class.getName(), next.getComponent().getClassName());
        // The default true makes a missing register extra fail.
        assertFalse(next.getBooleanExtra("register", true));
        assertEquals(shop.registration, App.getPrefs().getRegistrationNo());
        assertEquals(Shop.PHONE, App.getPrefs().prefs.getString("registered_phone", ""));
    }

    @Test
    public void wrongCodeIsRefusedAndAResentCodeIsTaken() throws Exception {
        freshInstall();
        OtpFire otp = enterPhone("9123456780");
        String code = AccountSteps.loggedOtp();
        // Only the first digit changes, 1 to 2 and anything else to 1, so the wrong code always
        // differs: 123456 gives 223456, and 723456 gives 123456.
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        AccountSteps.type(otp, wrong);
        // The toast names the typed code followed by Incorrect_OTP; nothing starts and
        // isRegistered stays false.
        assertEquals(wrong + " - " + otp.getString(R.string.Incorrect_OTP), PanelSteps.toast());
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertFalse(App.getPrefs().prefs.getBoolean("isRegistered", false));

        // Resend: a new code replaces the first; the typed digits are deleted and the new code typed.
        PanelSteps.click(otp.findViewById(R.id.button_left));
        // Read after the resend, loggedOtp gives the new code.
        String resent = AccountSteps.loggedOtp();
        AccountSteps.clear(otp);
        AccountSteps.type(otp, code);
        assertNull("the first code no longer counts", AccountSteps.started(Walkthrough.class));
        if (!resent.equals(code)) {
            AccountSteps.clear(otp);
            AccountSteps.type(otp, resent);
        }
        // The resent code completes registration, which starts Walkthrough.
        assertTrue(Host.idleUntil(() -> shadowOf(otp).peekNextStartedActivity() != null, 10000));
        assertNotNull(AccountSteps.started(Walkthrough.class));
    }

    @Test
    public void deviceOfAnotherNumberIsNotRegisteredAgain() throws Exception {
        // The device is already registered to Shop.PHONE, so another number's code opens a dialog
        // naming that phone and starts nothing.
        shop = Shop.signedIn();
        OtpFire otp = enterPhone("9000000001");
        AccountSteps.type(otp, AccountSteps.loggedOtp());
        assertTrue(Host.idleUntil(() -> Host.topDialog() != null, 10000));
        String message = ((TextView) Host.topDialog().findViewById(R.id.message)).getText().toString();
        assertTrue(message, message.contains(Shop.PHONE));
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    @Test
    public void shortNumberIsNotSent() throws Exception {
        freshInstall();
        EnterPhone entry = Host.launch(new Intent(Host.app(), EnterPhone.class));
        // The hint picker's intent is taken off the queue so the null check below sees only what
        // the click started.
        shadowOf(entry).getNextStartedActivity();
        ((EditText) entry.findViewById(R.id.message)).setText("98765");
        // Five digits are too few: the Incorrect_Phone_Number toast appears and OtpFire is not
        // opened.
        entry.findViewById(R.id.extended_fab).performClick();
        Host.idle();
        assertEquals(entry.getString(R.string.Incorrect_Phone_Number), PanelSteps.toast());
        assertNull(shadowOf(entry).getNextStartedActivity());
    }

    @Test
    public void pickedHintFillsTheNumber() throws Exception {
        freshInstall();
        EnterPhone entry = Host.launch(new Intent(Host.app(), EnterPhone.class));
        Intent picker = shadowOf(entry).getNextStartedActivity();
        // A picked twelve-digit number with a plus sign and country code fills the field with its
        // last ten digits.
        Intent result = new Intent().putExtra(Credential.EXTRA_KEY, new Credential("+919876543210", null));
        shadowOf(entry).receiveResult(picker, Activity.RESULT_OK, result);
        assertEquals("9876543210", ((EditText) entry.findViewById(R.id.message)).getText().toString());
    }
}
