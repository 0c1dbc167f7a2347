/*
 * Edits the terms printed on bills and the documents that print them, and supplies the static
 * helpers the other invoice-content screens share. setUpSection must run first: it sets the shared
 * layout, opens the database and returns the container that addInput fills. Terms go from the
 * table into one multi-line input, one per line, and back. On save the terms table is rewritten
 * inside a transaction. saveSection then stores one flag per document and finishes the activity,
 * so it is always the last step.
 */
package melnoria.gstbillingapp.settings;

import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.menu.ToolbarHelper;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

/**
 * Terms and conditions printed on bills (terms_conditions, one term per line of the input) and
 * the documents they are printed on (section "terms_conditions"). Also holds the parts shared by
 * the other invoice-content screens (Declaration, AdditionField, AdditionalCharge), which use the
 * same layout.
 */
public class TermsCondition extends BaseActivity {

    /** Document POSITION codes listed under "Show on", in the order of the layout's boxes. */
    static final int[] DOCUMENTS = {0, 1, 2, 3, 4, 5, 6, 7, 14, 15, 16, 17};
    /**
     * Key of this screen's rows in section_settings.
     */
    private static final String SECTION = "terms_conditions";

    /**
     * Created in onCreate by addInput and read only when saving.
     */
    private EditText termsInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        LinearLayout fields = setUpSection(this, InvoiceHelper.getStringRes(R.string.Terms__Conditions),
                InvoiceHelper.getStringRes(R.string.Add_TC_to_Bills_and_Receipts), SECTION);
        // Joins the stored terms with newlines and no trailing separator: terms "A" and "B" give
        // "A\nB", and no terms give an empty field.
        StringBuilder terms = new StringBuilder();
        for (String term : DatabaseHelper.getTermsList(false)) {
            terms.append(terms.length() == 0 ? "" : "\n").append(term);
        }
        termsInput = addInput(fields, getString(R.string.scrsettings_terms_hint), terms.toString(), true);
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
            // Blank lines are dropped and each kept line is trimmed, so "  Pay in 7 days \n\n  No
            // returns" saves two terms in that order.
            ArrayList<String> terms = new ArrayList<>();
            for (String line : termsInput.getText().toString().split("\n")) {
                if (!line.trim().isEmpty()) {
                    terms.add(line.trim());
                }
            }
            // The delete and the inserts succeed or fail together: if an insert throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back, leaving the old
            // terms. Every saved term is stored as enabled.
            DatabaseHelper.database.beginTransaction();
            try {
                DatabaseHelper.database.execSQL("DELETE FROM terms_conditions");
                for (String term : terms) {
                    DatabaseHelper.database.execSQL("INSERT INTO terms_conditions (term, is_enabled) VALUES (?, 1)", new Object[]{term});
                }
                DatabaseHelper.database.setTransactionSuccessful();
            } finally {
                DatabaseHelper.database.endTransaction();
            }
            // Runs after the transaction has ended, and closes the screen.
            saveSection(this, SECTION);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the shared layout with its toolbar title and description, ticks the documents that
     * print section, and returns the container for the screen's own inputs.
     */
    static LinearLayout setUpSection(BaseActivity activity, String title, String about, String section) {
        // The content view must be set before any findViewById below, or those lookups return
        // null.
        activity.setContentView(R.layout.scrsettings_section_settings);
        Toolbar toolbar = activity.findViewById(R.id.appbarlayout_tool_bar);
        activity.F(toolbar);
        activity.C().q(true);
        new ToolbarHelper(activity, true).postLarge(activity.C(), title);
        ((TextView) activity.findViewById(R.id.section_about)).setText(about);
        // opens the business file (DatabaseHelper.database) if this is the first use
        App.getDatabase();
        LinearLayout documents = activity.findViewById(R.id.section_documents);
        // Child i of section_documents stands for DOCUMENTS[i], so the layout must hold at least
        // as many CheckBoxes, in the same order. For example, child 8 stands for position 14.
        for (int i = 0; i < DOCUMENTS.length; i++) {
            ((CheckBox) documents.getChildAt(i)).setChecked(DatabaseHelper.isSectionEnabled(DOCUMENTS[i], section));
        }
        // Callers add their own inputs to this container.
        return activity.findViewById(R.id.section_fields);
    }

    /** Stores which documents print section, then closes the screen. */
    static void saveSection(BaseActivity activity, String section) {
        LinearLayout documents = activity.findViewById(R.id.section_documents);
        // Every box writes a row, ticked or not, with enabled set to 1 or 0; these writes are
        // outside any transaction.
        for (int i = 0; i < DOCUMENTS.length; i++) {
            boolean checked = ((CheckBox) documents.getChildAt(i)).isChecked();
            DatabaseHelper.database.execSQL("INSERT OR REPLACE INTO section_settings (section, position, enabled) VALUES (?, ?, ?)",
                    new Object[]{section, DOCUMENTS[i], checked ? 1 : 0});
        }
        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.UPDATE);
        activity.finish();
    }

    /** Adds a text input with hint and text to parent; multiLine lets it grow over several lines. */
    static EditText addInput(LinearLayout parent, String hint, String text, boolean multiLine) {
        // Built with the parent's context, so the input takes that screen's theme.
        EditText input = new EditText(parent.getContext());
        input.setHint(hint);
        input.setText(text);
        if (multiLine) {
            // Multi-line text with each sentence capitalised. The box is at least three lines
            // tall, and its text starts at the top-left instead of the vertical centre.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            input.setMinLines(3);
            input.setGravity(Gravity.TOP | Gravity.START);
        } else {
            // Single-line fields capitalise each word.
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        }
        // Takes the full width of the parent and is as tall as its text.
        parent.addView(input, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return input;
    }
}
