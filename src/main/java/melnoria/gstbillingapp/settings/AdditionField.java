/*
 * Edits the rows of additional_fields and the documents that use them. TermsCondition.setUpSection
 * builds the screen and returns the container that receives the inputs. A name input and a value
 * input are added per stored row and kept in two parallel lists, so index i of both lists belongs
 * to row i. Save writes each pair to row id i + 1, then TermsCondition.saveSection stores the
 * section's document choices.
 */
package melnoria.gstbillingapp.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

/**
 * The six additional fields (additional_fields, name and value each): 1-3 are printed on bills,
 * 4-6 are the extra fields of the entry screens with their default values; and the documents that
 * use them (section "additional_fields"). A field with no name is not shown.
 */
public class AdditionField extends BaseActivity {

    private static final String SECTION = "additional_fields";

    /**
     * Indexed together with valueInputs: entry i of each list is one field and maps to row id i +
     * 1.
     */
    private final ArrayList<EditText> nameInputs = new ArrayList<>();
    private final ArrayList<EditText> valueInputs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        LinearLayout fields = TermsCondition.setUpSection(this, InvoiceHelper.getStringRes(R.string.Additional_Fields),
                InvoiceHelper.getStringRes(R.string.Additional_Fields_to_Receipts), SECTION);
        // Each entry holds the name at index 0 and the value at index 1.
        ArrayList<ArrayList<String>> stored = DatabaseHelper.getAdditionalFields();
        for (int i = 0; i < stored.size(); i++) {
            // The headings go before the first and the fourth row, separating printed fields 1-3
            // from entry fields 4-6. With fewer than four stored rows, the second heading never
            // appears.
            if (i == 0 || i == 3) {
                TextView heading = new TextView(this);
                heading.setText(i == 0 ? R.string.scrsettings_printed_fields : R.string.scrsettings_entry_fields);
                heading.setPadding(0, 24, 0, 0);
                fields.addView(heading);
            }
            nameInputs.add(TermsCondition.addInput(fields, InvoiceHelper.getStringRes(R.string.Field_Name), stored.get(i).get(0), false));
            valueInputs.add(TermsCondition.addInput(fields, InvoiceHelper.getStringRes(R.string.Value), stored.get(i).get(1), false));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.onlysave, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.save) {
            // the rows keep their ids 1..6 in the order getAdditionalFields lists them
            for (int i = 0; i < nameInputs.size(); i++) {
                // Both values are trimmed, so a name of only spaces is stored empty and that field
                // is hidden. Only as many rows are written as inputs were built.
                DatabaseHelper.database.execSQL("UPDATE additional_fields SET title=?, value=? WHERE id=?",
                        new Object[]{nameInputs.get(i).getText().toString().trim(), valueInputs.get(i).getText().toString().trim(), i + 1});
            }
            TermsCondition.saveSection(this, SECTION);
        }
        return super.onOptionsItemSelected(item);
    }
}
