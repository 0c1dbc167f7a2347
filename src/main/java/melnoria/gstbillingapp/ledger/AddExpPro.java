/*
 * Screen that creates or edits a non-stock item in product_list for the expense or income ledger;
 * the intent extras isExp, isOld, act_header and act_type decide the variant. onCreate reads the
 * extras, wires the rate pickers and prefills the fields. For an edit it fills them from the row,
 * and from the cart search it takes the typed text. Saving validates the name and rejects a
 * duplicate in the same category. It then updates or inserts the row, and leaves the result in
 * InvoiceHelper's shared pending fields for the calling screen to pick up after finish. Deleting
 * is only offered for an existing item and goes through a confirmation dialog.
 */
package melnoria.gstbillingapp.ledger;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.dispatch.ClickDebouncer;
import app.ledger.DatabaseHelper;
import app.ui2.DialogClickListener;
import app.ui2.FieldClickListener;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

/**
 * Adds (isOld false) or edits (isOld true, serial in InvoiceHelper.pendingReference) an expense
 * item (isExp true, category 1) or income item (category 2): name, price, GST and cess rates and
 * HSN, kept in product_list like other items. Opened from the cart's item search (act_type
 * ADDTOCART) the saved item goes back to the cart through cartOpened.
 */
public class AddExpPro extends BaseActivity {

    /**
     * Menu.FIRST is used as the delete item's id. It is added in code, not from the menu resource.
     */
    private static final int MENU_DELETE = Menu.FIRST;

    public DatabaseHelper dbHelper;
    public EditText gstInput;
    public EditText cessInput;

    private EditText nameInput;
    private EditText priceInput;
    private EditText hsnInput;
    private boolean isExp;
    private boolean isOld;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrprod_add_exp_pro);
        dbHelper = App.getDatabase();
        // Without extras the screen adds a new expense item: isExp defaults to true and isOld to
        // false.
        isExp = getIntent().getBooleanExtra("isExp", true);
        isOld = getIntent().getBooleanExtra("isOld", false);
        nameInput = findViewById(R.id.scrprod_name);
        priceInput = findViewById(R.id.scrprod_price);
        gstInput = findViewById(R.id.scrprod_gst);
        cessInput = findViewById(R.id.scrprod_cess);
        hsnInput = findViewById(R.id.scrprod_hsn);
        // The same rate list as the item screen; both fields open it for both inputs.
        ClickDebouncer rates = new ClickDebouncer(25);
        // One ClickDebouncer is shared by both fields; the last argument tells the listener which
        // field to fill (0 GST, 1 cess).
        gstInput.setOnClickListener(new FieldClickListener(this, rates, 0));
        cessInput.setOnClickListener(new FieldClickListener(this, rates, 1));

        String header = getIntent().getStringExtra("act_header");
        // An empty act_header is treated like a missing one, so the title falls back to the
        // add-expense or add-income string.
        if (header == null || header.isEmpty()) {
            header = InvoiceHelper.getStringRes(isExp ? R.string.Add_Expense_Item : R.string.Add_Income_Item);
        }
        setTitle(header);
        if (getSupportActionBar() != null) {
            getSupportActionBar().q(true);
        }

        if (isOld) {
            // Edit mode relies on the caller having put the item's serial in
            // InvoiceHelper.pendingReference before starting this screen.
            loadItem(InvoiceHelper.pendingReference);
        } else if ("ADDTOCART".equalsIgnoreCase(getIntent().getStringExtra("act_type"))) {
            // The item search hands over the text typed there.
            nameInput.setText(InvoiceHelper.pendingTitle);
        }
    }

    private void loadItem(String serial) {
        // try-with-resources closes the cursor even if setting a field throws.
        try (Cursor c = DatabaseHelper.db.rawQuery(
                "SELECT NAME,PRICE,gst_percent,cess_percent,hsn_code FROM product_list WHERE SNO=?", new String[]{serial})) {
            // With no matching serial the fields stay empty, and a later save updates nothing and
            // reports failure.
            if (c.moveToFirst()) {
                nameInput.setText(c.getString(0));
                // The price is shown with two decimals, for example 12.5 as 12.50.
                priceInput.setText(InvoiceHelper.formatTwoDecimals(c.getDouble(1)));
                gstInput.setText(c.getString(2));
                cessInput.setText(c.getString(3));
                hsnInput.setText(c.getString(4));
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.onlysave, menu);
        // Only an existing item gets a delete entry, since a new one has no row yet.
        if (isOld) {
            menu.add(0, MENU_DELETE, 0, R.string.Delete);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.save) {
            save();
            return true;
        }
        if (item.getItemId() == MENU_DELETE) {
            DialogFactory dialog = new DialogFactory(this);
            dialog.title = InvoiceHelper.getStringRes(R.string.Delete);
            dialog.message = getString(R.string.Delete_Item, nameInput.getText().toString());
            dialog.cancelable = true;
            dialog.positiveText = InvoiceHelper.getStringRes(R.string.YES);
            // The accept and cancel listeners share a class and are told apart by mode, 0 for yes
            // and 1 for no.
            dialog.onAcceptListener = new DialogClickListener(this, 0);
            dialog.negativeText = InvoiceHelper.getStringRes(R.string.NO);
            dialog.onCancelListener = new DialogClickListener(this, 1);
            dialog.showAlertDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        String name = nameInput.getText().toString().trim();
        // Trimmed, so a name of only spaces counts as empty and nothing is written.
        if (name.isEmpty()) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Product_Name_Cannot_be_Empty));
            return;
        }
        int category = isExp ? 1 : 2;
        // When editing, the item's own serial is excluded from the duplicate check, so resaving
        // "Rent" under serial 12 does not clash with itself.
        String serial = isOld ? InvoiceHelper.pendingReference : "";
        try (Cursor c = DatabaseHelper.db.rawQuery(
                "SELECT COUNT(*) FROM product_list WHERE UPPER(NAME)=UPPER(?) AND category_id=? AND SNO<>?",
                new String[]{name, String.valueOf(category), serial})) {
            // UPPER makes the match case-insensitive within one category. "rent" blocks "Rent" as
            // another expense, but an income item may still use the name.
            if (c.moveToFirst() && c.getInt(0) > 0) {
                InvoiceHelper.showAlert(getString(isExp ? R.string.exp_already : R.string.inc_already, name));
                return;
            }
        }
        ContentValues values = new ContentValues();
        values.put("NAME", name);
        String price = priceInput.getText().toString().trim();
        // A blank price is stored as 0. Other text is stored as typed.
        values.put("PRICE", price.isEmpty() ? "0" : price);
        values.put("gst_percent", gstInput.getText().toString());
        values.put("cess_percent", cessInput.getText().toString());
        values.put("hsn_code", hsnInput.getText().toString().trim());
        values.put("category_id", category);
        // Every item saved here is flagged as a service, unlike stock items.
        values.put("is_service", 1);
        boolean saved;
        if (isOld) {
            // Success means at least one row with this serial was changed.
            saved = DatabaseHelper.db.update("product_list", values, "SNO=?", new String[]{serial}) > 0;
        } else {
            // The next free item serial, which is then marked as used.
            serial = dbHelper.loadSerialRow(getApplicationContext(), dbHelper).get(1);
            values.put("SNO", serial);
            // SQLiteDatabase.insert returns -1 on failure, for example a constraint violation.
            saved = DatabaseHelper.db.insert("product_list", null, values) != -1;
        }
        if (!saved) {
            InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Save_Failed));
            return;
        }
        // Left in the shared helper for the screen shown after finish to read.
        InvoiceHelper.pendingSubtitle = InvoiceHelper.getStringRes(R.string.SAVE);
        if ("ADDTOCART".equalsIgnoreCase(getIntent().getStringExtra("act_type"))) {
            // From the cart, the new or edited item's serial, name and category are handed back,
            // and cartOpened tells the cart to add it.
            InvoiceHelper.pendingReference = serial;
            InvoiceHelper.pendingTitle = name;
            InvoiceHelper.lastSelectedIndex = category;
            InvoiceHelper.cartOpened = true;
        }
        // Both validation failures return before this line, so the screen stays open until the
        // save succeeds.
        finish();
    }
}
