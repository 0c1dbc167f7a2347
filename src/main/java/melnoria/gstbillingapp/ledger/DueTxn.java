/*
 * Paged list of bills with open credit and a due date, shown by DueListAdapter and loaded from
 * DatabaseHelper. initList resets paging, counts the matches into mode and sets the title. It then
 * loads the first page of limit rows and hands paging to an ItemClickListener, which fetches
 * further pages until mode is reached. The WHERE clause is rebuilt from three parts kept in
 * fields: the ticked bill types (queryTypes), the "fun" due condition and the search text
 * (extraClause). The filter dialog and search listener change those fields and rebuild the list.
 * Reminders are sent through WhatsApp by building a send URL for the party's phone.
 */
package melnoria.gstbillingapp.ledger;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.view.x_2;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

import app.adapters.ClickAction;
import app.adapters.DueListAdapter;
import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.ledger.DatabaseHelper;
import app.lockscreen.FabLongClickListener;
import selection.SelectionState;
import app.ui2.DueEntry;
import app.ui2.DueTxnFilterListener;
import app.ui2.DueTxnQueryListener;
import app.ui2.ItemClickListener;
import app.ui2.NamedCount;
import app.ui2.PartyRecord;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The bills with credit left and a due date, a page at a time. The "fun" extra picks the bills:
 * "due" those not yet past their due date, "overdue" those past it, anything else all. The
 * filter button narrows the bill types, the search box the text; each card offers a WhatsApp or
 * shared reminder, the payment and the bill itself.
 */
public class DueTxn extends BaseActivity {

    /** 0 while no next page is being fetched; the paging listener sets 1 and the fetch resets it. */
    public int typeIndex = 0;
    /**
     * Recreated adapter by adapter on each initList. Paging state lives in offset, typeIndex and
     * mode.
     */
    public RecyclerView recyclerView;
    public DueListAdapter adapter;
    public ArrayList transactions = new ArrayList();
    public int offset = 0;
    /**
     * Rows per page, read from the settings' page size in onCreate.
     */
    public int limit;
    /**
     * The soonest due date first, with older bills first when due dates are equal.
     */
    public String orderClause = " ORDER BY SOON ASC , TIMESTAMP ASC ";
    /** The search condition, empty without a search. */
    public String extraClause = "";
    public SelectionState selection;
    /** Every bill type the filter offers, as label and POSITION. */
    public ArrayList displayTypes = new ArrayList();
    /** The ticked bill types. */
    public ArrayList queryTypes = new ArrayList();
    /** One Boolean per displayTypes entry. */
    public ArrayList checkedStates = new ArrayList();
    /** How many bills match; the paging stops there. */
    public int mode;
    public RelativeLayout emptyLayout;
    public TextView emptyText;
    public DatabaseHelper dataHelper;
    public AppSettings prefs;
    public ExtendedFloatingActionButton filterFab;
    public MenuItem searchItem;
    public SearchView searchView;
    private boolean started;

    /** True when packageName is installed. */
    public static boolean isPackageInstalled(PackageManager packageManager, String packageName) {
        // getPackageInfo throws NameNotFoundException for a missing package. Flags 0 asks for no
        // extra details.
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The due-date condition of the list chosen by the "fun" extra. */
    private String dueCondition() {
        String fun = getIntent().getStringExtra("fun");
        if ("due".equalsIgnoreCase(fun)) {
            return " AND SOON >=0 ";
        }
        if ("overdue".equalsIgnoreCase(fun)) {
            return " AND SOON <0 ";
        }
        // Any other value, or no extra, adds no due-date condition, so all dues are listed.
        return "";
    }

    /** The condition on the due bills: the ticked types, the due date and the search. */
    public final String buildWhereClause() {
        StringBuilder types = new StringBuilder();
        for (Object type : queryTypes) {
            // Joins the ticked positions with commas; ticking Sale and Purchase gives "0,9".
            types.append(types.length() == 0 ? "" : ",").append(((NamedCount) type).count);
        }
        // With nothing ticked, 1=0 matches no row instead of producing an invalid empty IN list.
        String typeClause = types.length() == 0 ? " AND 1=0 " : " AND POSITION IN (" + types + ") ";
        return typeClause + dueCondition() + extraClause;
    }

    /** Counts the matching bills into mode. */
    public final void countTransactions() {
        // Uses the same due condition and search as the list, so the title count and the paging
        // limit agree with the rows.
        mode = DatabaseHelper.countDueBills(queryTypes, dueCondition(), extraClause);
    }

    /** The view shown while bills are listed: the filter button. */
    public final ExtendedFloatingActionButton getLoader() {
        return filterFab;
    }

    /** Shows the no-bills message. */
    public final void showEmpty() {
        emptyText.setText(InvoiceHelper.getStringRes(R.string.scrledger_no_dues));
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /** The list's name with the number of matching bills. */
    public final void updateTitle() {
        String fun = getIntent().getStringExtra("fun");
        String title;
        if ("due".equalsIgnoreCase(fun)) {
            title = InvoiceHelper.getStringRes(R.string.Bill_Due);
        } else if ("overdue".equalsIgnoreCase(fun)) {
            title = InvoiceHelper.getStringRes(R.string.scrledger_overdue);
        } else {
            title = InvoiceHelper.getStringRes(R.string.Due_Payment);
        }
        if (C() != null) {
            // Shows the list name and the count, for example "Overdue (3)" after countTransactions
            // set mode to 3.
            C().v(title + " (" + mode + ")");
        }
    }

    /** Recounts and shows the first page. */
    public final void initList() {
        // Back to the first page, with no fetch marked as running.
        offset = 0;
        typeIndex = 0;
        countTransactions();
        updateTitle();
        transactions = DatabaseHelper.queryDueTransactions(offset, limit, buildWhereClause(), orderClause, queryTypes);
        adapter = new DueListAdapter(getApplicationContext(), transactions, this, recyclerView, selection);
        recyclerView.setAdapter(adapter);
        // The paging listener gets mode as the total so it stops loading pages once all matching
        // bills are shown.
        adapter.sourceHelper = new ItemClickListener(this, transactions, adapter, mode, queryTypes, 0);
        // With no match, the empty message shows and the filter button is not shown. Otherwise the
        // message is hidden and the button shown.
        if (mode == 0) {
            showEmpty();
        } else {
            emptyLayout.setVisibility(View.INVISIBLE);
            getLoader().show();
        }
    }

    /** The filter button: pick the bill types to list. */
    public void filterparty(View view) {
        String[] labels = new String[displayTypes.size()];
        boolean[] checked = new boolean[displayTypes.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = ((NamedCount) displayTypes.get(i)).label;
            // The checked array starts from the stored ticks; ticking in the dialog changes only
            // this local copy.
            checked[i] = (Boolean) checkedStates.get(i);
        }
        new AlertDialog.Builder(this)
                .setTitle(InvoiceHelper.getStringRes(R.string.scrledger_bill_types))
                .setMultiChoiceItems(labels, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(InvoiceHelper.getStringRes(R.string.OK), (dialog, which) -> {
                    // The ticks are boxed into a list, one Boolean per type in displayTypes order,
                    // for DueTxnFilterListener to apply.
                    ArrayList states = new ArrayList();
                    for (boolean state : checked) {
                        states.add(state);
                    }
                    new DueTxnFilterListener(this).setItems(states);
                })
                .setNegativeButton(InvoiceHelper.getStringRes(R.string.CANCEL), null)
                .show();
    }

    /** The reminder text for one bill, signed with the business name. */
    public final String buildReminderMessage(PartyRecord bill) {
        return getString(R.string.scrledger_reminder, bill.note, InvoiceHelper.formatRupeesText(bill.address, false), bill.name,
                bill.phone, bill.account, DatabaseHelper.getBusinessInfo().getName());
    }

    /** Opens WhatsApp (packageName) on the bill's party with the reminder text. */
    public final void sendWhatsApp(String packageName, PartyRecord bill) {
        try {
            // Only a DueEntry carries the phone. Any other record gives an empty key.
            String partyKey = bill instanceof DueEntry ? ((DueEntry) bill).phone : "";
            // The party's country code is prefixed to the cleaned number for the send link.
            String number = dataHelper.getCountryCode(partyKey) + dataHelper.normalizeNumber(partyKey);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setPackage(packageName);
            // URLEncoder turns spaces into + and encodes line breaks and symbols, so the message
            // survives as one query value.
            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + number + "&text="
                    + URLEncoder.encode(buildReminderMessage(bill), "UTF-8")));
            startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no app handling the link, shows the exception text in a dialog.
            InvoiceHelper.showMessageDialog(getApplicationContext(), "" + e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scrledger_due_txn);
        dataHelper = App.getDatabase();
        prefs = App.getPrefs();
        limit = prefs.getPageSize();
        // Selection state for the list adapter, created with 3.
        selection = new SelectionState(3);
        recyclerView = findViewById(R.id.recycler_view1);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        // No item animator, so rows are not animated when pages are added.
        recyclerView.setItemAnimator(null);
        emptyLayout = findViewById(R.id.con);
        emptyText = findViewById(R.id.np);
        filterFab = findViewById(R.id.fab);
        // A tap goes through ClickAction mode 10 and a long tap through FabLongClickListener mode
        // 1.
        filterFab.setOnClickListener(new ClickAction(this, 10));
        filterFab.setOnLongClickListener(new FabLongClickListener(this, 1));
        if (C() != null) {
            C().q(true);
        }
        displayTypes.add(new NamedCount(InvoiceHelper.getStringRes(R.string.Sale), 0));
        displayTypes.add(new NamedCount(InvoiceHelper.getStringRes(R.string.Sales_Return), 3));
        displayTypes.add(new NamedCount(InvoiceHelper.getStringRes(R.string.Purchase), 9));
        displayTypes.add(new NamedCount(InvoiceHelper.getStringRes(R.string.Purchase_Return), 4));
        // Every type starts ticked. queryTypes holds the same NamedCount objects as displayTypes.
        for (Object type : displayTypes) {
            queryTypes.add(type);
            checkedStates.add(Boolean.TRUE);
        }
        initList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.scrledger_due_txn, menu);
        searchItem = menu.findItem(R.id.search);
        searchView = (SearchView) searchItem.getActionView();
        // Expanding and collapsing the search item is handled by x_2 in mode 1. The typed text
        // goes to DueTxnQueryListener.
        searchItem.setOnActionExpandListener(new x_2(this, 1));
        searchView.setOnQueryTextListener(new DueTxnQueryListener(this));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean E() {
        onBackPressed();
        return true;
    }

    /** Back from a payment or a bill, the list is read again, keeping the filter and search. */
    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, which has already built the list. The flag
        // skips that first pass so the query runs once.
        if (started) {
            initList();
        }
        started = true;
    }
}
