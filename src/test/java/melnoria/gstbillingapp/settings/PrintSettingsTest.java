/*
 * Exercises PrintSettings, which switches between A4 and thermal printing and shows the thermal
 * fields only in thermal mode. Choosing the save menu item writes every value to shared
 * preferences. The screen finishes only if the input is accepted. One test reaches the screen
 * through the panel; the other launches it with the "thermal" extra and preferences set
 * beforehand.
 */
package melnoria.gstbillingapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Printer settings: A4 or a thermal printer with its paper, characters, dpi and copies. */
@RunWith(RobolectricTestRunner.class)
public class PrintSettingsTest {

    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = PanelSteps.shop();
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    @Test
    public void thermalThreeInchPrinterIsSaved() throws Exception {
        // The second Invoicing row of the panel is the printer row.
        PrintSettings screen = PanelSteps.open(PanelSteps.openPanel(), PanelSteps.INVOICING, 1);
        PanelSteps.wait(400);
        // A4 is the starting mode, with the thermal fields hidden.
        assertTrue(screen.a4Switch.isChecked());
        assertEquals(View.GONE, screen.thermalLayout.getVisibility());

        screen.a4Switch.performClick();
        assertEquals(View.VISIBLE, screen.thermalLayout.getVisibility());
        // Paper position 1 is the three-inch roll: it fills in 48 characters and is saved as
        // PRINT_INCH 3 with a 72 mm print width.
        screen.paperSpinner.setSelection(1);
        Host.idle();
        assertEquals("48", screen.charactersInput.getText().toString());
        screen.dpiInput.setText("180");
        screen.copiesInput.setText("2");
        screen.usbSwitch.setChecked(false);
        shadowOf(screen).clickMenuItem(R.id.save);

        // Each default is the opposite of the expected value, so each assertion proves a value was
        // written.
        SharedPreferences prefs = App.getPrefs().prefs;
        assertTrue(screen.isFinishing());
        assertFalse(prefs.getBoolean("PRINT_TYPE", true));
        assertEquals(3, prefs.getInt("PRINT_INCH", 0));
        assertEquals(72f, prefs.getFloat("PRINT_MM", 0), 0.01);
        assertEquals(48, prefs.getInt("PRINT_CHARACTERS", 0));
        assertEquals(180, prefs.getInt("PRINT_DPI", 0));
        assertEquals(2, prefs.getInt("PRINTER_COPIES", 0));
        assertFalse(prefs.getBoolean("PRINTER_USB", true));
    }

    @Test
    public void thermalPreviewShowsSavedValuesAndRefusesZeroCopies() throws Exception {
        App.getPrefs().editor.putInt("PRINT_CHARACTERS", 40).putInt("PRINT_DPI", 200).commit();
        // The "thermal" extra hides the A4 switch and opens straight on the thermal fields, filled
        // from the saved PRINT_CHARACTERS and PRINT_DPI.
        PrintSettings screen = Host.launch(new Intent(Host.app(), PrintSettings.class).putExtra("fun", "thermal"));
        PanelSteps.wait(400);
        assertEquals(View.GONE, screen.a4Switch.getVisibility());
        assertEquals(View.VISIBLE, screen.thermalLayout.getVisibility());
        assertEquals("40", screen.charactersInput.getText().toString());
        assertEquals("200", screen.dpiInput.getText().toString());

        // Zero copies is refused: the screen stays open and shows the Fill_all_Details toast.
        screen.copiesInput.setText("0");
        shadowOf(screen).clickMenuItem(R.id.save);
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.Fill_all_Details), PanelSteps.toast());

        // One copy is enough to save, and the print type is stored as thermal.
        screen.copiesInput.setText("1");
        shadowOf(screen).clickMenuItem(R.id.save);
        assertTrue(screen.isFinishing());
        assertFalse(App.getPrefs().prefs.getBoolean("PRINT_TYPE", true));
    }
}
