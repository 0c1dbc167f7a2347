/*
 * Covers the Pin activity in the modes its fun extra selects: activity when a lock guards the
 * start, and add, change and remove from the control panel or a direct launch. Each test starts a
 * new process state with a signed-in shop. The PIN lives in the PIN preference and is read back
 * through App.getPrefs().getPin(); it reads as an empty string once removed or before one is
 * added. Lock places are stored in the business database and read by InvoiceHelper.isPinRequired.
 */
package melnoria.gstbillingapp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.AccountSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Unlocking with the PIN, setting it up in the control panel and choosing where it is asked. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        AccountSteps.newProcess();
        shop = Shop.signedIn();
    }

    @After
    public void tearDown() {
        shop.close();
    }

    /**
     * Writes the preference directly, without going through the Pin screen.
     */
    private static void setPin(String pin) {
        App.getPrefs().editor.putString("PIN", pin).commit();
    }

    /** The control panel of the shop's business. */
    private QConsole openPanel() throws Exception {
        // The business is added first, so the panel opens on it.
        shop.addBusiness(Shop.BUSINESS);
        return PanelSteps.openPanel();
    }

    /** The PIN screen that the app-start lock puts before the dashboard. */
    private Pin lockedStart() throws Exception {
        // A PIN of 1234 and setting "1" at "7" make the launcher boot stop at Pin; the boot gets
        // ten seconds to start it.
        shop.addBusiness(Shop.BUSINESS);
        setPin("1234");
        DatabaseHelper.updateSetting("1", "7");
        AccountSteps.forgetStarted();
        Activity boot = Host.launch(Host.launcherIntent());
        Host.idleUntil(() -> shadowOf(boot).peekNextStartedActivity() != null, 10000);
        Activity pin = Host.follow(boot);
        assertTrue(String.valueOf(pin), pin instanceof Pin);
        // In the activity mode, a right PIN goes on to the dashboard, as the first test shows.
        assertEquals("activity", pin.getIntent().getStringExtra("fun"));
        return (Pin) pin;
    }

    /** Taps a row of the list dialog on top. */
    private static void pickInList(String label) {
        ListView list = PanelSteps.dialog().findViewById(R.id.listView);
        // Rows are matched by label. performItemClick needs the row's view, so one is built from
        // the adapter, and the position doubles as the id.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (label.equals(list.getAdapter().getItem(i))) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                Host.idle();
                return;
            }
        }
        // A missing label fails the test instead of tapping nothing.
        throw new AssertionError(label + " not in the list");
    }

    @Test
    public void rightPinOpensTheDashboard() throws Exception {
        Pin pin = lockedStart();
        // Typing all four digits is enough; the PIN is checked without any confirm button.
        AccountSteps.type(pin, "1234");
        Intent next = shadowOf(pin).getNextStartedActivity();
        assertEquals(Dashboard.class.getName(), next.getComponent().getClassName());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void wrongPinKeepsTheLock() throws Exception {
        Pin pin = lockedStart();
        AccountSteps.type(pin, "4321");
        assertNull(shadowOf(pin).getNextStartedActivity());
        assertFalse(pin.isFinishing());
        // A wrong PIN empties the code view for another try.
        assertEquals("", pin.pinFragment.codeView.getCode());
    }

    @Test
    public void forgottenPinIsClearedOnlyWithTheMasterCode() throws Exception {
        Pin pin = lockedStart();
        // button_left opens the forgotten-PIN dialog. A wrong code shows Password_Incorrect and
        // keeps the PIN; the right one empties it and closes the lock.
        pin.findViewById(R.id.button_left).performClick();
        Host.idle();
        Dialog dialog = PanelSteps.dialog();
        ((EditText) dialog.findViewById(R.id.message)).setText("111111");
        PanelSteps.click(dialog.findViewById(R.id.positiveBtn));
        assertEquals(pin.getString(R.string.Password_Incorrect), PanelSteps.toast());
        assertEquals("1234", App.getPrefs().getPin());

        pin.findViewById(R.id.button_left).performClick();
        Host.idle();
        dialog = PanelSteps.dialog();
        ((EditText) dialog.findViewById(R.id.message)).setText("258025");
        PanelSteps.click(dialog.findViewById(R.id.positiveBtn));
        assertEquals("", App.getPrefs().getPin());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void addPinFromTheControlPanelNeedsTwoMatchingEntries() throws Exception {
        QConsole panel = openPanel();
        // Settings row 3 opens the list with the add and change choices.
        PanelSteps.tap(panel, PanelSteps.SETTINGS, 3);
        pickInList(panel.getString(R.string.Add_PIN));
        Pin pin = (Pin) Host.follow(panel);
        assertEquals("add", pin.getIntent().getStringExtra("fun"));

        AccountSteps.type(pin, "2468");
        // The first entry and button_next move to the confirm step, titled Confirm_PIN.
        PanelSteps.click(pin.findViewById(R.id.button_next));
        assertEquals(pin.getString(R.string.Confirm_PIN), ((TextView) pin.findViewById(R.id.title_text_view)).getText().toString());
        AccountSteps.type(pin, "2469");
        PanelSteps.click(pin.findViewById(R.id.button_next));
        // A mismatch shows PIN_does_not_match and saves nothing. The screen stays on the confirm
        // step, so typing the first PIN again saves it.
        assertEquals(pin.getString(R.string.PIN_does_not_match), PanelSteps.toast());
        assertEquals("", App.getPrefs().getPin());

        AccountSteps.type(pin, "2468");
        PanelSteps.click(pin.findViewById(R.id.button_next));
        assertEquals("2468", App.getPrefs().getPin());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void changePinAsksForTheOldOneFirst() throws Exception {
        setPin("1234");
        QConsole panel = openPanel();
        PanelSteps.tap(panel, PanelSteps.SETTINGS, 3);
        pickInList(panel.getString(R.string.Change_PIN));
        Pin pin = (Pin) Host.follow(panel);
        AccountSteps.type(pin, "1234");
        // A fresh keypad for the new PIN now lies on top of the old one.
        View keypad = pin.pinFragment.rootView;
        // The new PIN is typed twice on that keypad, each time followed by button_next.
        AccountSteps.type(keypad, "5678");
        PanelSteps.click(keypad.findViewById(R.id.button_next));
        AccountSteps.type(keypad, "5678");
        PanelSteps.click(keypad.findViewById(R.id.button_next));
        assertEquals("5678", App.getPrefs().getPin());
    }

    @Test
    public void removePinNeedsTheRightPin() throws Exception {
        setPin("1234");
        // Launched directly with fun remove, a wrong PIN leaves the stored one; the right one then
        // clears it on the same screen and finishes.
        Pin pin = Host.launch(new Intent(Host.app(), Pin.class).putExtra("fun", "remove"));
        AccountSteps.type(pin, "1111");
        assertEquals("1234", App.getPrefs().getPin());
        AccountSteps.type(pin, "1234");
        assertEquals("", App.getPrefs().getPin());
        assertTrue(pin.isFinishing());
    }

    @Test
    public void lockPlacesNeedAPinAndAreSaved() throws Exception {
        QConsole panel = openPanel();
        // Row 4 of Settings opens the lock places only when a PIN is set; without one it shows
        // Setup_PIN_First.
        PanelSteps.tap(panel, PanelSteps.SETTINGS, 4);
        assertEquals(panel.getString(R.string.Setup_PIN_First), PanelSteps.toast());

        setPin("1234");
        PanelSteps.tap(panel, PanelSteps.SETTINGS, 4);
        Dialog dialog = PanelSteps.dialog();
        RecyclerView places = dialog.findViewById(R.id.recycler_view1);
        // App start, creating transactions, home screen items: switch on the first and the last.
        PanelSteps.click(PanelSteps.find(PanelSteps.row(places, 0), CheckBox.class));
        PanelSteps.click(PanelSteps.find(PanelSteps.row(places, 2), CheckBox.class));
        // Confirm stores the choices: start and dash now require the PIN, cart does not.
        PanelSteps.click(dialog.findViewById(R.id.confirm));

        assertTrue(InvoiceHelper.isPinRequired(App.getDatabase(), "start"));
        assertFalse(InvoiceHelper.isPinRequired(App.getDatabase(), "cart"));
        assertTrue(InvoiceHelper.isPinRequired(App.getDatabase(), "dash"));
    }
}
