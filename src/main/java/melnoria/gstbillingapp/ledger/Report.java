/*
 * Shows a list of report or export options, grouped under sticky headers, and picks the mode from
 * the "fun" extra of the launching intent. A "pdf" value titles the screen with the upper-cased
 * Reports string, and a "csv" value titles it with the Excel export string. Each mode stores its
 * name in InvoiceHelper.pendingCategory and sets up the shared ReportMenuAdapter with the database
 * and settings. Before the adapter is attached, every menu group gets a checked list of false
 * flags, one per label, so no option starts selected.
 */
package melnoria.gstbillingapp.ledger;

import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import app.config.AppSettings;
import app.config.InvoiceHelper;

import app.math.ControlSection;
import app.math.ReportMenuAdapter;

import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.root.BaseActivity;

import app.ledger.DatabaseHelper;

import java.util.ArrayList;
import java.util.Objects;

import libraries.resizetext.RobotoBold;
import libraries.stickyheaders.StickyHeaderLayoutManager;

public class Report extends BaseActivity {
    public RobotoBold titleView;
    public ToolbarHelper toolbarHelper;
    public RecyclerView recyclerView;
    private final ArrayList menuItems = new ArrayList();
    public final ArrayList menuDescriptions = new ArrayList();
    public DatabaseHelper database;
    public final ReportMenuAdapter reportAdapter = new ReportMenuAdapter();

    /**
     * Closes this screen, then returns the inherited E result.
     */
    @Override
    public final boolean E() {
        finish();
        return super.E();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin);

        titleView = (RobotoBold) findViewById(R.id.tit);
        toolbarHelper = new ToolbarHelper(this, true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view1);

        // The title text is left blank here; the visible heading is titleView, which is filled
        // below according to the mode.
        toolbarHelper.setTitle(C(), "");
        C().q(true);

        database = App.getDatabase();

        Context mContext = getApplicationContext();
        int position = InvoiceHelper.lastSelectedIndex;
        AppSettings appSettings = App.getSettings();

        StickyHeaderLayoutManager layoutManager = new StickyHeaderLayoutManager();
        recyclerView.setLayoutManager(layoutManager);

        // The intent must carry extras with a "fun" string, or this line throws; a value other
        // than pdf or csv leaves the adapter not set up and the title unset.
        if (((Bundle) Objects.requireNonNull(getIntent().getExtras())).getString("fun").equalsIgnoreCase("pdf")) {
            titleView.setText(InvoiceHelper.getStringRes(R.string.Reports).toUpperCase());
            InvoiceHelper.pendingCategory = "PDF";
            reportAdapter.setup(getApplicationContext(), this, database, appSettings);
        }
        if (((Bundle) Objects.requireNonNull(getIntent().getExtras())).getString("fun").equalsIgnoreCase("csv")) {
            reportAdapter.setup(getApplicationContext(), this, database, appSettings);
            InvoiceHelper.pendingCategory = "CSV";
            titleView.setText(InvoiceHelper.getStringRes(R.string.EXCEL_EXPORT));
        }

        // For example, a group with three labels gets checked [false, false, false], which keeps
        // the flags index-aligned with the labels.
        for (int i = 0; i < reportAdapter.menuGroups.size(); i++) {
            ArrayList items_selected = new ArrayList();
            for (int j = 0; j < ((ControlSection) reportAdapter.menuGroups.get(i)).labels.size(); j++) {
                items_selected.add(false);
            }
            ControlSection adminMenuModel = (ControlSection) reportAdapter.menuGroups.get(i);
            adminMenuModel.checked = items_selected;
            reportAdapter.menuGroups.set(i, adminMenuModel);
        }
        recyclerView.setAdapter(reportAdapter);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onResume() {
        // Each resume clears the pending name, timestamp and selected date shared through
        // InvoiceHelper.
        InvoiceHelper.pendingName = "";
        InvoiceHelper.currentTimestamp = "";

        InvoiceHelper.hideAdHolder(this);
        InvoiceHelper.selectedDate = "";
        super.onResume();
    }
}
