/*
 * Edits the names of the extra charges in additional_charges and which documents offer them. One
 * input is built per stored name, in the order DatabaseHelper.getAdditionalCharges returns them.
 * Save writes input i to row id i + 1, then TermsCondition.saveSection stores the document
 * choices.
 */
package melnoria.gstbillingapp.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

/**
 * Names of the three extra charges (additional_charges) that bills can add, and the documents
 * that offer them (section "additional_charge"). A charge with no name is not shown.
 */
public class AdditionalCharge extends BaseActivity {

    private static final String SECTION = "additional_charge";

    /**
     * Position in this list is the row id minus one, so the inputs must keep the load order.
     */
    private final ArrayList<EditText> nameInputs = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        LinearLayout fields = TermsCondition.setUpSection(this, InvoiceHelper.getStringRes(R.string.Additional_Charges),
                InvoiceHelper.getStringRes(R.string.Additional_Charges_to_Receipts), SECTION);
        // An empty stored name still gets an input, so a hidden charge can be named again here.
        for (String name : DatabaseHelper.getAdditionalCharges(this)) {
            nameInputs.add(TermsCondition.addInput(fields, getString(R.string.scrsettings_charge_name), name, false));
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
            // the rows keep their ids 1..3 in the order getAdditionalCharges lists them
            for (int i = 0; i < nameInputs.size(); i++) {
                // Trimming turns an all-space name into empty, which hides that charge on bills.
                DatabaseHelper.database.execSQL("UPDATE additional_charges SET title=? WHERE id=?",
                        new Object[]{nameInputs.get(i).getText().toString().trim(), i + 1});
            }
            TermsCondition.saveSection(this, SECTION);
        }
        return super.onOptionsItemSelected(item);
    }
}
