/*
 * Routes a tap on a report menu row, identified by a section and item index pair, to an activity,
 * a dialog or a background task. The handler runs two independent blocks, each gated by
 * ErrorLogger.isAllowed checks on the host activity. The first needs the pdf or csv function and
 * the second needs any of five broader functions. Neither block returns early, so a user allowed
 * both groups gets both actions for one pair: for example, s=0, i=0 opens BalanceSheet and also
 * calls handleReportClick(0, 0). Most branches build an Intent whose extras tell the target screen
 * what to show. Others call helpers on ReportMenuAdapter or set static InvoiceHelper fields first.
 */
package app.math;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;

import util.ErrorLogger;
import app.config.InvoiceHelper;
import app.dialog.DialogFactory;
import app.ledger.DatabaseHelper;
import app.report.LowStockReportTask;
import melnoria.gstbillingapp.R;
import melnoria.gstbillingapp.ledger.BusyDash;
import melnoria.gstbillingapp.ledger.DueMgt;
import melnoria.gstbillingapp.ledger.Ledger;
import melnoria.gstbillingapp.ledger.LowInventory;
import melnoria.gstbillingapp.ledger.ManageExpinc;
import melnoria.gstbillingapp.ledger.MultiList;
import melnoria.gstbillingapp.ledger.Receipt;
import melnoria.gstbillingapp.ledger.Report;
import melnoria.gstbillingapp.ledger.balance_sheet.BalanceSheet;
import melnoria.gstbillingapp.products.ExpiryMgt;
import melnoria.gstbillingapp.products.Products;
import melnoria.gstbillingapp.products.SpecData;
import melnoria.gstbillingapp.products.SpecVisiblity;
import melnoria.gstbillingapp.transaction.Cart;
import melnoria.gstbillingapp.utility.Scanner;
import melnoria.gstbillingapp.utility.UpiQR;
import melnoria.gstbillingapp.utility.bulk.BulkAddHome;

import java.util.ArrayList;

public final class ReportMenuClick implements View.OnClickListener {
    /**
     * Adapter that supplies the activity, context, settings and preferences read throughout the
     * handler, plus the report and dialog helpers it calls.
     */
    public final ReportMenuAdapter host;
    /**
     * Section index of the tapped row. Together with item it picks the branch, and the same pair
     * can mean different actions in the two permission blocks.
     */
    public final int section;
    public final int item;

    public ReportMenuClick(ReportMenuAdapter host, int section, int item) {
        this.host = host;
        this.section = section;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // Copies the fields into short locals because the long if chains below test s and i again
        // and again.
        ReportMenuAdapter h = host;
        int s = section, i = item;
        // First block, taken only when the pdf or csv function is allowed. Its ifs are not chained
        // with else, but each tests a distinct pair, so at most one of them runs.
        if (ErrorLogger.isAllowed(h.activity, "fun", "pdf") || ErrorLogger.isAllowed(h.activity, "fun", "csv")) {
            if (s == 0 && i == 0) {
                h.activity.startActivity(new Intent(h.activity, BalanceSheet.class));
            }
            // showPeriodPicker takes a mode index. It gets 0 here, while section 3 of the second
            // block passes 1 and 2.
            if (s == 0 && i == 1) {
                h.showPeriodPicker(0);
            }
            // The GSTR dialogs pass the return number as the second argument: 1 here, 2 for
            // section 2, and 3 and 4 for section 3. Only the section 2 call passes true as the
            // last flag.
            if (s == 1 && i == 0) {
                new DialogFactory(h.activity).setCancelable(true)
                        .setTitle(InvoiceHelper.getStringRes(R.string.GSTR1))
                        .showDateRangeDialog(h.settings, 1, false);
            }
            // Contact lists reuse Products, with act_type choosing the variant and a literal
            // header in place of a string resource. The same pattern repeats for INWARDCONTACT,
            // STOCKCONTACTPDF, PURCHASECONTACTPDF, SALECONTACTPDF and the two expense and income
            // contact reports.
            if (s == 1 && i == 1) {
                Intent intent = new Intent(h.context, Products.class);
                intent.putExtra("act_type", "OUTWARDCONTACT");
                intent.putExtra("act_header", "Contacts");
                h.activity.startActivity(intent);
            }
            if (s == 2 && i == 0) {
                new DialogFactory(h.activity).setCancelable(true)
                        .setTitle(InvoiceHelper.getStringRes(R.string.GSTR2))
                        .showDateRangeDialog(h.settings, 2, true);
            }
            if (s == 2 && i == 1) {
                Intent intent = new Intent(h.context, Products.class);
                intent.putExtra("act_type", "INWARDCONTACT");
                intent.putExtra("act_header", "Contacts");
                h.activity.startActivity(intent);
            }
            if (s == 3 && i == 0) {
                new DialogFactory(h.activity).setCancelable(true)
                        .setTitle(InvoiceHelper.getStringRes(R.string.GSTR3B))
                        .showDateRangeDialog(h.settings, 3, false);
            }
            if (s == 3 && i == 1) {
                new DialogFactory(h.activity).setCancelable(true)
                        .setTitle(InvoiceHelper.getStringRes(R.string.GSTR4))
                        .showDateRangeDialog(h.settings, 4, false);
            }
            // The same helper serves two rows: showFilterDialog gets false here and true for
            // section 5 item 0.
            if (s == 4 && i == 0) {
                ReportMenuAdapter.showFilterDialog(h, false);
            }
            // Sets the static pendingPath to ALL before the launch. isreport true separates this
            // from the second block's section 2 item 0, which starts LowInventory with the same
            // fun but without that flag.
            if (s == 4 && i == 1) {
                InvoiceHelper.pendingPath = "ALL";
                Intent intent = new Intent(h.activity, LowInventory.class);
                intent.putExtra("fun", "BALANCE");
                intent.putExtra("isreport", true);
                h.activity.startActivity(intent);
            }
            if (s == 4 && i == 2) {
                Intent intent = new Intent(h.activity, LowInventory.class);
                intent.putExtra("fun", "payled");
                intent.putExtra("isreport", true);
                h.activity.startActivity(intent);
            }
            // showDateTwoDialog picks its report by the key string: cashflow here, and sale,
            // billwise, exp and inc in later rows.
            if (s == 4 && i == 3) {
                new DialogFactory(h.activity).setCancelable(true).showDateTwoDialog(h.settings, "cashflow");
            }
            if (s == 5 && i == 0) {
                ReportMenuAdapter.showFilterDialog(h, true);
            }
            if (s == 5 && i == 1) {
                ReportMenuAdapter.showStockDialog(h.activity, h.settings);
            }
            // handleReportClick takes a code and a section. These fixed codes pass 0 as the
            // section: 24 and 25 here, 22 and 23 for purchases, 17 and 18 for sales, and 21 in the
            // second block. This differs from the second block's fallback, which forwards the raw
            // item and section.
            if (s == 5 && i == 2) {
                h.handleReportClick(24, 0);
            }
            if (s == 5 && i == 3) {
                h.handleReportClick(25, 0);
            }
            if (s == 5 && i == 4) {
                Intent intent = new Intent(h.context, Products.class);
                intent.putExtra("act_type", "STOCKCONTACTPDF");
                intent.putExtra("act_header", "Contacts");
                h.activity.startActivity(intent);
            }
            if (s == 5 && i == 5) {
                // The task is set up through public fields before execute, so errorMessage
                // (starting empty) and the context are in place when it runs.
                LowStockReportTask task = new LowStockReportTask();
                task.errorMessage = "";
                task.context = h.activity;
                task.execute();
            }
            if (s == 5 && i == 6) {
                // Builds a three-checkbox confirm dialog by hand. The theme, no-title feature and
                // transparent window background let the custom layout draw its own frame. Views
                // are looked up only after setContentView has inflated the layout.
                final Dialog alert = new Dialog(h.activity, R.style.PopTheme);
                alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert.setCancelable(true);
                alert.setContentView(R.layout.fancy_doublecheckbox);
                alert.show();
                final CheckBox dds = (CheckBox) alert.findViewById(R.id.check);
                final CheckBox dds1 = (CheckBox) alert.findViewById(R.id.chec);
                final CheckBox dds2 = (CheckBox) alert.findViewById(R.id.secondary);
                Button nega = (Button) alert.findViewById(R.id.negativeBtn);
                Button posi = (Button) alert.findViewById(R.id.positiveBtn);
                // The cancel button just cancels the dialog.
                nega.setOnClickListener(new DialogDismissClick(alert, 0));
                // The checkboxes go to DialogClickListener in the order chec, check, secondary,
                // which is not the order they were looked up. Reordering them changes which option
                // the listener reads as which.
                posi.setOnClickListener(new DialogClickListener(h, dds1, dds, dds2, alert, 0));
            }
            if (s == 6 && i == 0) {
                ReportMenuAdapter.showPurchaseDialog(h.activity, h.settings);
            }
            if (s == 6 && i == 1) {
                h.handleReportClick(22, 0);
            }
            if (s == 6 && i == 2) {
                h.handleReportClick(23, 0);
            }
            if (s == 6 && i == 3) {
                Intent intent = new Intent(h.context, Products.class);
                intent.putExtra("act_type", "PURCHASECONTACTPDF");
                intent.putExtra("act_header", "Contacts");
                h.activity.startActivity(intent);
            }
            if (s == 7 && i == 0) {
                new DialogFactory(h.activity).setCancelable(true).showDateTwoDialog(h.settings, "sale");
            }
            if (s == 7 && i == 1) {
                h.handleReportClick(17, 0);
            }
            if (s == 7 && i == 2) {
                h.handleReportClick(18, 0);
            }
            if (s == 7 && i == 3) {
                Intent intent = new Intent(h.context, Products.class);
                intent.putExtra("act_type", "SALECONTACTPDF");
                intent.putExtra("act_header", "Contacts");
                h.activity.startActivity(intent);
            }

            if (s == 7 && i == 4) {
                new DialogFactory(h.activity).setCancelable(true).showDateTwoDialog(h.settings, "billwise");
            }
            if (s == 8 && i == 0) {
                new DialogFactory(h.activity).setCancelable(true).showDateTwoDialog(h.settings, "exp");
            }
            if (s == 8 && i == 1) {
                // MultiList is opened at pos 2 for expenses here and at pos 3 for income in
                // section 9, with the same click flags.
                Intent intent = new Intent(h.activity, MultiList.class);
                intent.putExtra("pos", 2);
                intent.putExtra("click", true);
                intent.putExtra("cliktype", 1);
                h.activity.startActivity(intent);
            }
            if (s == 8 && i == 2) {
                // The static lastSelectedIndex is 1 here and 2 in section 9 item 2. That index is
                // the only difference between the two launches, since both use the EXPINCREPORT
                // type and the Expense header.
                InvoiceHelper.lastSelectedIndex = 1;
                Intent intent = new Intent(h.activity, Products.class);
                intent.putExtra("method", "change");
                intent.putExtra("act_type", "EXPINCREPORT");
                intent.putExtra("act_header", InvoiceHelper.getStringRes(R.string.Expense));
                h.activity.startActivity(intent);

            }
            if (s == 8 && i == 3) {
                Intent intent = new Intent(h.context, Products.class);
                intent.putExtra("act_type", "EXP_CONTACT_REPORT");
                intent.putExtra("act_header", "Contacts");
                h.activity.startActivity(intent);
            }
            if (s == 9 && i == 0) {
                new DialogFactory(h.activity).setCancelable(true).showDateTwoDialog(h.settings, "inc");
            }
            if (s == 9 && i == 1) {
                Intent intent = new Intent(h.activity, MultiList.class);
                intent.putExtra("pos", 3);
                intent.putExtra("click", true);
                intent.putExtra("cliktype", 1);
                h.activity.startActivity(intent);
            }
            if (s == 9 && i == 2) {
                InvoiceHelper.lastSelectedIndex = 2;
                Intent intent = new Intent(h.activity, Products.class);
                intent.putExtra("method", "change");
                intent.putExtra("act_type", "EXPINCREPORT");
                intent.putExtra("act_header", InvoiceHelper.getStringRes(R.string.Expense));
                h.activity.startActivity(intent);
            }
            if (s == 9 && i == 3) {
                Intent intent = new Intent(h.context, Products.class);
                intent.putExtra("act_type", "INC_CONTACT_REPORT");
                intent.putExtra("act_header", "Contacts");
                h.activity.startActivity(intent);
            }
        }
        // Second block, evaluated even when the first block already acted. It needs any one of the
        // all, control, transaction, catalogue or reports functions.
        if ((ErrorLogger.isAllowed(h.activity, "fun", "all")) || ErrorLogger.isAllowed(h.activity, "fun", "control") || ErrorLogger.isAllowed(h.activity, "fun", "transaction")
                || ErrorLogger.isAllowed(h.activity, "fun", "catalogue") || ErrorLogger.isAllowed(h.activity, "fun", "reports")) {
            // The else-if chain handles section 1 items 3, 5, 7, 8, 6 and 2 explicitly. Any other
            // item in section 0 or 1 falls through to handleReportClick(i, s). For example, s=0,
            // i=4 calls handleReportClick(4, 0), and s=1, i=0 calls handleReportClick(0, 1).
            if ((s == 1 && i == 3)) {
                Intent intent = new Intent(h.activity, LowInventory.class);
                intent.putExtra("fun", "INVENTORY");
                h.activity.startActivity(intent);
            } else if ((s == 1 && i == 5)) {
                Intent intent = new Intent(h.context, ExpiryMgt.class);
                h.activity.startActivity(intent);
            } else if ((s == 1 && i == 7)) {
                // The saved choice decides which radio starts checked: 0 checks the first and 1
                // the second, and any other value leaves both unchecked. The original value also
                // goes to SaveRadioSettingListener along with both buttons.
                int choice = DatabaseHelper.getSavedChoice();
                final android.app.Dialog dialog = new android.app.Dialog(h.activity,
                        R.style.PopTheme);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.setCancelable(true);
                dialog.setContentView(R.layout.fancy_double_radio);
                dialog.show();
                final RadioButton dds = (RadioButton) dialog.findViewById(R.id.prim);
                final RadioButton dds1 = (RadioButton) dialog.findViewById(R.id.sec);
                Button nega = (Button) dialog.findViewById(R.id.negativeBtn);
                Button posi = (Button) dialog.findViewById(R.id.positiveBtn);
                if (choice == 0) {
                    dds.setChecked(true);
                }
                if (choice == 1) {
                    dds1.setChecked(true);
                }
                // Mode 2 cancels the dialog exactly as modes 0 and 1 do.
                nega.setOnClickListener(new DialogDismissClick(dialog, 2));
                posi.setOnClickListener(new SaveRadioSettingListener(h, dds, dds1, choice, dialog));
            } else if ((s == 1 && i == 8)) {
                Intent intent = new Intent(h.context, BulkAddHome.class);
                intent.putExtra("isItem", true);
                h.activity.startActivity(intent);

            } else if ((i == 6 && s == 1)) {
                Intent intent = new Intent(h.context, SpecVisiblity.class);
                h.activity.startActivity(intent);
            } else if (i == 2 && s == 1) {
                Intent intent = new Intent(h.context, SpecData.class);
                intent.putExtra("act_type", "ADDSPEC");
                intent.putExtra("product", 1);
                h.activity.startActivity(intent);
            } else if (s < 2) {
                h.handleReportClick(i, s);
            }
            // Sections 2 to 10 each get a separate if. s holds one value, so only one section
            // block runs per tap.
            if (s == 2) {
                if (i == 0) {
                    InvoiceHelper.pendingPath = "ALL";
                    Intent intent = new Intent(h.context, LowInventory.class);
                    intent.putExtra("fun", "BALANCE");
                    h.activity.startActivity(intent);
                }
                if (i == 1) {
                    // DueMgt opens only when DatabaseHelper reports a link. Otherwise the linkmsg2
                    // alert is shown and nothing is launched.
                    if (DatabaseHelper.isLinked()) {
                        Intent intent = new Intent(h.context, DueMgt.class);
                        h.activity.startActivity(intent);
                    } else
                        InvoiceHelper.showAlert(InvoiceHelper.getStringRes(R.string.linkmsg2));
                }
                if (i == 2) {
                    // product 0 here and product 1 in section 1 item 2 make SpecData add specs for
                    // the two different kinds of entry from one screen.
                    Intent intent = new Intent(h.context, SpecData.class);
                    intent.putExtra("act_type", "ADDSPEC");
                    intent.putExtra("product", 0);
                    h.activity.startActivity(intent);
                }
                if (i == 3) {
                    // isItem false here and true in section 1 item 8 switch BulkAddHome between
                    // its two bulk-add modes.
                    Intent intent = new Intent(h.context, BulkAddHome.class);
                    intent.putExtra("isItem", false);
                    h.activity.startActivity(intent);
                }
            }
            if (s == 3) {
                if (i == 0) {
                    Intent intent = new Intent(h.activity, BusyDash.class);
                    intent.putExtra("fun", "BALANCE");
                    h.activity.startActivity(intent);
                }
                if (i == 1) {
                    // Section 3 uses period picker modes 1 and 2. Mode 0 is used only by the first
                    // block.
                    h.showPeriodPicker(1);
                }
                if (i == 2) {
                    h.showPeriodPicker(2);
                }
                if (i == 3) {
                    Intent intent = new Intent(h.context, Report.class);
                    intent.putExtra("fun", "pdf");
                    h.activity.startActivity(intent);
                }
            }
            if (s == 4) {
                if (i == 0) {
                    // Receipt opens in editable mode listing ALL entries, with the localized All
                    // header.
                    Intent intent = new Intent(h.context, Receipt.class);
                    intent.putExtra("act_type", "ALL");
                    intent.putExtra("act_header", InvoiceHelper.getStringRes(R.string.All));
                    intent.putExtra("editable", true);

                    h.activity.startActivity(intent);
                }
                if (i == 1) {
                    Intent intent = new Intent(h.activity, Ledger.class);
                    intent.putExtra("editable", true);
                    intent.putExtra("fun", "daybook");
                    h.activity.startActivity(intent);
                }
                if (i == 2) {
                    // Fixed code 21 with section 0, following the same convention as the first
                    // block's fixed report codes.
                    h.handleReportClick(21, 0);
                }
                if (i == 3) {
                    Intent intent = new Intent(h.activity, ManageExpinc.class);
                    h.activity.startActivity(intent);
                }
                if (i == 4) {
                    Intent intent = new Intent(h.activity, LowInventory.class);
                    intent.putExtra("fun", "payled");
                    h.activity.startActivity(intent);
                }
            }
            if (s == 5) {
                if (i == 0) {
                    Cart.openCalculator(h.activity);
                }
                if (i == 1) {
                    Intent intent = new Intent(h.context, UpiQR.class);
                    intent.putExtra("fun", "utility");
                    h.activity.startActivity(intent);
                }
            }
            if (s == 6) {
                if (i == 0) {
                    // A single-option list. The selected option is handled by CsvFormatter in mode
                    // 10.
                    ArrayList<String> barcodeOptions = new ArrayList<>();
                    barcodeOptions.add(InvoiceHelper.getStringRes(R.string.By_Category));
                    new DialogFactory(h.activity)
                            .setTitle(InvoiceHelper.getStringRes(R.string.Generate_Barcode))
                            .setCancelable(true)
                            .setIconResource(R.drawable.codgen)
                            .setItems(barcodeOptions, new CsvFormatter(h, 10))
                            .showListDialog();
                }
                if (i == 1) {
                    h.activity.startActivity(new Intent(h.activity, Scanner.class));
                }
                if (i == 2) {
                    // scanner_sound defaults to true, so an unset preference is shown as Enabled.
                    // The negative button goes to CsvFormatter mode 5 and the positive button to
                    // mode 4.
                    String status = h.preferences.prefs.getBoolean("scanner_sound", true)
                            ? InvoiceHelper.getStringRes(R.string.Enabled)
                            : InvoiceHelper.getStringRes(R.string.Disabled);
                    new DialogFactory(h.activity)
                            .setTitle(InvoiceHelper.getStringRes(R.string.Scanner_Sound))
                            .setMessage(h.activity.getString(R.string.Currently_Sound_is_, status))
                            .setCancelable(true)
                            .setIconResource(R.drawable.setting)
                            .setNegativeListener(InvoiceHelper.getStringRes(R.string.DISABLE_Sound), new CsvFormatter(h, 5))
                            .setPositiveListener(InvoiceHelper.getStringRes(R.string.ENABLE_Sound), new CsvFormatter(h, 4))
                            .showAlertDialog();
                }
                if (i == 3) {
                    // scanner_timer is stored as a string defaulting to 1. It appears only as the
                    // hint, with the seconds suffix, while the numeric field itself starts empty.
                    // CsvFormatter modes 6 and 7 handle OK and cancel.
                    String currentTimer = h.preferences.prefs.getString("scanner_timer", "1");
                    new DialogFactory(h.activity)
                            .setTitle(InvoiceHelper.getStringRes(R.string.Cart_ReScan_Timer))
                            .setMessage("")
                            .setMessageHint(currentTimer + InvoiceHelper.getStringRes(R.string.Sec))
                            .setInputType(InputType.TYPE_CLASS_NUMBER)
                            .setSubTitle(InvoiceHelper.getStringRes(R.string.Enter_seconds_of_timer_to_restart_scanning_in_cart_If_you_Dont_Want_Timer__set_Timer_to_Zero))
                            .setCancelable(true)
                            .setIconResource(R.drawable.setting)
                            .setNegativeListener(InvoiceHelper.getStringRes(R.string.CANCEL), new CsvFormatter(h, 7))
                            .setPositiveInputListener(InvoiceHelper.getStringRes(R.string.OK), new CsvFormatter(h, 6))
                            .showEditDetailDialog();
                }
            }
            if (s == 7) {
                // Every settings row is handed to the adapter's handler with the item index.
                ReportMenuAdapter.handleSettingClick(h, i);
            }
            if (s == 8) {
                // Items 0 to 2 each store a GST portal search page in the static selectedAccount
                // before it is opened with ACTION_VIEW. For any other item, the field keeps
                // whatever value it held before, and that value is what gets opened.
                if (i == 0) {
                    InvoiceHelper.selectedAccount = "https://services.gst.gov.in/services/searchtp";
                }
                if (i == 1) {
                    InvoiceHelper.selectedAccount = "https://services.gst.gov.in/services/searchtpbypan";
                }
                if (i == 2) {
                    InvoiceHelper.selectedAccount = "https://services.gst.gov.in/services/listoftaxpayer";
                }
                Uri uri = Uri.parse(InvoiceHelper.selectedAccount);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                h.activity.startActivity(intent);
            }
            if (s == 9) {
                // Miscellaneous settings rows (section 9) and help rows (section 10) are also
                // delegated by item index.
                ReportMenuAdapter.handleMiscSettingClick(h, i);
            }
            if (s == 10) {
                ReportMenuAdapter.handleHelpClick(h, i);

            }
        }
    }

}
