/*
 * Runs the main dashboard screen. When no backup file exists or no database is selected, it sends
 * the user to company management and finishes. Otherwise it builds the tiles, posts a subscription
 * notification when fewer than 8 days remain, cancels a WorkManager job whose id was stored in
 * preferences, and schedules backup-reminder and cache-cleanup tasks from stored dates. The
 * View-taking handlers open other screens, and many pass through a PIN gate that parks the target
 * intent in InvoiceHelper.pendingIntent and opens Pin instead. Creating a transaction requires
 * positive remaining trial days and goes through a lazily built ItemClickListener bottom sheet.
 * The prefs and database fields are set in onCreate, read by the handlers and onResume, and
 * cleared in onDestroy.
 */
package melnoria.gstbillingapp;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import app.dispatch.InAppUpdateController;
import app.dispatch.LoadingDialog;

import com.bumptech.glide.e_2;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ui.DialogHolder;

import app.compat.PermissionRequester;
import app.compat.NotificationBuilder;

import app.compat.ActivityLauncher;

import app.math.ActionClickListener;

import app.config.InvoiceHelper;
import app.config.AppSettings;
import app.config.AppUpdateListener;

import melnoria.gstbillingapp.account.Over;
import melnoria.gstbillingapp.account.Pin;
import melnoria.gstbillingapp.account.Plan;
import melnoria.gstbillingapp.ledger.BusyDash;
import melnoria.gstbillingapp.ledger.LowInventory;
import melnoria.gstbillingapp.ledger.Receipt;
import melnoria.gstbillingapp.ledger.Report;
import melnoria.gstbillingapp.online.OnlineLauncher;
import melnoria.gstbillingapp.products.Categories;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.root.BaseActivityNoAds;
import melnoria.gstbillingapp.settings.Backuper;
import melnoria.gstbillingapp.settings.ManageCompany;
import melnoria.gstbillingapp.settings.QConsole;
import melnoria.gstbillingapp.transaction.PaymentInOut;

import app.ledger.DatabaseHelper;

import util.ErrorLogger;

import notifications.NotificationChannels;

import app.splash.SplashAdController;

import app.image.CacheCleanupTask;

import app.menu.DataHelper;
import app.menu.ToolbarHelper;

import app.ui2.ItemClickListener;

import app.dialog.DialogFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import libraries.helpvideos.HelpDashboard;
import libraries.singlelibrary.layouts.GridManager;

import dashboard.LocaleSwitchListener;
import dashboard.TransactionLongClickListener;
import dashboard.DashboardInitTask;

public class Dashboard extends BaseActivityNoAds {

    /**
     * Created on demand by getBottomSheet, or directly in fab; its mode field is set before each
     * use.
     */
    public ItemClickListener bottomSheet;
    public InAppUpdateController updateHelper;

    public AppSettings prefs;
    public DatabaseHelper database;
    public TextView historyText;


    /**
     * Consumed by onResume, which clears it and shows the backup dialog once.
     */
    public boolean pendingBackup = false;
    public AppSettings prefManager;
    public boolean actionPending;
    public Object cachedData;

    /**
     * Shows a bottom sheet for choosing between English and Hindi. Clicking a row hands the exit
     * listener, the cancelable flag and index 0 (English) or 1 (Hindi) to a LocaleSwitchListener.
     * Any exception while showing the sheet is swallowed.
     */
    public static void showLanguageDialog(Activity act, View.OnClickListener exitListener, boolean cancelable) {

        View bottomSheetView = act.getLayoutInflater().inflate(R.layout.language, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(act);
        RelativeLayout hi = bottomSheetView.findViewById(R.id.hi);
        RelativeLayout en = bottomSheetView.findViewById(R.id.en);
        ImageView entick = bottomSheetView.findViewById(R.id.entick);
        ImageView hitick = bottomSheetView.findViewById(R.id.hitick);
        bottomSheetDialog.setCancelable(cancelable);
        int last = InvoiceHelper.lastSelectedIndex;
        // A locale of "en" hides the Hindi tick and "hi" hides the English tick. Any other locale
        // leaves both visible unless it is the first launch, which hides both.
        if (App.getPrefs().getLocale().equalsIgnoreCase("en")) {
            hitick.setVisibility(View.INVISIBLE);
        }
        if (App.getPrefs().getLocale().equalsIgnoreCase("hi")) {
            entick.setVisibility(View.INVISIBLE);
        }
        if (App.getPrefs().isFirstTimeLaunch()) {
            entick.setVisibility(View.INVISIBLE);
            hitick.setVisibility(View.INVISIBLE);
        }
        en.setOnClickListener(new LocaleSwitchListener(exitListener, cancelable, act, 0));
        hi.setOnClickListener(new LocaleSwitchListener(exitListener, cancelable, act, 1));
        try {
            bottomSheetDialog.setContentView(bottomSheetView);
            // The sheet view has a parent only after setContentView, so the expanded state has to
            // be set after that call.
            BottomSheetBehavior.from((View) bottomSheetView.getParent()).setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheetDialog.show();
        } catch (Exception ignored) {

        }
    }

    /**
     * Resets lastSelectedIndex to -1 and opens the item list with the given act_type.
     * FLAG_ACTIVITY_NEW_TASK is needed because callers such as allpros pass the application
     * context, not an activity.
     */
    public static void openProducts(Context c, String typ) {
        Intent intent = new Intent(c, Products.class);
        InvoiceHelper.lastSelectedIndex = -1;
        intent.putExtra("act_type", typ);
        intent.putExtra("act_header", InvoiceHelper.getStringRes(R.string.All));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        c.startActivity(intent);
    }

    /** The item list in the given mode; same as {@link #openProducts}. */
    public static void openItemList(Context c, String typ) {
        openProducts(c, typ);
    }

    public ItemClickListener getBottomSheet() {
        if (bottomSheet == null) {
            bottomSheet = new ItemClickListener(Dashboard.this);
        }
        return bottomSheet;
    }

    /**
     * PIN gate: when isPinRequired reports true for "dash" and a non-empty PIN is stored, the
     * target waits in InvoiceHelper.pendingIntent while Pin opens with fun=activity. An empty PIN
     * skips the gate even when one is required.
     */
    public void launchWithPin(Intent it) {
        if (InvoiceHelper.isPinRequired(database, "dash")) {
            if (!prefs.getPin().equalsIgnoreCase("")) {
                InvoiceHelper.pendingIntent = it;
                Intent ik = new Intent(Dashboard.this, Pin.class);
                ik.putExtra("fun", "activity");
                startActivity(ik);
            } else startActivity(it);
        } else startActivity(it);
    }

    public void attachLongClick(LinearLayout layout) {
        layout.setOnLongClickListener(new TransactionLongClickListener(Dashboard.this, layout));
    }

    /**
     * Opens BusyDash with act_type NOADMIN and fun BALANCE, behind the same PIN gate as
     * launchWithPin written out inline.
     */
    public void admin(View view) {
        Intent intent = new Intent(getApplicationContext(), BusyDash.class);
        int last = InvoiceHelper.lastSelectedIndex;
        intent.putExtra("act_type", "NOADMIN");
        intent.putExtra("fun", "BALANCE");
        if (InvoiceHelper.isPinRequired(database, "dash")) {
            if (!prefs.getPin().equalsIgnoreCase("")) {
                InvoiceHelper.pendingIntent = intent;
                Intent ik = new Intent(Dashboard.this, Pin.class);
                ik.putExtra("fun", "activity");
                startActivity(ik);
            } else startActivity(intent);
        } else startActivity(intent);
    }

    public void allcats(View view) {
        Intent intent = new Intent(getApplicationContext(), Categories.class);
        int last = InvoiceHelper.lastSelectedIndex;
        intent.putExtra("act_type", "NOADMIN");
        startActivity(intent);
    }

    public void allpros(View view) {
        openProducts(getApplicationContext(), "LEDGER");
    }

    /**
     * Opens QConsole with fun "all" behind the inline PIN gate.
     */
    public void controlpanel(View view) {
        Intent intent = new Intent(getApplicationContext(), QConsole.class);
        int last = InvoiceHelper.lastSelectedIndex;
        intent.putExtra("act_type", "NOADMIN");
        intent.putExtra("fun", "all");
        if (InvoiceHelper.isPinRequired(database, "dash")) {
            if (!prefs.getPin().equalsIgnoreCase("")) {
                InvoiceHelper.pendingIntent = intent;
                Intent ik = new Intent(Dashboard.this, Pin.class);
                ik.putExtra("fun", "activity");
                startActivity(ik);
            } else startActivity(intent);
        } else startActivity(intent);

    }

    /**
     * Clears pendingCartSource, then, with remaining trial days, picks a bottom-sheet item index
     * from the tapped view's id. For example, sale maps to 0 and quo to 1. Ids not listed do
     * nothing, and with no days left the expire dialog is shown instead.
     */
    public void createtransaction(View view) {
        InvoiceHelper.pendingCartSource = "";
        int remainingTrialDays = InvoiceHelper.getRemainingTrialDays();
        if (remainingTrialDays > 0) {
            // Mode 1 is the value used for these short taps; the long-press path uses 0.
            getBottomSheet().mode = 1;
            if (view.getId() == R.id.sale) getBottomSheet().openChosenItem(0);
            else if (view.getId() == R.id.sr) getBottomSheet().openChosenItem(3);
            else if (view.getId() == R.id.pr) getBottomSheet().openChosenItem(4);
            else if (view.getId() == R.id.po) getBottomSheet().openChosenItem(6);
            else if (view.getId() == R.id.so)
                getBottomSheet().openChosenItem(5);

            else if (view.getId() == R.id.del)
                getBottomSheet().openChosenItem(7);

            else if (view.getId() == R.id.quo)
                getBottomSheet().openChosenItem(1);

            else if (view.getId() == R.id.pro)
                getBottomSheet().openChosenItem(2);

            else if (view.getId() == R.id.qr)
                getBottomSheet().openChosenItem(10);

            else if (view.getId() == R.id.purc)
                getBottomSheet().openChosenItem(9);

            else if (view.getId() == R.id.exp) {
                // Expense and income clear recentItems before opening, while the other document
                // types keep it.
                InvoiceHelper.recentItems.clear();
                getBottomSheet().openChosenItem(15);
            } else if (view.getId() == R.id.inc) {
                InvoiceHelper.recentItems.clear();
                getBottomSheet().openChosenItem(14);
            } else if (view.getId() == R.id.outlin) {
                // Payment out and payment in skip the bottom sheet and open PaymentInOut directly,
                // differing only in the isOut extra.
                Intent intent = new Intent(getApplicationContext(), PaymentInOut.class);
                intent.putExtra("isOut", true);
                intent.putExtra("isOld", false);
                intent.putExtra("due", false);
                intent.putExtra("from", "normal");
                startActivity(intent);
            } else if (view.getId() == R.id.inlin) {
                Intent intent = new Intent(getApplicationContext(), PaymentInOut.class);
                intent.putExtra("isOut", false);
                intent.putExtra("isOld", false);
                intent.putExtra("due", false);
                intent.putExtra("from", "normal");
                startActivity(intent);
            }
        } else {
            new DialogFactory(Dashboard.this).showExpireDialog();
        }
    }

    /**
     * Long-press counterpart of createtransaction. It sets mode 0 and picks typ 1 for exp, 2 for
     * inc and 0 for every other tile. It then asks the database for the cart with -10L and an
     * ActionClickListener that wraps the pressed view, and it shows the expire dialog when no
     * trial days remain.
     */
    public void createtransactionlong(View vc) {
        int remainingTrialDays = InvoiceHelper.getRemainingTrialDays();
        if (remainingTrialDays > 0) {
            getBottomSheet().mode = 0;
            int typ;
            if (vc.getId() == R.id.exp) typ = 1;
            else if (vc.getId() == R.id.inc) typ = 2;
            else typ = 0;
            database.getCart(Dashboard.this, typ, -10L, new ActionClickListener(Dashboard.this, vc, 1), false);
        } else {
            new DialogFactory(Dashboard.this).showExpireDialog();
        }
    }

    public void creditbook(View view) {
        // Set before launch so the opened screen sees "ALL" as the pending path.
        InvoiceHelper.pendingPath = "ALL";
        Intent ntk = new Intent(getApplicationContext(), LowInventory.class);
        ntk.putExtra("fun", "BALANCE");
        launchWithPin(ntk);
    }

    public void dev(View view) {
        Intent intent = new Intent(getApplicationContext(), HelpDashboard.class);
        startActivity(intent);
    }

    /**
     * Opens the full transaction bottom sheet. The sheet view's tag must already hold an Integer,
     * because it is cast to int.
     */
    public void fab(View view) {
        InvoiceHelper.pendingCartSource = "";
        int remainingTrialDays = InvoiceHelper.getRemainingTrialDays();
        if (remainingTrialDays > 0) {
            if (bottomSheet == null) {
                bottomSheet = new ItemClickListener(Dashboard.this);
            }
            bottomSheet.mode = 1;
            View bottomSheetView = getBottomSheet().sheetView;
            int tag = (int) bottomSheetView.getTag();
            // A non-zero tag marks that the expense, payment-out and payment-in rows were hidden
            // earlier. They are made visible again and the tag goes back to 0, so later opens skip
            // this step.
            if (tag != 0) {
                LinearLayout lin1 = bottomSheetView.findViewById(R.id.exlin);
                lin1.setVisibility(View.VISIBLE);
                LinearLayout lin2 = bottomSheetView.findViewById(R.id.outlin);
                lin2.setVisibility(View.VISIBLE);
                LinearLayout lin3 = bottomSheetView.findViewById(R.id.inlin);
                lin3.setVisibility(View.VISIBLE);
                bottomSheetView.setTag(0);
            }
            bottomSheet.sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            bottomSheet.sheetDialog.show();
        } else {
            new DialogFactory(Dashboard.this).showExpireDialog();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    public void help(View view) {
        Intent ik = new Intent(Dashboard.this, HelpDashboard.class);
        startActivity(ik);
    }

    /**
     * Same intent as openProducts with "LEDGER", but routed through the inline PIN gate.
     */
    public void male(View view) {
        Intent intent = new Intent(getApplicationContext(), Products.class);
        InvoiceHelper.lastSelectedIndex = -1;
        intent.putExtra("act_type", "LEDGER");
        intent.putExtra("act_header", InvoiceHelper.getStringRes(R.string.All));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (InvoiceHelper.isPinRequired(database, "dash")) {
            if (!prefs.getPin().equalsIgnoreCase("")) {
                InvoiceHelper.pendingIntent = intent;
                Intent ik = new Intent(Dashboard.this, Pin.class);
                ik.putExtra("fun", "activity");
                startActivity(ik);
            } else startActivity(intent);
        } else startActivity(intent);
    }

    /**
     * Lists the company files for switching. The first entry is a null file under the "Manage
     * Business" label, followed by each non-directory ".qpb" file found directly in databasespath.
     * The folder must exist, because listFiles returns null otherwise and the loop would not run
     * over it.
     */
    public void managecompany(View view) {
        View bottomSheetView = getLayoutInflater().inflate(R.layout.bottomsheetrecy, null);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Dashboard.this);
        RecyclerView recyclerView = bottomSheetView.findViewById(R.id.botrec);
        recyclerView.setLayoutManager(new GridManager(1));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        int last = InvoiceHelper.lastSelectedIndex;
        final ArrayList<Object> filelist = new ArrayList<>();
        final ArrayList<String> filelistname = new ArrayList<>();
        final ArrayList<String> filenames = new ArrayList<>();
        DatabaseHelper database;
        database = App.getDatabase();
        String databasespath = e_2.s();
        File filepath = new File(databasespath);
        File[] filesHere = filepath.listFiles();
        // The three lists stay aligned by index, so each add to one is matched by an add to the
        // other two.
        filelist.add(null);
        filenames.add(InvoiceHelper.getStringRes(R.string.Manage_Business));
        filelistname.add(InvoiceHelper.getStringRes(R.string.Add___Manage_Business));
        for (File fe : filesHere) {
            if (!fe.isDirectory()) {
                if (fe.getName().endsWith(".qpb")) {
                    filelist.add(fe);
                    filelistname.add("" + fe.getName());
                    // Display name: underscores become spaces and every dot-plus-word run is
                    // removed. For example, "My_Shop.qpb" becomes "My Shop", and "a.b.qpb" becomes
                    // "a".
                    filenames.add(fe.getName().replaceAll("_", " ").replaceAll("\\.\\w+", ""));
                }
            }
        }
        recyclerView.setAdapter(new DialogHolder(filenames, Dashboard.this, database, filelistname, filelist, bottomSheetDialog, 1));
        try {
            bottomSheetDialog.setContentView(bottomSheetView);
            bottomSheetDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        updateHelper.onActivityResult(requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public boolean backPressedOnce = false;

    @Override
    public void onBackPressed() {
        // A second press while backPressedOnce is still true closes the screen normally. The first
        // press sets the flag, shows a hint, and posts task code 2 to run 2000 ms later.
        if (backPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.backPressedOnce = true;
        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Please_click_BACK_again_to_exit));
        new Handler(Looper.getMainLooper()).postDelayed(new DashboardInitTask(Dashboard.this, 2), 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.NoAction);
        // Without a backup file or a selected database the dashboard cannot load, so it opens
        // ManageCompany and finishes without building any views.
        if (!InvoiceHelper.hasBackupFile() || App.getPrefs().getSelectedDatabase().equalsIgnoreCase("")) {
            startActivity(new Intent(getApplicationContext(), ManageCompany.class));
            Dashboard.this.finish();
        } else {
            // Over opens on top, but the dashboard keeps building underneath it.
            if (InvoiceHelper.getRemainingTrialDays() <= 0) {
                Intent g = new Intent(getApplicationContext(), Over.class);
                startActivity(g);
            }
            setContentView(R.layout.activty_dashboard);
            Intent intt = getIntent();
            // Written onto this activity's own intent so that later reads of it see NOADMIN.
            intt.putExtra("act_type", "NOADMIN");
            InvoiceHelper.recentItems.clear();
            prefs = App.getPrefs();
            RelativeLayout abarlayout = findViewById(R.id.fakeaction);
            historyText = findViewById(R.id.hst);
            InvoiceHelper.selectedSort = prefs.getCategorySortBy();
            new Handler().postDelayed(new DashboardInitTask(Dashboard.this, 1), 1500);
            Context appContext = getApplicationContext();
            int daysLeft = InvoiceHelper.getRemainingTrialDays();
            // Covers zero and negative values too. For example, 5 days fills R.string.resubs with
            // "5", while 0 or fewer uses the expired text.
            if (daysLeft < 8) {
                NotificationBuilder builder = new NotificationBuilder(appContext, null);
                Intent intent;
                intent = new Intent(appContext, Plan.class);
                int androidVersion = android.os.Build.VERSION.SDK_INT;
                // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent across
                // launches. FLAG_IMMUTABLE is required by newer Android releases.
                PendingIntent p = PendingIntent.getActivity(appContext, 1, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                builder.contentIntent = p;
                builder.notification.icon = R.drawable.whitesmall;
                if (daysLeft <= 0) {
                    builder.setContentText(InvoiceHelper.getStringRes(R.string.Your_Subscription_has_been_Expired_Renew_Now));

                } else {
                    builder.setContentText(appContext.getString(R.string.resubs, ErrorLogger.concat("", daysLeft)));

                }
                builder.setContentTitle(InvoiceHelper.getStringRes(R.string.Subscription));
                builder.setAutoCancel(true);
                builder.onlyAlertOnce = true;
                final NotificationManager notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                // Notification channels exist only from API 26, so older devices post without one.
                // The fixed notification id 3 makes each post replace the previous one.
                if (androidVersion >= 26) {

                    final String notify_chan_id = "channelid3";
                    NotificationChannels.create(notificationManager, notify_chan_id, "Subscription");
                    builder.channelId = notify_chan_id;
                }
                Notification notification = builder.build();
                notificationManager.notify(3, notification);
            }
            InvoiceHelper.createAppFolders(Dashboard.this);
            // The database field is assigned only in this branch, and onResume and the handlers
            // read it.
            database = App.getDatabase();
            LinearLayout sale = findViewById(R.id.sale);
            LinearLayout sr = findViewById(R.id.sr);
            LinearLayout pr = findViewById(R.id.pr);
            LinearLayout po = findViewById(R.id.po);
            LinearLayout so = findViewById(R.id.so);
            LinearLayout del = findViewById(R.id.del);
            LinearLayout quo = findViewById(R.id.quo);
            LinearLayout pro = findViewById(R.id.pro);
            LinearLayout qr = findViewById(R.id.qr);
            LinearLayout purc = findViewById(R.id.purc);
            LinearLayout exp = findViewById(R.id.exp);
            LinearLayout inc = findViewById(R.id.inc);
            // Each of the twelve tiles gets a TransactionLongClickListener bound to its own
            // layout.
            attachLongClick(sale);
            attachLongClick(sr);
            attachLongClick(pr);
            attachLongClick(po);
            attachLongClick(so);
            attachLongClick(del);
            attachLongClick(quo);
            attachLongClick(pro);
            attachLongClick(qr);
            attachLongClick(purc);
            attachLongClick(exp);
            attachLongClick(inc);
            LoadingDialog loadingDialog = new LoadingDialog(getApplicationContext(), prefs);
            // Cancel the work scheduled under the stored notification id
            String notificationId = ((AppSettings) loadingDialog.secondary).prefs.getString("notification_id", "");
            if (notificationId != null) {
                try {
                    if (notificationId.length() > 0) {
                        ((WorkManager) loadingDialog.primary).cancelWorkById(UUID.fromString(notificationId));
                        ((WorkManager) loadingDialog.primary).pruneWork();
                    }
                } catch (Exception ignored) {

                }
            }
            loadingDialog.initialize();
            Dashboard.this.setTitle("");
            // An empty stored date is seeded with today, so the first run never shows a reminder.
            // Otherwise, with reminder days set to 7, a daysBetween result of -8 passes (-8 < -7)
            // and task code 0 runs 3000 ms later.
            if (!prefs.getBackupDates().equals("")) {
                Date cDate = new Date();
                long daysDiff = DataHelper.daysBetween(prefs.getBackupDates(), cDate);
                if (daysDiff < -prefs.getReminderDays()) {
                    new Handler().postDelayed(new DashboardInitTask(Dashboard.this, 0), 3000);
                }
            } else {
                prefs.setBackupDates(InvoiceHelper.getTodayDate());
            }
            // Same date check with a fixed limit of 30: a result of -31 starts CacheCleanupTask,
            // and an empty stored date is seeded with today.
            if (!prefs.getScheduledate().equals("")) {
                Date cDate = new Date();
                long daysDiff = DataHelper.daysBetween(prefs.getScheduledate(), cDate);
                if (daysDiff < -30) new CacheCleanupTask().execute();
            } else {
                prefs.setscheduledate(InvoiceHelper.getTodayDate());
            }
            // Request code 1001 is the one onRequestPermissionsResult matches on.
            if (ActivityLauncher.checkSelfPermission(Dashboard.this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                PermissionRequester.requestPermissions(Dashboard.this, new String[]{Manifest.permission.POST_NOTIFICATIONS}, 1001);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Wrapped in try because the early redirect in onCreate leaves the database field null.
        try {
            database.close();
        } catch (Exception ignored) {

        }
        // Static toolbar caches are dropped along with this activity's references.
        ToolbarHelper.boldCache = null;
        ToolbarHelper.slimCache = null;
        prefs = null;
        database = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 1001 && grantResults.length > 0) {
            int grantResult = grantResults[0];
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        String s = SplashAdController.adsStatus;
        if (s != null) {
            // Shows an ad on restart only when the splash controller's adsStatus is exactly "1";
            // null skips the check.
            if (InvoiceHelper.isSameText("1", s)) {
                InvoiceHelper.showAdIfUnpaid(Dashboard.this);
            }
        }
    }

    @Override
    public void onResume() {
        // Re-fetched in case prefs was cleared.
        if (prefs == null) {
            int last = InvoiceHelper.lastSelectedIndex;
            prefs = App.getPrefs();
        }
        // Resets shared InvoiceHelper state left over from other screens, so the next screen
        // opened from here starts from defaults.
        if (InvoiceHelper.taxInclusive) InvoiceHelper.taxInclusive = false;
        InvoiceHelper.pendingCartSource = "";
        // The history summary is read from the database again on every resume, which keeps it
        // current after returning from other screens.
        historyText.setText(database.getSummaryText());
        if (updateHelper != null) {
            // Checks for an app update on each resume, with code 1 passed to the listener.
            updateHelper.updateManager
                    .getAppUpdateInfo()
                    .addOnSuccessListener(new AppUpdateListener(updateHelper, 1));
        }

        // Cleared before the dialog is shown so it appears once per request.
        if (pendingBackup) {
            pendingBackup = false;
            Backuper.showBackupDialog(Dashboard.this, database, false);
        }
        InvoiceHelper.selectedFilter = "";
        InvoiceHelper.hideAdHolder(Dashboard.this);
        InvoiceHelper.pendingName = "";
        InvoiceHelper.currentTimestamp = "";
        InvoiceHelper.selectingContact = false;
        super.onResume();

    }

    public void onlinestore(View view) {
        Intent ik = new Intent(getApplicationContext(), OnlineLauncher.class);
        launchWithPin(ik);
    }

    /**
     * Opens Report with fun pdf and act_type NOADMIN behind the inline PIN gate.
     */
    public void reports(View view) {
        Intent intent = new Intent(getApplicationContext(), Report.class);
        intent.putExtra("fun","pdf");
        int last = InvoiceHelper.lastSelectedIndex;
        intent.putExtra("act_type", "NOADMIN");
        if (InvoiceHelper.isPinRequired(database, "dash")) {
            if (!prefs.getPin().equalsIgnoreCase("")) {
                InvoiceHelper.pendingIntent = intent;
                Intent ik = new Intent(Dashboard.this, Pin.class);
                ik.putExtra("fun","activity");
                startActivity(ik);
            } else startActivity(intent);
        } else startActivity(intent);
    }

    /**
     * Opens Receipt for all transactions, editable, through launchWithPin.
     */
    public void transactions(View view) {
        Intent ntk = new Intent(getApplicationContext(), Receipt.class);
        int last = InvoiceHelper.lastSelectedIndex;
        ntk.putExtra("act_type", "ALL");
        ntk.putExtra("act_header", InvoiceHelper.getStringRes(R.string.All));
        ntk.putExtra("editable", true);
        launchWithPin(ntk);
    }
}
