/*
 * Shows the business backups stored as .qpb files in a local folder. On the first load it also
 * requests company data from a server, so that companies with no local backup appear in a second,
 * cloud list. loadBackupFiles builds the local list and, only the first time, calls
 * fetchCompaniesFromServer; that response goes to a SpinnerHelper holding a ManageCompanyCallback.
 * cup walks backupFiles one entry per call using the shared cursor i. After the last entry it
 * compares cdata with backupFiles by id to fill the cloud list. Depending on intent extras,
 * onCreate can start a restore or hand straight off to BusinessActivity and close.
 */
package melnoria.gstbillingapp.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.e_2;
import com.bumptech.glide.f_2;

import app.compat.ActivityHelper;
import compat.CompatFlags;

import app.adapters2.ItemAdapter;
import app.adapters2.SpinnerHelper;

import app.config.InvoiceHelper;

import app.menu.DataHelper;
import app.menu.ToolbarHelper;

import app.dispatch.LoadingDialog;

import app.dialog.DialogFactory;

import app.invoice.pdf.ManageCompanyCallback;

import melnoria.gstbillingapp.App;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import libraries.singlelibrary.layouts.GridManager;

import app.network.RequestBuilder2;

import app.billing.AccountItem;

import base.BaseAppActivity;

public class ManageCompany extends BaseAppActivity {
    public static final int DEFAULT_MODE = 0;
    /**
     * Stays true until the first loadBackupFiles run ends. Only that run contacts the server;
     * later runs re-show the cloud adapter kept from earlier.
     */
    public boolean firstLoad = true;
    /**
     * Cursor for cup. It starts at -1 so the first call moves it to 0, and it returns to -1 once
     * the walk passes the end of backupFiles, so the next walk starts again from the first entry.
     */
    public int i = -1;
    /**
     * Cloud list adapter. It is null when the last comparison found no company missing a local
     * backup, and loadBackupFiles checks that to decide whether to show the cloud section again.
     */
    public ItemAdapter adapter;
    public DataHelper backupHelper;
    /**
     * One AccountItem per local .qpb file, replaced by a new list on every loadBackupFiles call;
     * cup indexes it through i.
     */
    public ArrayList backupFiles;
    /**
     * Company entries that cup compares against backupFiles by id once its walk is over.
     */
    public ArrayList cdata;
    public RecyclerView recyclerView;
    public RecyclerView cloudrecyclerView;
    public TextView emptyText;

    /**
     * Runs onBackPressed first, then returns whatever the superclass's E returns.
     */
    @Override
    public final boolean E() {

        onBackPressed();
        return super.E();
    }

    /**
     * Skips the reload on the first onResume, because onCreate has just loaded the list.
     */
    public boolean firstResume = true;

    /**
     * Advances i by one on each call. While i is inside backupFiles, the current entry's name goes
     * to e_2.r with a new callback, and the walk only moves on when cup is called again. Once i
     * passes the end, the comparison below runs and i goes back to -1.
     */
    public final void cup() {
        i++;
        if (i < backupFiles.size()) {
            e_2.r(((AccountItem) backupFiles.get(i)).name, new ManageCompanyCallback(this));
        } else {
            i = -1;
            final ArrayList crange = new ArrayList();
            ArrayList nrange = new ArrayList();
            int pi, pj;
            // A cdata entry joins the cloud list when its name is non-null, is not the text
            // "null", and no backupFiles entry has the same id. A match breaks the inner loop;
            // reaching index size-1 without a match adds the entry. Example: cdata ids 5 and 7,
            // backupFiles ids 5 only. Id 5 breaks at pj 0, while id 7 reaches pj 0 (the last
            // index) unmatched, so only 7 is added.
            for (pi = 0; pi < cdata.size(); pi++) {
                for (pj = 0; pj < backupFiles.size(); pj++) {
                    if (((AccountItem) cdata.get(pi)).name != null && !((AccountItem) cdata.get(pi)).name.equalsIgnoreCase("null")) {
                        if (((AccountItem) backupFiles.get(pj)).id == ((AccountItem) cdata.get(pi)).id) {
                            break;
                        } else if (pj == backupFiles.size() - 1) {
                            crange.add(((AccountItem) cdata.get(pi)));
                            // Display name: underscores become spaces, then each dot followed by
                            // word characters is removed, so "Main_Store.qpb" becomes "Main
                            // Store".
                            nrange.add(((AccountItem) cdata.get(pi)).name.replaceAll("_", " ").replaceAll("\\.\\w+", ""));
                        }
                    }
                }
            }
            // With no local backups the inner loop above never runs, so every cdata entry is added
            // here instead.
            if (backupFiles.size() == 0) {
                for (pi = 0; pi < cdata.size(); pi++) {
                    crange.add(((AccountItem) cdata.get(pi)));
                    nrange.add(((AccountItem) cdata.get(pi)).name.replaceAll("_", " ").replaceAll("\\.\\w+", ""));
                }
            }

            if (nrange.size() > 0) {
                findViewById(R.id.nos).setVisibility(View.VISIBLE);
                cloudrecyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
                cloudrecyclerView.setVisibility(View.GONE);
                // Built with crange as its items and no File list, unlike the local list, which
                // passes its files.
                adapter = new ItemAdapter(getApplicationContext(),
                        nrange, this, crange, null, false, backupHelper);
                cloudrecyclerView.setAdapter(adapter);
                cloudrecyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);

            } else {
                // Setting adapter to null stops loadBackupFiles from showing an empty cloud
                // section on later reloads.
                cloudrecyclerView.setAdapter(null);
                adapter = null;
                hideLoadingState();
            }

        }

    }

    /**
     * Same launch as the register path in onCreate, but this activity stays open.
     */
    public void add(View v) {
        Intent i = new Intent(getApplicationContext(), BusinessActivity.class);
        i.putExtra("fun", "add");

        startActivity(i);
    }

    /**
     * Dismisses the progress dialog only if one exists and is showing, then hides the cloud header
     * and list.
     */
    public final void hideLoadingState() {
        if (backupHelper.progressDialog != null) {
            if (backupHelper.progressDialog.isShowing()) {
                backupHelper.dismiss();
            }
        }
        findViewById(R.id.nos).setVisibility(View.GONE);
        cloudrecyclerView.setVisibility(View.GONE);
    }

    /**
     * Builds a request to baseUrl plus "get-companies-data" carrying the app header and the
     * registration value, then queues it. The answer is handled by SpinnerHelper with this
     * activity's callback, not here.
     */
    public final void fetchCompaniesFromServer() {
        // When offline, the cloud section is hidden and no request is sent.
        if (backupHelper.isOffline()) {
            hideLoadingState();
            return;
        }
        DataHelper helper = backupHelper;
        ManageCompanyCallback callback = new ManageCompanyCallback(this);
        Context context = helper.context;
        // f_2.H receives the context before f_2.v builds the request; keep that order.
        f_2.H(context);
        RequestBuilder2 request = f_2.v(helper.baseUrl + "get-companies-data");
        request.setAppHeader(context.getResources().getString(R.string.headapp));
        request.client = DataHelper.createClient();
        int selectedType = InvoiceHelper.lastSelectedIndex;
        String registration = App.getSettings().getRegistration();
        HashMap params = request.bodyParams;
        // bodyParams maps each field name to a list of values. The list is created on first use,
        // and the registration is added only when absent, so the field holds it once.
        List values = (List) params.get("registration");
        if (values == null) {
            values = new ArrayList();
            params.put("registration", values);
        }
        if (!values.contains(registration)) {
            values.add(registration);
        }
        request.priority = 3;
        request.build().enqueue(new SpinnerHelper(helper, 1, callback, 6));
    }

    /**
     * Click-handler form of restoreBackup; the View is not used.
     */
    public void res(View v) {
        restoreBackup();
    }

    public final void openBackupFilePicker() {

        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Choose_a_Backup_File_qpbm));

        Intent intent = new Intent("android.intent.action.OPEN_DOCUMENT");
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        // setAction replaces the OPEN_DOCUMENT action given to the constructor, so the chooser
        // receives ACTION_GET_CONTENT for any MIME type with single selection; the result comes
        // back under request code 14.
        intent.setAction(Intent.ACTION_GET_CONTENT);

        startActivityForResult(
                Intent.createChooser(intent,
                        InvoiceHelper.getStringRes(R.string.Select_any_file)),
                14);
    }

    /**
     * Rebuilds the local list from the folder path returned by e_2.s, then either queries the
     * server or re-shows the earlier cloud list.
     */
    public final void loadBackupFiles() {

        int selectedType = InvoiceHelper.lastSelectedIndex;

        // Both RecyclerViews are looked up and configured once, then reused on later reloads.
        if (recyclerView == null) {
            recyclerView = (RecyclerView) findViewById(R.id.recycler_view1);
            final RecyclerView.LayoutManager mLayoutManager = new GridManager(1);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        if (cloudrecyclerView == null) {
            cloudrecyclerView = (RecyclerView) findViewById(R.id.recycler_view2);
            final RecyclerView.LayoutManager mLayoutManager2 = new GridManager(1);
            cloudrecyclerView.setLayoutManager(mLayoutManager2);
            cloudrecyclerView.setItemAnimator(new DefaultItemAnimator());
        }

        recyclerView.setAdapter(null);

        final String backupFolderPath = e_2
                .s();

        // listFiles returns null when the path is not a readable directory; that case is treated
        // like an empty folder.
        final File[] files = new File(backupFolderPath).listFiles();

        final ArrayList arrayList = new ArrayList();
        backupFiles = new ArrayList();
        final ArrayList names = new ArrayList();

        if (files != null) {
            for (final File file : files) {
                if (!file.isDirectory()) {
                    // Only plain files whose names end in ".qpb" (case-sensitive) are kept.
                    // arrayList, backupFiles and names grow together, so their indexes line up.
                    if (file.getName().endsWith(".qpb")) {
                        arrayList.add(file);
                        final File check = file;
                        backupFiles.add(new AccountItem(check.getName(), 0));
                        names.add(file.getName().replaceAll("_", " ")
                                .replaceAll("\\.\\w+", ""));
                    }
                }
            }
        }
        // emptyText shows only when no backup file was found.
        if (names.size() == 0) {
            emptyText.setVisibility(View.VISIBLE);
        } else {
            emptyText.setVisibility(View.GONE);
        }

        recyclerView.setVisibility(View.GONE);
        ItemAdapter adapter = new ItemAdapter(getApplicationContext(),
                names, this, backupFiles, arrayList, true,
                backupHelper);
        recyclerView.setAdapter(adapter); // load backups
        // from internal
        // storage
        recyclerView.setVisibility(View.VISIBLE);

        // The cloud section is hidden before the server call, so a new request starts from a
        // hidden state.
        hideLoadingState();
        if (firstLoad) {
            fetchCompaniesFromServer();
        } else {
            if (this.adapter != null) {
                findViewById(R.id.nos).setVisibility(View.VISIBLE);
                cloudrecyclerView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
        }
        firstLoad = false;
    }

    /**
     * Reads "google_drive_enabled", which is false when absent. When true, a cancelable list of
     * two locations is shown and the choice goes to ManageCompanyCallback; otherwise the file
     * chooser opens at once.
     */
    public final void restoreBackup() {
        getApplicationContext();
        int selectedType = InvoiceHelper.lastSelectedIndex;
        App.getSettings();
        getApplicationContext();
        final SharedPreferences m_prefs = App.getSettings().prefs;

        boolean driveenable = (m_prefs.getBoolean("google_drive_enabled",
                false));
        if (driveenable) {
            ArrayList m_arrListBackupLocations = new ArrayList();
            m_arrListBackupLocations
                    .add(InvoiceHelper
                            .getStringRes(R.string.Restore_From_Storage)); // load
            // backup
            // from
            // local
            // device
            // storage
            m_arrListBackupLocations
                    .add(InvoiceHelper
                            .getStringRes(R.string.Restore_From_Google_Drive));
            DialogFactory dialogFactory = new DialogFactory(this);
            dialogFactory.title = InvoiceHelper
                    .getStringRes(R.string.Select_Location);
            dialogFactory.cancelable = true;
            ManageCompanyCallback callback = new ManageCompanyCallback(this);
            dialogFactory.items = m_arrListBackupLocations;
            dialogFactory.onDateListener = callback;
            dialogFactory.showListDialog();

        } else
            openBackupFilePicker();

    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {

        setTheme(R.style.NoAction);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_company);

        // Init toolbar
        final ToolbarHelper toolbarHelper = new ToolbarHelper(this, true);
        // emptyText and backupHelper must both be set before loadBackupFiles, which changes
        // emptyText's visibility and reads backupHelper's progress dialog.
        emptyText = (TextView) findViewById(R.id.con);

        Toolbar toolbar = findViewById(R.id.appbarlayout_tool_bar);
        F(toolbar);
        toolbarHelper.setTitle(C(),
                InvoiceHelper.getStringRes(R.string.Manage_Business));
        InvoiceHelper.createAppFolders(this);
        backupHelper = new DataHelper(
                getApplicationContext());

        // Load backup files list
        loadBackupFiles();

        SwipeRefreshLayout swipeRefreshLayout;

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeContainer);
        // Pull-to-refresh is handled by a LoadingDialog created with code 19.
        swipeRefreshLayout.setOnRefreshListener(
                new LoadingDialog(this, swipeRefreshLayout, 19));
        // getExtras returns null when the activity starts without extras. The exception is
        // swallowed, so a missing "restore" flag simply means no restore.
        try {
            boolean isrestore = getIntent().getExtras().getBoolean("restore");
            if (isrestore)
                restoreBackup();
        } catch (Exception e) {

        }
        // With no extras, or with "register" false, onCreate ends here. Otherwise BusinessActivity
        // starts in "add" mode and this activity is closed.
        try {
            boolean isregister = getIntent().getExtras().getBoolean("register");
            if (!isregister) {
                return;
            }
        } catch (Exception e) {
            return;
        }
        Intent i = new Intent(getApplicationContext(),
                BusinessActivity.class);
        i.putExtra("fun", "add");

        startActivity(i);
        int flags = CompatFlags.value;
        ActivityHelper.close(this);
    }

    /**
     * Later resumes, such as after returning from BusinessActivity or the file chooser, rebuild
     * both lists.
     */
    @Override
    public final void onResume() {
        if (!firstResume)
            loadBackupFiles();
        firstResume = false;
        super.onResume();
    }

}
