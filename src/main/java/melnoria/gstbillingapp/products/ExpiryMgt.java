/*
 * Menu screen for product expiry. Three buttons open LowInventory with a "fun" extra of "expall",
 * "expired" or "expiring". A fourth opens a numeric dialog for the expiring-soon day count.
 * onCreate must run first because it sets the database field that days() reads.
 */
package melnoria.gstbillingapp.products;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;

import app.callbacks.ExpiryDaysInputCallback;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.dialog.DialogFactory;
import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.LowInventory;
import melnoria.gstbillingapp.root.BaseActivity;

public class ExpiryMgt extends BaseActivity {

    public DatabaseHelper database;

    /**
     * Returns to the previous screen through onBackPressed, then gives back whatever the base
     * class returns.
     */
    @Override
    public final boolean E() {
        onBackPressed();
        return super.E();
    }

    /**
     * The three launchers differ only in the "fun" value they put in the intent; LowInventory
     * receives it as an extra.
     */
    public void all(View view) {
        Intent intent = new Intent(getApplicationContext(), LowInventory.class);
        intent.putExtra("fun", "expall");
        startActivity(intent);
    }

    public void days(View view) {
        DialogFactory dk = new DialogFactory(this);
        dk.title = InvoiceHelper.getStringRes(R.string.Expiry_Management);
        dk.message = "";
        // Shows the stored setting "38" as the hint; concatenating with "" turns a null setting
        // into the text "null".
        dk.hint = "" + database.getSetting("38");
        dk.inputType = InputType.TYPE_CLASS_NUMBER;
        // Number input plus a three-character limit keeps the entry to digits only, at most 999.
        dk.inputFilters = new InputFilter[] {new InputFilter.LengthFilter(3)};
        dk.subtitle = InvoiceHelper.getStringRes(R.string.Days_before_Expiry_to_categorize_as_Expiring_Soon);
        dk.cancelable = true;
        dk.setIconResource(R.drawable.setting);
        // OK takes the typed days (the callback's input side); CANCEL only closes (its action
        // side does nothing).
        dk.positiveText = InvoiceHelper.getStringRes(R.string.OK);
        dk.onPositiveListener = new ExpiryDaysInputCallback(this);
        dk.negativeText = InvoiceHelper.getStringRes(R.string.CANCEL);
        dk.onCancelListener = new ExpiryDaysInputCallback(this);
        dk.showEditDetailDialog();
    }

    public void exprd(View view) {
        Intent intent = new Intent(getApplicationContext(), LowInventory.class);
        intent.putExtra("fun", "expired");
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.AppThemeNo);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expiry_mgt);
        C().q(true);
        ToolbarHelper helper = new ToolbarHelper(this, true);
        helper.setTitle(this.C(), InvoiceHelper.getStringRes(R.string.Expiry_Management));
        database = App.getDatabase();
        InvoiceHelper.bootState = "YES";
    }

    public void soon(View view) {
        Intent intent = new Intent(getApplicationContext(), LowInventory.class);
        intent.putExtra("fun", "expiring");
        startActivity(intent);
    }
}
