/*
 * Exercises the developer options screen, opened from the about section at position 7, by tapping
 * rows of its list. Row 2 opens a text-size dialog, row 3 a confirmation for negative cart values,
 * and row 0 starts the SQLite manager. Effects are checked in the shared preferences and, for text
 * size, in the font scale of a freshly launched activity.
 */
package melnoria.gstbillingapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import libraries.sqlitemanager.SqliteManagerActivity;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** Developer options: SQLite manager, text size and negative cart values. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperOptionsTest {

    private Shop shop;
    private DeveloperOptions screen;

    @Before
    public void setUp() throws Exception {
        shop = PanelSteps.shop();
        screen = PanelSteps.open(PanelSteps.openPanel(), PanelSteps.ABOUT, 7);
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    /**
     * Clicks the card_view2 view inside the row at the given adapter position, not the row itself.
     */
    private void tapOption(int position) {
        RecyclerView list = screen.findViewById(R.id.recycler_view1);
        PanelSteps.click(PanelSteps.row(list, position).findViewById(R.id.card_view2));
    }

    private void typeTextSize(String value) {
        tapOption(2);
        ((EditText) PanelSteps.dialog().findViewById(R.id.message)).setText(value);
        PanelSteps.clickInDialog(R.id.positiveBtn);
        // Waits 600 ms so that whatever the positive button triggers has run before the caller
        // checks prefs or the toast.
        PanelSteps.wait(600);
    }

    @Test
    public void textSizeIsCheckedSavedAndApplied() throws Exception {
        SharedPreferences prefs = App.getPrefs().prefs;
        typeTextSize("3");
        assertEquals("Value cannot be more than 2", PanelSteps.toast());
        // Passing 0.95 as the default means the assertion holds only if the key is absent or still
        // 0.95, so the refused value 3 was not stored.
        assertEquals(0.95f, prefs.getFloat("textsize_percentage", 0.95f), 0.001);

        typeTextSize("1.1");
        // 1.1 is within the limit of 2 and is stored as given.
        assertEquals(1.1f, prefs.getFloat("textsize_percentage", 0), 0.001);
        DeveloperOptions next = Host.launch(new Intent(Host.app(), DeveloperOptions.class));
        // A screen launched after the change gets fontScale 1.1, so the value is applied when an
        // activity starts, not only stored.
        assertEquals(1.1f, next.getResources().getConfiguration().fontScale, 0.001);
    }

    @Test
    public void negativeCartValuesAndSqliteManager() {
        tapOption(3);
        // Confirming row 3's dialog is what sets negative_Cart; the option alone changes nothing.
        PanelSteps.clickInDialog(R.id.positiveBtn);
        assertTrue(App.getPrefs().prefs.getBoolean("negative_Cart", false));

        tapOption(0);
        Intent next = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(SqliteManagerActivity.class.getName(), next.getComponent().getClassName());
    }
}
