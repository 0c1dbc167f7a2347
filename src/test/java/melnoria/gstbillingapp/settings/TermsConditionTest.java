/*
 * Fills in and saves the panel screens for terms and conditions, the declaration, additional
 * fields and additional charges, then reads each stored value back through DatabaseHelper. Every
 * screen keeps its text inputs in section_fields and, where it has them, one checkbox per document
 * in section_documents. Saving goes through the save menu item and must finish the screen. The
 * terms test also reopens its screen to check how the stored text is shown.
 */
package melnoria.gstbillingapp.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.testing.PanelSteps;
import melnoria.gstbillingapp.testing.Shop;

/** What invoices carry besides the items: T&C, declaration, additional fields and charges. */
@RunWith(RobolectricTestRunner.class)
public class TermsConditionTest {

    private Shop shop;
    private QConsole panel;

    @Before
    public void setUp() throws Exception {
        shop = PanelSteps.shop();
        panel = PanelSteps.openPanel();
    }

    @After
    public void tearDown() {
        if (shop != null) {
            shop.close();
        }
    }

    private static List<EditText> inputs(Activity screen) {
        // Collects every EditText under section_fields in layout order, and the tests pick inputs
        // by that index.
        return PanelSteps.all(screen.findViewById(R.id.section_fields), EditText.class);
    }

    private static void save(Activity screen) {
        // A finished screen means the save accepted the input.
        shadowOf(screen).clickMenuItem(R.id.save);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void termsArePrintedOnTheTickedDocuments() throws Exception {
        // Invoicing row 5 opens TermsCondition.
        TermsCondition screen = PanelSteps.open(panel, PanelSteps.INVOICING, 5);
        // The text has a blank line and spaces around its second line. It is stored as two trimmed
        // lines with the blank one dropped, and shown again joined by single newlines.
        inputs(screen).get(0).setText("Goods once sold are not taken back\n\n  Subject to local jurisdiction ");
        LinearLayout documents = screen.findViewById(R.id.section_documents);
        ((CheckBox) documents.getChildAt(0)).setChecked(false);
        save(screen);

        assertEquals(Arrays.asList("Goods once sold are not taken back", "Subject to local jurisdiction"),
                DatabaseHelper.getTermsList(true));
        assertFalse(DatabaseHelper.isSectionEnabled(0, "terms_conditions"));
        assertTrue(DatabaseHelper.isSectionEnabled(1, "terms_conditions"));

        TermsCondition again = PanelSteps.open(panel, PanelSteps.INVOICING, 5);
        assertEquals("Goods once sold are not taken back\nSubject to local jurisdiction", inputs(again).get(0).getText().toString());
        assertFalse(((CheckBox) ((LinearLayout) again.findViewById(R.id.section_documents)).getChildAt(0)).isChecked());
    }

    @Test
    public void declarationFieldsAndChargesAreStored() throws Exception {
        // Invoicing row 9 is the declaration, row 6 the additional fields and row 7 the additional
        // charges.
        Declaration declaration = PanelSteps.open(panel, PanelSteps.INVOICING, 9);
        inputs(declaration).get(0).setText("We declare that this invoice shows the actual price.");
        save(declaration);
        assertEquals("We declare that this invoice shows the actual price.", DatabaseHelper.getDeclaration());

        AdditionField fields = PanelSteps.open(panel, PanelSteps.INVOICING, 6);
        List<EditText> fieldInputs = inputs(fields);
        // The twelve inputs form six name and value pairs: inputs 2k and 2k+1 belong to field k,
        // so input 6 starts field 3.
        assertEquals(12, fieldInputs.size());
        fieldInputs.get(0).setText("Vehicle No");
        fieldInputs.get(1).setText("KA01");
        fieldInputs.get(6).setText("Transporter");
        save(fields);
        assertEquals(Arrays.asList("Vehicle No", "KA01"), DatabaseHelper.getAdditionalFields().get(0));
        assertEquals("Transporter", DatabaseHelper.getAdditionalFields().get(3).get(0));

        AdditionalCharge charges = PanelSteps.open(panel, PanelSteps.INVOICING, 7);
        inputs(charges).get(0).setText("Transport");
        ((CheckBox) ((LinearLayout) charges.findViewById(R.id.section_documents)).getChildAt(8)).setChecked(false);
        save(charges);
        assertEquals("Transport", DatabaseHelper.getAdditionalCharges(charges).get(0));
        assertFalse(DatabaseHelper.isSectionEnabled(14, "additional_charge"));
    }
}
