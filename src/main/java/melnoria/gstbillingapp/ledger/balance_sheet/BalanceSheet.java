/*
 * Shows a balance sheet for a date range, split into an assets tab and a liabilities tab on a
 * ViewPager. On creation the range defaults to the first through last day of the current month.
 * The range is kept both as Date fields and as yyyy-MM-dd strings, and a load is then posted to
 * the pager. Each load rebuilds whereClause from those strings and runs BackgroundLoadTask with
 * this activity. Tapping a date label goes through DateClickListener, and showDatePicker opens a
 * picker seeded from the stored string; the PDF menu item passes the current dates, row lists and
 * total to ReportTask.
 */
package melnoria.gstbillingapp.ledger.balance_sheet;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.config.InvoiceHelper;
import app.config.FragmentTabAdapter;

import app.report.ReportTask;

import app.ui2.BackgroundLoadTask;
import app.ui2.DatePickerListener;

import com.google.android.material.tabs.TabLayout;

import app.menu.DataHelper;
import app.menu.ToolbarHelper;

import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.ProfitLossDash;
import melnoria.gstbillingapp.root.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

import libraries.resizetext.ResizeTextViewRegular;

import app.balance.AssetsFragment;
import app.balance.DateClickListener;
import app.balance.LiabilitiesFragment;

public class BalanceSheet extends BaseActivity {
    /**
     * Rebuilt by loadReport on every load from fromSql and toSql.
     */
    public String whereClause = "";
    public ViewPager pager;
    public AssetsFragment assetsFragment;
    public LiabilitiesFragment liabilitiesFragment;
    public Date fromDate;
    public Date toDate;
    public SimpleDateFormat displayFormat;
    public SimpleDateFormat sqlFormat;
    /**
     * yyyy-MM-dd text of fromDate and toDate, used both in the SQL range and to seed the date
     * pickers.
     */
    public String fromSql;
    public String toSql;
    public final ArrayList assetItems = new ArrayList();
    public final ArrayList liabilityItems = new ArrayList();
    public ArrayList otherItems = new ArrayList();

    public DataHelper balanceDb;


    public RelativeLayout holderLayout;
    public ResizeTextViewRegular toView;
    public ResizeTextViewRegular fromView;
    public Double total = 0.0;
    public final ArrayList assetRows = new ArrayList();
    public final ArrayList liabilityRows = new ArrayList();

    /**
     * isFrom must not be null, since it is unboxed; true seeds the picker with fromSql and false
     * with toSql, after the picker is first built on today's date.
     */
    public static void showDatePicker(BalanceSheet balanceSheet, ResizeTextViewRegular textView, Boolean isFrom) {
        Calendar calendar = Calendar.getInstance();
        DatePickerListener dateSetListener = new DatePickerListener(balanceSheet, calendar, isFrom, textView, 3);
        DatePickerDialog datePickerDialog = new DatePickerDialog(balanceSheet, dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));

        boolean condition;

        if (isFrom) {
            condition = true;
        } else {
            condition = false;
        }
        String dateToSet;
        if (condition) {
            dateToSet = balanceSheet.fromSql;
        } else {
            dateToSet = balanceSheet.toSql;
        }
        InvoiceHelper.setDatePickerDate(datePickerDialog, dateToSet);
        datePickerDialog.show();

    }

    @Override
    public final boolean E() {
        onBackPressed();
        return super.E();
    }

    public final void loadReport() {
        // BETWEEN includes both ends, so a full month covers day 1 through its last day, for
        // example day 30 in a 30-day month.
        whereClause = " WHERE SYSDATE BETWEEN '" + fromSql + "' AND '" + toSql + "' ";
        new BackgroundLoadTask(this).execute();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout inflates with this theme.
        setTheme(R.style.NoAction);
        setContentView(R.layout.activity_balancesheet);

        pager = (ViewPager) findViewById(R.id.container);
        holderLayout = (RelativeLayout) findViewById(R.id.holder);
        assetsFragment = new AssetsFragment();
        liabilitiesFragment = new LiabilitiesFragment();
        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(pager);

        F((Toolbar) findViewById(R.id.appbarlayout_tool_bar));
        ToolbarHelper toolbarHelper = new ToolbarHelper(this, true);
        toolbarHelper.setTitle(C(), InvoiceHelper.getStringRes(R.string.Balance_Sheet));
        C().q(true);

        balanceDb = new DataHelper(getApplicationContext());

        FragmentTabAdapter mAdapter = new FragmentTabAdapter(getSupportFragmentManager());
        // Page order follows addFragment order: assets first, liabilities second.
        mAdapter.addFragment(assetsFragment, InvoiceHelper.getStringRes(R.string.Assets));
        mAdapter.addFragment(liabilitiesFragment, InvoiceHelper.getStringRes(R.string.Liabilities));

        pager.setAdapter(mAdapter);

        // Locale.ENGLISH fixes the month abbreviations and digits whatever the device language is.
        displayFormat = new SimpleDateFormat("dd/MMM/yyyy", Locale.ENGLISH);
        sqlFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

        fromView = (ResizeTextViewRegular) findViewById(R.id.from);
        toView = (ResizeTextViewRegular) findViewById(R.id.to);
        fromView.setOnClickListener(new DateClickListener(this, 0));
        toView.setOnClickListener(new DateClickListener(this, 1));

        Calendar calendar = Calendar.getInstance();
        // Adding zero months keeps the current month; the current time of day is kept as well.
        calendar.add(Calendar.MONTH, 0);
        calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DATE));
        fromDate = calendar.getTime();
        // getActualMaximum follows the month's length, for example 28 or 29 in February.
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));
        toDate = calendar.getTime();

        toView.setText("To : " + displayFormat.format(toDate));
        fromView.setText("From : " + displayFormat.format(fromDate));
        try {
            // When opened from the dashboard, the start collapses onto the end date, so the range
            // is only the month's last day; the format-then-parse step drops its time of day.
            // Missing extras or a parse failure are swallowed, and the month range stays.
            if (((Bundle) Objects.requireNonNull(getIntent().getExtras())).getBoolean("from_dash")) {
                fromView.setText("From: " + displayFormat.format(toDate));
                fromDate = displayFormat.parse(displayFormat.format(toDate));
            }
        } catch (Exception ignored) {
        }
        try {
            fromSql = sqlFormat.format(fromDate);
            toSql = sqlFormat.format(toDate);
            Date date = ProfitLossDash.previousDay(fromDate);
            String prevDateSql = sqlFormat.format(date);

        } catch (Exception e) {
            // Formatting failed, so the error is reported and the screen closes, since no range
            // could be built.
            InvoiceHelper.showMessageDialog(getApplicationContext(), "" + e);
            finish();
        }

        // Loaded once the pager has laid out its pages, since the load fills the pages' views.
        pager.post(this::loadReport);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.profitdashmenu, menu);
        // Hides the menu item at position 2 of profitdashmenu.
        menu.getItem(2).setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.pdf) {
            String date = fromSql;
            // Both date arguments are fromSql; the display dates, row lists and total are passed
            // as they stand at the moment of the tap.
            new ReportTask(this, date, date, displayFormat.format(fromDate), displayFormat.format(toDate), assetRows, liabilityRows, total).execute("");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onResume() {
        super.onResume();
        InvoiceHelper.hideAdHolder(this);
    }
}
