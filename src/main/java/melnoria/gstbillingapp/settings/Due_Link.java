/*
 * Settings screen for due dates: a switch turns due management on or off, and the list of payment
 * terms shows only while it is on. onCreate sets the switch from DatabaseHelper.isDueDateEnabled,
 * hands changes to DriveToggleListener kind 1, loads the terms and applies visibility. The add
 * item opens a two-input dialog whose result goes to PendingRequest kind 10. loadLinks and
 * updateMenuVisibility are public and read the database on every call, so they can be called again
 * to refresh the screen.
 */
package melnoria.gstbillingapp.settings;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.invoice.pdf.DriveToggleListener;
import app.ledger.DatabaseHelper;
import app.menu.ToolbarHelper;
import app.ui2.DefaultTermsAdapter;
import app.ui2.PendingRequest;
import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

/**
 * Due dates and payment linking: the switch for due management (app_settings SNO 41) and, while
 * it is on, the payment terms (due_terms) with the default ticked. Rows are edited and deleted
 * through DefaultTermsAdapter; a term is added from the menu (PendingRequest.export saves it).
 */
public class Due_Link extends BaseActivity {

    /** Due management as a new business file has it: 0, off. */
    public static final int DEFAULT = 0;

    /**
     * Taken from App.getDatabase in onCreate.
     */
    public DatabaseHelper settingsDb;
    private RecyclerView recyclerView;
    private View termsLayout;
    /**
     * Null until onCreateOptionsMenu runs; updateMenuVisibility skips the add item while it is
     * null.
     */
    private Menu menu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrsettings_due_link);
        Toolbar toolbar = findViewById(R.id.appbarlayout_tool_bar);
        F(toolbar);
        C().q(true);
        new ToolbarHelper(this, true).postLarge(C(), InvoiceHelper.getStringRes(R.string.Due_Date_Link_Payment));
        settingsDb = App.getDatabase();
        termsLayout = findViewById(R.id.due_terms);
        recyclerView = findViewById(R.id.recycler_view1);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        SwitchCompat linkSwitch = findViewById(R.id.due_link_switch);
        linkSwitch.setChecked(DatabaseHelper.isDueDateEnabled());
        linkSwitch.setOnCheckedChangeListener(new DriveToggleListener(this, 1));
        loadLinks();
        // The menu may not exist yet here, so this call may set only the terms layout.
        // onCreateOptionsMenu repeats the call for the add item.
        updateMenuVisibility();
    }

    /** Shows the payment terms as stored. */
    public void loadLinks() {
        // A new adapter is built on every call, so the list shows the rows as they are now in
        // due_terms.
        recyclerView.setAdapter(new DefaultTermsAdapter(this, DatabaseHelper.loadDueTerms()));
    }

    /** The terms and the add action are shown only while due management is on. */
    public void updateMenuVisibility() {
        boolean enabled = DatabaseHelper.isDueDateEnabled();
        // GONE rather than INVISIBLE, so the hidden terms take no space.
        termsLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
        if (menu != null) {
            menu.findItem(R.id.add).setVisible(enabled);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.scrsettings_due_link, menu);
        // Kept before updateMenuVisibility runs, so the add item matches the switch as soon as the
        // menu exists.
        this.menu = menu;
        updateMenuVisibility();
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.add) {
            // name and days of the new term; PendingRequest.export checks and saves them
            DialogFactory dialog = new DialogFactory(this);
            dialog.title = "";
            dialog.titleHint = InvoiceHelper.getStringRes(R.string.term);
            dialog.message = "";
            dialog.hint = InvoiceHelper.getStringRes(R.string.Days);
            dialog.inputType = 2;
            dialog.cancelable = true;
            dialog.setIconResource(R.drawable.add);
            dialog.positiveText = InvoiceHelper.getStringRes(R.string.ADD);
            // Kind 10 receives both inputs when ADD is pressed.
            dialog.onEditListener = new PendingRequest(this, 10);
            dialog.showEditDoubleDialog();
        }
        return super.onOptionsItemSelected(item);
    }
}
