/*
 * Edits the single declaration text and the documents that print it. TermsCondition.setUpSection
 * builds the section screen and one input, prefilled from DatabaseHelper.getDeclaration, goes into
 * it. Save writes the trimmed text to business_data, then TermsCondition.saveSection stores the
 * document choices.
 */
package melnoria.gstbillingapp.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.LinearLayout;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

/**
 * The declaration printed on bills (business_data.declaration) and the documents it is printed on
 * (section "declaration").
 */
public class Declaration extends BaseActivity {

    private static final String SECTION = "declaration";

    /**
     * The only input; save reads its text.
     */
    private EditText declarationInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        LinearLayout fields = TermsCondition.setUpSection(this, InvoiceHelper.getStringRes(R.string.Declaration),
                InvoiceHelper.getStringRes(R.string.Add_Declaration_in_Receipts), SECTION);
        declarationInput = TermsCondition.addInput(fields, getString(R.string.scrsettings_declaration_hint),
                DatabaseHelper.getDeclaration(), true);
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
            // business_data keeps this value in the row with SN 1, so exactly that row changes.
            DatabaseHelper.database.execSQL("UPDATE business_data SET declaration=? WHERE SN=1",
                    new Object[]{declarationInput.getText().toString().trim()});
            TermsCondition.saveSection(this, SECTION);
        }
        return super.onOptionsItemSelected(item);
    }
}
