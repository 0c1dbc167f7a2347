/*
 * Checks the control panel's calculator tile on a signed-in shop with a business. When the system
 * resolves a calculator app, the tile only starts that app. When it does not, the app's own
 * Calculator opens and is driven by clicking its keys with press(). Each test closes the shop it
 * opened, if one was made.
 */
package melnoria.gstbillingapp.utility;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.BackupSteps;
import melnoria.gstbillingapp.testing.Host;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** The control panel's calculator, the phone's own or, without one, the app's. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorTest {

    /**
     * This is the group index of the utility tiles in the control panel; tile 0 there is the
     * calculator.
     */
    private static final int UTILITY = 5;
    private Shop shop;

    @Before
    public void setUp() throws Exception {
        shop = BackupSteps.signedInShop();
        shop.addBusiness(Shop.BUSINESS);
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    private static void press(Calculator calculator, int... keys) {
        for (int key : keys) {
            calculator.findViewById(key).performClick();
        }
    }

    @Test
    public void thePhonesCalculatorOpensWhenThereIsOne() throws Exception {
        QConsole panel = PanelSteps.openPanel();
        PanelSteps.tap(panel, UTILITY, 0);
        Intent next = shadowOf(panel).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, next.getAction());
        assertEquals(true, next.hasCategory(Intent.CATEGORY_APP_CALCULATOR));
    }

    @Test
    public void withoutOneTheAppsCalculatorWorksOutTheSum() throws Exception {
        QConsole panel = PanelSteps.openPanel();
        // With checkActivities on, starting an intent that no activity resolves throws, so the
        // system calculator cannot start and the panel falls back to the app's Calculator.
        // Checking is switched off right after, so later starts are not checked.
        shadowOf(Host.app()).checkActivities(true);
        Calculator calculator = PanelSteps.open(panel, UTILITY, 0);
        shadowOf(Host.app()).checkActivities(false);

        press(calculator, R.id.button_one, R.id.button_two, R.id.button_addition, R.id.button_three,
                R.id.button_multiplication, R.id.button_four, R.id.button_equal);
        // 12 + 3 × 4 gives 24, so multiplication is done before addition.
        assertEquals("24", calculator.inputView.getText().toString());
        // "=" again repeats the last operation on the result
        press(calculator, R.id.button_equal);
        assertEquals("96", calculator.inputView.getText().toString());

        press(calculator, R.id.button_clear, R.id.button_one, R.id.button_division, R.id.button_three, R.id.button_equal);
        // 1 ÷ 3 is shown to eight decimals.
        assertEquals("0.33333333", calculator.inputView.getText().toString());

        press(calculator, R.id.button_clear, R.id.button_five, R.id.button_division, R.id.button_zero, R.id.button_equal);
        // Dividing by zero leaves the expression as typed and shows the toast instead of a result.
        assertEquals("5÷0", calculator.inputView.getText().toString());
        assertEquals(calculator.getString(R.string.Division_by_zero_is_not_allowed), PanelSteps.toast());
    }
}
