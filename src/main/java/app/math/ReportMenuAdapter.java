/*
 * Drives a sectioned RecyclerView menu of report entries and also holds static helpers that open
 * settings, help and file dialogs. setup fills menuGroups with ten ControlSection groups.
 * buildSections turns them into ItemRange row spans and a position-to-group table.
 * getItemViewType, onCreateViewHolder and onBindViewHolder then use that table to draw a header
 * row, an empty spacer row and the item rows of each group. setup must run before any row is
 * bound, because binding reads context and click handling needs activity. The static handlers pick
 * their action from an integer item type and pass this adapter to listeners built with numeric
 * codes.
 */
package app.math;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import melnoria.gstbillingapp.Dashboard;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.account.Walkthrough;
import melnoria.gstbillingapp.products.Categories;
import melnoria.gstbillingapp.settings.AdditionField;
import melnoria.gstbillingapp.settings.AdditionalCharge;
import melnoria.gstbillingapp.settings.Backuper;
import melnoria.gstbillingapp.settings.BillPayment;
import melnoria.gstbillingapp.settings.Declaration;
import melnoria.gstbillingapp.settings.DeveloperOptions;
import melnoria.gstbillingapp.settings.Due_Link;
import melnoria.gstbillingapp.settings.InvoiceColour;
import melnoria.gstbillingapp.settings.Prefix;
import melnoria.gstbillingapp.settings.PrintSettings;
import melnoria.gstbillingapp.settings.TermsCondition;
import melnoria.gstbillingapp.settings.businessinfo.BusinessActivity;
import melnoria.gstbillingapp.utility.WebView;
import melnoria.gstbillingapp.utility.aboutus.AboutHome;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import libraries.helpvideos.HelpDashboard;
import libraries.resizetext.RobotoBold;

import app.config.AppSettings;
import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.ledger.DatabaseHelper;
import util.ErrorLogger;
import app.dispatch.DialogActionListener;
import app.dispatch.LoadingDialog;
import app.adapters.ClickAction;
import app.compat.ActivityLauncher;
import app.sectioning.BaseViewHolder;
import app.sectioning.HeaderViewHolder;
import app.sectioning.ItemRange;
import app.sectioning.ItemViewHolder;
import app.sectioning.SpacerViewHolder;

public final class ReportMenuAdapter extends RecyclerView.Adapter
{
    /**
     * Maps a group index to a Boolean. When the value is true, buildSections gives that group zero
     * item rows, so only its header and spacer remain. A missing key counts as expanded. refresh
     * clears the map right after rebuilding.
     */
    public final HashMap collapsedSections;
    /**
     * Cleared by refresh together with collapsedSections.
     */
    public final HashMap hiddenSections;
    /**
     * Total number of adapter rows from the last buildSections, including header and spacer rows;
     * getItemCount returns it.
     */
    public int itemCount;
    /**
     * One entry per adapter position holding the index of the group that position belongs to, so
     * getSectionIndex finds a position's group with a single array lookup.
     */
    public int[] sectionIndices;
    /**
     * Stays null until the first buildSections call; getItemCount, getItemViewType,
     * getSectionIndex and onBindViewHolder each build it lazily when they find it null.
     */
    public ArrayList<ItemRange> sections;
    /**
     * When true, item rows hide their icon view instead of loading an icon resource; setup sets it
     * to true.
     */
    public boolean iconsHidden;
    /**
     * Set by setup and used as the launcher for every startActivity call and as the owner of every
     * dialog this class builds.
     */
    public Activity activity;
    /**
     * Set by setup and used for intents and for resolving row background colours during binding.
     */
    public Context context;
    public DatabaseHelper settings;
    public AppSettings preferences;
    /**
     * Holds the list dialog most recently opened through the adapter fields, replaced each time a
     * signature or PIN list is shown.
     */
    public DialogFactory dialogBuilder;
    /**
     * Groups in display order; a group's position here is the section index used by sections,
     * sectionIndices and the click listeners.
     */
    public ArrayList<ControlSection> menuGroups;

    /**
     * Leaves sections null, so the first row query builds spans from whatever menuGroups holds at
     * that moment; setup later rebuilds them through refresh.
     */
    public ReportMenuAdapter() {
        collapsedSections = new HashMap();
        hiddenSections = new HashMap();
        menuGroups = new ArrayList<>();
        iconsHidden = false;
    }

    /**
     * Opens the two-date dialog in its "purchase" mode; showStockDialog is the same call with
     * "stock".
     */
    public static void showPurchaseDialog(Activity activity, DatabaseHelper dh) {
        DialogFactory dialogBuilder = new DialogFactory(activity);
        dialogBuilder.cancelable = true;
        dialogBuilder.showDateTwoDialog(dh, "purchase");
    }

    /**
     * Runs the settings action for itemType 0 to 12. Each check compares the same value, so at
     * most one branch runs, and any other value does nothing. Most branches start a screen; 2, 3
     * and 12 open dialogs instead.
     */
    public static void handleSettingClick(ReportMenuAdapter adapter, int itemType) {
        if (itemType == 0) {
            Intent intent = new Intent(adapter.context, BusinessActivity.class);
            // The business screen is started with "fun" set to "save"; the print settings branch
            // below passes "all" under the same key.
            intent.putExtra("fun", "save");
            adapter.activity.startActivity(intent);
        }
        if (itemType == 1) {
            Intent intent = new Intent(adapter.activity, PrintSettings.class);
            intent.putExtra("fun", "all");
            adapter.activity.startActivity(intent);
        }
        if (itemType == 2) {
            // Opens the logo chooser with no callback and removeGst false, so the chooser's
            // listener gets null for its callback.
            showLogoPicker(adapter.activity, null, false);
        }
        if (itemType == 3) {
            // Upload and Create New are always entries 0 and 1. View and Remove are added as
            // entries 2 and 3 only when the signature file already exists, so the list has two or
            // four entries.
            ArrayList<String> options = new ArrayList<>();
            // The signature path is the e_2.q() prefix joined directly to the digitalsign string,
            // which is formatted with the current database file suffix. A different suffix points
            // at a different file.
            File sigFile = new File(com.bumptech.glide.e_2.q() + adapter.activity.getString(R.string.digitalsign, InvoiceHelper.getDbFileSuffix()));
            options.add(InvoiceHelper.getStringRes(R.string.Upload));
            options.add(InvoiceHelper.getStringRes(R.string.Create_New));
            if (sigFile.exists()) {
                options.add(InvoiceHelper.getStringRes(R.string.View2));
                options.add(InvoiceHelper.getStringRes(R.string.Remove2));
            }
            // The dialog is kept in the adapter field instead of a local, replacing any earlier
            // one there; the LoadingDialog listener gets the adapter, the signature file and code
            // 4.
            adapter.dialogBuilder = new DialogFactory(adapter.activity);
            adapter.dialogBuilder.title = InvoiceHelper.getStringRes(R.string.Digital_Signature);
            adapter.dialogBuilder.cancelable = true;
            LoadingDialog listener = new LoadingDialog(adapter, sigFile, 4);
            adapter.dialogBuilder.items = options;
            adapter.dialogBuilder.onDateListener = listener;
            adapter.dialogBuilder.showListDialog();
        }
        if (itemType == 4) {
            adapter.activity.startActivity(new Intent(adapter.activity, BillPayment.class));
        }
        if (itemType == 5) {
            adapter.activity.startActivity(new Intent(adapter.activity, TermsCondition.class));
        }
        if (itemType == 6) {
            adapter.activity.startActivity(new Intent(adapter.activity, AdditionField.class));
        }
        if (itemType == 7) {
            adapter.activity.startActivity(new Intent(adapter.activity, AdditionalCharge.class));
        }
        if (itemType == 8) {
            adapter.activity.startActivity(new Intent(adapter.activity, Prefix.class));
        }
        if (itemType == 9) {
            adapter.activity.startActivity(new Intent(adapter.activity, Declaration.class));
        }
        if (itemType == 10) {
            adapter.activity.startActivity(new Intent(adapter.activity, Due_Link.class));
        }
        if (itemType == 11) {
            Intent intent = new Intent(adapter.context, InvoiceColour.class);
            intent.putExtra("first", false);
            adapter.activity.startActivity(intent);
        }
        if (itemType == 12) {
            DialogFactory dialogBuilder = new DialogFactory(adapter.activity);
            // Round-off mode 1 is shown as Enabled; any other stored value is shown as Disabled.
            String roundState = DatabaseHelper.getRoundOffMode() == 1 ? InvoiceHelper.getStringRes(R.string.Enabled) : InvoiceHelper.getStringRes(R.string.Disabled);
            dialogBuilder.title = InvoiceHelper.getStringRes(R.string.Round_Off);
            dialogBuilder.message = adapter.activity.getString(R.string.Automatic_Round_Off_Transaction, roundState);
            dialogBuilder.cancelable = true;
            dialogBuilder.setIconResource(R.drawable.setting);
            String disableText = InvoiceHelper.getStringRes(R.string.DISABLE_Sound);
            // The negative button carries code 1 and the positive button code 0, so the code
            // numbers do not follow the button order.
            CsvFormatter disableListener = new CsvFormatter(adapter, 1);
            dialogBuilder.negativeText = disableText;
            dialogBuilder.onCancelListener = disableListener;
            String enableText = InvoiceHelper.getStringRes(R.string.ENABLE_Sound);
            CsvFormatter enableListener = new CsvFormatter(adapter, 0);
            dialogBuilder.positiveText = enableText;
            dialogBuilder.onAcceptListener = enableListener;
            dialogBuilder.showAlertDialog();
        }
    }

    /**
     * Runs the miscellaneous settings action for itemType 0 to 5; other values do nothing.
     */
    public static void handleMiscSettingClick(ReportMenuAdapter adapter, int itemType) {
        if (itemType == 0) {
            // A new SettingsFragment is passed to the language dialog on every call, together with
            // the flag true.
            Dashboard.showLanguageDialog(adapter.activity, new SettingsFragment(), true);
        }
        if (itemType == 1) {
            adapter.activity.startActivity(new Intent(adapter.activity, Backuper.class));
        }
        if (itemType == 2) {
            DialogFactory dialogBuilder = new DialogFactory(adapter.activity);
            dialogBuilder.title = InvoiceHelper.getStringRes(R.string.Settings);
            dialogBuilder.setIconResource(R.drawable.setting);
            dialogBuilder.message = InvoiceHelper.getStringRes(R.string.Reset_Application_Preferences);
            dialogBuilder.cancelable = true;
            String yesText = InvoiceHelper.getStringRes(R.string.YES);
            // YES is wired to code 9 and NO to code 8 on listeners that share this adapter.
            CsvFormatter yesListener = new CsvFormatter(adapter, 9);
            dialogBuilder.positiveText = yesText;
            dialogBuilder.onAcceptListener = yesListener;
            String noText = InvoiceHelper.getStringRes(R.string.NO);
            CsvFormatter noListener = new CsvFormatter(adapter, 8);
            dialogBuilder.negativeText = noText;
            dialogBuilder.onCancelListener = noListener;
            dialogBuilder.showAlertDialog();
        }
        if (itemType == 3) {
            adapter.dialogBuilder = new DialogFactory(adapter.activity);
            adapter.dialogBuilder.title = InvoiceHelper.getStringRes(R.string.PIN);
            adapter.dialogBuilder.cancelable = true;
            ArrayList<String> pinOptions = new ArrayList<>();
            // An empty stored PIN gives the single option Add PIN; any other PIN gives Change PIN
            // then Remove PIN. The list's positions therefore mean different actions depending on
            // whether a PIN exists. getPin must not return null here.
            if (adapter.preferences.getPin().equalsIgnoreCase("")) {
                pinOptions.add(InvoiceHelper.getStringRes(R.string.Add_PIN));
            }
            if (!adapter.preferences.getPin().equalsIgnoreCase("")) {
                pinOptions.add(InvoiceHelper.getStringRes(R.string.Change_PIN));
                pinOptions.add(InvoiceHelper.getStringRes(R.string.Remove_PIN));
            }
            // The listener gets the same options list the dialog shows, plus code 4, so it can
            // match the chosen position against the current entries.
            DialogActionListener pinListener = new DialogActionListener(adapter, pinOptions, 4);
            adapter.dialogBuilder.items = pinOptions;
            adapter.dialogBuilder.onDateListener = pinListener;
            adapter.dialogBuilder.showListDialog();
        }
        if (itemType == 4) {
            // PIN lock targets can only be set once a PIN exists; with an empty PIN the user only
            // sees an alert.
            if (InvoiceHelper.isSameText(adapter.preferences.getPin(), "")) {
                InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.Setup_PIN_First));
            } else {
                // labels and states are parallel lists: App Start pairs with feature 7, Create
                // Transactions with feature 1 and the home-screen items with feature 6. The dialog
                // shows checkbox i with label i and initial state i, so any new entry must go into
                // both lists at the same position.
                ArrayList<Boolean> states = new ArrayList<>();
                ArrayList<String> labels = new ArrayList<>();
                labels.add(InvoiceHelper.getStringRes(R.string.App_Start));
                states.add(DatabaseHelper.isFeatureOn(7));
                labels.add(InvoiceHelper.getStringRes(R.string.Create_Transactions));
                states.add(DatabaseHelper.isFeatureOn(1));
                labels.add(InvoiceHelper.getStringRes(R.string.Home_Screen_Items) + " ( " + InvoiceHelper.getStringRes(R.string.Credit_Book) + ", " + InvoiceHelper.getStringRes(R.string.Transactions_) + ", " + InvoiceHelper.getStringRes(R.string.Reports) + ", " + InvoiceHelper.getStringRes(R.string.Business_Status) + " etc) ");
                states.add(DatabaseHelper.isFeatureOn(6));
                DialogFactory dialogBuilder = new DialogFactory(adapter.activity);
                dialogBuilder.title = InvoiceHelper.getStringRes(R.string.Require_PIN_Lock_On);
                dialogBuilder.cancelable = true;
                dialogBuilder.setIconResource(R.drawable.shield);
                // Confirm uses code 12 and cancel uses code 13.
                dialogBuilder.onConfirmListener = new CsvFormatter(adapter, 12);
                String cancelText = InvoiceHelper.getStringRes(R.string.CANCEL);
                CsvFormatter cancelListener = new CsvFormatter(adapter, 13);
                dialogBuilder.negativeText = cancelText;
                dialogBuilder.onCancelListener = cancelListener;
                dialogBuilder.showAdvanceSearchDialog(labels, states);
            }
        }
        if (itemType == 5) {
            ArrayList<String> alertNames = new ArrayList<>();
            alertNames.add(InvoiceHelper.getStringRes(R.string.Low_Inventory));
            alertNames.add(InvoiceHelper.getStringRes(R.string.Payment_Due));
            alertNames.add(InvoiceHelper.getStringRes(R.string.Bill_Due));
            alertNames.add(InvoiceHelper.getStringRes(R.string.Expiry_Management));
            ArrayList<Boolean> alertStates = new ArrayList<>();
            // Each alert flag defaults to true when its key has never been written. The flags are
            // read in the same order as the names above: inventory, payment, bill, expiry.
            alertStates.add(adapter.preferences.prefs.getBoolean("Inventory_Alert", true));
            alertStates.add(adapter.preferences.prefs.getBoolean("Payment_Alert", true));
            alertStates.add(adapter.preferences.prefs.getBoolean("Bill_Alert", true));
            alertStates.add(adapter.preferences.prefs.getBoolean("Expiry_Alert", true));
            DialogFactory dialogBuilder = new DialogFactory(adapter.activity);
            dialogBuilder.title = InvoiceHelper.getStringRes(R.string.Notifications);
            dialogBuilder.cancelable = true;
            dialogBuilder.setIconResource(R.drawable.ic_settings_black_36dp);
            // Confirm uses code 2 and cancel uses code 3; the dialog shows one checkbox per name
            // and state pair.
            dialogBuilder.onConfirmListener = new CsvFormatter(adapter, 2);
            String cancelText = InvoiceHelper.getStringRes(R.string.CANCEL);
            CsvFormatter cancelListener = new CsvFormatter(adapter, 3);
            dialogBuilder.negativeText = cancelText;
            dialogBuilder.onCancelListener = cancelListener;
            dialogBuilder.showAdvanceSearchDialog(alertNames, alertStates);
        }
    }

    /**
     * Runs the help action for itemType 0 to 8; other values do nothing.
     */
    public static void handleHelpClick(ReportMenuAdapter adapter, int itemType) {
        if (itemType == 0) {
            Intent helpIntent = new Intent(adapter.activity, HelpDashboard.class);
            adapter.activity.startActivity(helpIntent);
        }
        if (itemType == 1) {
            // Opens the store listing for this app's own package id.
            InvoiceHelper.openPlayStore(adapter.activity, "melnoria.gstbillingapp");
        }
        if (itemType == 2) {
            Intent tourIntent = new Intent(adapter.activity, Walkthrough.class);
            // The walkthrough is started with "register" false.
            tourIntent.putExtra("register", false);
            adapter.activity.startActivity(tourIntent);
        }
        if (itemType == 3) {
            ReportMenuAdapter.openTermsOfUse(adapter.context);
        }
        if (itemType == 4) {
            Intent privacyIntent = new Intent(adapter.context, WebView.class);
            // The privacy page is shown inside the in-app WebView screen, which reads the page
            // from the "link" extra and its heading from "title".
            privacyIntent.putExtra("link", "https://appmaker.example/privacy-policy.php");
            privacyIntent.putExtra("title", InvoiceHelper.getStringRes(R.string.Privacy_Policy));
            adapter.activity.startActivity(privacyIntent);
        }
        // The label lets a successful launch leave the block through break l1, so the store
        // fallback below runs only when there is no launch intent or the launch throws.
        l1:
        if (itemType == 5) {
            Context ctx = adapter.activity;
            int itemId = InvoiceHelper.lastSelectedIndex;
            PackageManager pm = ctx.getPackageManager();
            // Launch AnyDesk if installed, otherwise send the user to its store page
            try {
                // getLaunchIntentForPackage returns null when the package is not installed. That
                // case, like any exception thrown while starting it, falls through to the store
                // page.
                Intent i = pm.getLaunchIntentForPackage("com.anydesk.anydeskandroid");
                if (i != null) {
                    i.addCategory(Intent.CATEGORY_LAUNCHER);
                    ctx.startActivity(i);
                    break l1;
                }
            } catch (Exception ignored) {
            }

            InvoiceHelper.openPlayStore(adapter.activity, "com.anydesk.anydeskandroid");

        }
        if (itemType == 6) {
            // A plain VIEW intent with a web URL, so the system chooses which installed app
            // handles it.
            adapter.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
        }
        if (itemType == 7) {
            adapter.activity.startActivity(new Intent(adapter.activity, DeveloperOptions.class));
        }
        if (itemType == 8) {
            Intent aboutIntent = new Intent(adapter.activity, AboutHome.class);
            adapter.activity.startActivity(aboutIntent);
        }
    }

    /**
     * Builds a borderless, cancelable dialog with a date picker, checkboxes and a party-type
     * spinner. The OK listener gets every input view, includeParty and the dialog itself, and
     * reads the user's choices when pressed.
     */
    public static void showFilterDialog(ReportMenuAdapter adapter, boolean includeParty) {
        Dialog popup = new Dialog(adapter.activity, R.style.PopTheme);
        popup.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popup.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        popup.setCancelable(true);
        popup.setContentView(R.layout.datepicker_checkbox);
        // The dialog is shown before its views are looked up; setContentView has already inflated
        // them, so findViewById works either way.
        popup.show();
        DatePicker picker = popup.findViewById(R.id.ad_date_picker);
        CheckBox checkStock = popup.findViewById(R.id.check);
        CheckBox checkExpired = popup.findViewById(R.id.check2);
        CheckBox checkPhone = popup.findViewById(R.id.phone);
        CheckBox checkAddress = popup.findViewById(R.id.address);
        CheckBox checkGstin = popup.findViewById(R.id.gstin);
        Spinner spinner = popup.findViewById(R.id.spin);
        Button cancel = popup.findViewById(R.id.cancel);
        Button ok = popup.findViewById(R.id.ok);
        // Cancel is wired to a listener holding the dialog and code 1.
        cancel.setOnClickListener(new ScrollListener(popup, 1));
        GenerateReportClickListener writer = new GenerateReportClickListener(adapter, picker, includeParty, checkStock, checkPhone, checkAddress, checkGstin, spinner, checkExpired, popup);
        ok.setOnClickListener(writer);
        RobotoBold filterHeader = popup.findViewById(R.id.shower);
        LinearLayout filterOptions = popup.findViewById(R.id.lin);
        // With includeParty true, the header, the option row and lin2 are hidden and the stock and
        // expiry checkboxes stay visible. With false, the reverse happens: only those two
        // checkboxes are hidden.
        if (includeParty) {
            filterHeader.setVisibility(View.GONE);
            filterOptions.setVisibility(View.GONE);
            popup.findViewById(R.id.lin2).setVisibility(View.GONE);
        } else {
            checkStock.setVisibility(View.GONE);
            checkExpired.setVisibility(View.GONE);
        }
        // Spinner positions are 0 for all parties, 1 for to-receive and 2 for to-give, in this
        // order.
        String[] partyTypes = {InvoiceHelper.getStringRes(R.string.All_Parties), InvoiceHelper.getStringRes(R.string.To_Receive), InvoiceHelper.getStringRes(R.string.To_Give)};
        android.support.v4.media.b_2.c(adapter.activity, spinner, partyTypes);
    }

    /**
     * Shows the business-logo list. Upload is always entry 0, and View and Remove become entries 1
     * and 2 only when the logo file exists. callback may be null, as handleSettingClick passes it.
     */
    public static void showLogoPicker(Activity activity, ClickAction callback, boolean removeGst) {
        ArrayList<String> options = new ArrayList<>();
        File logoFile = new File(com.bumptech.glide.e_2.q() + activity.getString(R.string.businesslogo, InvoiceHelper.getDbFileSuffix()));
        options.add(InvoiceHelper.getStringRes(R.string.Upload));
        if (logoFile.exists()) {
            options.add(InvoiceHelper.getStringRes(R.string.View));
            options.add(InvoiceHelper.getStringRes(R.string.Remove));
        }
        DialogFactory dialogBuilder = new DialogFactory(activity);
        dialogBuilder.title = InvoiceHelper.getStringRes(R.string.Business_Logo);
        dialogBuilder.cancelable = true;
        // The listener gets the activity, the logo file, removeGst and callback, so it acts on the
        // same file whose existence chose the entries.
        CacheEditor listener = new CacheEditor(activity, logoFile, removeGst, callback);
        dialogBuilder.items = options;
        dialogBuilder.onDateListener = listener;
        dialogBuilder.showListDialog();
    }

    /**
     * Depth-first delete: children go before their directory because File.delete only removes
     * empty directories. Failures are not reported, because delete's boolean result is ignored and
     * any exception it throws is caught.
     */
    public static void deleteQuietly(File dir) {
        if (dir.isDirectory()) {
            File[] children = dir.listFiles();
            for (File child : children) {
                ReportMenuAdapter.deleteQuietly(child);
            }
        }
        try {
            dir.delete();
        } catch (Exception ignored) {
        }
    }

    /**
     * Deletes the path formed by joining the e_2.q() prefix with relativePath; no separator is
     * added between them.
     */
    public static void deleteFromStorage(String relativePath) {
        File target = new File(com.bumptech.glide.e_2.q() + relativePath);
        ReportMenuAdapter.deleteRecursively(target);
    }

    /**
     * Same depth-first order as deleteQuietly, but an exception from delete reaches the caller,
     * and a false result is still ignored.
     */
    public static void deleteRecursively(File path) {
        if (path.isDirectory()) {
            File[] children = path.listFiles();
            for (File child : children) {
                ReportMenuAdapter.deleteRecursively(child);
            }
        }
        path.delete();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context; handleHelpClick calls it
     * with the adapter's context.
     */
    public static void openTermsOfUse(Context context) {
        Intent webIntent = new Intent(context, WebView.class);
        webIntent.putExtra("link", "https://appmaker.example/terms-and-conditions.php");
        webIntent.putExtra("title", InvoiceHelper.getStringRes(R.string.Terms_of_Use));
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(webIntent);
    }

    /**
     * Opens the two-date dialog in its "stock" mode.
     */
    public static void showStockDialog(Activity activity, DatabaseHelper dh) {
        DialogFactory dialogBuilder = new DialogFactory(activity);
        dialogBuilder.cancelable = true;
        dialogBuilder.showDateTwoDialog(dh, "stock");
    }

    // Each section gets a header row and a ghost header row ahead of its items
    public final void buildSections() {
        // Pass one gives each group a span starting at the running position. Example with the ten
        // groups from setup: the first group has 2 labels and gets start 0 and count 4. The second
        // gets start 4 and count 4. All 36 labels plus 20 header and spacer rows give itemCount
        // 56.
        sections = new ArrayList<>();
        int position = 0;
        int gi = 0;
        int endIndex = menuGroups.size();
        while (gi < endIndex) {
            ItemRange section = new ItemRange();
            section.start = position;
            section.hasHeader = true;
            // The index is autoboxed to an Integer key, and only a stored true collapses the
            // group.
            if (collapsedSections.containsKey(gi) && (Boolean) collapsedSections.get(gi)) {
                section.count = 0;
                int itemCount = ((ControlSection) menuGroups.get(gi)).labels.size();
            } else {
                section.count = ((ControlSection) menuGroups.get(gi)).labels.size();
            }
            // hasHeader is always true here, so every span adds its header and spacer rows, and
            // even a collapsed group occupies 2 positions.
            if (section.hasHeader) {
                section.count += 2;
            }
            sections.add(section);
            position += section.count;
            gi++;
        }
        itemCount = position;
        // Pass two fills one cell per position with its group index. With the spans above,
        // positions 0 to 3 hold 0 and positions 4 to 7 hold 1.
        sectionIndices = new int[position];
        int idx = 0;
        int count = menuGroups.size();
        int i = 0;

        while (i < count) {
            ItemRange range = (ItemRange) sections.get(i);
            int j = 0;

            while (j < range.count) {
                sectionIndices[idx + j] = i;
                j++;
            }

            idx += range.count;
            i++;
        }

    }

    @Override
    public final int getItemCount() {
        // Building lazily lets RecyclerView ask for the count before any explicit refresh.
        if (sections == null) {
            buildSections();
        }

        return itemCount;
    }

    @Override
    public final int getItemViewType(int adapterPosition) {
        if (sections == null) {
            buildSections();
        }

        // Positions below 0 or at or past getItemCount throw instead of returning a type.
        if (adapterPosition < 0) {
            throw new IndexOutOfBoundsException(com.google.android.gms.measurement.internal.a_2.f("adapterPosition (", adapterPosition, ") cannot be < 0"));
        } else if (adapterPosition >= this.getItemCount()) {
            throw new IndexOutOfBoundsException(com.google.android.gms.measurement.internal.a_2.o("adapterPosition (", adapterPosition, ")  cannot be > getItemCount() (").append(this.getItemCount()).append(")").toString());
        } else {
            int sectionIndex = this.getSectionIndex(adapterPosition);
            ItemRange section = (ItemRange) this.sections.get(sectionIndex);
            // The type comes from the offset inside the span. Offset 0 is the header (0), offset 1
            // is the spacer (1), and anything after is an item (2). Example: position 5 in a span
            // starting at 4 has offset 1, so it is a spacer. Only these three values can be
            // returned.
            int itemIndex = adapterPosition - section.start;
            byte viewType;
            if (section.hasHeader) {
                if (itemIndex == 0) {
                    viewType = 0;
                } else if (itemIndex == 1) {
                    viewType = 1;
                } else {
                    viewType = 2;
                }
            } else {
                viewType = 2;
            }

            // The byte is masked to 0 to 255 so the result is never negative.
            return viewType & 255;
        }
    }

    /**
     * Starts the category or item-list screen for a group and option pair. For groups 0, 1 and 4
     * only option 1 acts. For groups 15 and 17 to 25 the option is ignored. Unlisted pairs do
     * nothing.
     */
    public final void handleReportClick(int groupId, int optionId) {
        if (groupId == 0 && optionId == 1) {
            Intent intent = new Intent(context, Categories.class);
            // This branch also puts "method" set to "delete"; the other Categories branches send
            // only act_type.
            intent.putExtra("method", "delete");
            int itemId = InvoiceHelper.lastSelectedIndex;
            intent.putExtra("act_type", "CHANGETILECATEOGORY");
            activity.startActivity(intent);
        }


        if (groupId == 1 && optionId == 1) {
            Dashboard.openItemList(context, "NOADMIN");
        }


        if (groupId == 4 && optionId == 1) {
            Intent intent = new Intent(context, Categories.class);
            int itemId = InvoiceHelper.lastSelectedIndex;
            intent.putExtra("act_type", "MODIFYBULK");
            activity.startActivity(intent);
        }


        if (groupId == 15) {
            Intent intent = new Intent(context, Categories.class);
            // Group 15 uses the current InvoiceHelper.selectedBank value as act_type instead of a
            // fixed string.
            intent.putExtra("act_type", InvoiceHelper.selectedBank);
            activity.startActivity(intent);
        }


        if (groupId == 17) {
            Intent intent = new Intent(context, Categories.class);
            int itemId = InvoiceHelper.lastSelectedIndex;
            intent.putExtra("act_type", "SALEREPORTCATEGORY");
            activity.startActivity(intent);
        }

        if (groupId == 18) {
            Dashboard.openItemList(context, "SALEREPORTPRODUCT");
        }


        if (groupId == 19) {
            Intent intent = new Intent(context, Categories.class);
            int itemId = InvoiceHelper.lastSelectedIndex;
            intent.putExtra("act_type", "SALEREPORTCATEGORYDASH");
            activity.startActivity(intent);
        }


        if (groupId == 20) {
            Dashboard.openItemList(context, "SALEREPORTPRODUCTDASH");
        }

        if (groupId == 21) {
            Dashboard.openItemList(context, "LEDGER");
        }


        if (groupId == 22) {
            Intent intent = new Intent(context, Categories.class);
            int itemId = InvoiceHelper.lastSelectedIndex;
            intent.putExtra("act_type", "PURCHASEREPORTCATEGORY");
            activity.startActivity(intent);
        }

        if (groupId == 23) {
            Dashboard.openItemList(context, "PURCHASEREPORTPRODUCT");
        }




        if (groupId == 24) {
            Intent intent = new Intent(context, Categories.class);
            int itemId = InvoiceHelper.lastSelectedIndex;
            intent.putExtra("act_type", "STOCKREPORTCATEGORY");
            activity.startActivity(intent);
        }


        if (groupId == 25) {
            Dashboard.openItemList(context, "STOCKREPORTPRODUCT");
        }

    }

    public final int viewTypeOf(int adapterPosition) {
        // The value from getItemViewType is already within 0 to 255, so the mask changes nothing.
        return this.getItemViewType(adapterPosition) & 255;
    }

    /**
     * Returns -1 when the adapter has no rows. Otherwise it returns the cached group for the
     * position, and any position outside 0 to getItemCount-1 throws.
     */
    public final int getSectionIndex(int adapterPosition) {
        if (sections == null) {
            buildSections();
        }

        if (this.getItemCount() == 0) {
            return -1;
        } else if (adapterPosition >= 0 && adapterPosition < this.getItemCount()) {
            return sectionIndices[adapterPosition];
        } else {
            throw new IndexOutOfBoundsException(com.google.android.gms.measurement.internal.a_2.f("adapterPosition ", adapterPosition, " is not in range of items represented by adapter"));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int adapterPosition) {
        BaseViewHolder baseHolder = (BaseViewHolder) holder;
        int sectionIdx = getSectionIndex(adapterPosition);
        int sectionTag = BaseViewHolder.sectionTag;
        ((ControlSection) this.menuGroups.get(sectionIdx)).labels.size();
        // Tags the row view with its holder under the sectioning key, so code holding only the
        // view can get the holder back.
        baseHolder.itemView.setTag(R.id.sectioning_adapter_tag_key_view_viewholder, baseHolder);
        int type = baseHolder.getItemViewType() & 255;
        baseHolder.getItemViewType();
        // The branch follows the holder's own view type, which onCreateViewHolder set from
        // getItemViewType for this position.
        switch (type) {
            case 0: {
                HeaderViewHolder headerVH = (HeaderViewHolder) baseHolder;
                ControlSection group = (ControlSection) menuGroups.get(sectionIdx);
                HeaderHolder headerHolder = (HeaderHolder) headerVH;
                CharSequence title = group.title;
                headerHolder.titleView.setText(title);
                // Adds the underline flag to the flags the view already has instead of replacing
                // them, and sets a new click listener on each bind.
                headerHolder.titleView.setPaintFlags(headerHolder.titleView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                headerHolder.titleView.setOnClickListener(new SettingsFragment());
                break;
            }
            case 1: {
                SpacerViewHolder spacerVH = (SpacerViewHolder) baseHolder;
                break;
            }
            case 2: {
                ItemViewHolder itemVH = (ItemViewHolder) baseHolder;
                if (sections == null) {
                    buildSections();
                }
                // The range checks repeat getSectionIndex's guarantees for the item path, so a
                // stale sectionIndices table fails loudly.
                if (sectionIdx < 0) {
                    throw new IndexOutOfBoundsException(com.google.android.gms.measurement.internal.a_2.f("sectionIndex ", sectionIdx, " < 0"));
                }
                if (sectionIdx >= sections.size()) {
                    throw new IndexOutOfBoundsException(com.google.android.gms.measurement.internal.a_2.o("sectionIndex ", sectionIdx, " >= sections.size (").append(sections.size()).append(")").toString());
                }
                ItemRange range = (ItemRange) sections.get(sectionIdx);
                // Converts the position to an item index. Example: position 6 in a span starting
                // at 4 gives 2, and removing the two leading rows gives label index 0.
                int indexWithinSection = adapterPosition - range.start;
                if (indexWithinSection > range.count) {
                    throw new IndexOutOfBoundsException(com.google.android.gms.measurement.internal.a_2.p("adapterPosition: ", adapterPosition, " is beyond sectionIndex: ", sectionIdx, " length: ").append(range.count).toString());
                }
                // Skip the header and ghost header rows
                if (range.hasHeader) {
                    indexWithinSection -= 2;
                }

                int itemTag = ItemViewHolder.itemTag;
                ControlSection group = (ControlSection) this.menuGroups.get(sectionIdx);
                ItemHolder vh = (ItemHolder) itemVH;
                // labels, descriptions, checked and icons are read at the same index, so a
                // group must hold equally long lists for every shown row.
                CharSequence title = (CharSequence) group.labels.get(indexWithinSection);
                vh.titleView.setText(title);
                CharSequence subtitle = (CharSequence) group.descriptions.get(indexWithinSection);
                vh.subtitleView.setText(subtitle);
                boolean needName = (Boolean) group.checked.get(indexWithinSection);
                // A true flag paints the row with the highlight colour; otherwise the normal
                // colour is set explicitly, so a recycled row never keeps an old highlight.
                if (needName) {
                    vh.rowLayout.setBackgroundColor(ActivityLauncher.getColor(this.context, R.color.yellowhighlighter));
                } else {
                    vh.rowLayout.setBackgroundColor(ActivityLauncher.getColor(this.context, R.color.pad_button_text_color));
                }
                // setup leaves iconsHidden true, so its rows take this branch and no icon list is
                // read.
                if (iconsHidden) {
                    vh.iconView.setVisibility(View.GONE);
                } else {
                    try {
                        // Any failure, such as a missing index or a bad resource id, is swallowed
                        // and leaves the image view as it was.
                        vh.iconView.setImageResource((Integer) group.icons.get(indexWithinSection));
                    } catch (Exception ignored) {
                    }
                }

                // The click listener gets the group index and the zero-based item index after the
                // header offset, so item 0 is the group's first label.
                vh.rowLayout.setOnClickListener(new ReportMenuClick(this, sectionIdx, indexWithinSection));
                break;
            }
            case 3:
                // getItemViewType only returns 0, 1 or 2, so this branch is not reached from the
                // positions it reports.
                ErrorLogger.logHolder(baseHolder);
                break;
            default:
                throw new IllegalArgumentException(com.google.android.gms.measurement.internal.a_2.f("unrecognized viewType: ", type, " does not correspond to TYPE_ITEM, TYPE_HEADER, TYPE_GHOST_HEADER or TYPE_FOOTER"));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder vh;
        switch (viewType & 255) {
            case 0: {
                View view = ErrorLogger.inflateLayout(parent, R.layout.adminheader, parent, false);
                HeaderHolder headerHolder = new HeaderHolder(view);
                vh = headerHolder;
                headerHolder.titleView = (TextView) view.findViewById(R.id.titleTextView);
                break;
            }
            case 1: {
                View view = new View(parent.getContext());
                vh = new SpacerViewHolder(view);
                break;
            }
            case 2: {
                View view = ErrorLogger.inflateLayout(parent, R.layout.adminlist, parent, false);
                ItemHolder holder = new ItemHolder(view);
                vh = holder;
                holder.titleView = (TextView) view.findViewById(R.id.personNameTextView);
                holder.subtitleView = (TextView) view.findViewById(R.id.personNameTextView2);
                holder.rowLayout = (RelativeLayout) view.findViewById(R.id.bac);
                holder.iconView = (ImageView) view.findViewById(R.id.iim);
                break;
            }
            case 3:
                vh = null;
                break;
            default:
                throw new IndexOutOfBoundsException(com.google.android.gms.measurement.internal.a_2.f("unrecognized viewType: ", viewType, " does not correspond to TYPE_ITEM, TYPE_HEADER or TYPE_FOOTER"));
        }

        return vh;
    }

    /**
     * Replaces all groups with ten fixed groups, so calling it again does not duplicate them.
     * Their order sets the section index: 0 Final, 1 GSTR1, 2 GSTR2, 3 GSTR3B/4, 4 Statement, 5
     * Inventory, 6 Purchases, 7 Sales, 8 Expense, 9 Income. context is assigned just before
     * refresh, so it is available before any row is bound.
     */
    public final void setup(Context context, Activity activity, DatabaseHelper dh, AppSettings appSettings) {
        iconsHidden = true;
        this.activity = activity;
        settings = dh;
        preferences = appSettings;
        menuGroups.clear();
        ControlSection closingGroup = new ControlSection();
        closingGroup.title = InvoiceHelper.getStringRes(R.string.Final);
        // Labels and descriptions are added in pairs or in matching batches. Either way, label i
        // and description i describe the same row, because binding reads both lists at the same
        // index.
        closingGroup.labels.add(InvoiceHelper.getStringRes(R.string.Balance_Sheet));
        closingGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Balance_Sheet));
        closingGroup.labels.add(InvoiceHelper.getStringRes(R.string.Profit___Loss));
        closingGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Profit___Loss_Summary));
        menuGroups.add(closingGroup);
        ControlSection gstr1Group = new ControlSection();
        gstr1Group.title = InvoiceHelper.getStringRes(R.string.GSTR1);
        gstr1Group.labels.add(InvoiceHelper.getStringRes(R.string.GSTR1));
        gstr1Group.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Party));
        gstr1Group.descriptions.add(InvoiceHelper.getStringRes(R.string.Outward_Summary_Report));
        gstr1Group.descriptions.add(InvoiceHelper.getStringRes(R.string.Outward_Report_by_Party));
        menuGroups.add(gstr1Group);
        ControlSection gstr2Group = new ControlSection();
        gstr2Group.title = InvoiceHelper.getStringRes(R.string.GSTR2);
        gstr2Group.labels.add(InvoiceHelper.getStringRes(R.string.GSTR2));
        gstr2Group.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Party));
        gstr2Group.descriptions.add(InvoiceHelper.getStringRes(R.string.Inward_Summary_Report));
        gstr2Group.descriptions.add(InvoiceHelper.getStringRes(R.string.Inward_Report_by_Party));
        menuGroups.add(gstr2Group);
        ControlSection gst34Group = new ControlSection();
        gst34Group.title = InvoiceHelper.getStringRes(R.string.GSTR3B_4);
        gst34Group.labels.add(InvoiceHelper.getStringRes(R.string.GSTR3B));
        gst34Group.descriptions.add(InvoiceHelper.getStringRes(R.string.Gst3B_Summary_Report));
        gst34Group.labels.add(InvoiceHelper.getStringRes(R.string.GSTR4));
        gst34Group.descriptions.add(InvoiceHelper.getStringRes(R.string.Gst4_Summary_Report));
        menuGroups.add(gst34Group);
        ControlSection statementGroup = new ControlSection();
        statementGroup.title = InvoiceHelper.getStringRes(R.string.Statement);
        // One pair is added first, then three labels followed by three descriptions in the same
        // order, which keeps the two lists aligned at 4 entries each.
        statementGroup.labels.add(InvoiceHelper.getStringRes(R.string.Party_Balances));
        statementGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Balance_Report));
        statementGroup.labels.add(InvoiceHelper.getStringRes(R.string.Party_Statement));
        statementGroup.labels.add(InvoiceHelper.getStringRes(R.string.Bank_Statement));
        statementGroup.labels.add(InvoiceHelper.getStringRes(R.string.Cash_Flow_Statement));
        statementGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Party_Summary));
        statementGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Bank_Summary));
        statementGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Cash_Flow_Summary));
        menuGroups.add(statementGroup);
        ControlSection inventoryGroup = new ControlSection();
        inventoryGroup.title = InvoiceHelper.getStringRes(R.string.Inventory);
        // The Inventory group ends with 7 labels and 7 descriptions, the largest group here.
        inventoryGroup.labels.add(InvoiceHelper.getStringRes(R.string.Balance_Report));
        inventoryGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Item_Summary));
        inventoryGroup.labels.add(InvoiceHelper.getStringRes(R.string.Summary_Report));
        inventoryGroup.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Category));
        inventoryGroup.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Product));
        inventoryGroup.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Party));
        inventoryGroup.labels.add(InvoiceHelper.getStringRes(R.string.Low_Stock_Products));
        inventoryGroup.labels.add(InvoiceHelper.getStringRes(R.string.Catalog_with_Rate));
        inventoryGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Stock_Summary_Report));
        inventoryGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Stock_Report_by_Category));
        inventoryGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Stock_Report_by_Product));
        inventoryGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Stock_Report_by_Party));
        inventoryGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Shows_Low_Stock_Inventory));
        inventoryGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Show_all_items_with_rate));
        menuGroups.add(inventoryGroup);
        ControlSection purchaseGroup = new ControlSection();
        purchaseGroup.title = InvoiceHelper.getStringRes(R.string.Purchases);
        purchaseGroup.labels.add(InvoiceHelper.getStringRes(R.string.Summary_Report));
        purchaseGroup.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Category));
        purchaseGroup.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Product));
        purchaseGroup.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Party));
        purchaseGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Purchase_Summary_Report));
        purchaseGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Purchase_Report_by_Category));
        purchaseGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Purchase_Report_by_Product));
        purchaseGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Purchase_Report_by_Party));
        menuGroups.add(purchaseGroup);
        ControlSection saleGroup = new ControlSection();
        saleGroup.title = InvoiceHelper.getStringRes(R.string.Sales);
        saleGroup.labels.add(InvoiceHelper.getStringRes(R.string.Summary_Report));
        saleGroup.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Category));
        saleGroup.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Product));
        saleGroup.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Party));
        saleGroup.labels.add(InvoiceHelper.getStringRes(R.string.Bill_Wise_Profit));
        saleGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Sale_Summary_Report));
        saleGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Sale_Report_by_Category));
        saleGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Sale_Report_by_Product));
        saleGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Sale_Report_by_Party));
        saleGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Invoice_Wise_Profit));
        menuGroups.add(saleGroup);
        ControlSection expenseGroup = new ControlSection();
        expenseGroup.title = InvoiceHelper.getStringRes(R.string.Expense);
        expenseGroup.labels.add(InvoiceHelper.getStringRes(R.string.Summary_Report));
        expenseGroup.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Category));
        expenseGroup.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Product));
        expenseGroup.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Party));
        expenseGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Sale_Summary_Report));
        expenseGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Sale_Report_by_Category));
        expenseGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Sale_Report_by_Product));
        expenseGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Sale_Report_by_Party));
        menuGroups.add(expenseGroup);
        ControlSection incomeGroup = new ControlSection();
        incomeGroup.title = InvoiceHelper.getStringRes(R.string.Income);
        incomeGroup.labels.add(InvoiceHelper.getStringRes(R.string.Summary_Report));
        incomeGroup.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Category));
        incomeGroup.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Product));
        incomeGroup.labels.add(InvoiceHelper.getStringRes(R.string.Report_by_Party));
        incomeGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Sale_Summary_Report));
        incomeGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Sale_Report_by_Category));
        incomeGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Sale_Report_by_Product));
        incomeGroup.descriptions.add(InvoiceHelper.getStringRes(R.string.Sale_Report_by_Party));
        menuGroups.add(incomeGroup);
        this.context = context;
        refresh();
    }

    public final void refresh() {
        // Rebuilds before notifying so RecyclerView reads the new counts. Both state maps are
        // cleared afterward, so a collapse takes effect in this build but the next rebuild shows
        // every group expanded.
        buildSections();
        notifyDataSetChanged();
        collapsedSections.clear();
        hiddenSections.clear();
    }

    /**
     * type 0, 1 or 2 sets the dialog title and stores the same number in
     * InvoiceHelper.DEFAULT_COUNT for later reads. Any other type leaves the title unset and
     * DEFAULT_COUNT unchanged.
     */
    public final void showPeriodPicker(int type) {
        ArrayList<String> options = new ArrayList<>();
        options.add(InvoiceHelper.getStringRes(R.string.Complete_Data));
        options.add(InvoiceHelper.getStringRes(R.string.By_Category));
        options.add(InvoiceHelper.getStringRes(R.string.By_Item));
        DialogFactory dialogBuilder = new DialogFactory(activity);
        if (type == 0) {
            dialogBuilder.title = InvoiceHelper.getStringRes(R.string.Profit___Loss);
            InvoiceHelper.DEFAULT_COUNT = 0;
        } else if (type == 1) {
            dialogBuilder.title = InvoiceHelper.getStringRes(R.string.Forecast);
            InvoiceHelper.DEFAULT_COUNT = 1;
        } else if (type == 2) {
            dialogBuilder.title = InvoiceHelper.getStringRes(R.string.Target);
            InvoiceHelper.DEFAULT_COUNT = 2;
        }
        dialogBuilder.cancelable = true;
        // The options are Complete Data, By Category and By Item at positions 0 to 2; the listener
        // gets this adapter and code 11.
        CsvFormatter listener = new CsvFormatter(this, 11);
        dialogBuilder.items = options;
        dialogBuilder.onDateListener = listener;
        dialogBuilder.showListDialog();
    }
}
